/*
 * Process-wide state and helpers reached through getInstance, which onCreate sets. Interstitials
 * follow one pattern. A load method clears the old manager, reads a prefs flag, and skips loading
 * when ads are off, the flag is "off" or the subscription flag is "1". Otherwise it builds an
 * InterstitialAdManager whose close forwards to a callback field. The matching show method shows
 * the ad, or runs that callback at once. Callers therefore put their next step in the callback
 * before calling show. Native ads put their view into a container when they load and null their
 * field when they fail. The gallery scan, the download counters and the session count use the same
 * shared fields.
 */
package com.example.imagebackgroundremove.app;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.dorletia.AppOpenManager;
import com.example.imagebackgroundremove.locanoti.AlarmService;
import com.example.imagebackgroundremove.retrofit.RetrofitClient;
import com.facebook.FacebookSdk;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonObject;
import com.unity3d.player.UnityPlayer;

import ads.BannerAdView;
import ads.mediation.AdCallbackListener;
import ads.mediation.InterstitialAdManager;
import ads.reward.AdLoadListener;
import app.ads.NativeAdEventListener;
import app.ads.NativeAdManager;
import app.locale.LocaleChanger;
import app.media2.Attachment;
import app.media2.Clip;
import app.media2.Transfer;
import app.music.LocalMusicFragment;
import app.music.MainCategoryFragment;
import ffmpeg.LibraryDownloader;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.AdPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The app's Application and its shared state: the one instance, and the fields and helpers that the
 * screens, adapters and ad loaders read and write across activities.
 */
public class MyApplication extends Application {
    /**
     * This is assigned in onCreate and never cleared. getInstance returns null only before that.
     */
    private static MyApplication instance;

    // The song picker's two tabs, reachable from its adapters: online (A) and on-device (B).
    public MainCategoryFragment adsConfigA;
    public LocalMusicFragment adsConfigB;
    public int themeClickCount;
    public int clickCount;
    public boolean isOffline;
    public String cachedStatus = "";
    public int apiCallingTime;
    public HashMap<String, Integer> cacheMap = new HashMap<>();
    public String appFolderName = "ImageBackgroundRemove";

    public static String getFileNameFromPath(String path) {
        // The name is everything after the last '/'. Example: "a/b/song.mp3" gives "song.mp3", a
        // path without a slash is returned whole, and one ending in '/' gives an empty string.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public void hideSystemUi(Activity activity) {
        // These flags hide both system bars. The sticky immersive flag lets a swipe show them
        // briefly before they hide again.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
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
    public static LibraryDownloader sdkClient;
    /** The app's versionCode, sent with the house-ads request (util.AdDataLoader). */
    public static int appVersionCode;
    /** Home's selected category tab, -1 when none was chosen. */
    public int cachedIndex = -1;
    public String cachedPath = "";
    public String selectedThemeTitle = "";
    public String nativeAdConfig = "";
    public String outputRootPath;
    /** The app's cache folder: FileUtils' download folders and the croppers' temp files live under it. */
    public File cacheDir;
    /** Last scroll position per category name. */
    public HashMap<String, Integer> adUnitMap = new HashMap<>();
    /** A theme download is running (set by the adapters, cleared when it ends). */
    public boolean isDownloading, isWatermarkFlag;
    /** The theme a notification opens in the preview. */
    public Clip unusedConfig;
    public Activity homeScreen, fullScreenPreview, unityActivity;
    /** Home's exit dialog native ad, kept while one is loaded. */
    public NativeAdManager exitNativeAd;
    /** The back-from-preview interstitial (Home loads it; Back from the editor shows it) and what its close runs. */
    public InterstitialAdManager backFromPreviewInterstitial;
    public AdCallbackListener backFromPreviewCallback;
    public String exitNativeId = "YOUR_EXIT_NATIVE_ID", backFromPreviewIntId = "YOUR_BACK_FROM_PREVIEW_INT_ID";

    public void loadExitNativeAd() {
        // A failed load nulls exitNativeAd, so Home sees no ad rather than an empty one.
        exitNativeAd = new NativeAdManager(this, 0, exitNativeId, "YOUR_PLACEMENT_ID", exitNativeId, new NativeAdEventListener() {
            @Override public void trackLoad(String event) { }
            @Override public void trackFailure(String event) { exitNativeAd = null; }
            @Override public void trackClick(String event) { }
            @Override public void onDismiss() { }
        });
    }

    public void loadBackFromPreviewInterstitial(Context context) {
        // The old manager is dropped first, so a skipped or failed load never leaves an earlier ad
        // to show.
        backFromPreviewInterstitial = null;
        // The value both switches the ad off ("off") and supplies the number passed to
        // InterstitialAdManager. It defaults to "0" when unset.
        String flag = AdPrefs.getInstance(context).getString("pixpoz_int_for_back_from_preview", "0");
        if (!isIntAdsFree || flag.equalsIgnoreCase("off") || AdPrefs.getInstance(context).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) return;
        try {
            // A value that is neither "off" nor a number fails parseInt. The manager then stays
            // null and showExitInterstitial runs the callback directly.
            backFromPreviewInterstitial = new InterstitialAdManager(context, backFromPreviewIntId, backFromPreviewIntId, backFromPreviewIntId, Integer.parseInt(flag), new AdCallbackListener() {
                @Override
                public void onAdClosed() {
                    // The callback is read when the ad closes, not when it loads, so whichever
                    // screen set it last gets the close.
                    if (backFromPreviewCallback != null) backFromPreviewCallback.onAdClosed();
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    /** The one Unity player the three Unity screens share (UnityPlayerActivity2). */
    public UnityPlayer unityPlayer;

    // The preview and the template editor (UnityPlayerActivity and its sheets).
    /** "1" shows the export sheet's resolution choice; Unity's MusicButtonHide sets it. */
    public String exportResolution = "1";
    /** The watermark was removed by a reward this session. */
    public boolean isReady;
    /** Set when a reward sheet is closed while its ad loads: the ad is then not shown. */
    public boolean isPremiumLoading, isWatermarkLoading;
    public AdLoadListener watermarkRewardCallback, premiumRewardCallback;
    public String watermarkRewardedId = "YOUR_WATERMARK_REWARDED_ID", premiumRewardedId = "YOUR_PREMIUM_REWARDED_ID";
    /** The editor's mode ("Video" or "Image"), logged as template_type. */
    public String lastBucketName = "Video";
    /** The last export's analytics values. */
    public Bundle savedBundle;
    public boolean isEraseBlocked;
    /** The cropped photo and its cut-out (set by CropImageActivity) that the drip editor's eraser opens. */
    public String imageUri, cropImageUri;
    public static boolean isNativeAdsFree = true;
    public String createVideoNativeId = "native_create_video", fanNativeCreateVideoId = "fan_native_create_video",
            adxNativeCreateVideoId = "adx_native_create_video", themeChangeNativeId = "native_theme_change";
    /** The theme-click interstitial of the preview screens, and what its close runs. */
    public InterstitialAdManager homeThemeInterstitial;
    public AdCallbackListener homeThemeCallback;
    /** Theme clicks on one preview screen before the theme-click interstitial is due. */
    public int clickCountLimit = 3, themeSheetCloseCount;
    /** The interstitial shown came from a theme click (so the next one is preloaded). */
    public boolean isRewardedOk;
    /** The activity that asked for the exit interstitial. */
    public Activity activity;
    /** The theme sheet's and image-order sheet's native ad, and the container it goes into. */
    public NativeAdManager themeChangeNativeAd;
    public ViewGroup themeNativeContainer;

    public void showWatermarkRewardedAd(Activity activity, boolean fromExport) {
        // The watermark ad checks isWatermarkLoading and reports to watermarkRewardCallback.
        showRewardedAd(activity, watermarkRewardedId, watermarkRewardCallback, false);
    }

    public void showPremiumRewardedAd(Activity activity) {
        showRewardedAd(activity, premiumRewardedId, premiumRewardCallback, true);
    }

    /** Loads a rewarded ad and shows it; the callback hears onRewarded/onClosed when it closes, onFailed with no ad. */
    private void showRewardedAd(final Activity activity, String unitId, final AdLoadListener callback, final boolean premium) {
        // A new ad is loaded on every call. Nothing is cached, so the user waits for the load each
        // time.
        RewardedAd.load(activity, unitId, new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        if (callback != null) callback.onFailed();
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        // If the flag for this ad type was set while it loaded, the loaded ad is
                        // dropped and the callback hears nothing.
                        if (premium ? isPremiumLoading : isWatermarkLoading) return;
                        // A one-element array lets the reward lambda record the reward, because a
                        // local boolean could not be changed from inside it.
                        final boolean[] earned = {false};
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                if (callback == null) return;
                                // The outcome is reported only at dismissal. onRewarded fires if
                                // the reward listener ran at any point before that, and onClosed
                                // fires otherwise.
                                if (earned[0]) callback.onRewarded();
                                else callback.onClosed();
                            }
                        });
                        ad.show(activity, item -> earned[0] = true);
                    }
                });
    }

    public void loadHomeThemeInterstitial(Context context) {
        homeThemeInterstitial = null;
        // This uses the same flag rules as the other interstitials, under the home-theme key.
        String flag = AdPrefs.getInstance(context).getString("pixpoz_int_for_home_theme", "0");
        if (!isIntAdsFree || flag.equalsIgnoreCase("off") || AdPrefs.getInstance(context).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) return;
        try {
            homeThemeInterstitial = new InterstitialAdManager(context, homeThemeIntId, homeThemeIntId, homeThemeIntId, Integer.parseInt(flag), new AdCallbackListener() {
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
    public void showHomeThemeInterstitial(Activity activity) {
        // Unlike the back-from-player and crop ads, this one is shown whenever it is loaded, with
        // no themeClickCount check.
        if (homeThemeInterstitial != null) homeThemeInterstitial.showAd(activity);
        else if (homeThemeCallback != null) homeThemeCallback.onAdClosed();
    }

    /** Shows the back-from-preview interstitial; with none loaded, backFromPreviewCallback runs at once. */
    public void showExitInterstitial(Activity activity, String from) {
        // The requesting activity is remembered in the shared activity field before the ad or
        // callback runs.
        this.activity = activity;
        if (backFromPreviewInterstitial != null) backFromPreviewInterstitial.showAd(activity);
        else if (backFromPreviewCallback != null) backFromPreviewCallback.onAdClosed();
    }

    public void loadThemeChangeNativeAd() {
        themeChangeNativeAd = new NativeAdManager(this, 0, themeChangeNativeId, "YOUR_PLACEMENT_ID", themeChangeNativeId, new NativeAdEventListener() {
            @Override public void trackLoad(String event) {
                // The manager and container are read when the ad arrives. A container handed over
                // after that moment stays empty until the next load.
                View view = themeChangeNativeAd == null ? null : themeChangeNativeAd.getAdView();
                if (themeNativeContainer != null && view != null) {
                    // Clearing the container first keeps a single ad view in it across reloads.
                    themeNativeContainer.removeAllViews();
                    themeNativeContainer.addView(view);
                    themeNativeContainer.setVisibility(View.VISIBLE);
                }
            }
            @Override public void trackFailure(String event) {
                // On failure the field is nulled and the container hidden, so no blank space stays
                // on the sheet.
                themeChangeNativeAd = null;
                if (themeNativeContainer != null) themeNativeContainer.setVisibility(View.GONE);
            }
            @Override public void trackClick(String event) { }
            @Override public void onDismiss() { }
        });
    }

    /** Tells the catalogue server that the theme was downloaded once more. */
    public void updateThemeCounter(int themeId) {
        // A Retrofit client is built for each call, and the reply is only logged. A failure does
        // not affect the download flow.
        RetrofitClient.createV4Retrofit(this)
                .create(RetrofitClient.ApiInterface.class)
                .themeCounter(themeId).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // response.body() is null for an unsuccessful HTTP status, and the log
                        // then shows "null".
                        Log.d("ThemeCounter", themeId + " -> " + response.body());
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.e("ThemeCounter", themeId + " " + t.getMessage());
                    }
                });
    }

    /**
     * Counts a download of the theme for the device's country: Firestore collection = country code
     * (lower case), document = theme name, field "a" = the count CountryWiseThemeActivity orders by.
     */
    public void insertOrUpdateData(Clip clip, Context context) {
        String country = "";
        // The network's country comes first. When that is empty, the locale's country is used, and
        // it is lower-cased below, so "US" becomes collection "us".
        TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
        if (tm != null && tm.getNetworkCountryIso() != null) country = tm.getNetworkCountryIso();
        if (country.isEmpty()) country = Locale.getDefault().getCountry();
        DocumentReference doc = FirebaseFirestore.getInstance()
                .collection(country.toLowerCase(Locale.ROOT)).document(clip.getThumbnail());
        // The count is read and then written back. A missing document or field gives 1. If the
        // read fails, nothing is written.
        doc.get().addOnSuccessListener(snapshot -> {
            Long count = snapshot.getLong("a");
            Map<String, Object> fields = new HashMap<>();
            fields.put("a", count == null ? 1L : count + 1);
            // set replaces the whole document, so it holds only field "a".
            doc.set(fields);
        });
    }

    // Export, save and share (the Unity bridge, ShareVideoPlayerActivity) and the ad ids their loggers name.
    /** true: interstitials / banners are shown (to those not subscribed). */
    public static boolean isIntAdsFree = true, isBannerAdsFree = true;
    /** "0": the banner is built on each screen; otherwise the shared singleBanner is reused. */
    public static String admobBannerMethod = "0";
    /** The images picked for the theme, and their crop results. */
    public static ArrayList<Transfer> ogList = new ArrayList<>();
    public static ArrayList<Attachment> recentItems = new ArrayList<>();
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
    public InterstitialAdManager backFromPlayerInterstitial;
    public AdCallbackListener backFromPlayerCallback;
    /** The banner shared by the screens when admobBannerMethod is not "0". */
    public BannerAdView singleBanner;

    public void loadBackFromPlayerInterstitial(Context context) {
        backFromPlayerInterstitial = null;
        String flag = AdPrefs.getInstance(context).getString("pixpop_int_for_back_from_player", "0");
        if (!isIntAdsFree || flag.equalsIgnoreCase("off") || AdPrefs.getInstance(context).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) return;
        try {
            backFromPlayerInterstitial = new InterstitialAdManager(context, backFromPlayerIntId, backFromPlayerIntId, backFromPlayerIntId, Integer.parseInt(flag), new AdCallbackListener() {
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
    public void showBackFromPlayerInterstitial(Activity activity) {
        // Example: with maxSessions 2, the ad shows on the first Back after a third share, when
        // themeClickCount is 3. While maxSessions stays 0, one share is enough.
        if (backFromPlayerInterstitial != null && themeClickCount > maxSessions) backFromPlayerInterstitial.showAd(activity);
        else if (backFromPlayerCallback != null) backFromPlayerCallback.onAdClosed();
    }

    public ArrayList<Transfer> getOgList() {
        // This returns the static list itself, so changes by the caller are seen everywhere.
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
    public ArrayList<Attachment> pendingList = new ArrayList<>();
    public boolean isDebugFlag, isSomethingFlag;
    public String cropResultPath;
    /** Where the croppers, the eraser and the cut-outs write (set in onCreate). */
    public File storageDir, dcimCacheDir, tempOutputFile;
    public String eraserBasePath, cutBasePath;
    /** Runs when the crop interstitial closes, or at once when none is shown. */
    public AdCallbackListener cropPhotoCallback;
    public InterstitialAdManager cropPhotoInterstitial;
    public String galleryNativeId = "YOUR_GALLERY_NATIVE_ID", fanNativeExitId = "YOUR_FAN_NATIVE_EXIT_ID", adxNativeExitId = "YOUR_ADX_NATIVE_EXIT_ID";
    /** The small native ad the picker and crop screens show; null while none is loaded. */
    public NativeAdManager homeNativeBanner;
    /** "1" once the eraser changed a picked image. */
    public String refreshFlag = "0";
    /** The editor screen that shows a new cut-out; the editor (UnityPlayerActivity, loadCutImage) sets itself. */
    public CutImageHandler cutImageHandler;

    public interface CutImageHandler {
        void loadCutImage(String path);
    }

    /** Keeps the screen now in front as activity. */
    public void registerActivity(Activity screen) {
        activity = screen;
    }
    /** MediaStore images by bucket id, newest first, and the ids of the buckets shown first. */
    public Map<String, ArrayList<Transfer>> bucketImageMap = new LinkedHashMap<>();
    public String cutPhotosBucketId, cameraBucketId, whatsAppBucketId, xenderBucketId, screenshotBucketId;

    public void addOgItem(Transfer item) {
        // The item goes into the static list shared by the picker, the croppers and Unity.
        ogList.add(item);
    }

    public Map<String, ArrayList<Transfer>> getBucketImageMap() {
        return bucketImageMap;
    }

    public ArrayList<Transfer> getImagesForBucket(String bucketId) {
        ArrayList<Transfer> images = bucketImageMap.get(bucketId);
        // An unknown bucket gives a new empty list on each call. That list is not stored in the
        // map.
        return images != null ? images : new ArrayList<>();
    }

    /**
     * Scans MediaStore's images into bucketImageMap (source: content Uri, title: file path, label: bucket
     * name, subtitle: bucket id). Blocking: callers run it on a worker thread (their AsyncTask).
     */
    public void loadImageBuckets() {
        // The scan fills a local map and swaps it in at the end, so readers never see a half-built
        // map. A failed scan leaves bucketImageMap empty.
        Map<String, ArrayList<Transfer>> map = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = getContentResolver().query(images, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String bucketId = cursor.getString(2), bucketName = cursor.getString(3);
                // Rows with no bucket id are left out of every bucket.
                if (bucketId == null) continue;
                Transfer item = new Transfer();
                // The item's source is the image's content Uri, built from its _ID.
                item.setSource(ContentUris.withAppendedId(images, cursor.getLong(0)));
                item.setTitle(cursor.getString(1));
                item.setSubtitle(bucketId);
                item.label = bucketName;
                if (!map.containsKey(bucketId)) map.put(bucketId, new ArrayList<>());
                map.get(bucketId).add(item);
                // Names match exactly, except Xender, which ignores case. When two buckets share a
                // name, the one reached last, holding the older images, keeps the id.
                if ("CutPhotos".equals(bucketName)) cutPhotosBucketId = bucketId;
                else if ("Camera".equals(bucketName)) cameraBucketId = bucketId;
                else if ("WhatsApp Images".equals(bucketName)) whatsAppBucketId = bucketId;
                else if ("Xender".equalsIgnoreCase(bucketName)) xenderBucketId = bucketId;
                else if ("Screenshots".equals(bucketName)) screenshotBucketId = bucketId;
            }
        } catch (SecurityException e) {
            Log.e("Gallery", "no permission to read images", e);
        }
        bucketImageMap = map;
    }

    public void loadHomeNativeBanner() {
        homeNativeBanner = new NativeAdManager(this, 0, homeNativeId, "YOUR_PLACEMENT_ID", homeNativeId, new NativeAdEventListener() {
            public void trackLoad(String event) {
            }

            public void trackFailure(String event) {
                // A failed load nulls the field, so the picker and crop screens see that no ad is
                // loaded.
                homeNativeBanner = null;
            }

            public void trackClick(String event) {
            }

            public void onDismiss() {
            }
        });
    }

    public void loadCropPhotoInterstitial(Activity activity) {
        cropPhotoInterstitial = null;
        // This uses the same flag rules as the other interstitials, under the crop-photo key.
        String flag = AdPrefs.getInstance(activity).getString("pixpoz_int_for_crop_photo", "0");
        if (!isIntAdsFree || flag.equalsIgnoreCase("off") || AdPrefs.getInstance(activity).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) return;
        try {
            cropPhotoInterstitial = new InterstitialAdManager(activity, cropPhotoIntId, cropPhotoIntId, cropPhotoIntId, Integer.parseInt(flag), new AdCallbackListener() {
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
    public void showCropPhotoInterstitial(Activity activity) {
        // This uses the same themeClickCount > maxSessions threshold as the back-from-player ad.
        if (cropPhotoInterstitial != null && themeClickCount > maxSessions) cropPhotoInterstitial.showAd(activity);
        else if (cropPhotoCallback != null) cropPhotoCallback.onAdClosed();
    }

    /** Deletes a file, or a folder with everything in it. */
    public void deleteFileTree(File file) {
        // listFiles gives null for a plain file or an unreadable folder, so those are deleted
        // directly.
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteFileTree(child);
        // The result of delete is ignored. A folder whose children could not all be deleted
        // remains.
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
    public NativeAdManager languageNativeAd, homeNativeAd;
    /** The waiting screen's shimmer placeholder and ad container, filled when the ad arrives. */
    public ShimmerFrameLayout shimmerLayout;
    public ViewGroup nativeContainer;
    public AppOpenManager appOpenManager;

    public void logAnalyticsEvent(String name, Bundle params) {
        // Events are written to logcat only.
        Log.d("Analytics", name + " " + params);
    }

    public void loadLanguageNativeAd() {
        // NativeAdSlot(true) routes this ad's callbacks to languageNativeAd, and false routes them
        // to homeNativeAd.
        languageNativeAd = new NativeAdManager(this, 0, languageNativeId, "YOUR_PLACEMENT_ID", languageNativeId, new NativeAdSlot(true));
    }

    public void loadHomeNativeAd() {
        homeNativeAd = new NativeAdManager(this, 0, homeNativeId, "YOUR_PLACEMENT_ID", homeNativeId, new NativeAdSlot(false));
    }

    /** Puts a loaded native ad into the container a waiting screen handed over; without an ad the placeholder goes. */
    public class NativeAdSlot implements NativeAdEventListener {
        final boolean language;

        NativeAdSlot(boolean language) {
            this.language = language;
        }

        @Override
        public void trackLoad(String event) {
            // The event name gets "language" or "home" appended, so the two slots log apart.
            logAnalyticsEvent(event + (language ? "language" : "home"), new Bundle());
            NativeAdManager ad = language ? languageNativeAd : homeNativeAd;
            // With no waiting container, the ad stays loaded in its field for a later screen.
            if (nativeContainer != null && ad != null) {
                nativeContainer.removeAllViews();
                nativeContainer.addView(ad.getAdView());
                nativeContainer.setVisibility(View.VISIBLE);
            }
            // The placeholder is hidden whether or not the ad could be placed.
            if (shimmerLayout != null) shimmerLayout.setVisibility(View.GONE);
        }

        @Override
        public void trackFailure(String event) {
            logAnalyticsEvent(event + (language ? "language" : "home"), new Bundle());
            if (language) languageNativeAd = null;
            else homeNativeAd = null;
            if (shimmerLayout != null) shimmerLayout.setVisibility(View.GONE);
            // A failed load hides both the shimmer and the container, so the waiting screen shows
            // no empty space.
            if (nativeContainer != null) nativeContainer.setVisibility(View.GONE);
        }

        @Override
        public void trackClick(String event) {
            logAnalyticsEvent(event + (language ? "language" : "home"), new Bundle());
        }

        @Override
        public void onDismiss() {
        }
    }

    /** The splash interstitial has loaded, failed or been given up on. */
    public void onSplashAdHandled(Activity splash) {
        Log.d("Splash", "splash ad handled on " + splash.getClass().getSimpleName());
    }

    /** Test devices and test mode only concern the real ad SDKs; the stand-ins here serve no ads. */
    public void setTestDeviceIds2() {
    }

    public static void configureAdTestMode() {
    }

    public void initAppOpenManager() {
        // Only the first call creates the manager.
        if (appOpenManager == null) appOpenManager = new AppOpenManager(this);
    }

    /** Counts this start and the days since the first one. */
    public void countSession() {
        SharedPreferences prefs = getSharedPreferences("app_sessions", MODE_PRIVATE);
        // On the first start, "first_open" is missing, so now is stored and dayCount is 0.
        // Example: a start 3.5 days later gives dayCount 3.
        long first = prefs.getLong("first_open", System.currentTimeMillis());
        sessionCount = prefs.getInt("session_count", 0) + 1;
        dayCount = (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - first);
        // apply() writes in the background. The new values are already in the fields for this run.
        prefs.edit().putLong("first_open", first).putInt("session_count", sessionCount).apply();
    }

    // The full-screen home, the background cut and the song picker.
    public boolean alarmPending;
    public int lastIndex = -1;
    public File tempFile;
    public int launchCount;
    public String lastStatusCode = "", lastSavedPath = "", saveFolderPath;
    public String chooseSongNativeId = "native_choose_song";
    private AppCompatActivity currentAppCompatActivity;

    public AppCompatActivity getCurrentAppCompatActivity() {
        return currentAppCompatActivity;
    }

    public void setCurrentAppCompatActivity(AppCompatActivity activity) {
        currentAppCompatActivity = activity;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set first, so any code in onCreate that calls getInstance sees this object.
        instance = this;
        countSession();
        // The Facebook SDK (app events) is started here: this build merges no library manifest, so its init provider is absent.
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.setClientToken("YOUR_FACEBOOK_CLIENT_TOKEN");
        // The application id and client token are set before sdkInitialize, which reads them.
        FacebookSdk.sdkInitialize(this);
        try {
            // If the lookup fails, appVersionCode stays 0 and is sent as that.
            appVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // outputRootPath sits under the app's internal files folder. saveFolderPath sits under its
        // external files folder.
        outputRootPath = getFilesDir() + File.separator + appFolderName;
        saveFolderPath = getExternalFilesDir(null) + File.separator + appFolderName;
        cacheDir = getCacheDir();
        // storageDir and dcimCacheDir are one File object, and the eraser and cut paths share the
        // same root string.
        storageDir = dcimCacheDir = new File(outputRootPath);
        eraserBasePath = cutBasePath = outputRootPath;
        // The daily local notification: AlarmService (re)schedules it at the time AdPrefs holds. A
        // process started in the background (by that very alarm) may not start services; it is set.
        try {
            startService(new Intent(this, AlarmService.class));
        } catch (IllegalStateException e) {
            Log.d("AlarmService", "not started: " + e.getMessage());
        }
        // The languages LanguageActivity offers; the activities' AppCompatDelegateWrapper applies the saved one.
        LocaleChanger.initialize(this, Arrays.asList(new Locale("en", "US"),
                new Locale("pt", "BR"), new Locale("es", "ES"), new Locale("vi", "VN"),
                new Locale("fr", "FR"), new Locale("de", "DE"), new Locale("hi", "IN"), new Locale("ko", "KR")));
    }
}
