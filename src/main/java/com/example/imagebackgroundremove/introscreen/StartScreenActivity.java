/*
 * Last intro screen: the Start button leads to HomeScreenActivity, either directly or after an
 * interstitial, and two text links open the privacy policy and terms pages in a browser.
 * loadInterstitialAd creates the ad in onCreate before the button is wired; its onAdClosed
 * callback does the same navigation as the no-ad path, and every route to the home screen sets
 * MyApplication.isInterstitialReady to true. The native ad slot follows the same rules as on the
 * onboarding screen.
 */
package com.example.imagebackgroundremove.introscreen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.example.imagebackgroundremove.activity.HomeScreenActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.facebook.shimmer.ShimmerFrameLayout;

import ads.mediation.AdCallbackListener;
import ads.mediation.SplashMediationAd;
import app.res.LayoutIds;
import app.res.ViewIds;
import util.AdLog;
import util.AdPrefs;

public class StartScreenActivity extends AppCompatActivity {

    public AppCompatButton startButton;
    public TextView privacyText, termsText;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout adLayout, adContainer;

    /**
     * Stays null when the sub-active preference is "1" or the start-screen mediation preference is
     * "off"; the Start click treats null as "no ad".
     */
    public SplashMediationAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activityStartScreen);

        loadInterstitialAd();

        startButton=findViewById(ViewIds.btnStart);
        privacyText = findViewById(ViewIds.txtPrivacyPolicy);
        termsText = findViewById(ViewIds.txtTermsOfService);

        privacyText.setOnClickListener(this::onPrivacyClick);
        termsText.setOnClickListener(this::onTermsClick);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-read at click time with the same key and default "0" used in
                // loadInterstitialAd, so both agree unless the preference changes in between.
                String mediation_for_start_act = AdPrefs.getInstance(StartScreenActivity.this).getString("pixpoz_intersial_mediation_for_start_act", "0");
                AdLog.logDebug("Brightlane", "StartScreenActivity : " + mediation_for_start_act);

                if (mediation_for_start_act.equalsIgnoreCase("off")) {

                    MyApplication.getInstance().isInterstitialReady = true;

                    Intent intent = new Intent(StartScreenActivity.this, HomeScreenActivity.class);
                    startActivity(intent);
                    finish();
                } else {

                    // Navigation on this path waits for the listener's onAdClosed callback rather
                    // than happening here.
                    if (interstitialAd != null) {
                        interstitialAd.showAd();
                    } else {
                        MyApplication.getInstance().isInterstitialReady = true;

                        Intent intent = new Intent(StartScreenActivity.this, HomeScreenActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });

        setupAdViews();

    }
    /**
     * Builds the mediation interstitial unless the sub-active preference is "1" or the mediation
     * preference is "off". The preference text sets the mediation mode passed to
     * SplashMediationAd.
     */
    public void loadInterstitialAd() {

        if (AdPrefs.getInstance(this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
            return;
        }

        boolean showLog = AdLog.enabled;

        String mediation_for_home_act = AdPrefs.getInstance(this).getString("pixpoz_intersial_mediation_for_start_act", "0");
        AdLog.logDebug("Brightlane", "BRIGHTLANE_INT_FOR_SPLASH : " + mediation_for_home_act);

        if (!mediation_for_home_act.equalsIgnoreCase("off")) {

            int adMediationMode;

            try {
                // Mode parsing example: "1" gives 1, the default "0" gives 0, and non-numeric text
                // such as "abc" falls back to 2.
                adMediationMode = Integer.parseInt(mediation_for_home_act);
            } catch (NumberFormatException e) {
                adMediationMode = 2;
            }

            interstitialAd = new SplashMediationAd(
                    this,
                    "ca-app-pub-3940256099942544/1033173712",
                    "YOUR_PLACEMENT_ID",
                    "ca-app-pub-3940256099942544/1033173712",

                    adMediationMode,
                    new AdCallbackListener() {
                        @Override
                        public void onAdOpened() {
                            AdLog.logDebug("Brightlane", "StartScreenActivity  : adIntOpen");
                        }

                        @Override
                        public void onAdClosed() {
                            AdLog.logDebug("Brightlane", "StartScreenActivity  : adIntClose");

                            // Closing the ad resets themeClickCount to 0, then navigates home and
                            // finishes this screen just as the no-ad path does.
                            MyApplication.getInstance().themeClickCount = 0;
                            MyApplication.getInstance().isInterstitialReady = true;

                            Intent intent = new Intent(StartScreenActivity.this, HomeScreenActivity.class);
                            startActivity(intent);
                            finish();

                        }

                        @Override
                        public void onAdFailedToLoad() {
                            // A failed load is only logged; interstitialAd stays non-null, so the
                            // Start click still calls showAd.
                            AdLog.logDebug("Brightlane", "StartScreenActivity  : adIntFailedToLoad");
                        }

                        @Override
                        public void onAdLoaded() {
                            AdLog.logDebug("Brightlane", "StartScreenActivity  : adIntLoaded");
                        }
                    }
            );
        }
    }

    /**
     * Same native-ad rules as the onboarding screen: hidden when sub-active is "1" or the
     * native-ad preference is "off", a cached ad shown after one second, otherwise the container
     * handed to MyApplication for loading.
     */
    private void setupAdViews() {

        adLayout = findViewById(ViewIds.adLayout);
        adContainer = findViewById(ViewIds.adContainer);
        shimmerLayout = findViewById(ViewIds.shimmerLayout);

        if (AdPrefs.getInstance(StartScreenActivity.this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
            adContainer.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.GONE);
            return;
        }

        MyApplication.getInstance().shimmerLayout = shimmerLayout;

        if (AdPrefs.getInstance(StartScreenActivity.this).getString("pixpoz_native_ad_language", "on").equalsIgnoreCase("off")) {
            adContainer.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.GONE);
            adLayout.setVisibility(View.GONE);
        } else {
            if (MyApplication.getInstance().homeNativeAd != null) {
                adContainer.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adContainer.setVisibility(View.VISIBLE);
                        shimmerLayout.setVisibility(View.GONE);
                        View unifiedNativeAdView = MyApplication.getInstance().homeNativeAd.getAdView();
                        if (adContainer != null && unifiedNativeAdView != null) {
                            adContainer.setVisibility(View.VISIBLE);
                            // The cached ad view may still be attached to the previous screen's
                            // container; it is removed first so addView does not throw.
                            if (unifiedNativeAdView.getParent() != null) {
                                AdLog.logDebug("LanguageActivity", "ad View Set");
                                ((ViewGroup) unifiedNativeAdView.getParent()).removeView(unifiedNativeAdView);
                            }
                            AdLog.logDebug("LanguageActivity", "ad View Set one");
                            adContainer.removeAllViews();
                            adContainer.addView(unifiedNativeAdView);
                        } else {
                            AdLog.logDebug("LanguageActivity", "ad View Not Set");
                            adContainer.setVisibility(View.GONE);
                        }
                    }
                }, 1000);

            } else {
                MyApplication.getInstance().nativeContainer = adContainer;
                MyApplication.getInstance().loadHomeNativeAd();
                AdLog.logDebug("LanguageActivity", "ad View Not Set 1");

            }
        }
    }

    /**
     * Signature matches View.OnClickListener so it can be wired as a method reference in onCreate.
     */
    public final void onPrivacyClick(View view) {
        openPrivacyPolicy();
    }

    public final void onTermsClick(View view) {
        openTermsOfService();
    }

    public final void openPrivacyPolicy() {
        Intent openUrl = new Intent(Intent.ACTION_VIEW);
        openUrl.setData(Uri.parse("https://policies.example/privacy-policy.html"));
        startActivity(openUrl);
    }

    /**
     * startActivity throws ActivityNotFoundException when no app can handle a view intent; the
     * catch logs it and the screen stays as it is.
     */
    public void openTermsOfService() {
        try {
            Intent openUrl = new Intent(Intent.ACTION_VIEW);
            openUrl.setData(Uri.parse("https://policies.example/terms-of-service.html"));
            startActivity(openUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
