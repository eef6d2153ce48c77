/*
 * Builds one AdMob banner view per screen and picks its ad unit from a numeric mode string.
 * getBannerView creates the view and calls loadAd, whose listener does one of three things: shows
 * the banner, hides the view, or (for modes 2 and 3) swaps in a fresh AdView at the same place in
 * the parent and loads the other unit. The mode field is shared state that both methods read, and
 * the retry path overwrites it.
 */
package ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * One banner for a screen. The mode is the screen's remote banner setting: "1" and "3" start with
 * the Adx unit, any other number with our AdMob unit; "2" and "3" try the other unit once when the
 * first fails. With no banner at all the view hides itself, so the screen keeps its space free.
 */
public class BannerAdView {
    public Context context;
    public String admobId, fanId, adxId;
    public int mode;
    public AdView adView;

    public BannerAdView(Context context, String admobId, String fanId, String adxId, String mode) {
        this.context = context;
        this.admobId = admobId;
        this.fanId = fanId;
        this.adxId = adxId;
        try {
            // A null, empty or non-numeric mode throws NumberFormatException here, so it falls to
            // 0, which starts with the AdMob unit and never retries.
            this.mode = Integer.parseInt(mode);
        } catch (NumberFormatException e) {
            this.mode = 0;
        }
    }

    /**
     * Builds the banner view and starts its load; the caller adds the returned view to its
     * container.
     */
    public View getBannerView() {
        adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        // Only 1 and 3 start on adxId; 0, 2 and any other value, negative ones included, start on
        // admobId. For example, "3" loads adxId and on failure retries admobId.
        loadAd(mode == 1 || mode == 3 ? adxId : admobId);
        return adView;
    }

    public void loadAd(String unitId) {
        adView.setAdUnitId(unitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The listener reads the adView field rather than a captured local, so after a
                // swap this shows the replacement view.
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("BannerAd", "Failed : " + loadAdError.getMessage());
                // Mode 2 retries with adxId and mode 3 with admobId. Mode becomes -1 before the
                // retry, so a second failure takes the else branch and hides the view, allowing at
                // most one retry.
                if (mode == 2 || mode == 3) {
                    String other = mode == 2 ? adxId : admobId;
                    mode = -1;
                    AdView old = adView;
                    // A fresh AdView is built because an AdView's unit id can be set only once,
                    // and the failed view already has one.
                    adView = new AdView(context);
                    adView.setAdSize(AdSize.BANNER);
                    ViewGroup parent = (ViewGroup) old.getParent();
                    if (parent != null) {
                        // Reinserting at the old index with the old layout params keeps the banner
                        // in the same slot among its siblings. With no parent the swap is skipped
                        // and only the new load runs.
                        int index = parent.indexOfChild(old);
                        parent.removeView(old);
                        parent.addView(adView, index, old.getLayoutParams());
                    }
                    old.destroy();
                    loadAd(other);
                } else {
                    adView.setVisibility(View.GONE);
                }
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
