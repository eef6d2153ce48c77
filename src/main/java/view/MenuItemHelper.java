/*
 * Static helpers that set properties on any MenuItem, whether a support or a framework item. Each
 * setter dispatches the same way: a SupportMenuItem gets the support method; otherwise, on API 26
 * and later, the framework method is called through ApiHelper; on older releases a framework item
 * is left unchanged with no error. setActionProvider is the one exception, since it works only
 * with SupportMenuItem and logs a warning for other items.
 */
package view;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;
import androidx.core.view.ActionProvider;

public abstract class MenuItemHelper {
    /**
     * Returns whatever setSupportActionProvider returns for support items; any other item is
     * returned unchanged and the provider is dropped.
     */
    public static MenuItem setActionProvider(MenuItem item, ActionProvider provider) {
        if (item instanceof SupportMenuItem) {
            return ((SupportMenuItem) item).setSupportActionProvider(provider);
        }
        Log.w("MenuItemCompat", "setActionProvider: item does not implement SupportMenuItem; ignoring");
        return item;
    }

    /**
     * The modifiers argument has no effect on framework items below API 26.
     */
    public static void setAlphabeticShortcut(MenuItem item, char alphaChar, int alphaModifiers) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setAlphabeticShortcut(alphaChar, alphaModifiers);
        } else if (Build.VERSION.SDK_INT >= 26) {
            // Reached only on API 26 and later, where MenuItem exposes the modifier overload.
            ApiHelper.setAlphabeticShortcut(item, alphaChar, alphaModifiers);
        }
    }

    /**
     * Below API 26 a framework item keeps its previous content description.
     */
    public static void setContentDescription(MenuItem item, CharSequence contentDescription) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setContentDescription(contentDescription);
        } else if (Build.VERSION.SDK_INT >= 26) {
            ApiHelper.setContentDescription(item, contentDescription);
        }
    }

    /**
     * Framework items below API 26 have no icon tint method, so the tint list is not applied
     * there.
     */
    public static void setIconTintList(MenuItem item, ColorStateList iconTintList) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setIconTintList(iconTintList);
        } else if (Build.VERSION.SDK_INT >= 26) {
            ApiHelper.setIconTintList(item, iconTintList);
        }
    }

    /**
     * Same dispatch as setIconTintList, with the same silent no-op for framework items below API
     * 26.
     */
    public static void setIconTintMode(MenuItem item, PorterDuff.Mode iconTintMode) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setIconTintMode(iconTintMode);
        } else if (Build.VERSION.SDK_INT >= 26) {
            ApiHelper.setIconTintMode(item, iconTintMode);
        }
    }

    /**
     * As with the alphabetic shortcut, the numeric modifiers are only applied to support items or
     * on API 26 and later.
     */
    public static void setNumericShortcut(MenuItem item, char numericChar, int numericModifiers) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setNumericShortcut(numericChar, numericModifiers);
        } else if (Build.VERSION.SDK_INT >= 26) {
            ApiHelper.setNumericShortcut(item, numericChar, numericModifiers);
        }
    }

    /**
     * Below API 26 a framework item gets no tooltip from this call.
     */
    public static void setTooltipText(MenuItem item, CharSequence tooltipText) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setTooltipText(tooltipText);
        } else if (Build.VERSION.SDK_INT >= 26) {
            ApiHelper.setTooltipText(item, tooltipText);
        }
    }

    // Direct calls to the MenuItem methods added in API 26.
    public static abstract class ApiHelper {
        /**
         * These getters make no version check of their own; callers must already be on API 26 or
         * later.
         */
        public static int getAlphabeticModifiers(MenuItem item) {
            return item.getAlphabeticModifiers();
        }

        public static CharSequence getContentDescription(MenuItem item) {
            return item.getContentDescription();
        }

        public static ColorStateList getIconTintList(MenuItem item) {
            return item.getIconTintList();
        }

        public static PorterDuff.Mode getIconTintMode(MenuItem item) {
            return item.getIconTintMode();
        }

        public static int getNumericModifiers(MenuItem item) {
            return item.getNumericModifiers();
        }

        public static CharSequence getTooltipText(MenuItem item) {
            return item.getTooltipText();
        }

        public static MenuItem setAlphabeticShortcut(MenuItem item, char alphaChar, int alphaModifiers) {
            return item.setAlphabeticShortcut(alphaChar, alphaModifiers);
        }

        public static MenuItem setContentDescription(MenuItem item, CharSequence contentDescription) {
            return item.setContentDescription(contentDescription);
        }

        public static MenuItem setIconTintList(MenuItem item, ColorStateList iconTintList) {
            return item.setIconTintList(iconTintList);
        }

        public static MenuItem setIconTintMode(MenuItem item, PorterDuff.Mode iconTintMode) {
            return item.setIconTintMode(iconTintMode);
        }

        public static MenuItem setNumericShortcut(MenuItem item, char numericChar, int numericModifiers) {
            return item.setNumericShortcut(numericChar, numericModifiers);
        }

        /**
         * Sets the numeric and alphabetic shortcuts together with their modifier masks in one
         * call.
         */
        public static MenuItem setShortcut(MenuItem item, char numericChar, char alphaChar, int numericModifiers, int alphaModifiers) {
            return item.setShortcut(numericChar, alphaChar, numericModifiers, alphaModifiers);
        }

        public static MenuItem setTooltipText(MenuItem item, CharSequence tooltipText) {
            return item.setTooltipText(tooltipText);
        }
    }
}
