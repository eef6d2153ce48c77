package com.dorletia;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import util.AdPrefs;
import util.AdLog;

import com.example.imagebackgroundremove.app.MyApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Objects;

public class AppOpenManager
        implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = "AppOpen";

    public MyApplication application;
    public AppOpenAd appOpenAd;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Static, so every instance shares it; at most one load request is in flight at a time.
     */
    public static boolean isLoadingAd;
    public boolean isShowingAd = false;
    public Activity currentActivity;

    /**
     * Activity callbacks keep currentActivity up to date, and the process observer triggers a show
     * when the app comes to the foreground. The first ad starts loading at once.
     */
    public AppOpenManager(MyApplication myApplication) {
        this.application = myApplication;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner
                .get()
                .getLifecycle()
                .addObserver(this);
        loadAd();
    }

    public void loadAd() {
        String appOpenAdId;
        if (AdLog.enabled) {
            appOpenAdId = "ca-app-pub-3940256099942544/9257395921"; // Test ID
        } else {
            appOpenAdId = MyApplication.getInstance().appOpenId;
        }
        AdLog.logDebug(LOG_TAG, "1 App Open Id : " + appOpenAdId);
        // Returns early if an ad is cached or a load is running, so repeated calls start no extra
        // request.
        if (isAdAvailable()) {
            return;
        }
        if (isLoadingAd) {
            return;
        }
        isLoadingAd = true;
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                        AdLog.logInfo("", "onAppOpenAdLoaded : " + ad.getResponseInfo());
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        isLoadingAd = false;
                        AdLog.logInfo("", "onAppOpenAdFailedToLoad : " + loadAdError.getMessage());
                    }
                };
        AdRequest request =
                new AdRequest.Builder()
                        .build();
        AppOpenAd.load(
                application, appOpenAdId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public final boolean isAdAvailable() {
        return appOpenAd != null;
    }

    public final void showAdIfAvailable() {
        // The ad is shown only when the status is "1", nothing is showing and an ad is loaded.
        // Otherwise it only tries to load, so a later foreground can show one.
        if (!Objects.equals(MyApplication.getInstance().appOpenAdStatus, "1") || isShowingAd || !isAdAvailable()) {

            loadAd();
            return;
        }
        // Only onAdDismissedFullScreenContent clears this flag.
        isShowingAd = true;

        Log.i("", "Will show ad.");

        Log.i("", "Suitable Place For Display AppOpen Ads");

        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The used ad must be dropped before loadAd, or isAdAvailable would stay
                        // true and no new ad would load.
                        appOpenAd = null;
                        isShowingAd = false;
                        loadAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.i("", "onAdFailedToShowFullScreenContent " + adError.getMessage());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        isShowingAd = true;
                    }
                };

        String isPremium = AdPrefs.getInstance(currentActivity).getString("pixpoz_sub_active", "0");
        if (!isPremium.equalsIgnoreCase("1")) {
            try {
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                appOpenAd.show(currentActivity);
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The most recently started or resumed activity hosts the ad.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the host, even if it was not the current one.
        currentActivity = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.i(LOG_TAG, "onStart AppOpen Call");
        // A stored "1" means the user is premium, and no ad is shown.
        String isPremium = AdPrefs.getInstance(application).getString("pixpoz_sub_active", "0");
        if (!isPremium.equalsIgnoreCase("1")) {
            showAdIfAvailable();
        }
    }
}
