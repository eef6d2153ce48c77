/*
 * Holds one fixed int literal as a mutable public static field.
 */
package app.res;

public abstract class DimenIds {
	public static int dimena = 2131820544;
}
