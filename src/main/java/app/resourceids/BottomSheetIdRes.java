/*
 * Fields that map the BottomSheetDialog frame id to the three names callers use.
 */
package app.resourceids;

import com.example.imagebackgroundremove.R;

/** The sheet frame of Material's BottomSheetDialog, under the names the dialogs use. */
public class BottomSheetIdRes {
    /**
     * All three fields hold the same id.
     */
    public static int bottom_sheet = R.id.design_bottom_sheet;
    public static int BOTTOM_SHEET = R.id.design_bottom_sheet;
    public static int bottomSheet = R.id.design_bottom_sheet;
}
