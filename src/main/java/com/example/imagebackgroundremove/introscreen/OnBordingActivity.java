/*
 * Shows a three-step introduction in a ViewPager with tab indicators, plus a title and description
 * below it that follow the selected page. The Next button moves forward a page; on the last page
 * it saves "first_time_onbording_screen" as "1", clears MyApplication.isInterstitialReady and
 * opens StartScreenActivity. The native ad slot is hidden when the sub-active preference is "1" or
 * the native-ad preference is "off"; otherwise a cached home native ad from MyApplication is shown
 * after one second, or MyApplication is given the container and asked to load one.
 */
package com.example.imagebackgroundremove.introscreen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.imagebackgroundremove.app.MyApplication;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import util.AdLog;
import util.AdPrefs;
import v4.OnBoardingPagerAdapter;

public class OnBordingActivity extends AppCompatActivity {

    /**
     * Both arrays are indexed by page position in onPageSelected, so every position the adapter
     * reports needs an entry in each.
     */
    public static final int[] titleResIds = {StringIds.onboardingTitle1, StringIds.onboardingTitle2, StringIds.onboardingTitle3};

    public static final int[] descriptionResIds = {StringIds.onboardingDescription1, StringIds.onboardingDescription2, StringIds.onboardingDescription3};
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public Button nextButton;

    public TextView titleText;
    public OnBoardingPagerAdapter adapter;
    public TextView descriptionText;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout adLayout, adContainer;

    /**
     * finishAffinity closes every activity in this task, so back leaves the app instead of
     * returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activityOnBoarding);
        // bindViews must run before init, which uses the bound views; setupAdViews looks up its
        // own views.
        bindViews();
        init();
        setupAdViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindViews() {
        viewPager = findViewById(ViewIds.viewPager);
        tabLayout = findViewById(ViewIds.tabLayout);
        nextButton = findViewById(ViewIds.btnNext);
        titleText = findViewById(ViewIds.txtTitle);
        descriptionText = findViewById(ViewIds.txtDescription);
    }

    private void init() {
        titleText.setText(titleResIds[0]);
        descriptionText.setText(descriptionResIds[0]);
        adapter = new OnBoardingPagerAdapter(getSupportFragmentManager(), 1);
        viewPager.setAdapter(adapter);

        // The tab dots mirror the pager's pages and follow page changes.
        tabLayout.setupWithViewPager(viewPager);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishing still lets the check below run; on the last page it asks for index
                // getCount(), which ViewPager clamps to the last page, so nothing moves.
                if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
                    MyApplication.getInstance().isInterstitialReady = false;
                    AdPrefs.getInstance(OnBordingActivity.this).putString("first_time_onbording_screen", "1");
                    startActivity(new Intent(OnBordingActivity.this, StartScreenActivity.class));
                    finish();
                }

                if (viewPager.getCurrentItem() < adapter.getCount()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                titleText.setText(titleResIds[position]);
                descriptionText.setText(descriptionResIds[position]);

                if (position == adapter.getCount() - 1) {
                    nextButton.setText(StringIds.next);
                } else {
                    nextButton.setText(StringIds.next);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setupAdViews() {
        adLayout = findViewById(ViewIds.adLayout);
        adContainer = findViewById(ViewIds.adContainer);
        shimmerLayout = findViewById(ViewIds.shimmerLayout);

        if (AdPrefs.getInstance(OnBordingActivity.this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
            adContainer.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.GONE);
            return;
        }

        // Publishes this screen's shimmer view on the application singleton, replacing any view an
        // earlier screen set there.
        MyApplication.getInstance().shimmerLayout = shimmerLayout;

        if (AdPrefs.getInstance(OnBordingActivity.this).getString("pixpoz_native_ad_language", "on").equalsIgnoreCase("off")) {
            adContainer.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.GONE);
            adLayout.setVisibility(View.GONE);
        } else {
            // With a cached ad, the container stays hidden for 1000 ms and then shows the ad view.
            // The view is first detached from any previous parent because a View can have only one
            // parent, and addView would throw IllegalStateException otherwise.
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
                // Without a cached ad the container is handed to MyApplication before
                // loadHomeNativeAd runs.
                MyApplication.getInstance().nativeContainer = adContainer;
                MyApplication.getInstance().loadHomeNativeAd();
                AdLog.logDebug("LanguageActivity", "ad View Not Set 1");

            }
        }
    }
}
