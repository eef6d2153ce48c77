package app.res;

import com.example.imagebackgroundremove.R;

/**
 * Holds three anim id values as non-final public static fields of a class that is never
 * instantiated. The values are not consecutive.
 */
public abstract class AnimIds {
	public static int animA = 2131623937;
	public static int animb = 2131623938;
	public static int animc = 2131623940;
	public static int bottom_up = R.anim.bottom_up;
	public static int playingAnimation = R.anim.playing_animation;
	public static int pulse = R.anim.pulse;
	public static int rotate = R.anim.rotate;
	public static int selectedArtwork = R.anim.selected_artwork;
}
