/*
 * Loads one native ad from Google Mobile Ads (AdMob or AdX unit) or from the Facebook ads library
 * and binds it into an inflated layout that callers fetch with getContainer. The constructor reads
 * the stored mediation group ("0" or "1") and, with adType, picks the first network. Load
 * callbacks fall back to another unit or network at most once, depending on adType. Loads and
 * clicks are reported to the NativeAdEventListener. Fields are shared mutable state that the
 * asynchronous callbacks read and overwrite, so adUnitId and adType hold the current attempt
 * rather than the constructor's arguments.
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
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

import app.res.LayoutIds;
import app.res.ViewIds;
import util.AdLog;
import util.AdPrefs;
import util.AdRequestBuilder;

public class NativeAdLoader {
    /**
     * Root view handed out by getContainer; it stays null until prepareAndLoad or inflateFbAd
     * inflates a layout, and each of those replaces it.
     */
    public View containerView;
    public Context context;
    /**
     * adUnitId is the Google unit actually requested; it starts as the AdMob id and is switched to
     * the other id when a fallback load runs.
     */
    public String admobAdUnitId, fbPlacementId, adxAdUnitId, adUnitId, mediationGroup;
    /**
     * Filled by inflateFbAd with the layout found in the Facebook container; before the first
     * Facebook ad it is null.
     */
    public NativeAdLayout adLayout;
    /**
     * The NativeAdView inside the AdMob layout; the Google load callbacks cast it and populate it.
     */
    public View adView;
    /**
     * Selects network and fallback: with group "0", values 0 and 2 start on AdMob and 1 and 3 on
     * Facebook; with group "1", 0 and 2 start on AdMob and 1 and 3 on AdX. Only 2 and 3 allow a
     * fallback, and it becomes -1 once a Google fallback has been started.
     */
    public int adType;
    /**
     * Held so the Facebook onAdLoaded callback can tell whether the loaded ad is the current
     * request.
     */
    public com.facebook.ads.NativeAd fbNativeAd;
    public NativeAdEventListener listener;

    /**
     * Starts loading immediately; adType values outside 0 to 3, or a group other than "0" or "1",
     * only log and load nothing.
     */
    public NativeAdLoader(Context context, int adType, String admobAdUnitId, String fbPlacementId, String adxAdUnitId, NativeAdEventListener listener) {
        this.context = context;
        this.adType = adType;
        this.admobAdUnitId = admobAdUnitId;
        this.adUnitId = admobAdUnitId;
        this.fbPlacementId = fbPlacementId;
        this.adxAdUnitId = adxAdUnitId;
        this.listener = listener;

        // Defaults to "0" when the preference was never stored, so the AdMob/Facebook branch is
        // used.
        this.mediationGroup = AdPrefs.getInstance(context).getString("tag_native_for_which_mediation_group", "0");

        if (mediationGroup.equalsIgnoreCase("0")) { // AdMob / Facebook
            if (adType == 0 || adType == 2) {
                AdLog.logDebug("NativeAds", "AdmobNative : " + adType);
                adUnitId = admobAdUnitId;
                prepareAndLoad();

            } else if (adType == 3 || adType == 1) {
                AdLog.logDebug("NativeAds", "LoadFBNative : " + adType);
                loadFbNativeAd();
            } else {
                AdLog.logDebug("NativeAds", "Our Native : " + adType);
            }

        } else if (mediationGroup.equalsIgnoreCase("1")) { // AdMob / AdX
            // Both ids go through prepareAndLoad; because the group is "1" there, it reaches
            // loadAdxNativeAd even for the AdMob id.
            if (adType == 0 || adType == 2) {
                AdLog.logDebug("NativeAds", "AdmobNative : " + adType);
                adUnitId = admobAdUnitId;
                prepareAndLoad();

            } else if (adType == 1 || adType == 3) {
                AdLog.logDebug("NativeAds", "AdxNative : " + adType);
                adUnitId = adxAdUnitId;
                prepareAndLoad();

            } else {
                AdLog.logDebug("NativeAds", "Our Native : " + adType);
            }
        }
    }

    /**
     * Detaches the container from any previous parent so the caller can add it to a new ViewGroup
     * without an exception; containerView must already be set by a load path.
     */
    public View getContainer() {
        if (containerView.getParent() != null) {
            ((ViewGroup) containerView.getParent()).removeView(containerView);
        }
        return containerView;
    }

    public void prepareAndLoad() {
        // Inflated without a parent, so it is not attached until the caller adds what getContainer
        // returns.
        containerView = LayoutInflater.from(context).inflate(LayoutIds.native_admob_layout, null);
        this.adView = containerView.findViewById(ViewIds.admob_native_ad_view);
        // Group "0" uses the AdMob loader with its failure-to-Facebook fallback; group "1" uses
        // the AdX loader with its Google-to-Google fallback.
        if (mediationGroup.equalsIgnoreCase("0")) { // admob
            loadAdmobNativeAd();

        } else if (mediationGroup.equalsIgnoreCase("1")) { //adx
            loadAdxNativeAd();
        }
    }

    /**
     * Builds and starts an asynchronous Google native request for adUnitId; exceptions while
     * building are printed and no callback follows.
     */
    public void loadAdmobNativeAd() {
        AdLoader.Builder builder;
        try {
            builder = new AdLoader.Builder(context, adUnitId);
            builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
                    NativeAdView adView = (NativeAdView) NativeAdLoader.this.adView;
                    AdLog.logDebug("NativeAds", "onUnifiedNativeAdLoaded 1");
                    populateAdmobView(unifiedNativeAd, adView);
                }
            });
            VideoOptions videoOptions = new VideoOptions.Builder().build();
            // AdChoices is pinned to the bottom-right corner here, while the AdX loader keeps the
            // library default.
            com.google.android.gms.ads.nativead.NativeAdOptions adOptions = new com.google.android.gms.ads.nativead.NativeAdOptions.Builder().setVideoOptions(videoOptions).setAdChoicesPlacement(
                    com.google.android.gms.ads.nativead.NativeAdOptions.ADCHOICES_BOTTOM_RIGHT).build();
            builder.withNativeAdOptions(adOptions);
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    AdLog.logDebug("NativeAds", "admob_failed_native_ad_for_create_video : " + adError.getMessage());
                    // Only adType 2 falls back to Facebook; if that then fails, the Facebook
                    // onError sees adType 2 and stops, so there is one fallback at most.
                    if (adType == 2) {
                        loadFbNativeAd();
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    AdLog.logDebug("NativeAds", "admob_click_native_ad_for_create_video : ");
                    listener.trackClick("admob_click_native_ad_for_");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AdLog.logDebug("NativeAds", "admob_load_native_ad_for_create_video : ");
                    listener.trackLoad("admob_load_native_ad_for_");
                }
            }).build().loadAd(new AdRequestBuilder().build(context));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Maps layout views onto the NativeAdView roles, fills them from the ad, then calls
     * setNativeAd last so every asset view is set before the ad is registered.
     */
    public final void populateAdmobView(com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView(adView.findViewById(ViewIds.ad_media));
        adView.setHeadlineView(adView.findViewById(ViewIds.ad_headline));
        adView.setBodyView(adView.findViewById(ViewIds.ad_body));
        adView.setCallToActionView(adView.findViewById(ViewIds.ad_call_to_action));
        adView.setIconView(adView.findViewById(ViewIds.ad_app_icon));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // A missing body or call to action uses INVISIBLE, keeping the layout's space, while a
        // missing icon below uses GONE and collapses it.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        nativeAd.getPrice();
        nativeAd.getStore();
        nativeAd.getStarRating();
        nativeAd.getAdvertiser();

        adView.setNativeAd(nativeAd);
    }

    /**
     * Same request as loadAdmobNativeAd but without an AdChoices placement; its failure handler
     * retries with the other Google unit instead of Facebook.
     */
    public void loadAdxNativeAd() {
        AdLoader.Builder builder;
        try {

            builder = new AdLoader.Builder(context, adUnitId);
            builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
                    NativeAdView adView = (NativeAdView) NativeAdLoader.this.adView;
                    AdLog.logDebug("NativeAds", "onUnifiedNativeAdLoaded 2");
                    populateAdmobView(unifiedNativeAd, adView);
                }
            });
            VideoOptions videoOptions = new VideoOptions.Builder().build();
            com.google.android.gms.ads.nativead.NativeAdOptions adOptions = new com.google.android.gms.ads.nativead.NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
            builder.withNativeAdOptions(adOptions);
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    AdLog.logDebug("NativeAds", "admob_failed_native_ad_for_create_video : " + adError.getMessage());
                    // Example: group "1", adType 2 requests the AdMob id; on failure adUnitId
                    // becomes the AdX id, one retry starts and adType becomes -1, so a second
                    // failure matches neither branch and loading stops.
                    if (adType == 2) {
                        MyApplication.getInstance().logAnalyticsEvent("failed_admob_native_ad", new Bundle());
                        adUnitId = adxAdUnitId;
                        AdLog.logDebug("NativeAds", adError.getMessage() + " failed_admob_native_ad : Call Adx : " + adUnitId);
                        loadAdxNativeAd();
                        // Setting -1 after starting the retry still takes effect first, because
                        // the retry reports back asynchronously; it also stops the retry's
                        // onAdLoaded from logging a typed analytics event.
                        adType = -1;

                    } else if (adType == 3) {
                        // adType 3 started on the AdX id, so its single retry switches to the
                        // AdMob id.
                        adUnitId = admobAdUnitId;
                        MyApplication.getInstance().logAnalyticsEvent("failed_adx_native_ad", new Bundle());
                        AdLog.logDebug("NativeAds", adError.getMessage() + " failed_adx_native_ad : Call Our Admob : " + adUnitId);
                        loadAdxNativeAd();
                        adType = -1;
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    AdLog.logDebug("NativeAds", "admob_click_native_ad_for_create_video : ");
                    listener.trackClick("admob_click_native_ad_for_");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Checked against the current adType, so a load that succeeded on the
                    // fallback, after adType became -1, logs neither event.
                    if (adType == 2) {
                        MyApplication.getInstance().logAnalyticsEvent("load_admob_native_ad", new Bundle());
                    } else if (adType == 3) {
                        MyApplication.getInstance().logAnalyticsEvent("load_adx_native_ad", new Bundle());
                    }
                    AdLog.logDebug("NativeAds", "admob_load_native_ad_for_create_video : ");
                    listener.trackLoad("admob_load_native_ad_for_");
                }
            }).build().loadAd(new AdRequestBuilder().build(context));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Creates a new Facebook ad for fbPlacementId, replacing any earlier one in fbNativeAd, and
     * loads it with the listener built here.
     */
    public void loadFbNativeAd() {
        fbNativeAd = new com.facebook.ads.NativeAd(context, fbPlacementId);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                AdLog.logDebug("NativeAds", "FB_failed_native_ad_for_create_video : " + adError.getErrorMessage());
                // adType 3 falls back to the Google path; if that fails, the AdMob failure handler
                // sees adType 3, not 2, so there is no second fallback.
                if (adType == 3) {
                    prepareAndLoad();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdLog.logDebug("NativeAds", "FB_load_native_ad_for_create_video : ");
                // Ignores callbacks from an ad that is no longer the current fbNativeAd, such as
                // one replaced by a later loadFbNativeAd call.
                if (fbNativeAd == null || fbNativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateFbAd(fbNativeAd);
                listener.trackLoad("FB_load_native_ad_for_");
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdLog.logDebug("NativeAds", "FB_click_native_ad_for_create_video : ");
                listener.trackClick("FB_load_native_ad_for_");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // no-op.
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets.

            }

        };
        NativeAdBase.NativeLoadAdConfig loadAdConfig = fbNativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
        fbNativeAd.loadAd(loadAdConfig);
    }

    /**
     * Builds a fresh Facebook container for the ad and replaces containerView, so getContainer
     * returns the new view from then on.
     */
    public final void inflateFbAd(com.facebook.ads.NativeAd nativeAd) {
        // Detaches the ad from any view it was registered with before, so it can be registered
        // again below.
        nativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Add the Native to UI
        if (containerView != null) ((ViewGroup) containerView).removeAllViews();
        // The previous adLayout only supplies layout parameters, because attachToRoot is false; on
        // the first call it is null.
        containerView = inflater.inflate(LayoutIds.native_facebook_layout, adLayout, false);
        adLayout = containerView.findViewById(ViewIds.native_ad_layout);
        LinearLayout adChoicesContainer = containerView.findViewById(ViewIds.ad_choices_container);
        // The ad options view is tied to the new adLayout found just above.
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, adLayout);
        adChoicesContainer.removeAllViews();
        // Index 0 places the options view before anything else in the container.
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdMedia = containerView.findViewById(ViewIds.native_ad_media);
        TextView nativeAdTitle = containerView.findViewById(ViewIds.native_ad_title);
        MediaView nativeAdIcon = containerView.findViewById(ViewIds.native_ad_icon);
        TextView nativeAdBody = containerView.findViewById(ViewIds.native_ad_body);
        TextView sponsoredLabel = containerView.findViewById(ViewIds.native_ad_sponsored_label);
        Button nativeAdCallToAction = containerView.findViewById(ViewIds.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and call-to-action button are clickable; the icon and media are passed
        // separately to registerViewForInteraction.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Sets up native ad instance with clickable views
        nativeAd.registerViewForInteraction(containerView, nativeAdIcon, nativeAdMedia, clickableViews);
    }

}
