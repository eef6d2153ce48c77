/*
 * Fields that expose animation resource ids under stable names.
 */
package app.res;

import com.example.imagebackgroundremove.R;

/**
 * Animation ids that code reads by name, set from the generated R.
 */
public abstract class AnimRes {
	public static int hide_controls = R.anim.hide_controls;
	public static int show_controls = R.anim.show_controls;
	/**
	 * loadingAnimation, rotate_img and rotate all hold the same R.anim.rotate id.
	 */
	public static int loadingAnimation = R.anim.rotate;
	public static int rotate_img = R.anim.rotate;
	public static int bottom_up = R.anim.bottom_up;
	public static int playingAnimation = R.anim.playing_animation;
	public static int pulse = R.anim.pulse;
	public static int rotate = R.anim.rotate;
	public static int selectedArtwork = R.anim.selected_artwork;
}
