/*
 * Holds two fixed int literals and one field copied from R.drawable.
 */
package app.res;

import com.example.imagebackgroundremove.R;

public abstract class ColorIds {
	public static int colora = 2131689472;
	public static int colorb = 2131689475;
	public static int smallIconId = R.drawable.core_notification_small;
}
