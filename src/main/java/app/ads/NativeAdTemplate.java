/*
 * Loads one native ad and keeps the view that shows it in rootView, picking a chain of networks
 * from a stored mediation flag and the adType given to the constructor. The constructor starts
 * loading right away. Google loads go through AdLoader into a template view, and Facebook loads
 * build a native banner inside a NativeAdLayout. Each failure callback either starts the next
 * source in the chain or swaps rootView for a fallback layout bound by FallbackAdBinder, so
 * rootView can change after asynchronous callbacks. Clicks, loads and failures go to the
 * NativeAdEventListener under event names that depend on the network.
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
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.dorletia.nativetemplates.TemplateViewCircle;

import app.fallback.FallbackAdBinder;
import app.res.LayoutIds;
import app.res.ViewIds;
import style.TemplateStyle;
import util.AdLog;
import util.AdPrefs;
import util.AdRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class NativeAdTemplate {

    public TemplateViewCircle templateView;
    public NativeBannerAd bannerAd;
    public LinearLayout linearLayout;
    public NativeAdLayout nativeAdLayout;
    public Context context;
    public View rootView;
    public NativeAdEventListener listener;
    /**
     * Chain selector: 0 and 2 start on a Google unit, while 1 and 3 start on Facebook (flag "0")
     * or on the adx unit (flag "1"). Only 2 and 3 allow a second source. loadAdxNative sets it to
     * -1 after its one retry, so later failures go to the fallback view.
     */
    public int adType;
    /**
     * Read from AdPrefs with default "0": "0" pairs AdMob with Facebook, "1" pairs the admob and
     * adx units through loadAdxNative, and any other value starts no load.
     */
    public String mediationFlag;

    public String adxUnitId;
    public String facebookPlacementId;
    public String admobUnitId;
    /**
     * Unit id that the next Google load hands to AdLoader.Builder; the failure handler in
     * loadAdxNative swaps it between admobUnitId and adxUnitId before retrying.
     */
    public String currentUnitId;

    public NativeAdTemplate(Context context, int adType, String admobUnitId, String fbPlacementId,
                            String adxUnitId, NativeAdEventListener adEventListener) {
        this.context = context;
        this.adType = adType;
        this.currentUnitId = admobUnitId;
        this.admobUnitId = admobUnitId;
        this.adxUnitId = adxUnitId;
        this.facebookPlacementId = fbPlacementId;
        this.listener = adEventListener;
        this.mediationFlag = AdPrefs.getInstance(context).getString("tag_native_for_which_mediation_group", "0");
        AdLog.logDebug("NativeAdsTmplt", "flagForMediationGroup : " + mediationFlag);
        if (mediationFlag.equalsIgnoreCase("0")) {
            // Example: with flag "0", adType 2 loads AdMob first and then Facebook if that fails,
            // while adType 0 goes from a failed AdMob load straight to the fallback view.
            if (adType == 0 || adType == 2) {
                AdLog.logDebug("NativeAdsTmplt", "AdmobNative : " + adType);
                currentUnitId = admobUnitId;
                loadAdmobNative();
            } else if (adType == 1 || adType == 3) {
                AdLog.logDebug("NativeAdsTmplt", "LoadFBNative : " + adType);
                loadFacebookNative();
            } else {
                // Other adType values start no load, so rootView stays unset.
                AdLog.logDebug("NativeAdsTmplt", "Our Native : " + adType);
            }
        } else if (mediationFlag.equalsIgnoreCase("1")) {
            // Both branches use loadAdxNative and differ only in the starting unit; its failure
            // handler tries the other unit when adType is 2 or 3.
            if (adType == 0 || adType == 2) {
                AdLog.logDebug("NativeAdsTmplt", "AdmobNative : " + adType);
                currentUnitId = admobUnitId;
                loadAdxNative();

            } else if (adType == 1 || adType == 3) {
                AdLog.logDebug("NativeAdsTmplt", "AdxNative : " + adType);
                currentUnitId = adxUnitId;
                loadAdxNative();
            } else {
                AdLog.logDebug("NativeAdsTmplt", "Our Native : " + adType);
            }
        }
    }


    /**
     * Returns the current rootView after removing it from any parent, since a View can belong to
     * only one ViewGroup at a time. A load must have started first. Call it again after callbacks,
     * because a failure can replace rootView with the fallback layout.
     */
    public View detachRootView() {
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * Builds the Facebook banner inside nativeAdLayout, which loadFacebookNative sets from its
     * inflated container; onAdLoaded calls this only for the current bannerAd.
     */
    public final void renderBannerAd(NativeBannerAd ad) {
        // Unregister last ad
        ad.unregisterView();

        // Add the Ad view into the ad container.
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false so the layout params come from nativeAdLayout, while
        // the next line adds the view itself.
        linearLayout = (LinearLayout) inflater.inflate(LayoutIds.nativeBannerAdItem, nativeAdLayout, false);
        nativeAdLayout.addView(linearLayout);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = linearLayout.findViewById(ViewIds.adChoicesContainer);
        AdOptionsView adOptionsView = new AdOptionsView(context, ad, nativeAdLayout);
        // Cleared first so the container holds exactly one AdOptionsView, at the front.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = linearLayout.findViewById(ViewIds.nativeAdTitle);
        TextView nativeAdSocialContext = linearLayout.findViewById(ViewIds.nativeAdSocialContext);
        TextView sponsoredLabel = linearLayout.findViewById(ViewIds.nativeAdSponsoredLabel);
        MediaView nativeAdIconView = linearLayout.findViewById(ViewIds.nativeAdIconView);
        Button nativeAdCallToAction = linearLayout.findViewById(ViewIds.nativeAdCallToAction);

        // Set the Text.
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button respond to clicks; the icon MediaView
        // receives the ad icon.
        ad.registerViewForInteraction(
                linearLayout,
                nativeAdIconView,
                clickableViews);
    }


    /**
     * Starts a Google native load on currentUnitId into a fresh template container. It is used for
     * flag "0" and as the Facebook fallback for adType 3, and its results arrive later on the
     * listeners below.
     */
    public void loadAdmobNative() {


        AdLog.logDebug("NativeAdTag", " Call : ");
        // Inflated before the request so onNativeAdLoaded can find the template view inside it.
        rootView = LayoutInflater.from(context).inflate(LayoutIds.nativeTemplateContainer, null);

        AdLoader.Builder adBuilder = new AdLoader.Builder(context, currentUnitId);
        adBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                listener.trackClick("admob_native_ad_click_");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                AdLog.logDebug("NativeAdTag", "Failed to Load : " + loadAdError.getMessage());

                listener.trackFailure("admob_native_ad_failed_");
                // Only adType 2 moves on to Facebook. Every other value, including 3 after its
                // Facebook error, ends in the fallback layout, so the chain stops here.
                if (adType == 2) {
                    loadFacebookNative();
                } else {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    // Replaces rootView, so the caller has to fetch it again through
                    // detachRootView to show the fallback.
                    rootView = inflater.inflate(LayoutIds.fallbackNativeAd, null);
                    ImageView iconImageView = rootView.findViewById(ViewIds.fallbackIcon);
                    TextView title = rootView.findViewById(ViewIds.fallbackTitle);
                    TextView content = rootView.findViewById(ViewIds.fallbackContent);
                    Button cta = rootView.findViewById(ViewIds.fallbackCallToAction);
                    // Built for its effect on the views passed in; the instance is not kept.
                    new FallbackAdBinder(context, iconImageView, title, content, cta, listener);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Only records the load; onNativeAdLoaded puts the ad into the view.
                listener.trackLoad("admob_native_ad_load_");
                AdLog.logDebug("NativeAdTag", "Load : Native ");

            }


            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        adBuilder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                TemplateStyle styles = new TemplateStyle.Builder().build();
                // Looks up the template view in whichever rootView is current when the ad arrives.
                templateView = rootView.findViewById(ViewIds.templateView);
                templateView.setStyles(styles);
                if (templateView != null) {
                    AdLog.logDebug("NativeAdTag", "Not Null TemplateView");
                }
                templateView.setNativeAd(nativeAd);
            }
        });
        AdRequestBuilder requestBuilder = new AdRequestBuilder();
        AdLoader adLoader = adBuilder.build();
        adLoader.loadAd(requestBuilder.build(context));
    }

    /**
     * Same Google load flow as loadAdmobNative, used for flag "1", except that event names and the
     * retry depend on adType: 2 is tracked as admob and 3 as adx. On failure it calls itself once
     * with the other unit.
     */
    public void loadAdxNative() {

        AdLog.logDebug("NativeAdsTmplt", " Call : ");
        rootView = LayoutInflater.from(context).inflate(LayoutIds.nativeTemplateContainer, null);

        AdLoader.Builder adBuilder = new AdLoader.Builder(context, currentUnitId);
        adBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                // Clicks are reported only while adType is 2 or 3; after a retry adType is -1 and
                // no click event is sent.
                if (adType == 2) {
                    listener.trackClick("admob_native_ad_click_");
                } else if (adType == 3) {
                    listener.trackClick("adx_native_ad_click_");
                }

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                AdLog.logDebug("NativeAdsTmplt", "Failed to Load : " + loadAdError.getMessage());

                // Example: adType 2 fails on admobUnitId, the unit switches to adxUnitId, a new
                // load starts and adType becomes -1, so a failure of that load shows the fallback
                // layout.
                if (adType == 2) {
                    currentUnitId = adxUnitId;
                    AdLog.logDebug("NativeAdsTmplt", loadAdError.getMessage() + " failed_admob_native_ad : Call Adx : " + currentUnitId);
                    listener.trackFailure("admob_native_ad_failed_");
                    loadAdxNative();
                    // The new listeners read the adType field when they fire, not when they are
                    // created, so they see -1.
                    adType = -1;
                } else if (adType == 3) {
                    // adType 3 started on adxUnitId, so the retry goes to admobUnitId.
                    currentUnitId = admobUnitId;
                    listener.trackFailure("adx_native_ad_failed_");
                    AdLog.logDebug("NativeAdsTmplt", loadAdError.getMessage() + " failed_adx_native_ad : Call Our Admob : " + currentUnitId);
                    loadAdxNative();
                    adType = -1;
                } else {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    rootView = inflater.inflate(LayoutIds.fallbackNativeAd, null);
                    ImageView iconImageView = rootView.findViewById(ViewIds.fallbackIcon);
                    TextView title = rootView.findViewById(ViewIds.fallbackTitle);
                    TextView content = rootView.findViewById(ViewIds.fallbackContent);
                    Button cta = rootView.findViewById(ViewIds.fallbackCallToAction);
                    new FallbackAdBinder(context, iconImageView, title, content, cta, listener);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Loads after a retry (adType -1) and loads for adType 0 or 1 are tracked under
                // the admob name.
                if (adType == 2) {
                    listener.trackLoad("admob_native_ad_load_");
                } else if (adType == 3) {
                    listener.trackLoad("adx_native_ad_load_");
                } else {
                    listener.trackLoad("admob_native_ad_load_");
                }

                AdLog.logDebug("NativeAdsTmplt", "Load : Native ");
            }


            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        adBuilder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                TemplateStyle styles = new TemplateStyle.Builder().build();
                templateView = rootView.findViewById(ViewIds.templateView);
                templateView.setStyles(styles);
                if (templateView != null) {
                    AdLog.logDebug("NativeAdTag", "Not Null TemplateView");
                }
                templateView.setNativeAd(nativeAd);
            }
        });
        AdRequestBuilder requestBuilder = new AdRequestBuilder();
        AdLoader adLoader = adBuilder.build();
        adLoader.loadAd(requestBuilder.build(context));
    }

    /**
     * Requests a Facebook native banner into a fresh container, and renderBannerAd builds the view
     * once onAdLoaded accepts the ad. Used first for flag "0" with adType 1 or 3, and as the AdMob
     * fallback for adType 2.
     */
    public void loadFacebookNative() {

        rootView = LayoutInflater.from(context).inflate(LayoutIds.fbNativeAdContainer, null);

        nativeAdLayout = rootView.findViewById(ViewIds.nativeAdLayout);

        // Replacing bannerAd here makes callbacks from any earlier request fail the identity check
        // in onAdLoaded.
        bannerAd = new NativeBannerAd(context, facebookPlacementId);
        // Set a listener to get notified on changes or when the user interact with the ad.
        NativeAdListener adListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                listener.trackFailure("fan_native_ad_failed_");
                AdLog.logDebug("NativeAdTag", "FB onError : " + adError.getErrorMessage());
                // Only adType 3 retries on AdMob; adType 2 already came from a failed AdMob load,
                // so it ends in the fallback layout and the chain cannot loop.
                if (adType == 3) {
                    loadAdmobNative();
                } else {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    rootView = inflater.inflate(LayoutIds.fallbackNativeAd, null);
                    ImageView iconImageView = rootView.findViewById(ViewIds.fallbackIcon);
                    TextView title = rootView.findViewById(ViewIds.fallbackTitle);
                    TextView content = rootView.findViewById(ViewIds.fallbackContent);
                    Button cta = rootView.findViewById(ViewIds.fallbackCallToAction);
                    new FallbackAdBinder(context, iconImageView, title, content, cta, listener);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Tracked before the identity check, so a load dropped below is still reported.
                listener.trackLoad("fan_native_ad_load_");
                AdLog.logDebug("NativeAdTag", "FB onAdLoaded : ");
                // Native ad is loaded and ready to be displayed
                // Race condition, loading or load finished.
                if (bannerAd == null || bannerAd != ad) {
                    return;
                }

                // Inflate Native Banner Ad into Container
                renderBannerAd(bannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                listener.trackClick("fan_native_ad_click_");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // Request an ad
        NativeAdBase.NativeLoadAdConfig nativeLoadAdConfig = bannerAd.buildLoadAdConfig()
                .withAdListener(adListener)
                .build();
        // Asynchronous; results arrive on adListener.
        bannerAd.loadAd(nativeLoadAdConfig);
    }

}
