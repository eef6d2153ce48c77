/*
 * Holds three fixed int literals as mutable public static fields.
 */
package app.res;

public abstract class AnimIds {
	public static int animA = 2131623937;
	public static int animb = 2131623938;
	public static int animc = 2131623940;
}
