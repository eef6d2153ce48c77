/*
 * Value holder that a native ad template reads through the getters. The fields are public, so
 * callers set them directly. Builder only hands out an instance it has already made.
 */
package style;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;

/**
 * Look of a native ad template: colours, fonts and sizes. An unset value (null or 0) keeps the
 * template layout's own.
 */
public class TemplateStyle {
    /**
     * Each background is null until assigned, as are the typefaces below.
     */
    public ColorDrawable mainBackgroundColor, callToActionBackgroundColor, primaryTextBackgroundColor, secondaryTextBackgroundColor;
    public Typeface primaryTextTypeface, secondaryTextTypeface, callToActionTextTypeface;
    /**
     * Colours are ARGB ints; a field never assigned stays 0.
     */
    public int primaryTextColor, secondaryTextColor, callToActionTextColor;
    public float primaryTextSize, secondaryTextSize, callToActionTextSize;

    public ColorDrawable getMainBackgroundColor() {
        return mainBackgroundColor;
    }

    public ColorDrawable getCallToActionBackgroundColor() {
        return callToActionBackgroundColor;
    }

    public ColorDrawable getPrimaryTextBackgroundColor() {
        return primaryTextBackgroundColor;
    }

    public ColorDrawable getSecondaryTextBackgroundColor() {
        return secondaryTextBackgroundColor;
    }

    public Typeface getPrimaryTextTypeface() {
        return primaryTextTypeface;
    }

    public Typeface getSecondaryTextTypeface() {
        return secondaryTextTypeface;
    }

    public Typeface getCallToActionTextTypeface() {
        return callToActionTextTypeface;
    }

    public int getPrimaryTextColor() {
        return primaryTextColor;
    }

    public int getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public int getCallToActionTextColor() {
        return callToActionTextColor;
    }

    public float getPrimaryTextSize() {
        return primaryTextSize;
    }

    public float getSecondaryTextSize() {
        return secondaryTextSize;
    }

    public float getCallToActionTextSize() {
        return callToActionTextSize;
    }

    public static class Builder {
        /**
         * Created together with the builder, so every build() call on one builder returns this
         * same object.
         */
        private final TemplateStyle style = new TemplateStyle();

        public TemplateStyle build() {
            return style;
        }
    }
}
