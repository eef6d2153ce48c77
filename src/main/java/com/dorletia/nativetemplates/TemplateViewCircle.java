/*
 * A FrameLayout that inflates an ad template layout chosen by an XML attribute, then finds its
 * headline, body, call-to-action, icon and background views in onFinishInflate. setNativeAd fills
 * those views from a NativeAd and registers them with the template's NativeAdView. setStyles
 * stores a TemplateStyle and applyStyles copies its fonts, colors, sizes and backgrounds onto the
 * same views. Both need onFinishInflate to have run first, since the view fields stay null until
 * then.
 */
package com.dorletia.nativetemplates;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import de.hdodenhof.circleimageview.CircleImageView;

import style.TemplateStyle;

import app.res.ViewIds;
import app.res.LayoutIds;
import app.res.StyleableIds;

/**
 * class that makes it easier to implement native ads.
 */

public class TemplateViewCircle extends FrameLayout {

    /**
     * Layout resource inflated into this view: the templateViewType attribute, or mediumTemplate
     * when it is absent. getTemplateTypeName maps it back to a name.
     */
    public int templateLayoutRes;

    /**
     * The last ad passed to setNativeAd.
     */
    public NativeAd nativeAd;
    /**
     * Wrapper view from the template that the ad and its asset views are registered with.
     */
    public NativeAdView nativeAdView;
    public TextView headlineView;
    /**
     * May be null when the template has no body view. Every use checks it first.
     */
    public TextView bodyView;

    /**
     * View found by the background id. It receives the main background color.
     */
    public LinearLayout contentLayout;

    /**
     * Shown or hidden by setNativeAd, depending on whether the ad has an icon.
     */
    public CircleImageView iconView;
    public Button callToActionView;
    /**
     * Read by applyStyles, so it must be set before that method runs.
     */
    public TemplateStyle styles;

    public TemplateViewCircle(Context context,
                              @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Set your Style.
     *
     * @param styles for Template that are ready to use.
     */
    @SuppressWarnings("all")

    public void setStyles(TemplateStyle styles) {
        this.styles = styles;
        // The style takes effect at once; nothing reapplies it later.
        this.applyStyles();
    }

    /**
     * Apply Style.
     */
    public final void applyStyles() {
        // The main background also goes onto the headline and body so their backgrounds match the
        // card. The primary and secondary backgrounds below are set afterwards, so they win when
        // both are given.
        ColorDrawable mainBackground = styles.getMainBackgroundColor();

        if (mainBackground != null) {
            contentLayout.setBackground(mainBackground);

            if (headlineView != null) {
                headlineView.setBackground(mainBackground);
            }

            if (bodyView != null) {
                bodyView.setBackground(mainBackground);
            }

        }

        // Null typefaces keep the template's fonts.
        Typeface primary = styles.getPrimaryTextTypeface();
        if (primary != null && headlineView != null) {
            headlineView.setTypeface(primary);
        }

        Typeface secondary = styles.getSecondaryTextTypeface();
        if (secondary != null && bodyView != null) {
            bodyView.setTypeface(secondary);
        }


        Typeface cta = styles.getCallToActionTextTypeface();
        if (cta != null && callToActionView != null) {
            callToActionView.setTypeface(cta);
        }

        int primaryTextColor = styles.getPrimaryTextColor();
        // A color of zero leaves the layout's own color in place. The same rule holds for
        // the other colors.
        if (primaryTextColor != 0 && headlineView != null) {
            headlineView.setTextColor(primaryTextColor);
        }

        int secondaryTextColor = styles.getSecondaryTextColor();
        if (secondaryTextColor != 0 && bodyView != null) {
            bodyView.setTextColor(secondaryTextColor);
        }


        int ctaTextColor = styles.getCallToActionTextColor();
        if (ctaTextColor != 0 && callToActionView != null) {
            callToActionView.setTextColor(ctaTextColor);
        }


        // Only positive sizes apply; zero or less keeps the layout size. setTextSize(float) takes
        // scaled pixels, so 14f gives 14sp.
        float ctaTextSize = styles.getCallToActionTextSize();
        if (ctaTextSize > 0 && callToActionView != null) {
            callToActionView.setTextSize(ctaTextSize);
        }


        float primaryTextSize = styles.getPrimaryTextSize();
        if (primaryTextSize > 0 && headlineView != null) {
            headlineView.setTextSize(primaryTextSize);
        }


        float secondaryTextSize = styles.getSecondaryTextSize();
        if (secondaryTextSize > 0 && bodyView != null) {
            bodyView.setTextSize(secondaryTextSize);
        }

        ColorDrawable ctaBackground = styles.getCallToActionBackgroundColor();
        if (ctaBackground != null && callToActionView != null) {
            callToActionView.setBackground(ctaBackground);
        }

        // Set after the main background, so on the headline this color replaces it.
        ColorDrawable primaryTextBackground = styles.getPrimaryTextBackgroundColor();
        if (primaryTextBackground != null && headlineView != null) {
            headlineView.setBackground(primaryTextBackground);
        }

        ColorDrawable secondaryTextBackground = styles.getSecondaryTextBackgroundColor();
        if (secondaryTextBackground != null && bodyView != null) {
            bodyView.setBackground(secondaryTextBackground);

        }
        // A new text size can change the views' measured size, so both a redraw and a new layout
        // pass are requested.
        this.invalidate();
        this.requestLayout();
    }

    public final void initAttributes(Context context,
                                     AttributeSet attrs) {
        // With no default style attribute or style resource, values come only from the XML
        // attributes and the theme.
        TypedArray attributes = context
                .getTheme()
                .obtainStyledAttributes(attrs,
                        StyleableIds.templateView,0,
                        0);

        try {
            templateLayoutRes = attributes.getResourceId(StyleableIds.templateViewType, LayoutIds.mediumTemplate
            );
        } finally {
            // Recycled in finally so the TypedArray is released even if the read throws.
            attributes.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with this view as root attaches the template's views directly under this
        // FrameLayout.
        inflater.inflate(templateLayoutRes, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Lookups search the whole inflated subtree, so the ids may sit at any depth in the
        // template.
        nativeAdView = findViewById(ViewIds.nativeAdView);
        headlineView = findViewById(ViewIds.headline);
        bodyView = findViewById(ViewIds.body);
        callToActionView = findViewById(ViewIds.callToAction);
        iconView = findViewById(
                ViewIds.icon);
        contentLayout = findViewById(ViewIds.background);
    }

    /**
     * To set your native ad object
     *
     * @param ad is native ad object
     */

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;

        String store = ad.getStore();
        String advertiser = ad.getAdvertiser();
        String headline = ad.getHeadline();
        String body = ad.getBody();
        String cta = ad.getCallToAction();
        Double starRating = ad.getStarRating();
        NativeAd.Image icon = ad.getIcon();


        // Registers these views as the ad's asset views on the wrapper.
        nativeAdView.setCallToActionView(callToActionView);
        nativeAdView.setHeadlineView(headlineView);


        // The headline and call-to-action are used without null checks, unlike the body, so the
        // template must contain both.
        headlineView.setText(headline);

        callToActionView.setText(cta);

        // GONE rather than INVISIBLE, so the layout reclaims the icon's space.
        if (icon != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(icon.getDrawable());
        } else {
            iconView.setVisibility(GONE);
        }

        // The body is optional: it is filled and registered only when the template has one.
        if (bodyView != null) {
            bodyView.setText(body);
            nativeAdView.setBodyView(bodyView);
        }
        // Called after every asset view is registered, so the ad is bound with them in place.
        nativeAdView.setNativeAd(ad);
    }

    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }

    public String getTemplateTypeName() {
        // Any other layout id gives an empty string.
        if (templateLayoutRes == LayoutIds.mediumTemplate) {
            return "medium_template";
        } else if (templateLayoutRes == LayoutIds.smallTemplate) {
            return "small_template";
        }
        return "";
    }

}
