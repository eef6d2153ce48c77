/*
 * Holds int values for style references as mutable public static fields: nine fixed literals,
 * followed by fields copied from R.style at class initialization.
 */
package app.res;

import com.example.imagebackgroundremove.R;

public abstract class StyleIds {
	/**
	 * The literals rise from 2131951626 to 2131952772 in declaration order.
	 */
	public static int stylea = 2131951626;
	public static int styleb = 2131951627;
	public static int stylec = 2131951629;
	public static int styled = 2131951632;
	public static int stylee = 2131951950;
	public static int stylef = 2131951951;
	public static int styleg = 2131951953;
	public static int styleh = 2131951992;
	public static int stylei = 2131952772;
	public static int progressDialogStyle = R.style.progressDialogStyle;
	public static int dialogStyle = R.style.dialogStyle;
	public static int rate_us_sheet_style = R.style.rate_us_sheet_style;
	public static int bottomSheetDialogTheme = R.style.bottomSheetDialogTheme;
	public static int BOTTOM_SHEET = R.style.HomeBottomSheet;
	public static int downloadDialogTheme = R.style.HomeDownloadDialog;
	public static int SheetDialog = R.style.PickSheetDialog;
	public static int loadingDialogTheme = R.style.PickLoadingDialog;
	public static int ALERT_DIALOG = R.style.UnityAlert;
	/**
	 * Four names copy R.style.UnitySheet and are aliases of one another; reassigning one at
	 * runtime leaves the other three unchanged.
	 */
	public static int BOTTOM_SHEET_DIALOG = R.style.UnitySheet;
	public static int BottomSheetStyle = R.style.UnitySheet;
	public static int bottom_sheet_style = R.style.UnitySheet;
	public static int bottom_sheet_theme = R.style.UnitySheet;
	public static int INFO_DIALOG = R.style.PickInfoDialog;
}
