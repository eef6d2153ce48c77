/*
 * Fields that expose the menu resource ids that screens inflate.
 */
package app.res;

import com.example.imagebackgroundremove.R;

/**
 * Menu ids that code reads by name, set from the generated R.
 */
public abstract class MenuIds {
	public static int menuLanguage = R.menu.menu_language;
	public static int crop_image_menu = R.menu.pick_crop_menu;
}
