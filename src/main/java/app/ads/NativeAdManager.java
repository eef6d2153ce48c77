/*
 * Loads one native ad per instance, either through the Google Mobile Ads AdLoader or the
 * com.facebook.ads SDK, and builds it into a view the host fetches with getAdView. The constructor
 * picks the network from adType and the stored mediation group. Google ads go through
 * startLoading, which inflates the layout and sets placeholderView; the AdLoader callback then
 * fills that view in populateAdmobView. Facebook ads go through loadFbNative, whose load callback
 * builds adView in registerFbAdView. Failure callbacks can switch to the other network or unit id,
 * depending on adType, and loads, clicks and failures are reported to the listener with a tag
 * naming the network.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.res.LayoutIds;
import app.res.ViewIds;
import util.AdLog;
import util.AdPrefs;
import util.AdRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class NativeAdManager {

    public Context context;
    public NativeAd fbNativeAd;

    public NativeAdLayout nativeAdLayout;
    public View adView;
    /**
     * Selects the network and fallback. 0 and 2 start on the AdMob unit. 1 and 3 start on Facebook
     * in group "0" or on the Adx unit in group "1". Only 2 and 3 enable a retry on failure, and
     * the group "1" path sets it to -1 once a retry is issued.
     */
    public int adType;
    public String fbPlacementId;
    /**
     * Set true by a success callback of either network; only the constructor sets it false.
     */
    public boolean adLoaded = false;
    /**
     * Read once in the constructor from AdPrefs, defaulting to "0". startLoading checks this field
     * again to choose the loader, so any value other than "0" or "1" loads nothing.
     */
    public String mediationGroup;
    /**
     * The NativeAdView inside the inflated AdMob layout; the AdLoader callback casts it and fills
     * it, so the layout must hold a NativeAdView under that id.
     */
    public View placeholderView;
    /**
     * Unit id the next AdLoader is built with; the group "1" failure path swaps it between
     * admobNativeId and adxNativeId before retrying.
     */
    public String currentAdId, admobNativeId, adxNativeId;

    public NativeAdEventListener listener;

    public NativeAdManager(Context context, int adType,
                           String admobNativeId, String fbPlacementId, String adxNativeId,
                           NativeAdEventListener listener) {

        this.context = context;
        this.adLoaded = false;
        this.adType = adType;
        this.admobNativeId = admobNativeId; // ourAdmobNativeId
        this.currentAdId = admobNativeId;
        this.fbPlacementId = fbPlacementId;
        this.adxNativeId = adxNativeId;
        this.listener = listener;

        AdLog.logDebug("HomeNativeAdsBig", "ourAdmobNativeId : " + this.admobNativeId);
        AdLog.logDebug("HomeNativeAdsBig", "admobNativeAdId : " + admobNativeId);
        AdLog.logDebug("HomeNativeAdsBig", "adxNativeId : " + adxNativeId);

        // Routing example: with group "1" and adType 3, currentAdId becomes adxNativeId and
        // startLoading runs loadAdmobWithAdxFallback. With group "0" and adType 3, Facebook loads
        // first and AdMob is tried only if it fails.
        mediationGroup = AdPrefs.getInstance(context)
                .getString("tag_native_for_which_mediation_group", "0");

        if (mediationGroup.equalsIgnoreCase("0")) {

            if (adType == 0 || adType == 2) {
                AdLog.logDebug("HomeNativeAdsBig", "AdmobNative : " + adType);
                currentAdId = admobNativeId;
                startLoading();
            } else if (adType == 1 || adType == 3) {
                AdLog.logDebug("HomeNativeAdsBig", "LoadFBNative : " + adType);
                loadFbNative();
            } else {
                AdLog.logDebug("HomeNativeAdsBig", "Our Native : " + adType);
            }
        } else if (mediationGroup.equalsIgnoreCase("1")) {
            if (adType == 0 || adType == 2) {
                AdLog.logDebug("HomeNativeAdsBig", "AdmobNative : " + adType);
                currentAdId = admobNativeId;
                startLoading();
            } else if (adType == 1 || adType == 3) {
                AdLog.logDebug("HomeNativeAdsBig", "AdxNative : " + adType);
                currentAdId = adxNativeId;
                startLoading();
            } else {
                AdLog.logDebug("HomeNativeAdsBig", "Our Native : " + adType);
            }
        }
    }

    /**
     * Returns null until startLoading or registerFbAdView has assigned adView, so call it only
     * after loading has begun (AdMob) or succeeded (Facebook).
     */
    public View getAdView() {
        // Detaching from any earlier parent lets the same view be added to a new container, since
        // a View can have only one parent.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        return adView;
    }

    /**
     * Rebuilds adView from the Facebook layout and binds the loaded ad's text, AdChoices icon and
     * click targets to it; called from loadFbNative's onAdLoaded.
     */
    public final void registerFbAdView(NativeAd nativeAd) {

        // Drops any earlier view binding so the ad can be registered again with the freshly
        // inflated view.
        nativeAd.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(context);
        // nativeAdLayout is only used here for layout params (null on the first call); false keeps
        // the new view unattached until getAdView hands it out.
        adView = inflater.inflate(LayoutIds.fb_native_ad, nativeAdLayout, false);

        // The field is replaced by the layout found inside the new view, which then serves as the
        // AdOptionsView container below.
        nativeAdLayout = adView.findViewById(ViewIds.native_ad_layout);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = (LinearLayout) adView
                .findViewById(ViewIds.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd,
                nativeAdLayout);
        // Clearing first keeps a single AdChoices icon when the container already holds views.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView mediaView = adView.findViewById(ViewIds.native_ad_media);
        TextView adHeadLine = adView.findViewById(ViewIds.native_ad_title);
        MediaView nativeAdIcon = adView.findViewById(ViewIds.native_ad_icon);
        TextView nativeAdSubText = adView.findViewById(ViewIds.native_ad_social_context);
        TextView using = adView.findViewById(ViewIds.native_ad_sponsored_label);
        Button btnAction = adView.findViewById(ViewIds.native_ad_call_to_action);

        adHeadLine.setText(nativeAd.getAdvertiserName());
        nativeAdSubText.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        btnAction.setVisibility(
                nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        btnAction.setText(nativeAd.getAdCallToAction());
        using.setText(nativeAd.getSponsoredTranslation());

        // Only the headline and button are passed as click targets; the icon and media view go in
        // as separate arguments below.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adHeadLine);
        clickableViews.add(btnAction);

        nativeAd.registerViewForInteraction(
                adView,
                nativeAdIcon,
                mediaView,
                clickableViews);
    }


    /**
     * Builds and starts a single AdLoader request for currentAdId, reporting results under AdMob
     * tags. Only adType 2 has a fallback, to Facebook, on failure.
     */
    public void loadAdmobNative() {
        try {

            AdLoader.Builder builder = new AdLoader.Builder(context, currentAdId);

            OnNativeAdLoadedListener nativeAdLoadedListener = new OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                    // placeholderView comes from startLoading, which must run before this method
                    // so the cast below has a view to fill.
                    View adView = placeholderView;

                    NativeAdView adView2 = (NativeAdView) adView;
                    AdLog.logDebug("HomeNativeAdsBig", "onUnifiedNativeAdLoaded ");
                    adLoaded = true;
                    populateAdmobView(nativeAd, adView2);

                }
            };
            builder.forNativeAd(nativeAdLoadedListener);

            VideoOptions videoOptions = new VideoOptions.Builder()
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            builder.withNativeAdOptions(adOptions);

            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    AdLog.logDebug("HomeNativeAdsBig", "admob_click_native_ad_for_create_video : ");

                    listener.trackClick("admob_native_ad_click_for_");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);

                    listener.trackFailure("admob_native_ad_failed_for_");

                    AdLog.logDebug("HomeNativeAdsBig",
                            "admob_failed_native_ad_for_create_video : " +
                                    loadAdError.getMessage());

                    // Only adType 2 falls back here; for 0 a failure ends loading after it is
                    // tracked.
                    if (adType == 2) {
                        loadFbNative();
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adLoaded = true;

                    AdLog.logDebug("HomeNativeAdsBig",
                            "admob_load_native_ad_for_create_video : ");

                    listener.trackLoad("admob_native_ad_load_for_");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            }).build();

            AdRequestBuilder arb = new AdRequestBuilder();
            AdRequest adRequest = arb.build(context);

            adLoader.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like loadAdmobNative, but the tracking tag follows adType (2 for AdMob, 3 for Adx), and one
     * failure retries with the other unit id.
     */
    public void loadAdmobWithAdxFallback() {
        try {

            AdLoader.Builder builder = new AdLoader.Builder(context, currentAdId);

            OnNativeAdLoadedListener nativeAdLoadedListener = new OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                    View adView = placeholderView;

                    NativeAdView adView2 = (NativeAdView) adView;
                    AdLog.logDebug("HomeNativeAdsBig", "onUnifiedNativeAdLoaded ");
                    adLoaded = true;

                    populateAdmobView(nativeAd, adView2);
                }
            };

            builder.forNativeAd(nativeAdLoadedListener);

            VideoOptions videoOptions = new VideoOptions.Builder().build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            builder.withNativeAdOptions(adOptions);

            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();

                    AdLog.logDebug("HomeNativeAdsBig", "admob_click_native_ad_for_create_video : ");

                    // Types 0 and 1 match neither branch, so their clicks are not tracked on this
                    // path.
                    if (adType == 2) {
                        listener.trackClick("admob_native_ad_click_for_");
                    } else if (adType == 3) {
                        listener.trackClick("adx_native_ad_click_for_");
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);

                    AdLog.logDebug("HomeNativeAdsBig",
                            "admob_failed_native_ad_for_create_video : " +
                                    loadAdError.getMessage());

                    // Example: adType 2 fails, so "admob" failure is tracked, currentAdId becomes
                    // adxNativeId and a new AdLoader is started.
                    if (adType == 2) {
                        listener.trackFailure("admob_native_ad_failed_for_");

                        currentAdId = adxNativeId;

                        AdLog.logDebug("HomeNativeAdsBig",
                                loadAdError.getMessage() +
                                        " failed_admob_native_ad : Call Adx : " +
                                        currentAdId);

                        loadAdmobWithAdxFallback();
                        // loadAd returns before the retry's callbacks run, and those callbacks
                        // read adType when they fire, so they see -1. A failure of the retry
                        // therefore matches no branch, which stops the chain after one retry.
                        adType = -1;

                    } else if (adType == 3) {
                        listener.trackFailure("adx_native_ad_failed_for_");

                        currentAdId = admobNativeId;

                        AdLog.logDebug("HomeNativeAdsBig",
                                loadAdError.getMessage() +
                                        " failed_adx_native_ad : Call Our Admob : " +
                                        currentAdId);

                        loadAdmobWithAdxFallback();
                        adType = -1;
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adLoaded = true;

                    if (adType == 2) {
                        listener.trackLoad("admob_native_ad_load_for_");
                    } else if (adType == 3) {
                        listener.trackLoad("adx_native_ad_load_for_");
                    }

                    AdLog.logDebug("HomeNativeAdsBig",
                            "admob_load_native_ad_for_create_video : ");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            }).build();

            AdRequestBuilder arb = new AdRequestBuilder();
            AdRequest adRequest = arb.build(context);

            adLoader.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates a new AdMob layout each call, replacing adView, then dispatches by mediation group.
     * Both the constructor and the Facebook failure path for adType 3 enter here.
     */
    public void startLoading() {
        adView = LayoutInflater.from(context)
                .inflate(LayoutIds.admob_native_ad, null);

        // Must be set before either loader runs, because their onNativeAdLoaded callbacks cast
        // this field to NativeAdView.
        placeholderView = adView.findViewById(ViewIds.native_ad_view);

        if (mediationGroup.equalsIgnoreCase("0")) {
            loadAdmobNative();
        } else if (mediationGroup.equalsIgnoreCase("1")) {
            loadAdmobWithAdxFallback();
        }
    }

    /**
     * Creates a new Facebook NativeAd for fbPlacementId and starts an asynchronous load. adView is
     * built only in the success callback.
     */
    public void loadFbNative() {
        fbNativeAd = new NativeAd(context, fbPlacementId);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets.
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                AdLog.logDebug("HomeNativeAdsBig",
                        "FB_failed_native_ad_for_create_video : " +
                                adError.getErrorMessage());

                // Only adType 3 falls back, to the AdMob path through startLoading; other types
                // stop here without telling the listener.
                if (adType == 3) {
                    startLoading();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adLoaded = true;

                // Native ad is loaded and ready to be displayed
                AdLog.logDebug("HomeNativeAdsBig",
                        "FB_load_native_ad_for_create_video : ");

                // Ignores the callback when fbNativeAd has since been replaced by a newer
                // loadFbNative call, so a late result from an older request is not shown.
                if (fbNativeAd == null || fbNativeAd != ad) {
                    return;
                }

                // Inflate Native Ad into Container
                registerFbAdView(fbNativeAd);

                // The load is reported only after the view is built, so a stale callback tracks
                // nothing.
                listener.trackLoad("fan_native_ad_load_for_");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                AdLog.logDebug("HomeNativeAdsBig",
                        "FB_click_native_ad_for_create_video : ");

                listener.trackClick("fan_native_ad_click_for_");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // Load ad configuration.
        NativeAdBase.NativeLoadAdConfig loadAdConfig = fbNativeAd
                .buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build();
        // Load the Native ad.
        fbNativeAd.loadAd(loadAdConfig);
    }

    /**
     * Registers each asset view with the NativeAdView and fills it from the ad. setNativeAd runs
     * last, so the SDK binds to views that are already registered.
     */
    public final void populateAdmobView(com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView) {
        NativeAdView adView1 = adView;

        com.google.android.gms.ads.nativead.MediaView mediaAdsView =
                adView1.findViewById(ViewIds.ad_media);
        // The media view must be registered before getMediaView below, which otherwise has nothing
        // to return.
        adView1.setMediaView(mediaAdsView);

        adView1.setHeadlineView(adView1.findViewById(ViewIds.ad_headline));
        adView1.setBodyView(adView1.findViewById(ViewIds.ad_body));
        adView1.setCallToActionView(adView1.findViewById(ViewIds.ad_call_to_action));
        adView1.setIconView(adView1.findViewById(ViewIds.ad_app_icon));

        // Headline and media are set without null checks; body and call to action are hidden with
        // INVISIBLE when absent, keeping their space.
        adView1.getMediaView().setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        ((TextView) adView1.getHeadlineView()).setText(nativeAd.getHeadline());

        adView1.getMediaView().setMediaContent(nativeAd.getMediaContent());

        if (nativeAd.getBody() == null) {
            adView1.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView1.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView1.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView1.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView1.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView1.getCallToActionView())
                    .setText(nativeAd.getCallToAction());
        }

        // With no icon the icon view's visibility is left as the layout defines it.
        if (nativeAd.getIcon() != null) {
            ((ImageView) adView1.getIconView())
                    .setImageDrawable(nativeAd.getIcon().getDrawable());
            adView1.getIconView().setVisibility(View.VISIBLE);
        }

        nativeAd.getPrice();
        nativeAd.getStore();
        nativeAd.getStarRating();
        nativeAd.getAdvertiser();
        // Binding the ad to the view lets the SDK handle clicks and impressions on the registered
        // asset views.
        adView1.setNativeAd(nativeAd);
    }

}
