package com.example.imagebackgroundremove.app;

import android.app.Application;

/**
 * The app's Application and its shared state: the one instance, and the fields and helpers that the
 * screens, adapters and ad loaders read and write across activities.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    // The song picker's two tabs, reachable from its adapters: online (A) and on-device (B).
    public app.music.MainCategoryFragment adsConfigA;
    public app.music.LocalMusicFragment adsConfigB;
    public int themeClickCount;
    public int clickCount;
    public boolean isOffline;
    public String cachedStatus = "";
    public int apiCallingTime;
    public java.util.HashMap<String, Integer> cacheMap = new java.util.HashMap<>();
    public String appFolderName = "ImageBackgroundRemove";

    public static String getFileNameFromPath(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public void hideSystemUi(android.app.Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    // The theme catalogue and its downloads (Home, the preview hand-off, the counters).
    /** Category and index of the theme the preview opens on. */
    public static String cachedValue = "Trending";
    /** Local broadcast sent when a push announces a newer app version. */
    public static String appUpdateAction = "appUpdateAvailable";
    public static int cachedCount;
    /** Joins the saved watch-bundle names. */
    public static String bundleSeparator = "?";
    public static String premiumRewardState = "0";
    public static ffmpeg.LibraryDownloader sdkClient;
    /** The app's versionCode, sent with the house-ads request (util.AdDataLoader). */
    public static int appVersionCode;
    /** Home's selected category tab, -1 when none was chosen. */
    public int cachedIndex = -1;
    public String cachedPath = "";
    public String selectedThemeTitle = "";
    public String nativeAdConfig = "";
    public String outputRootPath;
    /** The app's cache folder: FileUtils' download folders and the croppers' temp files live under it. */
    public java.io.File cacheDir;
    /** Last scroll position per category name. */
    public java.util.HashMap<String, Integer> adUnitMap = new java.util.HashMap<>();
    /** A theme download is running (set by the adapters, cleared when it ends). */
    public boolean isDownloading, isWatermarkFlag;
    /** The theme a notification opens in the preview. */
    public app.media2.Clip unusedConfig;
    public android.app.Activity homeScreen, fullScreenPreview, unityActivity;
    /** Home's exit dialog native ad, kept while one is loaded. */
    public app.ads.NativeAdManager exitNativeAd;
    /** The back-from-preview interstitial (Home loads it; Back from the editor shows it) and what its close runs. */
    public ads.mediation.InterstitialAdManager backFromPreviewInterstitial;
    public ads.mediation.AdCallbackListener backFromPreviewCallback;
    public String exitNativeId = "YOUR_EXIT_NATIVE_ID", backFromPreviewIntId = "YOUR_BACK_FROM_PREVIEW_INT_ID";

    public void loadExitNativeAd() {
        exitNativeAd = new app.ads.NativeAdManager(this, 0, exitNativeId, "YOUR_PLACEMENT_ID", exitNativeId, new app.ads.NativeAdEventListener() {
            @Override public void trackLoad(String event) { }
            @Override public void trackFailure(String event) { exitNativeAd = null; }
            @Override public void trackClick(String event) { }
            @Override public void onDismiss() { }
        });
    }

    public void loadBackFromPreviewInterstitial(android.content.Context context) {
        backFromPreviewInterstitial = null;
        String flag = util.AdPrefs.getInstance(context).getString("pixpoz_int_for_back_from_preview", "0");
        if (!isIntAdsFree || flag.equalsIgnoreCase("off") || util.AdPrefs.getInstance(context).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) return;
        try {
            backFromPreviewInterstitial = new ads.mediation.InterstitialAdManager(context, backFromPreviewIntId, backFromPreviewIntId, backFromPreviewIntId, Integer.parseInt(flag), new ads.mediation.AdCallbackListener() {
                @Override
                public void onAdClosed() {
                    if (backFromPreviewCallback != null) backFromPreviewCallback.onAdClosed();
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    /** The one Unity player the three Unity screens share (UnityPlayerActivity2). */
    public com.unity3d.player.UnityPlayer unityPlayer;

    // The preview and the template editor (UnityPlayerActivity and its sheets).
    /** "1" shows the export sheet's resolution choice; Unity's MusicButtonHide sets it. */
    public String exportResolution = "1";
    /** The watermark was removed by a reward this session. */
    public boolean isReady;
    /** Set when a reward sheet is closed while its ad loads: the ad is then not shown. */
    public boolean isPremiumLoading, isWatermarkLoading;
    public ads.reward.AdLoadListener watermarkRewardCallback, premiumRewardCallback;
    public String watermarkRewardedId = "YOUR_WATERMARK_REWARDED_ID", premiumRewardedId = "YOUR_PREMIUM_REWARDED_ID";
    /** The editor's mode ("Video" or "Image"), logged as template_type. */
    public String lastBucketName = "Video";
    /** The last export's analytics values. */
    public android.os.Bundle savedBundle;
    public boolean isEraseBlocked;
    /** The cropped photo and its cut-out (set by CropImageActivity) that the drip editor's eraser opens. */
    public String imageUri, cropImageUri;
    public static boolean isNativeAdsFree = true;
    public String createVideoNativeId = "native_create_video", fanNativeCreateVideoId = "fan_native_create_video",
            adxNativeCreateVideoId = "adx_native_create_video", themeChangeNativeId = "native_theme_change";
    /** The theme-click interstitial of the preview screens, and what its close runs. */
    public ads.mediation.InterstitialAdManager homeThemeInterstitial;
    public ads.mediation.AdCallbackListener homeThemeCallback;
    /** Theme clicks on one preview screen before the theme-click interstitial is due. */
    public int clickCountLimit = 3, themeSheetCloseCount;
    /** The interstitial shown came from a theme click (so the next one is preloaded). */
    public boolean isRewardedOk;
    /** The activity that asked for the exit interstitial. */
    public android.app.Activity activity;
    /** The theme sheet's and image-order sheet's native ad, and the container it goes into. */
    public app.ads.NativeAdManager themeChangeNativeAd;
    public android.view.ViewGroup themeNativeContainer;

    public void showWatermarkRewardedAd(android.app.Activity activity, boolean fromExport) {
        showRewardedAd(activity, watermarkRewardedId, watermarkRewardCallback, false);
    }

    public void showPremiumRewardedAd(android.app.Activity activity) {
        showRewardedAd(activity, premiumRewardedId, premiumRewardCallback, true);
    }

    /** Loads a rewarded ad and shows it; the callback hears onRewarded/onClosed when it closes, onFailed with no ad. */
    private void showRewardedAd(final android.app.Activity activity, String unitId, final ads.reward.AdLoadListener callback, final boolean premium) {
        com.google.android.gms.ads.rewarded.RewardedAd.load(activity, unitId, new com.google.android.gms.ads.AdRequest.Builder().build(),
                new com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {
                        if (callback != null) callback.onFailed();
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.rewarded.RewardedAd ad) {
                        if (premium ? isPremiumLoading : isWatermarkLoading) return;
                        final boolean[] earned = {false};
                        ad.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                if (callback == null) return;
                                if (earned[0]) callback.onRewarded();
                                else callback.onClosed();
                            }
                        });
                        ad.show(activity, item -> earned[0] = true);
                    }
                });
    }

    public void loadHomeThemeInterstitial(android.content.Context context) {
        homeThemeInterstitial = null;
        String flag = util.AdPrefs.getInstance(context).getString("pixpoz_int_for_home_theme", "0");
        if (!isIntAdsFree || flag.equalsIgnoreCase("off") || util.AdPrefs.getInstance(context).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) return;
        try {
            homeThemeInterstitial = new ads.mediation.InterstitialAdManager(context, homeThemeIntId, homeThemeIntId, homeThemeIntId, Integer.parseInt(flag), new ads.mediation.AdCallbackListener() {
                @Override
                public void onAdClosed() {
                    if (homeThemeCallback != null) homeThemeCallback.onAdClosed();
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /** Shows the theme-click interstitial; with none loaded, homeThemeCallback runs at once. */
    public void showHomeThemeInterstitial(android.app.Activity activity) {
        if (homeThemeInterstitial != null) homeThemeInterstitial.showAd(activity);
        else if (homeThemeCallback != null) homeThemeCallback.onAdClosed();
    }

    /** Shows the back-from-preview interstitial; with none loaded, backFromPreviewCallback runs at once. */
    public void showExitInterstitial(android.app.Activity activity, String from) {
        this.activity = activity;
        if (backFromPreviewInterstitial != null) backFromPreviewInterstitial.showAd(activity);
        else if (backFromPreviewCallback != null) backFromPreviewCallback.onAdClosed();
    }

    public void loadThemeChangeNativeAd() {
        themeChangeNativeAd = new app.ads.NativeAdManager(this, 0, themeChangeNativeId, "YOUR_PLACEMENT_ID", themeChangeNativeId, new app.ads.NativeAdEventListener() {
            @Override public void trackLoad(String event) {
                android.view.View view = themeChangeNativeAd == null ? null : themeChangeNativeAd.getAdView();
                if (themeNativeContainer != null && view != null) {
                    themeNativeContainer.removeAllViews();
                    themeNativeContainer.addView(view);
                    themeNativeContainer.setVisibility(android.view.View.VISIBLE);
                }
            }
            @Override public void trackFailure(String event) {
                themeChangeNativeAd = null;
                if (themeNativeContainer != null) themeNativeContainer.setVisibility(android.view.View.GONE);
            }
            @Override public void trackClick(String event) { }
            @Override public void onDismiss() { }
        });
    }

    /** Tells the catalogue server that the theme was downloaded once more. */
    public void updateThemeCounter(int themeId) {
        com.example.imagebackgroundremove.retrofit.RetrofitClient.createV4Retrofit(this)
                .create(com.example.imagebackgroundremove.retrofit.RetrofitClient.ApiInterface.class)
                .themeCounter(themeId).enqueue(new retrofit2.Callback<com.google.gson.JsonObject>() {
                    @Override
                    public void onResponse(retrofit2.Call<com.google.gson.JsonObject> call, retrofit2.Response<com.google.gson.JsonObject> response) {
                        android.util.Log.d("ThemeCounter", themeId + " -> " + response.body());
                    }

                    @Override
                    public void onFailure(retrofit2.Call<com.google.gson.JsonObject> call, Throwable t) {
                        android.util.Log.e("ThemeCounter", themeId + " " + t.getMessage());
                    }
                });
    }

    /**
     * Counts a download of the theme for the device's country: Firestore collection = country code
     * (lower case), document = theme name, field "a" = the count CountryWiseThemeActivity orders by.
     */
    public void insertOrUpdateData(app.media2.Clip clip, android.content.Context context) {
        String country = "";
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
        if (tm != null && tm.getNetworkCountryIso() != null) country = tm.getNetworkCountryIso();
        if (country.isEmpty()) country = java.util.Locale.getDefault().getCountry();
        com.google.firebase.firestore.DocumentReference doc = com.google.firebase.firestore.FirebaseFirestore.getInstance()
                .collection(country.toLowerCase(java.util.Locale.ROOT)).document(clip.getThumbnail());
        doc.get().addOnSuccessListener(snapshot -> {
            Long count = snapshot.getLong("a");
            java.util.Map<String, Object> fields = new java.util.HashMap<>();
            fields.put("a", count == null ? 1L : count + 1);
            doc.set(fields);
        });
    }

    // Export, save and share (the Unity bridge, ShareVideoPlayerActivity) and the ad ids their loggers name.
    /** true: interstitials / banners are shown (to those not subscribed). */
    public static boolean isIntAdsFree = true, isBannerAdsFree = true;
    /** "0": the banner is built on each screen; otherwise the shared singleBanner is reused. */
    public static String admobBannerMethod = "0";
    /** The images picked for the theme, and their crop results. */
    public static java.util.ArrayList<app.media2.Transfer> ogList = new java.util.ArrayList<>();
    public static java.util.ArrayList<app.media2.Attachment> recentItems = new java.util.ArrayList<>();
    public String afterSaveVideoIntId = "int_after_save_video", fanIntAfterCreateVideoId = "fan_int_after_create_video",
            adxIntAfterSaveVideoId = "adx_int_after_save_video", cropPhotoIntId = "int_crop_photo", homeThemeIntId = "int_home_theme",
            backFromPlayerIntId = "int_back_from_player", exitIntId = "int_exit", singleBannerId = "banner_single",
            adxBannerBottomId = "adx_banner_bottom";
    /** Set by Unity (SetThemeData): the images whose background is removed, and those kept as they are. */
    public String[] backgroundRemoveIndexes = new String[0], backgroundRemoveOriginalIndexes = new String[0];
    /** "1" once a creation finished (image or video). */
    public String mediaType = "0", lastStatus = "0", cachedNote = "";
    public boolean isEnabled, isEnabledFlag, isFirstRun, isInterstitialReady, isChecked, isLoaded, isFlagW;
    /** An interstitial is due once themeClickCount passes maxSessions. */
    public int maxSessions, retryCount, sessionStartCount;
    /** The most rows app.adapter3.ProjectAdapter shows; no cap unless set. */
    public int maxCount = Integer.MAX_VALUE;

    /** The back-from-player interstitial (Back on the share screens) and what its close runs: leaving the screen. */
    public ads.mediation.InterstitialAdManager backFromPlayerInterstitial;
    public ads.mediation.AdCallbackListener backFromPlayerCallback;
    /** The banner shared by the screens when admobBannerMethod is not "0". */
    public ads.BannerAdView singleBanner;

    public void loadBackFromPlayerInterstitial(android.content.Context context) {
        backFromPlayerInterstitial = null;
        String flag = util.AdPrefs.getInstance(context).getString("pixpop_int_for_back_from_player", "0");
        if (!isIntAdsFree || flag.equalsIgnoreCase("off") || util.AdPrefs.getInstance(context).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) return;
        try {
            backFromPlayerInterstitial = new ads.mediation.InterstitialAdManager(context, backFromPlayerIntId, backFromPlayerIntId, backFromPlayerIntId, Integer.parseInt(flag), new ads.mediation.AdCallbackListener() {
                @Override
                public void onAdClosed() {
                    if (backFromPlayerCallback != null) backFromPlayerCallback.onAdClosed();
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /** Shows the interstitial once one is due; otherwise (or with none) backFromPlayerCallback runs at once. */
    public void showBackFromPlayerInterstitial(android.app.Activity activity) {
        if (backFromPlayerInterstitial != null && themeClickCount > maxSessions) backFromPlayerInterstitial.showAd(activity);
        else if (backFromPlayerCallback != null) backFromPlayerCallback.onAdClosed();
    }

    public java.util.ArrayList<app.media2.Transfer> getOgList() {
        return ogList;
    }

    // Picking photos, crops and cut-outs (ImageSelectionActivity, SwipeGallryMainActivity, the croppers, the eraser).
    /** Joins and splits path lists handed between the picker, the croppers and Unity (split with "\\" + it). */
    public static final String pathSeparator = "|";
    /** The path of the last cropped image. */
    public static String croppedImagePath;
    /** The number of images the open picker asks for (50: any number). */
    public int version;
    /** The images to crop again in the slideshow crop screens. */
    public java.util.ArrayList<app.media2.Attachment> pendingList = new java.util.ArrayList<>();
    public boolean isDebugFlag, isSomethingFlag;
    public String cropResultPath;
    /** Where the croppers, the eraser and the cut-outs write (set in onCreate). */
    public java.io.File storageDir, dcimCacheDir, tempOutputFile;
    public String eraserBasePath, cutBasePath;
    /** Runs when the crop interstitial closes, or at once when none is shown. */
    public ads.mediation.AdCallbackListener cropPhotoCallback;
    public ads.mediation.InterstitialAdManager cropPhotoInterstitial;
    public String galleryNativeId = "YOUR_GALLERY_NATIVE_ID", fanNativeExitId = "YOUR_FAN_NATIVE_EXIT_ID", adxNativeExitId = "YOUR_ADX_NATIVE_EXIT_ID";
    /** The small native ad the picker and crop screens show; null while none is loaded. */
    public app.ads.NativeAdManager homeNativeBanner;
    /** "1" once the eraser changed a picked image. */
    public String refreshFlag = "0";
    /** The editor screen that shows a new cut-out; the editor (UnityPlayerActivity, loadCutImage) sets itself. */
    public CutImageHandler cutImageHandler;

    public interface CutImageHandler {
        void loadCutImage(String path);
    }

    /** Keeps the screen now in front as activity. */
    public void registerActivity(android.app.Activity screen) {
        activity = screen;
    }
    /** MediaStore images by bucket id, newest first, and the ids of the buckets shown first. */
    public java.util.Map<String, java.util.ArrayList<app.media2.Transfer>> bucketImageMap = new java.util.LinkedHashMap<>();
    public String cutPhotosBucketId, cameraBucketId, whatsAppBucketId, xenderBucketId, screenshotBucketId;

    public void addOgItem(app.media2.Transfer item) {
        ogList.add(item);
    }

    public java.util.Map<String, java.util.ArrayList<app.media2.Transfer>> getBucketImageMap() {
        return bucketImageMap;
    }

    public java.util.ArrayList<app.media2.Transfer> getImagesForBucket(String bucketId) {
        java.util.ArrayList<app.media2.Transfer> images = bucketImageMap.get(bucketId);
        return images != null ? images : new java.util.ArrayList<>();
    }

    /**
     * Scans MediaStore's images into bucketImageMap (source: content Uri, title: file path, label: bucket
     * name, subtitle: bucket id). Blocking: callers run it on a worker thread (their AsyncTask).
     */
    public void loadImageBuckets() {
        java.util.Map<String, java.util.ArrayList<app.media2.Transfer>> map = new java.util.LinkedHashMap<>();
        String[] projection = {android.provider.MediaStore.Images.Media._ID, android.provider.MediaStore.Images.Media.DATA,
                android.provider.MediaStore.Images.Media.BUCKET_ID, android.provider.MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        android.net.Uri images = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (android.database.Cursor cursor = getContentResolver().query(images, projection, null, null,
                android.provider.MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String bucketId = cursor.getString(2), bucketName = cursor.getString(3);
                if (bucketId == null) continue;
                app.media2.Transfer item = new app.media2.Transfer();
                item.setSource(android.content.ContentUris.withAppendedId(images, cursor.getLong(0)));
                item.setTitle(cursor.getString(1));
                item.setSubtitle(bucketId);
                item.label = bucketName;
                if (!map.containsKey(bucketId)) map.put(bucketId, new java.util.ArrayList<>());
                map.get(bucketId).add(item);
                if ("CutPhotos".equals(bucketName)) cutPhotosBucketId = bucketId;
                else if ("Camera".equals(bucketName)) cameraBucketId = bucketId;
                else if ("WhatsApp Images".equals(bucketName)) whatsAppBucketId = bucketId;
                else if ("Xender".equalsIgnoreCase(bucketName)) xenderBucketId = bucketId;
                else if ("Screenshots".equals(bucketName)) screenshotBucketId = bucketId;
            }
        } catch (SecurityException e) {
            android.util.Log.e("Gallery", "no permission to read images", e);
        }
        bucketImageMap = map;
    }

    public void loadHomeNativeBanner() {
        homeNativeBanner = new app.ads.NativeAdManager(this, 0, homeNativeId, "YOUR_PLACEMENT_ID", homeNativeId, new app.ads.NativeAdEventListener() {
            public void trackLoad(String event) {
            }

            public void trackFailure(String event) {
                homeNativeBanner = null;
            }

            public void trackClick(String event) {
            }

            public void onDismiss() {
            }
        });
    }

    public void loadCropPhotoInterstitial(android.app.Activity activity) {
        cropPhotoInterstitial = null;
        String flag = util.AdPrefs.getInstance(activity).getString("pixpoz_int_for_crop_photo", "0");
        if (!isIntAdsFree || flag.equalsIgnoreCase("off") || util.AdPrefs.getInstance(activity).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) return;
        try {
            cropPhotoInterstitial = new ads.mediation.InterstitialAdManager(activity, cropPhotoIntId, cropPhotoIntId, cropPhotoIntId, Integer.parseInt(flag), new ads.mediation.AdCallbackListener() {
                @Override
                public void onAdClosed() {
                    if (cropPhotoCallback != null) cropPhotoCallback.onAdClosed();
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /** Shows the crop interstitial once one is due; otherwise (or with none) cropPhotoCallback runs at once. */
    public void showCropPhotoInterstitial(android.app.Activity activity) {
        if (cropPhotoInterstitial != null && themeClickCount > maxSessions) cropPhotoInterstitial.showAd(activity);
        else if (cropPhotoCallback != null) cropPhotoCallback.onAdClosed();
    }

    /** Deletes a file, or a folder with everything in it. */
    public void deleteFileTree(java.io.File file) {
        java.io.File[] children = file.listFiles();
        if (children != null) for (java.io.File child : children) deleteFileTree(child);
        file.delete();
    }

    // Launch and first run (SplashScreen, LanguageActivity, onboarding, StartScreenActivity) and the app's ad helpers.
    public String splashIntId = "YOUR_SPLASH_INT_ID", notificationIntId = "YOUR_NOTIFICATION_INT_ID", appOpenId = "YOUR_APP_OPEN_ID",
            languageNativeId = "YOUR_LANGUAGE_NATIVE_ID", homeNativeId = "YOUR_HOME_NATIVE_ID";
    /** "1": the app-open ad may be shown when the app comes to the foreground. */
    public String appOpenAdStatus = "1";
    /** Days since the first start and starts so far; sent with the analytics events. */
    public int dayCount, sessionCount;
    /** The preloaded native ads of the first-run screens; null while none is loaded or kept. */
    public app.ads.NativeAdManager languageNativeAd, homeNativeAd;
    /** The waiting screen's shimmer placeholder and ad container, filled when the ad arrives. */
    public com.facebook.shimmer.ShimmerFrameLayout shimmerLayout;
    public android.view.ViewGroup nativeContainer;
    public com.dorletia.AppOpenManager appOpenManager;

    public void logAnalyticsEvent(String name, android.os.Bundle params) {
        android.util.Log.d("Analytics", name + " " + params);
    }

    public void loadLanguageNativeAd() {
        languageNativeAd = new app.ads.NativeAdManager(this, 0, languageNativeId, "YOUR_PLACEMENT_ID", languageNativeId, new NativeAdSlot(true));
    }

    public void loadHomeNativeAd() {
        homeNativeAd = new app.ads.NativeAdManager(this, 0, homeNativeId, "YOUR_PLACEMENT_ID", homeNativeId, new NativeAdSlot(false));
    }

    /** Puts a loaded native ad into the container a waiting screen handed over; without an ad the placeholder goes. */
    public class NativeAdSlot implements app.ads.NativeAdEventListener {
        final boolean language;

        NativeAdSlot(boolean language) {
            this.language = language;
        }

        @Override
        public void trackLoad(String event) {
            logAnalyticsEvent(event + (language ? "language" : "home"), new android.os.Bundle());
            app.ads.NativeAdManager ad = language ? languageNativeAd : homeNativeAd;
            if (nativeContainer != null && ad != null) {
                nativeContainer.removeAllViews();
                nativeContainer.addView(ad.getAdView());
                nativeContainer.setVisibility(android.view.View.VISIBLE);
            }
            if (shimmerLayout != null) shimmerLayout.setVisibility(android.view.View.GONE);
        }

        @Override
        public void trackFailure(String event) {
            logAnalyticsEvent(event + (language ? "language" : "home"), new android.os.Bundle());
            if (language) languageNativeAd = null;
            else homeNativeAd = null;
            if (shimmerLayout != null) shimmerLayout.setVisibility(android.view.View.GONE);
            if (nativeContainer != null) nativeContainer.setVisibility(android.view.View.GONE);
        }

        @Override
        public void trackClick(String event) {
            logAnalyticsEvent(event + (language ? "language" : "home"), new android.os.Bundle());
        }

        @Override
        public void onDismiss() {
        }
    }

    /** The splash interstitial has loaded, failed or been given up on. */
    public void onSplashAdHandled(android.app.Activity splash) {
        android.util.Log.d("Splash", "splash ad handled on " + splash.getClass().getSimpleName());
    }

    /** Test devices and test mode only concern the real ad SDKs; the stand-ins here serve no ads. */
    public void setTestDeviceIds2() {
    }

    public static void configureAdTestMode() {
    }

    public void initAppOpenManager() {
        if (appOpenManager == null) appOpenManager = new com.dorletia.AppOpenManager(this);
    }

    /** Counts this start and the days since the first one. */
    public void countSession() {
        android.content.SharedPreferences prefs = getSharedPreferences("app_sessions", MODE_PRIVATE);
        long first = prefs.getLong("first_open", System.currentTimeMillis());
        sessionCount = prefs.getInt("session_count", 0) + 1;
        dayCount = (int) java.util.concurrent.TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - first);
        prefs.edit().putLong("first_open", first).putInt("session_count", sessionCount).apply();
    }

    // The full-screen home, the background cut and the song picker.
    public boolean alarmPending;
    public int lastIndex = -1;
    public java.io.File tempFile;
    public int launchCount;
    public String lastStatusCode = "", lastSavedPath = "", saveFolderPath;
    public String chooseSongNativeId = "native_choose_song";
    private androidx.appcompat.app.AppCompatActivity currentAppCompatActivity;

    public androidx.appcompat.app.AppCompatActivity getCurrentAppCompatActivity() {
        return currentAppCompatActivity;
    }

    public void setCurrentAppCompatActivity(androidx.appcompat.app.AppCompatActivity activity) {
        currentAppCompatActivity = activity;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        countSession();
        // The Facebook SDK (app events) is started here: this build merges no library manifest, so its init provider is absent.
        com.facebook.FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        com.facebook.FacebookSdk.setClientToken("YOUR_FACEBOOK_CLIENT_TOKEN");
        com.facebook.FacebookSdk.sdkInitialize(this);
        try {
            appVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (android.content.pm.PackageManager.NameNotFoundException ignored) {
        }
        outputRootPath = getFilesDir() + java.io.File.separator + appFolderName;
        saveFolderPath = getExternalFilesDir(null) + java.io.File.separator + appFolderName;
        cacheDir = getCacheDir();
        storageDir = dcimCacheDir = new java.io.File(outputRootPath);
        eraserBasePath = cutBasePath = outputRootPath;
        // The daily local notification: AlarmService (re)schedules it at the time AdPrefs holds. A
        // process started in the background (by that very alarm) may not start services; it is set.
        try {
            startService(new android.content.Intent(this, com.example.imagebackgroundremove.locanoti.AlarmService.class));
        } catch (IllegalStateException e) {
            android.util.Log.d("AlarmService", "not started: " + e.getMessage());
        }
        // The languages LanguageActivity offers; the activities' AppCompatDelegateWrapper applies the saved one.
        app.locale.LocaleChanger.initialize(this, java.util.Arrays.asList(new java.util.Locale("en", "US"),
                new java.util.Locale("pt", "BR"), new java.util.Locale("es", "ES"), new java.util.Locale("vi", "VN"),
                new java.util.Locale("fr", "FR"), new java.util.Locale("de", "DE"), new java.util.Locale("hi", "IN"), new java.util.Locale("ko", "KR")));
    }
}
