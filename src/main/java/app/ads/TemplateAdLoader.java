/*
 * Loads one native ad for a placement type and exposes it as a View. The constructor reads a
 * stored mediation-group flag and, with adType, picks a first source: a Google Mobile Ads AdLoader
 * request shown in a template view, or a com.facebook.ads native banner. Each source's failure
 * callback either starts the next source in a chain or replaces adView with a locally built
 * fallback layout. That makes adView the shared result that every path writes. The mutable fields
 * adType and adUnitId carry the chain's position between asynchronous callbacks, and callers read
 * the current result through takeAdView.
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
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.dorletia.nativetemplates.TemplateViewCircle;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.fallback.FallbackAdBinder;
import style.TemplateStyle;
import util.AdLog;
import util.AdPrefs;
import util.AdRequestBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance starts its request from the constructor, so no separate load call is needed after
 * construction.
 */
public class TemplateAdLoader {
    private final NativeAdEventListener tracker;
    public Context context;
    public String adUnitId;
    /**
     * Chooses the source order. Types 0 and 1 try one source and then fall back, while 2 and 3 try
     * two. loadAdxNative sets it to -1 after its retry so a further failure ends at the fallback.
     */
    int adType;
    public TemplateViewCircle templateView;
    /**
     * Holds the result view. Each load method replaces it on inflate, and a final failure replaces
     * it again with the fallback layout, so what takeAdView returns depends on when it is called.
     */
    public View adView;
    private String fbPlacementId;
    public NativeAdLayout adContainer;
    /**
     * Holds the latest banner request; onAdLoaded compares against it to ignore callbacks from an
     * earlier request.
     */
    private NativeBannerAd bannerAd;
    private LinearLayout adLayout;
    private String adxUnitId;
    /**
     * Keeps the constructor's unit id so the Adx chain can switch back to it after adUnitId has
     * been pointed at adxUnitId.
     */
    private String baseUnitId;
    String mediationFlag;

    public TemplateAdLoader(Context context, int adType, String adUnitId, String fbPlacementId, String adxUnitId, NativeAdEventListener tracker) {
        this.context = context;
        this.adType = adType;
        this.adUnitId = adUnitId;
        this.baseUnitId = adUnitId;
        this.adxUnitId = adxUnitId;
        this.fbPlacementId = fbPlacementId;
        this.tracker = tracker;

        // Any stored value other than "0" or "1" matches neither branch below, so no request is
        // made and adView stays null.
        mediationFlag = AdPrefs.getInstance(context).getString("tag_native_for_which_mediation_group", "0");
        AdLog.logDebug("NativeAdsTmplt","flagForMediationGroup : "+ mediationFlag);
        // With flag "0", type 0 is AdLoader only and 1 is Facebook only. Type 2 tries AdLoader
        // then Facebook, and 3 tries Facebook then AdLoader. Each ends at the fallback layout if
        // its last try fails.
        if(mediationFlag.equalsIgnoreCase("0")) { // Admob Mediation
            switch (adType) {
                case 0:
                case 2:
                    AdLog.logDebug("NativeAdsTmplt","AdmobNative : " + adType);
                    // Reassigns the same base unit the constructor already stored in adUnitId.
                    this.adUnitId = baseUnitId;
                    loadAdmobNative();
                    return;
                case 1:
                case 3:
                    AdLog.logDebug("NativeAdsTmplt","LoadFBNative : " + adType);
                    loadFacebookNative();
                    return;
                default:
                    AdLog.logDebug("NativeAdsTmplt","Our Native : " + adType);
                    return;
            }
        }else if(mediationFlag.equalsIgnoreCase("1")){ //Adx Mediation
            // With flag "1", both sources are AdLoader requests on different unit ids. Types 0 and
            // 2 start on baseUnitId, 1 and 3 start on adxUnitId, and only 2 and 3 retry once on
            // the other unit.
            switch (adType) {
                case 0:
                case 2:
                    AdLog.logDebug("NativeAdsTmplt","AdmobNative : " + adType);
                    this.adUnitId = baseUnitId;
                    loadAdxNative();
                    return;
                case 1:
                case 3:
                    AdLog.logDebug("NativeAdsTmplt","AdxNative : " + adType);
                    this.adUnitId = adxUnitId;
                    loadAdxNative();
                    return;
                default:
                    AdLog.logDebug("NativeAdsTmplt","Our Native : " + adType);
                    return;
            }
        }
    }

    /**
     * Returns whatever adView holds at call time, detached from any parent. It needs a branch of
     * the constructor to have started a load, otherwise adView is null.
     */
    public View takeAdView() {
        // A View can have only one parent. Detaching first lets the caller add it to a new
        // container without Android throwing IllegalStateException.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        return adView;
    }

    private void bindBannerAd(NativeBannerAd nativeBannerAd) {
        // Clears any earlier view registration on this ad before binding it to freshly inflated
        // views.
        nativeBannerAd.unregisterView();
        // adContainer is passed only as the layout parent, with attach set to false; the next line
        // adds the view explicitly.
        adLayout = (LinearLayout) LayoutInflater.from(context).inflate(LayoutIds.native_banner_ad_item, adContainer, false);
        adContainer.addView(adLayout);

        LinearLayout adChoicesContainer = adLayout.findViewById(ViewIds.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd, adContainer);
        // Clearing before inserting at index 0 keeps exactly one options view even if binding runs
        // again on the same container.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adLayout.findViewById(ViewIds.native_ad_title);
        TextView nativeAdSocialContext = adLayout.findViewById(ViewIds.native_ad_social_context);
        TextView sponsoredLabel = adLayout.findViewById(ViewIds.native_ad_sponsored_label);
        MediaView nativeAdIconView = adLayout.findViewById(ViewIds.native_icon_view);
        Button nativeAdCallToAction = adLayout.findViewById(ViewIds.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // when there is no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and call-to-action are clickable; the MediaView is passed separately as
        // the ad's icon view.
        nativeBannerAd.registerViewForInteraction(adLayout, nativeAdIconView, clickableViews);
    }

    public void loadAdmobNative() {
        AdLog.logDebug("NativeAdTag"," Call : ");
        // Inflated with no parent; the template view inside it is filled later in
        // onNativeAdLoaded.
        adView = LayoutInflater.from(context).inflate(LayoutIds.native_template_container, null);
        AdLoader.Builder nativeAdLoader = new AdLoader.Builder(context, adUnitId)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        tracker.trackClick("admob_native_ad_click_");
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        AdLog.logDebug("NativeAdTag","Failed to Load : " + loadAdError.getMessage());
                        tracker.trackFailure("admob_native_ad_failed_");
                        // Type 2 moves on to Facebook. Type 3 reaches here only after Facebook
                        // already failed, so it ends at the fallback layout along with type 0
                        // instead of looping.
                        if (adType == 2 )
                            loadFacebookNative();
                        else {
                            LayoutInflater layoutInflater = LayoutInflater.from(context);
                            // Replaces adView, so a caller that already took the template
                            // container keeps the old view.
                            adView = layoutInflater.inflate(LayoutIds.fallback_native_ad, null);
                            ImageView imgAppLogo = adView.findViewById(ViewIds.img_app_logo);
                            TextView txtAppTitle = adView.findViewById(ViewIds.txt_app_title);
                            TextView txtAppText = adView.findViewById(ViewIds.txt_app_text);
                            Button bntCTA = adView.findViewById(ViewIds.btn_cta);
                            // The binder instance is not stored; it receives the fallback views
                            // and the tracker.
                            new FallbackAdBinder(context, imgAppLogo, txtAppTitle, txtAppText, bntCTA, tracker);
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        tracker.trackLoad("admob_native_ad_load_");
                        AdLog.logDebug("NativeAdTag","Load : " + "Native" + " ");
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                }).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        TemplateStyle styles = new TemplateStyle.Builder().build();
                        // Looks up the template in whatever adView holds when the ad arrives and
                        // applies default styles from an empty builder.
                        templateView = adView.findViewById(ViewIds.template_view);
                        templateView.setStyles(styles);

                        if (templateView != null){
                            AdLog.logDebug("NativeAdTag","Not Null TemplateView");
                        }
                        templateView.setNativeAd(nativeAd);
                    }

                });
        AdLoader adLoader = nativeAdLoader.build();
        adLoader.loadAd(new AdRequestBuilder().build(context));
    }

    /**
     * Requests from the current adUnitId, which callers set first. The listener reads adType and
     * adUnitId when callbacks fire, so both fields act as the retry state.
     */
    public void loadAdxNative() {
        AdLog.logDebug("NativeAdsTmplt"," Call : ");
        adView = LayoutInflater.from(context).inflate(LayoutIds.native_template_container, null);

        AdLoader.Builder nativeAdLoader = new AdLoader.Builder(context,adUnitId)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        // Clicks are reported only for types 2 and 3, with the admob prefix for 2
                        // and the adx prefix for 3.
                        if (adType == 2)
                            tracker.trackClick("admob_native_ad_click_");
                        else if (adType == 3)
                            tracker.trackClick("adx_native_ad_click_");
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        AdLog.logDebug("NativeAdsTmplt","Failed to Load : " + loadAdError.getMessage());
                        // Example: for type 2 the base unit fails and one retry goes to adxUnitId.
                        // For type 3 the adx unit fails and one retry goes to baseUnitId.
                        if (adType == 2) {
                            adUnitId = adxUnitId;
                            AdLog.logDebug("NativeAdsTmplt",loadAdError.getMessage() + " failed_admob_native_ad : Call Adx : " + adUnitId);
                            tracker.trackFailure("admob_native_ad_failed_");
                            loadAdxNative();
                            // Set after starting the retry. The retry's callbacks arrive
                            // asynchronously and see -1, so its failure takes the fallback branch
                            // and its load is tracked with the admob prefix.
                            adType = -1 ;
                        }
                        else if (adType == 3){
                            adUnitId = baseUnitId;
                            tracker.trackFailure("adx_native_ad_failed_");
                            AdLog.logDebug("NativeAdsTmplt",loadAdError.getMessage() + " failed_adx_native_ad : Call Our Admob : "  + adUnitId);
                            loadAdxNative();
                            adType = -1 ;
                        }
                        else {
                            // Types 0, 1 and -1 end here with the fallback layout.
                            LayoutInflater layoutInflater = LayoutInflater.from(context);
                            adView = layoutInflater.inflate(LayoutIds.fallback_native_ad, null);
                            ImageView imgAppLogo = adView.findViewById(ViewIds.img_app_logo);
                            TextView txtAppTitle = adView.findViewById(ViewIds.txt_app_title);
                            TextView txtAppText = adView.findViewById(ViewIds.txt_app_text);
                            Button bntCTA = adView.findViewById(ViewIds.btn_cta);
                            new FallbackAdBinder(context, imgAppLogo, txtAppTitle, txtAppText, bntCTA, tracker);
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Type 2, and every type other than 3, is tracked with the admob prefix,
                        // including -1 after a retry.
                        if (adType == 2)
                            tracker.trackLoad("admob_native_ad_load_");
                        else if (adType == 3)
                            tracker.trackLoad("adx_native_ad_load_");
                        else
                            tracker.trackLoad("admob_native_ad_load_");
                        AdLog.logDebug("NativeAdsTmplt","Load : " + "Native" + " ");
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                }).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        TemplateStyle styles = new TemplateStyle.Builder().build();
                        templateView = adView.findViewById(ViewIds.template_view);
                        templateView.setStyles(styles);
                        if (templateView != null){
                            AdLog.logDebug("NativeAdTag","Not Null TemplateView");
                        }
                        templateView.setNativeAd(nativeAd);
                    }
                });

        AdLoader adLoader = nativeAdLoader.build();
        adLoader.loadAd(new AdRequestBuilder().build(context));
    }

    /**
     * Builds a new container and NativeBannerAd on each call, replacing adView, adContainer and
     * bannerAd.
     */
    public void loadFacebookNative() {
        adView = LayoutInflater.from(context).inflate(LayoutIds.fb_native_banner_container, null);
        adContainer = adView.findViewById(ViewIds.native_banner_ad_container);
        bannerAd = new NativeBannerAd(context, fbPlacementId);
        com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                tracker.trackFailure("fan_native_ad_failed_");
                AdLog.logDebug("NativeAdTag","FB onError : " + adError.getErrorMessage());
                // Type 3 moves on to the AdLoader request. Type 2 reaches here only after that
                // request already failed, so types 1 and 2 end at the fallback layout.
                if (adType == 3) {
                    loadAdmobNative();
                }else {
                    LayoutInflater layoutInflater = LayoutInflater.from(context);
                    adView = layoutInflater.inflate(LayoutIds.fallback_native_ad, null);
                    ImageView imgAppLogo = adView.findViewById(ViewIds.img_app_logo);
                    TextView txtAppTitle = adView.findViewById(ViewIds.txt_app_title);
                    TextView txtAppText = adView.findViewById(ViewIds.txt_app_text);
                    Button bntCTA = adView.findViewById(ViewIds.btn_cta);
                    new FallbackAdBinder(context, imgAppLogo, txtAppTitle, txtAppText, bntCTA, tracker);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                tracker.trackLoad("fan_native_ad_load_");
                AdLog.logDebug("NativeAdTag","FB onAdLoaded : ");
                // Drops a callback whose ad is not the current bannerAd, such as one from a
                // request replaced by a later call.
                if (bannerAd == null || bannerAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                bindBannerAd(bannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                tracker.trackClick("fan_native_ad_click_");
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

// Request an ad
        NativeAdBase.NativeLoadAdConfig loadAdConfig = bannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
        // The listener travels inside the load config, and the outcome arrives in onAdLoaded or
        // onError above.
        bannerAd.loadAd(loadAdConfig);
    }
}
