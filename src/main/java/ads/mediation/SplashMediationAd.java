/*
 * Loads one full-screen interstitial for the start screen and sends the user onward when it ends.
 * The constructor uses mediationFlag to pick which ad unit id to request, or, for flag 4, builds a
 * FallbackInterstitialLoader that reports through mediationCallback. loadAd's callback keeps the
 * loaded ad in interstitialAd and tells the listener, and on failure may retry once with the other
 * id. showAd shows whichever ad is ready or reports a close at once. The full-screen callbacks
 * then open HomeScreenActivity and finish the start screen, so the context must be a
 * StartScreenActivity.
 */
package ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.imagebackgroundremove.activity.HomeScreenActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.introscreen.StartScreenActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import util.AdLog;

public class SplashMediationAd {
    public Context context;
    /**
     * ourAdmobId and adxAdmobId hold both ids unchanged, while adId is the one the next loadAd
     * call requests and InterstitialEventLogger records; the retry path swaps it.
     */
    public String ourAdmobId, adxAdmobId, adId;
    public String placementId;
    /**
     * Read at construction to choose the id and on load failure to decide on a retry; it is reset
     * to -1 after a retry, so any later failure goes straight to the listener.
     */
    public int mediationFlag;
    public String logTag = "IntMediation";

    /**
     * Non-null from a successful load until a failed show; showAd checks it before the fallback
     * loader.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;

    public AdCallbackListener splashListener;
    public FallbackInterstitialLoader fallbackLoader;


    /**
     * Handed only to the FallbackInterstitialLoader for flag 4. Open errors, click errors and
     * closes all end in the listener's onAdClosed so the splash flow moves on; a plain click only
     * logs.
     */
    public MediationCallback mediationCallback = new MediationCallback() {
        @Override
        public void onAdOpenError(String adId) {

            AdLog.logDebug("IntMediation", "ourIntAdOpenError");

            Bundle bundle = new Bundle();
            bundle.putString("int_error", adId);
            MyApplication.getInstance().logAnalyticsEvent("our_int_ad_open_error", bundle);

            getSplashListener(SplashMediationAd.this).onAdClosed();
        }


        @Override
        public void onAdClicked() {
            /* ourIntAdClick */

            Bundle bundle = new Bundle();
            MyApplication.getInstance().logAnalyticsEvent("our_int_ad_click", bundle);
        }

        @Override
        public void onAdClickError(String adId) {
            /* ourIntAdClick */

            Bundle bundle = new Bundle();
            bundle.putString("int_error", adId);
            MyApplication.getInstance().logAnalyticsEvent("our_int_ad_click_error", bundle);

            getSplashListener(SplashMediationAd.this).onAdClosed();
        }

        @Override
        public void onAdLoaded(View view) {
            AdLog.logDebug("IntMediation", "Our Int OnAdLoaded");
        }

        @Override
        public void onAdFailedToLoad(String error) {

            // Only logs and sends an analytics event; the splash listener is not told here.
            AdLog.logDebug("IntMediation", "ourIntAdFailedToLoad");

            Bundle bundle = new Bundle();
            MyApplication.getInstance().logAnalyticsEvent("our_int_ad_failed_to_load", bundle);


        }


        @Override
        public void onAdClosed() {

            AdLog.logDebug("IntMediation", "ourIntAdClose");
            Bundle bundle = new Bundle();
            MyApplication.getInstance().logAnalyticsEvent("our_int_ad_close", bundle);

            getSplashListener(SplashMediationAd.this).onAdClosed();


        }


    };

    /**
     * Example: flag 3 requests adxId first and, if that fails, admobId; flag 0 requests admobId
     * only. Flags outside 0 to 4 load nothing and create no fallback, so showAd reports onAdClosed
     * right away.
     */
    public SplashMediationAd(Context context, String admobId, String placementId, String adxId, int mediationFlag, AdCallbackListener splashListener) {
        this.context = context;
        adId = admobId;
        ourAdmobId = admobId;
        adxAdmobId = adxId;
        this.placementId = placementId;
        this.mediationFlag = mediationFlag;
        this.splashListener = splashListener;

        AdLog.logDebug("IntMediation", "Splash Mediation Flag : " + mediationFlag);
        AdLog.logDebug("IntMediation", "Splash ourAdmobId  : " + ourAdmobId);
        AdLog.logDebug("IntMediation", "Splash adxAdmobId  : " + adxAdmobId);


        if (mediationFlag == 1 || mediationFlag == 3) {
            adId = adxAdmobId;
            loadAd();

        } else if (mediationFlag == 0 || mediationFlag == 2) {

            adId = ourAdmobId;
            loadAd();

        } else if (mediationFlag == 4) {

            // No load starts here for flag 4; the fallback loader gets mediationCallback so its
            // events reach the same splash listener.
            fallbackLoader = new FallbackInterstitialLoader(this.context, mediationCallback);

        }

    }

    /**
     * Builds a fresh default request for whatever adId holds at call time; the result arrives
     * later through the callback below.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, adId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd admobInterstitial) {
                        interstitialAd = admobInterstitial;
                        AdLog.logInfo(getLogTag(SplashMediationAd.this), "Splash onAdLoaded");
                        // Logs the load against adId, which after a retry is the fallback id
                        // rather than the first one.
                        new InterstitialEventLogger(SplashMediationAd.getContext(SplashMediationAd.this)).logLoadEvent(getAdId(SplashMediationAd.this));

                        AdLog.logDebug("IntMediation", "Splash Admob OnAdLoaded");
                        getSplashListener(SplashMediationAd.this).onAdLoaded();

                        // Attached on load, before any show, so that dismissal, a show failure and
                        // the show itself are each handled.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                super.onAdDismissedFullScreenContent();

                                MyApplication.getInstance();
                                // Set back to "1" once the ad ends; the shown callback sets it to
                                // "0" while the ad is up.
                                MyApplication.premiumRewardState = "1";

                                new InterstitialEventLogger(getContext(SplashMediationAd.this)).logCloseEvent(getAdId(SplashMediationAd.this));

                                // Both end paths leave the splash for HomeScreenActivity and
                                // finish the start screen; the cast throws ClassCastException if
                                // the context is any other activity.
                                Intent intent = new Intent(getContext(SplashMediationAd.this), HomeScreenActivity.class);
                                getContext(SplashMediationAd.this).startActivity(intent);
                                ((StartScreenActivity) getContext(SplashMediationAd.this)).finish();

                                AdLog.logDebug("IntMediation", "Splash Admob onAdClosed");


                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                super.onAdFailedToShowFullScreenContent(adError);

                                // Dropped so a later showAd call won't try the spent ad; unlike
                                // the dismiss path, this one also marks isInterstitialReady true.
                                interstitialAd = null;
                                MyApplication.premiumRewardState = "1";
                                new InterstitialEventLogger(getContext(SplashMediationAd.this)).logCloseEvent(getAdId(SplashMediationAd.this));
                                MyApplication.getInstance().isInterstitialReady = true;

                                Intent intent = new Intent(getContext(SplashMediationAd.this), HomeScreenActivity.class);
                                getContext(SplashMediationAd.this).startActivity(intent);
                                ((StartScreenActivity) getContext(SplashMediationAd.this)).finish();

                                AdLog.logDebug("IntMediation", "Splash Failed To Open Int");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.

                                super.onAdShowedFullScreenContent();
                                MyApplication.getInstance();
                                MyApplication.premiumRewardState = "0";
                                // The listener hears onAdShown here but nothing from this ad on
                                // dismiss or show failure; those paths navigate on their own.
                                getSplashListener(SplashMediationAd.this).onAdShown();
                                AdLog.logDebug("IntMediation", "Splash Int Ads Open");
                            }
                        });

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        AdLog.logInfo(getLogTag(SplashMediationAd.this), loadAdError.getMessage());
                        // Cleared so showAd falls through to the fallback loader or to onAdClosed
                        // if no retry succeeds.
                        interstitialAd = null;

                        AdLog.logDebug("IntMediation", "Splash Admob onAdFailedToLoad : " + getMediationFlag(SplashMediationAd.this));

                        // Flag 2 falls back to the Adx id, flag 3 to our Admob id; each fallback is tried once.
                        if (getMediationFlag(SplashMediationAd.this) == 2) {
                            setAdId(SplashMediationAd.this, getAdxAdmobId(SplashMediationAd.this));
                            AdLog.logDebug("IntMediation", "Splash Admob onAdFailedToLoad Call Adx : " + getAdId(SplashMediationAd.this));
                            loadAd();
                            // Set after loadAd returns; the SDK delivers the load result later, so
                            // the retry's callback finds -1 and a second failure reaches
                            // onAdFailedToLoad. Flags 0 and 1 never retry.
                            setMediationFlag(SplashMediationAd.this, -1);

                        } else if (getMediationFlag(SplashMediationAd.this) == 3) {

                            setAdId(SplashMediationAd.this, getOurAdmobId(SplashMediationAd.this));
                            AdLog.logDebug("IntMediation", "Splash Admob onAdFailedToLoad Call Our Admob : " + getAdId(SplashMediationAd.this));
                            loadAd();
                            setMediationFlag(SplashMediationAd.this, -1);

                        } else {
                            getSplashListener(SplashMediationAd.this).onAdFailedToLoad();
                        }

                    }
                });
    }


    /**
     * Order of choice: a loaded Admob ad, then a fallback ad if the loader has one, otherwise
     * onAdClosed so the caller never waits on an ad that cannot appear.
     */
    public void showAd() {

        AdLog.logDebug("IntMediation", "Splash Mediation Tag in Show : " + mediationFlag);
        if (interstitialAd != null) {
            // Cast to Activity because the SDK's show needs one; a non-activity context would
            // throw here.
            interstitialAd.show((Activity) context);
        } else if (fallbackLoader != null) {
            if (fallbackLoader.isAdAvailable()) {
                fallbackLoader.showFallbackAd();
            } else {
                splashListener.onAdClosed();
            }
        } else {
            splashListener.onAdClosed();
        }

    }


    /**
     * These static accessors let the anonymous callbacks read and change this instance's fields;
     * the two setters return the value they store.
     */
    public static Context getContext(SplashMediationAd PostMatchActivity) {
        return PostMatchActivity.context;
    }

    public static String getLogTag(SplashMediationAd InterstitialMediation) {
        return InterstitialMediation.logTag;
    }

    public static String getAdId(SplashMediationAd InterstitialMediation) {
        return InterstitialMediation.adId;
    }

    public static String setAdId(SplashMediationAd InterstitialMediation, String adId) {
        InterstitialMediation.adId = adId;
        return adId;
    }

    public static int getMediationFlag(SplashMediationAd interstitialMediation) {
        return interstitialMediation.mediationFlag;
    }

    public static int setMediationFlag(SplashMediationAd interstitialMediation, int state) {
        interstitialMediation.mediationFlag = state;
        return state;
    }

    public static String getAdxAdmobId(SplashMediationAd interstitialMediation) {
        return interstitialMediation.adxAdmobId;
    }

    public static String getOurAdmobId(SplashMediationAd interstitialMediation) {
        return interstitialMediation.ourAdmobId;
    }

    public static AdCallbackListener getSplashListener(SplashMediationAd interstitialMediation) {
        return interstitialMediation.splashListener;
    }

}
