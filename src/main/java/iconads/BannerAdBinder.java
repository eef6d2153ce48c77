/*
 * Looks up the first "Banner" house ad through FallbackAdBinder when built. It either hides the
 * card or fills in the title and icon and wires a tap to the ad's link. All the work happens in
 * the constructor.
 */
package iconads;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

import app.fallback.FallbackAdBinder;
import util.AdDetail;

/**
 * Fills the house-ad card at the head of a gallery grid from the first house ad ("Banner" category
 * of the app's own ad list) for an app that is not installed: its icon and name, and a tap opens
 * its link. Without one the card is hidden.
 */
public class BannerAdBinder {
    public final Activity activity;

    public BannerAdBinder(Activity activity, ImageView icon, CardView card, TextView title) {
        this.activity = activity;
        AdDetail ad = FallbackAdBinder.firstAd(activity, "Banner");
        // With no ad the card is removed from layout and nothing else is touched.
        if (ad == null) {
            card.setVisibility(View.GONE);
            return;
        }
        // Set explicitly, so a card hidden earlier shows again.
        card.setVisibility(View.VISIBLE);
        title.setText(ad.getName());
        Glide.with(activity).load(ad.getPartImage()).into(icon);
        // The lambda captures this ad, so the link stays the one shown even if the ad list changes
        // later.
        card.setOnClickListener(v -> FallbackAdBinder.openLink(activity, ad.getActionBtnLink()));
    }
}
