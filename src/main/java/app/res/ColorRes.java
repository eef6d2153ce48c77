/*
 * Fields that expose colour resource ids under the names the views use.
 */
package app.res;

import com.example.imagebackgroundremove.R;

/**
 * Colour ids that code reads by name, set from the generated R.
 */
public abstract class ColorRes {
	public static int fullscreen_card_background = R.color.fullscreen_card_background;
	public static int card_background = R.color.card_background;
	public static int tool_background = R.color.pick_tool_background;
}
