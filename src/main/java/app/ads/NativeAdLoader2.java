/*
 * Loads one native ad from Google Mobile Ads or the Facebook Audience Network SDK and builds a
 * view for it, which callers fetch with getView. The constructor reads the stored mediation group
 * and adType to pick the first network. On failure, callbacks move to a fallback by changing the
 * shared fields activeAdId and adType, then load again. prepareAndLoad must run before either
 * Google load method, because their load callbacks bind into the adContainer it inflates. Loads
 * and clicks reach the listener, and analytics events are logged through MyApplication.
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.imagebackgroundremove.app.MyApplication;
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
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.res.LayoutIds;
import app.res.ViewIds;
import util.AdLog;
import util.AdPrefs;
import util.AdRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader2 {

    private Context context;
    private NativeAdEventListener listener;
    private NativeAd fbAd;
    /**
     * Selects the network order described in the constructor. loadAdxAd sets it to -1 after a
     * retry so that no further fallback or typed analytics event fires.
     */
    private int adType;
    /**
     * activeAdId is the Google unit id the next AdLoader uses. It starts as admobId, and fallbacks
     * switch it between admobId and adxId.
     */
    private String admobId, activeAdId, fbPlacementId, adxId, mediationGroup;

    /**
     * Set inside inflateFbAd from the inflated view and passed to AdOptionsView.
     */
    private NativeAdLayout adLayout;
    /**
     * The NativeAdView inside the Google layout. prepareAndLoad sets it, and each Google load
     * callback casts it.
     */
    private View adContainer;

    private boolean autoLoad;

    public NativeAdLoader2(Context context, int adType, String admobId
            , String fbPlacementId, String adxId, NativeAdEventListener listener, boolean autoLoad) {
        this.context = context;
        this.autoLoad = autoLoad;
        this.adType = adType;
        this.admobId = admobId;
        this.activeAdId = admobId;

        this.fbPlacementId = fbPlacementId;
        this.adxId = adxId;

        this.listener = listener;

        // The group decides which network pair adType maps to. It defaults to 0 when unset, and
        // any value other than 0 or 1 starts no load.
        mediationGroup = AdPrefs.getInstance(context).getString("tag_native_for_which_mediation_group", "0");

        // In group 0, types 0 and 2 load from Google with admobId, and types 1 and 3 load from
        // Facebook. On failure, type 2 falls back to Facebook and type 3 to Google, while types 0
        // and 1 have no fallback. Any other type only logs.
        if(mediationGroup.equalsIgnoreCase("0")) {
            switch (adType) {
                case 0:
                case 2:
                    AdLog.logDebug("NativeAds", "AdmobNative : " + adType);
                    activeAdId = admobId;
                    prepareAndLoad();
                    break;
                case 1:
                case 3:
                    AdLog.logDebug("NativeAds", "LoadFBNative : " + adType);
                    loadFbAd();
                    break;
                default:
                    AdLog.logDebug("NativeAds", "Our Native : " + adType);
                    break;
            }

        }
        else if(mediationGroup.equalsIgnoreCase("1")) {
            // In group 1 both networks are Google units: types 0 and 2 use admobId, types 1 and 3
            // use adxId. loadAdxAd gives types 2 and 3 one retry on the other id.
            switch (adType) {
                case 0:
                case 2:
                    AdLog.logDebug("NativeAds", "AdmobNative : " + adType);
                    activeAdId = admobId;
                    prepareAndLoad();
                    break;
                case 1:
                case 3:
                    AdLog.logDebug("NativeAds", "AdxNative : " + adType);
                    activeAdId = adxId;
                    prepareAndLoad();
                    break;
                default:
                    AdLog.logDebug("NativeAds", "Our Native : " + adType);
                    break;
            }
        }

    }

    /**
     * A View can have only one parent, so the ad view is detached from wherever it was last shown
     * before being returned. It is whichever view the latest prepareAndLoad or inflateFbAd
     * produced, and it shows ad content only after a load callback binds it.
     */
    public View getView() {
        if (adView.getParent() != null)
            ((ViewGroup) adView.getParent()).removeView(adView);
        return adView;
    }

    /**
     * Replaced on every inflate, so a view taken earlier from getView keeps showing the older ad.
     */
    private View adView;

    private void inflateFbAd(NativeAd nativeAd) {
        // Clears views registered for this ad before new views are registered at the end of this
        // method.
        nativeAd.unregisterView();

        // Inflate the ad view.
        LayoutInflater inflater = LayoutInflater.from(context);
        // adLayout serves only as the parent for layout params and the view is not attached to it.
        // adLayout is then reassigned to the layout found inside the new view.
        adView = inflater.inflate(LayoutIds.native_ad_fan, adLayout, false);
        adLayout = adView.findViewById(ViewIds.native_ad_layout);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(ViewIds.ad_choices_container);
        // The AdChoices icon becomes the first child after any earlier one is removed.
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, adLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(ViewIds.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(ViewIds.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(ViewIds.native_ad_media);
        TextView nativeAdBody = (TextView) adView.findViewById(ViewIds.native_ad_social_context);
        TextView sponsoredLabel = (TextView) adView.findViewById(ViewIds.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) adView.findViewById(ViewIds.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button are clickable views. The media and icon views are passed
        // separately to registerViewForInteraction.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Within this class it is reached only through prepareAndLoad in group 0. adContainer must
     * already be set, since onNativeAdLoaded casts it without a check.
     */
    public void loadAdmobAd(){

        try {
            AdLoader.Builder builder = new AdLoader.Builder(context, activeAdId);
            builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {

                @Override
                public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {

                    NativeAdView nativeAdView = (NativeAdView) adContainer;
                    AdLog.logDebug("NativeAds", "onUnifiedNativeAdLoaded ");

                    nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            Bundle params = new Bundle();
                            // valuemicros is the paid value in millionths of the currency unit.
                            // For example, 1500 micros with currency USD is 0.0015 dollars.
                            params.putLong("valuemicros", adValue.getValueMicros());
                            params.putString("currency", adValue.getCurrencyCode());
                            params.putInt("precision", adValue.getPrecisionType());
                            params.putString("adunitid", activeAdId);
                            params.putString("network", nativeAd.getResponseInfo().getMediationAdapterClassName());
                            // A paid event counts under the "theme" name only when the unit id
                            // equals nativeAdConfig (the theme-list unit). Every other id counts as "others". Both cases also
                            // log the combined event.
                            if (activeAdId.equalsIgnoreCase(MyApplication.getInstance().nativeAdConfig)) {
                                MyApplication.getInstance().logAnalyticsEvent("theme_native_paid_ad_impression", params);
                                MyApplication.getInstance().logAnalyticsEvent("native_paid_ad_impression", params);
                            } else {
                                MyApplication.getInstance().logAnalyticsEvent("others_native_paid_ad_impression", params);
                                MyApplication.getInstance().logAnalyticsEvent("native_paid_ad_impression", params);
                            }
                        }

                    });
                    bindAdmobView(nativeAd, nativeAdView);
                }

            });
            VideoOptions videoOptions = new VideoOptions.Builder().build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
            builder.withNativeAdOptions(adOptions);
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // The click is logged to analytics and sent to the listener with a fixed
                    // label.
                    MyApplication.getInstance().logAnalyticsEvent("admob_native_ad_click_for_theme_v97", new Bundle());
                    AdLog.logDebug("NativeAds", "admob_click_native_ad_for_create_video : ");
                    listener.trackClick("admob_click_native_ad_for_");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();


                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    AdLog.logDebug("NativeAds", "admob_failed_native_ad_for_create_video : " + loadAdError.getMessage());
                    MyApplication.getInstance().logAnalyticsEvent("admob_native_ad_failed_for_theme_v97", new Bundle());
                    // Only type 2 falls back, to Facebook. Type 0 stops here without any listener
                    // call.
                    if(adType == 2 )
                        loadFbAd();

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    AdLog.logDebug("NativeAds", "admob_load_native_ad_for_create_video : ");
                    MyApplication.getInstance().logAnalyticsEvent("admob_native_ad_load_for_theme_v97", new Bundle());
                    listener.trackLoad("admob_load_native_ad_for_");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }
            }).build();

            adLoader.loadAd(new AdRequestBuilder().build(context));
        } catch (Exception ex) {
            // Exceptions while building or starting the request are only printed, so the listener
            // hears nothing.
            ex.printStackTrace();
        }

    }

    /**
     * Binds and logs paid events the same way as loadAdmobAd, but for whatever id activeAdId
     * holds. Types 2 and 3 get a one-step retry on the other Google id.
     */
    public void loadAdxAd() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(context, activeAdId);
            builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {

                @Override
                public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {

                    NativeAdView nativeAdView = (NativeAdView) adContainer;
                    AdLog.logDebug("NativeAds", "onUnifiedNativeAdLoaded ");

                    nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            Bundle params = new Bundle();
                            params.putLong("valuemicros", adValue.getValueMicros());
                            params.putString("currency", adValue.getCurrencyCode());
                            params.putInt("precision", adValue.getPrecisionType());
                            params.putString("adunitid", activeAdId);
                            params.putString("network", nativeAd.getResponseInfo().getMediationAdapterClassName());
                            // The theme/others split is keyed on the id that actually loaded. So
                            // an ad that loads after a fallback to adxId counts as others unless
                            // that id equals nativeAdConfig.
                            if (activeAdId.equalsIgnoreCase(MyApplication.getInstance().nativeAdConfig)) {
                                MyApplication.getInstance().logAnalyticsEvent("theme_native_paid_ad_impression", params);
                                MyApplication.getInstance().logAnalyticsEvent("native_paid_ad_impression", params);
                            } else {
                                MyApplication.getInstance().logAnalyticsEvent("others_native_paid_ad_impression", params);
                                MyApplication.getInstance().logAnalyticsEvent("native_paid_ad_impression", params);
                            }
                        }

                    });
                    bindAdmobView(nativeAd, nativeAdView);
                }

            });
            VideoOptions videoOptions = new VideoOptions.Builder().build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
            builder.withNativeAdOptions(adOptions);
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // Click and load analytics name the network by adType, so after a retry sets
                    // -1 neither event is logged. The listener still gets an empty label.
                    if(adType == 2 ) {
                        MyApplication.getInstance().logAnalyticsEvent("admob_native_ad_click_for_theme_v97", new Bundle());
                    }
                    else if(adType == 3) {
                        MyApplication.getInstance().logAnalyticsEvent("adx_native_ad_click_for_theme_v97", new Bundle());
                    }
                    AdLog.logDebug("NativeAds", "admob_click_native_ad_for_create_video : ");
                    listener.trackClick("");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();


                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    AdLog.logDebug("NativeAds", "admob_failed_native_ad_for_create_video : " + loadAdError.getMessage());
                    // Type 2 started on admobId and retries once on adxId. Type 3 started on adxId
                    // and retries once on admobId.
                    if(adType == 2 ) {
                        MyApplication.getInstance().logAnalyticsEvent("admob_native_ad_failed_for_theme_v97", new Bundle());
                        activeAdId = adxId;
                        AdLog.logDebug("NativeAds",loadAdError.getMessage() + " failed_admob_native_ad : Call Adx : "+activeAdId);
                        // The retry reuses adContainer from the earlier prepareAndLoad, so the
                        // retried ad binds into the same view.
                        loadAdxAd();
                        // Set after the retry starts. The retry's callbacks arrive later and see
                        // -1, so if both ids fail the chain stops. For example, with type 2:
                        // admobId fails, adxId is tried, and if that fails as well nothing more
                        // loads.
                        adType = -1;
                    }

                    else if(adType == 3) {
                        activeAdId = admobId;
                        MyApplication.getInstance().logAnalyticsEvent("adx_native_ad_failed_for_theme_v97", new Bundle());
                        AdLog.logDebug("NativeAds",loadAdError.getMessage() + " failed_adx_native_ad : Call Our Admob : "+activeAdId);
                        loadAdxAd();
                        adType = -1;
                    }

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    if(adType == 2 )
                        MyApplication.getInstance().logAnalyticsEvent("admob_native_ad_load_for_theme_v97", new Bundle());
                    else if(adType == 3)
                        MyApplication.getInstance().logAnalyticsEvent("adx_native_ad_load_for_theme_v97", new Bundle());

                    AdLog.logDebug("NativeAds", "admob_load_native_ad_for_create_video : ");
                    listener.trackLoad("");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }
            }).build();

            adLoader.loadAd(new AdRequestBuilder().build(context));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

     /**
      * Inflates the Google layout, replacing adView, then starts the load for the current group. A
      * group other than 0 or 1 leaves the new view empty.
      */
     public void prepareAndLoad() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null root, the root's XML layout_ attributes are not applied and the view has no
        // parent.
        adView = inflater.inflate(LayoutIds.native_ad_admob, null);
        adContainer = adView.findViewById(ViewIds.native_ad_view);

        if(mediationGroup.equalsIgnoreCase("0"))
            loadAdmobAd();
        else if(mediationGroup.equalsIgnoreCase("1") ) {
            loadAdxAd();
        }

    }

    public void loadFbAd() {

        // Each call creates a new ad object that replaces fbAd, so callbacks from an earlier
        // request fail the identity check in onAdLoaded.
        fbAd = new NativeAd(context, fbPlacementId);

        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                MyApplication.getInstance().logAnalyticsEvent("fan_native_ad_failed_for_theme_v97", new Bundle());
                AdLog.logDebug("NativeAds", "FB_failed_native_ad_for_create_video : " + adError.getErrorMessage());
                // Only type 3 falls back, by inflating and loading a Google ad through
                // prepareAndLoad. In group 0 that is loadAdmobAd, whose failure path returns to
                // Facebook only for type 2, so the chain stops there.
                if(adType == 3 ) {
                    prepareAndLoad();
                }
            }

            // Native ad is loaded and ready to be displayed
            @Override
            public void onAdLoaded(Ad ad) {
                AdLog.logDebug("NativeAds", "FB_load_native_ad_for_create_video : ");
                // Ignores an ad that is not the current fbAd, such as one from a request that a
                // later loadFbAd call replaced.
                if (fbAd == null || fbAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                MyApplication.getInstance().logAnalyticsEvent("fan_native_ad_load_for_theme_v97", new Bundle());
                inflateFbAd(fbAd);
                listener.trackLoad("FB_load_native_ad_for_");
            }

            @Override
            public void onAdClicked(Ad ad) {
                MyApplication.getInstance().logAnalyticsEvent("fan_native_ad_click_for_theme_v97", new Bundle());
                AdLog.logDebug("NativeAds", "FB_click_native_ad_for_create_video : ");
                listener.trackClick("FB_load_native_ad_for_");
            }

            // For native ad, this callback will be triggered when the ad is
            // displayed and an impression is recorded.
            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // Load the Native ad.

        NativeAdBase.NativeLoadAdConfig config = fbAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build();

        // Loading is asynchronous. inflateFbAd runs only in onAdLoaded, so adView keeps its
        // previous value until then.
        fbAd.loadAd(config);

    }

    /**
     * The layout must hold a MediaView at ad_media, a TextView headline, a Button call to action
     * and an ImageView icon, because those views are cast here.
     */
    private void bindAdmobView(com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView nativeAdView) {

        nativeAdView.setMediaView((com.google.android.gms.ads.nativead.MediaView) nativeAdView.findViewById(ViewIds.ad_media));

        // Set other ad assets.
        nativeAdView.setHeadlineView(nativeAdView.findViewById(ViewIds.ad_headline));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(ViewIds.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(ViewIds.ad_app_icon));

        // The headline and mediaContent are guaranteed to be in every NativeAd.
        nativeAdView.getMediaView().setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getCallToAction() == null) {
            // INVISIBLE keeps the button's space in the layout, whereas GONE below collapses a
            // missing icon.
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        // The remaining assets are read but not shown.
        nativeAd.getPrice();
        nativeAd.getStore();
        nativeAd.getStarRating();
        nativeAd.getAdvertiser();

        // Called after the asset views are set, so they are in place when the ad is attached to
        // the view.
        nativeAdView.setNativeAd(nativeAd);

    }
}
