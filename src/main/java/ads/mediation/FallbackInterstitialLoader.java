/*
 * The constructor does all the loading: it asks FallbackAdBinder for the first eligible
 * interstitial house ad, inflates and fills the layout, and then posts onAdLoaded or
 * onAdFailedToLoad. The loaded flag links the two phases: isAdAvailable reports it, and
 * showFallbackAd clears it before wrapping the same view in a full-screen Dialog. Every later
 * event goes to the same MediationCallback passed in at construction.
 */
package ads.mediation;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.fallback.FallbackAdBinder;
import app.res.LayoutIds;
import app.res.ViewIds;
import util.AdDetail;

/**
 * The in-house fallback interstitial used when the ad networks give nothing: the first house ad
 * ("Interstitial" category of the app's own ad list) for an app that is not installed. Its view is
 * built at once and the callback hears the load on the main looper; without such an ad it hears
 * "no fill". The ad is shown once, full screen; its action opens the ad's link and closes it.
 */
public class FallbackInterstitialLoader {
    public final Context context;
    public final MediationCallback callback;
    public boolean loaded;
    private View adView;
    private String link;

    public FallbackInterstitialLoader(Context context, MediationCallback callback) {
        this.context = context;
        this.callback = callback;
        AdDetail ad = FallbackAdBinder.firstAd(context, "Interstitial");
        Handler main = new Handler(Looper.getMainLooper());
        if (ad == null) {
            // Both outcomes are posted to the main looper rather than called directly. The
            // callback therefore always fires after the constructor returns, even when it runs on
            // the main thread.
            main.post(() -> callback.onAdFailedToLoad("no house interstitial"));
            return;
        }
        adView = LayoutInflater.from(context).inflate(LayoutIds.own_interstitial, null);
        ((TextView) adView.findViewById(ViewIds.app_name)).setText(ad.getName());
        ((TextView) adView.findViewById(ViewIds.app_description)).setText(ad.getDescTextOne());
        ((Button) adView.findViewById(ViewIds.action_button)).setText(ad.getActionBtnText());
        // closeBtnText is optional; without it the close button keeps the layout's own text.
        if (ad.closeBtnText != null) ((Button) adView.findViewById(ViewIds.close_button)).setText(ad.closeBtnText);
        // Glide is bound to the application context, so the icon load is tied to the app rather
        // than to a screen's lifecycle.
        Glide.with(context.getApplicationContext()).load(ad.getPartImage()).into((ImageView) adView.findViewById(ViewIds.app_icon));
        link = ad.getActionBtnLink();
        loaded = true;
        main.post(() -> callback.onAdLoaded(adView));
    }

    public boolean isAdAvailable() {
        return loaded;
    }

    /**
     * Closing it (its close button or Back) reports onAdClosed; its action opens the link and
     * reports onAdClicked then onAdClosed, or only onAdClickError when no app opens the link. A
     * window that cannot be shown (a context that is no Activity) reports onAdOpenError.
     */
    public void showFallbackAd() {
        // Cleared before the dialog is built, so isAdAvailable is false from here on and the same
        // view is not offered again.
        loaded = false;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(adView);
        // Every dismissal reports onAdClosed, whether from the close button, Back or a successful
        // action, unless the action replaces this listener first.
        dialog.setOnDismissListener(d -> callback.onAdClosed());
        adView.findViewById(ViewIds.close_button).setOnClickListener(v -> dialog.dismiss());
        adView.findViewById(ViewIds.action_button).setOnClickListener(v -> {
            String error = FallbackAdBinder.openLink(context, link);
            // On a failed link the dismiss listener is replaced before dismiss(), so that
            // dismissal reports onAdClickError instead of onAdClosed.
            if (error == null) callback.onAdClicked();
            else dialog.setOnDismissListener(d -> callback.onAdClickError(error));
            dialog.dismiss();
        });
        try {
            // Dialog.show throws a RuntimeException, such as WindowManager.BadTokenException, when
            // the context has no usable window token; the message is passed on instead of
            // crashing.
            dialog.show();
        } catch (RuntimeException e) {
            callback.onAdOpenError(e.getMessage());
        }
    }
}
