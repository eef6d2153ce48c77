/*
 * Picks an interstitial source order for each instance, starts loading at construction and later
 * shows the first source that is ready. The constructor reads the stored mediation tag and,
 * together with mediationFlag, calls loadAdmob, loadFacebook or loadAdmobMediated, or creates the
 * fallback loader. When a load fails, its callback moves on to the next source, and every chain
 * ends at the fallback loader. The load callbacks write admobAd, facebookAd and ourAd, which
 * showAd and isAdsAvailable later read, so showAd only finds an ad once a load callback has stored
 * it. The AdMob and Facebook display and dismiss handlers set MyApplication.premiumRewardState to
 * "0" while an ad is on screen and to "1" after it ends.
 */
package ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.example.imagebackgroundremove.app.MyApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import util.AdLog;
import util.AdPrefs;

/**
 * Chooses one interstitial source per instance from mediationFlag and a stored mediation tag,
 * loads it at construction, and shows whichever source is ready when showAd runs. Every path ends
 * by calling callback.onAdClosed once the ad closes, fails to open, or nothing is available.
 * This lets the caller continue in all cases.
 */
public class InterstitialAdManager {

    /**
     * Used for every load and event logger. Under tag "1", showAd also casts this context to
     * Activity, so on that path it must be an Activity.
     */
    public Context context;


    /**
     * Non-null only from a successful AdMob load until the ad is dismissed or fails to show.
     * showAd and isAdsAvailable treat a non-null value as a ready ad.
     */
    public InterstitialAd admobAd;
    /**
     * Id passed to every AdMob load and to the load and close event logs. loadAdmobMediated may
     * switch it between admobAdUnitId and ourAdUnitId, so the logs record whichever id was loaded
     * last.
     */
    public String adUnitId;
    /**
     * Holds the constructor's AdMob id unchanged, so adUnitId can be pointed back at it for a
     * retry.
     */
    public String admobAdUnitId;
    /**
     * Replaced on every loadFacebook call, and destroyed and set to null once its ad is dismissed.
     */
    public com.facebook.ads.InterstitialAd facebookAd;
    public String facebookPlacementId;
    public String logTag = "IntMediation";
    public AdCallbackListener callback;
    /**
     * Selects the source order, 0 to 4. loadAdmobMediated sets it to -1 after its single retry, so
     * a second failure cannot retry again.
     */
    public int mediationFlag;

    /**
     * Stays null unless flag 4 is chosen or a network load fails, which is why every read checks
     * it for null first.
     */
    public FallbackInterstitialLoader ourAd;
    /**
     * Second AdMob id, used only on the tag "1" path: first for odd flags, or as the retry id for
     * flag 2.
     */
    public String ourAdUnitId;
    /**
     * Read once in the constructor. Only "0" and "1" (case ignored) select a path; any other value
     * loads nothing, and showAd then does nothing at all.
     */
    public String mediationTag;

    /**
     * Last result of isAdsAvailable. It is kept between calls, so a branch that does not assign it
     * returns the earlier value.
     */
    public boolean adAvailable = false;

    /**
     * Handles events from the fallback loader. Close, open error and click error all end the ad
     * flow through callback.onAdClosed, so callback must not be null when the fallback ad is
     * used.
     */
    public MediationCallback listener = new MediationCallback() {
        // Only logs. Unlike the AdMob load, this event does not call callback.onAdLoaded.
        @Override
        public void onAdLoaded(View ourAdView) {
            AdLog.logDebug("IntMediation", "Our Int OnAdLoaded");
        }

        // No callback runs here. The caller hears of the failure only through showAd, which falls
        // through to callback.onAdClosed when ourAd.isAdAvailable() is false.
        @Override
        public void onAdFailedToLoad(String errorMsg) {
            AdLog.logDebug("IntMediation", "ourIntAdFailedToLoad");
            Bundle bundle = new Bundle();
            MyApplication.getInstance().logAnalyticsEvent("our_int_ad_failed_to_load", bundle);
        }


        @Override
        public void onAdClicked() {
            Bundle bundle = new Bundle();
            MyApplication.getInstance().logAnalyticsEvent("our_int_ad_click", bundle);
        }

        @Override
        public void onAdClosed() {
            AdLog.logDebug("IntMediation", "ourIntAdClose");
            Bundle bundle = new Bundle();
            MyApplication.getInstance().logAnalyticsEvent("our_int_ad_close", bundle);
            callback.onAdClosed();
        }

        @Override
        public void onAdOpenError(String error) {
            AdLog.logDebug("IntMediation", "ourIntAdOpenError");
            Bundle bundle = new Bundle();
            // The error text is attached under int_error, so the analytics event carries the
            // reason the ad failed to open.
            bundle.putString("int_error", error);
            MyApplication.getInstance().logAnalyticsEvent("our_int_ad_open_error", bundle);
            callback.onAdClosed();
        }

        @Override
        public void onAdClickError(String error) {
            Bundle bundle = new Bundle();
            bundle.putString("int_error", error);
            MyApplication.getInstance().logAnalyticsEvent("our_int_ad_click_error", bundle);
            callback.onAdClosed();
        }
    };


    /**
     * placementId becomes the AdMob id, crossPlacementId the Facebook placement, and
     * ourPlacementId the second AdMob id used under tag "1". Loading starts here, so callback must
     * be ready to receive onAdLoaded from this point on.
     */
    public InterstitialAdManager(Context context, String placementId, String crossPlacementId, String ourPlacementId, int mediationFlag, AdCallbackListener callback) {
        this.context = context;
        this.adUnitId = placementId;
        this.facebookPlacementId = crossPlacementId;
        this.mediationFlag = mediationFlag;
        this.callback = callback;
        admobAdUnitId = placementId;
        ourAdUnitId = ourPlacementId;
        // If the preference is missing, it defaults to "0", the path that can use the Facebook
        // placement.
        mediationTag = AdPrefs.getInstance(context).getString("tag_for_which_mediation_group", "0");
        AdLog.logDebug("IntMediation", "Mediation Flag : " + mediationFlag);
        // Under tag "0", flags 0 and 2 start with AdMob, 1 and 3 start with Facebook, and 4 uses
        // only the fallback. Flags 2 and 3 differ from 0 and 1 only in their failure chains and
        // show order. Flags outside 0 to 4 load nothing.
        if (mediationTag.equalsIgnoreCase("0")) {
            switch (mediationFlag) {
                case 0:
                    loadAdmob();
                    break;
                case 1:
                    loadFacebook();
                    break;
                case 2:
                    loadAdmob();
                    break;
                case 3:
                    loadFacebook();
                    break;
                case 4:
                    // Flag 4 creates the fallback loader right away and starts no network load.
                    ourAd = new FallbackInterstitialLoader(context, listener);
                    break;
            }
        } else if (mediationTag.equalsIgnoreCase("1")) {
            // Tag "1" loads AdMob only. Flags 0 and 2 start with admobAdUnitId, flags 1 and 3 with
            // ourAdUnitId, and flag 4 uses only the fallback.
            switch (mediationFlag) {
                case 0:
                    this.adUnitId = admobAdUnitId;
                    loadAdmobMediated();
                    break;
                case 1:
                    this.adUnitId = ourAdUnitId;
                    loadAdmobMediated();
                    break;
                case 2:
                    this.adUnitId = admobAdUnitId;
                    loadAdmobMediated();
                    break;
                case 3:
                    this.adUnitId = ourAdUnitId;
                    loadAdmobMediated();
                    break;
                case 4:
                    ourAd = new FallbackInterstitialLoader(context, listener);
                    break;
            }
        }

    }

    //load admob
    public void loadAdmob() {
        // Loads one AdMob interstitial for the current adUnitId. The result arrives only through
        // the callback below, never as a return value.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Stored before callback.onAdLoaded runs, so a showAd issued from inside
                        // that callback already finds the ad.
                        admobAd = interstitialAd;
                        callback.onAdLoaded();
                        AdLog.logInfo(logTag, "onAdLoaded");
                        new InterstitialEventLogger(context).logLoadEvent(adUnitId);
                        AdLog.logDebug("IntMediation", "Admob OnAdLoaded");
                        // Attached at load time. Each handler below reports back through callback,
                        // so the caller learns when the ad is gone or was never shown.
                        admobAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // Cleared so that showAd and isAdsAvailable stop treating the used
                                // ad as ready. No new load is started here.
                                admobAd = null;
                                MyApplication.getInstance();
                                MyApplication.premiumRewardState = "1";
                                new InterstitialEventLogger(context).logCloseEvent(adUnitId);
                                callback.onAdClosed();
                                AdLog.logDebug("IntMediation", "Admob onAdClosed");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                // A failed show ends the flow the same way a dismissal does, so
                                // the caller is not left waiting.
                                admobAd = null;
                                MyApplication.getInstance().logAnalyticsEvent("int_onAdFailedToShowFullScreenContent", new Bundle());
                                MyApplication.premiumRewardState = "1";
                                new InterstitialEventLogger(context).logCloseEvent(adUnitId);
                                callback.onAdClosed();
                                AdLog.logDebug("IntMediation", "Failed To Open Int");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                MyApplication.getInstance();
                                // Set to "0" while the ad is on screen. The dismiss and
                                // failed-show handlers set it back to "1".
                                MyApplication.premiumRewardState = "0";
                                callback.onAdShown();
                                AdLog.logDebug("IntMediation", "Int Ads Open");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        AdLog.logInfo(logTag, loadAdError.getMessage());
                        admobAd = null;
                        AdLog.logDebug("IntMediation", "Admob onAdFailedToLoad : " + mediationFlag);
                        // Flag 2 moves on to Facebook; flags 0 and 3 go to the fallback. Flag 3
                        // only reaches this point after Facebook has already failed, so its second
                        // failure ends at the fallback instead of looping back.
                        if (mediationFlag == 2) {
                            loadFacebook();
                        } else {
                            ourAd = new FallbackInterstitialLoader(context, listener);
                        }

                    }
                });
    }

    //load facebook
    public void loadFacebook() {
        // The earlier instance is destroyed first, so it is not left alive once the field is
        // replaced.
        if (facebookAd != null) {
            facebookAd.destroy();
            facebookAd = null;
        }

        facebookAd = new com.facebook.ads.InterstitialAd(context, facebookPlacementId);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

                MyApplication.getInstance();
                MyApplication.premiumRewardState = "0";
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                AdLog.logDebug("IntMediation", "FB onInterstitialDismissed");
                new FacebookEventLogger(context).logCloseEvent(facebookPlacementId);
                MyApplication.getInstance();
                MyApplication.premiumRewardState = "1";
                // Destroyed and set to null, so a later showAd finds no Facebook ad and moves on
                // to AdMob, the fallback or onAdClosed, depending on the flag.
                facebookAd.destroy();
                facebookAd = null;
                callback.onAdClosed();
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                AdLog.logDebug("IntMediation", "FB onError");
                // Flag 3 falls back to AdMob. Flag 2 only gets here after AdMob has already
                // failed, so it goes to the fallback, as flag 1 does.
                if (mediationFlag == 3) {
                    loadAdmob();
                } else {
                    ourAd = new FallbackInterstitialLoader(context, listener);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only logs. callback.onAdLoaded is not called for Facebook, so the caller learns
                // of this ad only through isAdsAvailable or showAd.
                new FacebookEventLogger(context).logLoadEvent(facebookPlacementId);
                AdLog.logDebug("IntMediation", "FB onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // The listener is passed in through the load config, so all the events above belong to
        // this one load.
        com.facebook.ads.InterstitialAd.InterstitialLoadAdConfig loadAdConfig = facebookAd
                .buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build();

        facebookAd.loadAd(loadAdConfig);
    }


    // On a failed load, flags 2 and 3 retry once with the other ad unit id
    public void loadAdmobMediated() {
        // Load and show handling match loadAdmob; only the failed-load branch below differs.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        admobAd = interstitialAd;
                        callback.onAdLoaded();
                        AdLog.logInfo(logTag, "onAdLoaded");
                        new InterstitialEventLogger(context).logLoadEvent(adUnitId);
                        AdLog.logDebug("IntMediation", "Admob OnAdLoaded");
                        admobAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                admobAd = null;
                                MyApplication.getInstance();
                                MyApplication.premiumRewardState = "1";
                                new InterstitialEventLogger(context).logCloseEvent(adUnitId);
                                callback.onAdClosed();
                                AdLog.logDebug("IntMediation", "Admob onAdClosed");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                admobAd = null;
                                MyApplication.getInstance().logAnalyticsEvent("int_onAdFailedToShowFullScreenContent", new Bundle());
                                MyApplication.premiumRewardState = "1";
                                new InterstitialEventLogger(context).logCloseEvent(adUnitId);
                                callback.onAdClosed();
                                AdLog.logDebug("IntMediation", "Failed To Open Int");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                MyApplication.getInstance();
                                MyApplication.premiumRewardState = "0";
                                callback.onAdShown();
                                AdLog.logDebug("IntMediation", "Int Ads Open");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        AdLog.logInfo(logTag, loadAdError.getMessage());
                        admobAd = null;
                        AdLog.logDebug("IntMediation", "Admob onAdFailedToLoad : " + mediationFlag);
                        AdLog.logDebug("IntMediation", "Admob onAdFailedToLoad : " + mediationFlag);
                        if (mediationFlag == 2) {
                            // Example, tag "1" with flag 2: the first load used admobAdUnitId. On
                            // failure, adUnitId becomes ourAdUnitId and the load runs again. A
                            // second failure then sees flag -1 and creates the fallback loader.
                            adUnitId = ourAdUnitId;
                            AdLog.logDebug("IntMediation", "Admob onAdFailedToLoad Call Adx : " + adUnitId);
                            loadAdmobMediated();
                            // Set after the retry call. This relies on InterstitialAd.load
                            // reporting its result later, so the retry's callback reads -1.
                            mediationFlag = -1;
                        } else if (mediationFlag == 3) {
                            adUnitId = admobAdUnitId;
                            AdLog.logDebug("IntMediation", "Admob onAdFailedToLoad Call Our Admob : " + adUnitId);
                            loadAdmobMediated();
                            mediationFlag = -1;
                        } else {
                            ourAd = new FallbackInterstitialLoader(context, listener);
                        }

                    }
                });
    }


    /**
     * Shows the first ready source in the order set by the flag. When nothing is ready it calls
     * onAdClosed right away. activityContext must be an Activity whenever an AdMob ad is shown
     * under tag "0".
     */
    public void showAd(Context activityContext) {
        AdLog.logDebug("IntMediation", "Mediation Tag in Show : " + mediationFlag);
        // Under tag "0", the flag fixes the order in which sources are tried. showAd only checks
        // readiness and starts no load.
        if (mediationTag.equalsIgnoreCase("0")) {
            switch (mediationFlag) {
                case 0:
                    if (admobAd != null) {
                        admobAd.show((Activity) activityContext);
                    } else {
                        if (ourAd != null && ourAd.isAdAvailable()) {
                            ourAd.showFallbackAd();
                        } else {
                            callback.onAdClosed();
                        }
                    }
                    break;

                case 1:


                    // If isAdLoaded throws, the ad is treated as loaded, and the show attempt
                    // below is left to fail into the outer catch, which still ends the flow
                    // through onAdClosed.
                    boolean isAvailable = false;
                    try {
                        if (facebookAd != null && facebookAd.isAdLoaded()) {
                            isAvailable = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isAvailable = true;
                    }

                    // An exception from isAdInvalidated is swallowed, and the ad then counts as
                    // valid.
                    boolean isInvalidated = false;
                    try {
                        if (isAvailable && facebookAd != null && facebookAd.isAdInvalidated()) {
                            isInvalidated = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Any exception from showing the Facebook ad or the fallback ends the flow
                    // through onAdClosed.
                    try {
                        if (isAvailable && !isInvalidated) {
                            // Ad is loaded and not invalidated, let's show it
                            facebookAd.show();
                        } else {
                            if (ourAd != null && ourAd.isAdAvailable()) {
                                ourAd.showFallbackAd();
                            } else {
                                callback.onAdClosed();
                            }
                        }
                    } catch (Exception ex) {
                        callback.onAdClosed();
                        ex.printStackTrace();
                    }

                    break;

                case 2:
                    // Flag 2 tries AdMob, then Facebook with the same readiness checks as flag 1,
                    // then the fallback.
                    if (admobAd != null) {
                        admobAd.show((Activity) activityContext);
                    } else {
                        boolean isAdLoaded = false;
                        try {
                            if (facebookAd != null && facebookAd.isAdLoaded()) {
                                isAdLoaded = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isAdLoaded = true;
                        }

                        boolean isAdInvalidated = false;
                        try {
                            if (isAdLoaded && facebookAd != null && facebookAd.isAdInvalidated()) {
                                isAdInvalidated = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (isAdLoaded && !isAdInvalidated) {
                                // Ad is loaded and not invalidated, let's show it
                                facebookAd.show();
                            } else {
                                if (ourAd != null && ourAd.isAdAvailable()) {
                                    ourAd.showFallbackAd();
                                } else {
                                    callback.onAdClosed();
                                }
                            }
                        } catch (Exception ex) {
                            callback.onAdClosed();
                            ex.printStackTrace();
                        }
                    }
                    break;

                case 3:

                    // Flag 3 reverses flag 2: Facebook first, then AdMob, then the fallback. All
                    // of these run inside one try, so any exception ends in onAdClosed.
                    boolean isAdLoaded1 = false;
                    try {
                        if (facebookAd != null && facebookAd.isAdLoaded()) {
                            isAdLoaded1 = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isAdLoaded1 = true;
                    }

                    boolean isAdInvalidated1 = false;
                    try {
                        if (isAdLoaded1 && facebookAd != null && facebookAd.isAdInvalidated()) {
                            isAdInvalidated1 = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (isAdLoaded1 && !isAdInvalidated1) {
                            // Ad is loaded and not invalidated, let's show it
                            facebookAd.show();
                        } else {
                            if (admobAd != null) {
                                admobAd.show((Activity) activityContext);
                            } else {
                                if (ourAd != null && ourAd.isAdAvailable()) {
                                    ourAd.showFallbackAd();
                                } else {
                                    callback.onAdClosed();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        callback.onAdClosed();
                        ex.printStackTrace();
                    }


                    break;
                // Flag 4 shows only the fallback ad.
                case 4:
                    if (ourAd != null && ourAd.isAdAvailable()) {
                        ourAd.showFallbackAd();
                    } else {
                        callback.onAdClosed();
                    }
                    break;
            }
        } else if (mediationTag.equalsIgnoreCase("1")) {
            // Tag "1" ignores mediationFlag. It casts the constructor's context, not
            // activityContext, so the manager must have been built with an Activity for this path.
            if (admobAd != null) {
                admobAd.show((Activity) context);
            } else {
                if (ourAd != null && ourAd.isAdAvailable()) {
                    ourAd.showFallbackAd();
                } else {
                    callback.onAdClosed();
                }
            }
        }

    }

    /**
     * Uses showAd's readiness checks for the network ads only. The fallback ad is not counted, so
     * false does not mean showAd will go straight to onAdClosed.
     */
    public boolean isAdsAvailable() {
        AdLog.logDebug("IntMediation", "isAdsAvailable Mediation Tag : " + mediationFlag);
        if (mediationTag.equalsIgnoreCase("0")) {
            // Flag 4 and other unmatched flags assign nothing here, so they return whatever
            // adAvailable already held, which is false on a new manager.
            switch (mediationFlag) {
                case 0:
                    if (admobAd != null) {
                        adAvailable = true;
                    } else {
                        adAvailable = false;
                    }
                    AdLog.logDebug("IntMediation", "isAdsAvailable : " + adAvailable);
                    break;
                // A Facebook ad that is loaded and not invalidated counts as ready. An exception
                // from isAdLoaded also counts as ready, just as it does in showAd.
                case 1:

                    boolean isAvailable = false;
                    try {
                        if (facebookAd != null && facebookAd.isAdLoaded()) {
                            isAvailable = true;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isAvailable = true;
                    }

                    boolean isInvalidated = false;
                    try {
                        if (isAvailable && facebookAd != null && facebookAd.isAdInvalidated()) {
                            isInvalidated = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (isAvailable && !isInvalidated) {
                            adAvailable = true;
                        } else {
                            adAvailable = false;
                        }
                    } catch (Exception ex) {
                        adAvailable = false;
                        ex.printStackTrace();
                    }

                    AdLog.logDebug("IntMediation", "isAdsAvailable : " + adAvailable);
                    break;

                // Ready if AdMob holds an ad; otherwise the Facebook check from flag 1 decides.
                case 2:
                    if (admobAd != null) {
                        adAvailable = true;
                    } else {

                        boolean isAdLoaded = false;
                        try {
                            if (facebookAd != null && facebookAd.isAdLoaded()) {
                                isAdLoaded = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isAdLoaded = true;
                        }

                        boolean isAdInvalidated = false;
                        try {
                            if (isAdLoaded && facebookAd != null && facebookAd.isAdInvalidated()) {
                                isAdInvalidated = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (isAdLoaded && !isAdInvalidated) {
                                adAvailable = true;
                            } else {
                                adAvailable = false;
                            }
                        } catch (Exception ex) {
                            adAvailable = false;
                            ex.printStackTrace();
                        }

                    }

                    AdLog.logDebug("IntMediation", "isAdsAvailable : " + adAvailable);
                    break;

                // Facebook first, then AdMob, matching showAd's order for flag 3.
                case 3:

                    boolean isAvailable1 = false;
                    try {
                        if (facebookAd != null && facebookAd.isAdLoaded()) {
                            isAvailable1 = true;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isAvailable1 = true;
                    }

                    boolean isInvalidated1 = false;
                    try {
                        if (isAvailable1 && facebookAd != null && facebookAd.isAdInvalidated()) {
                            isInvalidated1 = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (isAvailable1 && !isInvalidated1) {
                            adAvailable = true;
                        } else {

                            if (admobAd != null) {
                                adAvailable = true;
                            } else {
                                adAvailable = false;
                            }

                        }
                    } catch (Exception ex) {
                        adAvailable = false;
                        ex.printStackTrace();
                    }

                    AdLog.logDebug("IntMediation", "isAdsAvailable : " + adAvailable);
                    break;
            }
        } else if (mediationTag.equalsIgnoreCase("1")) {
            // The field is never reset to false here, so a true left by an earlier call is
            // returned again even after admobAd has been cleared.
            if (admobAd != null) {
                adAvailable = true;
            }
        }
        return adAvailable;
    }


}
