/*
 * The constructor does the whole bind: firstAd picks the ad, then the views are filled, the icon
 * is loaded with Glide and the call-to-action is wired. The listener hears trackLoad on success or
 * trackFailure when no ad fits. firstAd and openLink are static, so FallbackInterstitialLoader
 * uses the same ad selection and link opening.
 */
package app.fallback;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.ads.NativeAdEventListener;
import util.AdDataLoader;
import util.AdDetail;

/**
 * Fills the in-house native layout when no network ad came: the first house ad ("Native" category
 * of the app's own ad list) for an app that is not installed. Without one the views stay hidden
 * and the listener hears a failure.
 */
public class FallbackAdBinder {
    public FallbackAdBinder(Context context, ImageView icon, TextView title, TextView text, Button callToAction, NativeAdEventListener listener) {
        AdDetail ad = firstAd(context, "Native");
        if (ad == null) {
            // Null views are skipped when hiding, but the filling branch below dereferences all
            // four, so a caller must pass every view.
            for (View view : new View[]{icon, title, text, callToAction}) {
                if (view != null) view.setVisibility(View.GONE);
            }
            listener.trackFailure("our_native_ad_failed_");
            return;
        }
        title.setText(ad.getName());
        // The second description line is used when the first is null or empty.
        text.setText(ad.getDescTextOne() == null || ad.getDescTextOne().isEmpty() ? ad.getDescTextTwo() : ad.getDescTextOne());
        callToAction.setText(ad.getActionBtnText());
        Glide.with(context).load(ad.getPartImage()).into(icon);
        String link = ad.getActionBtnLink();
        callToAction.setOnClickListener(v -> {
            // onDismiss fires before the link is tried, so the listener hears it even when opening
            // fails; a failure is then reported through trackClick with the error text.
            listener.onDismiss();
            String error = openLink(context, link);
            if (error != null) listener.trackClick(error);
        });
        listener.trackLoad("our_native_ad_load_");
    }

    /** The first house ad of the category (of the app's own ad list) for an app that is not installed, or null. */
    public static AdDetail firstAd(Context context, String category) {
        // The false flag is passed to AdDataLoader as given; a null category list yields no ad.
        ArrayList<AdDetail> ads = new AdDataLoader(context, false).getAdsForCategory(category);
        if (ads != null) {
            for (AdDetail item : ads) {
                // An ad without a package name is always eligible, while one whose app is
                // installed is skipped. The list's order decides, so the first eligible entry
                // wins.
                if (item.getPkgName() == null || item.getPkgName().isEmpty() || !isInstalled(context, item.getPkgName())) {
                    return item;
                }
            }
        }
        return null;
    }

    /** Opens a house ad's link in a new task; answers why it could not, or null once it is open. */
    public static String openLink(Context context, String link) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the viewer. Only
            // ActivityNotFoundException is caught, and its message becomes the return value.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return null;
        } catch (ActivityNotFoundException e) {
            return e.getMessage();
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package details; NameNotFoundException is the only sign of
            // an app that is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
