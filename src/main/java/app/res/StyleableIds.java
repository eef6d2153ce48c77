/*
 * Fields that expose the TemplateView attribute array and one index in it.
 */
package app.res;

import com.example.imagebackgroundremove.R;

/**
 * Styleable ids that code reads by name, set from the generated R.
 */
public abstract class StyleableIds {
	public static int[] templateView = R.styleable.TemplateView;
	/**
	 * This is the index of the template type attribute inside the templateView array, for use with
	 * the TypedArray it yields.
	 */
	public static int templateViewType = R.styleable.TemplateView_gnt_template_type;
}
