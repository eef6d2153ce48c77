/*
 * Previews themes one at a time on a Unity player surface and lets the user swipe between them or
 * open a create screen for the one shown. onUnityResumed either loads a category's theme list from
 * the offline JSON store or prepares a single clip held by the application object. Selecting a
 * theme goes through selectTheme, which may first show an interstitial ad, and then
 * loadCurrentTheme, which copies the theme files, downloads them, or rolls the index back.
 * applyTheme then sizes the surface and sends the load messages to Unity. isLoading blocks new
 * selections from the start of a load until enableFooter, a failed copy or a back press clears it,
 * and launchMode tells themeCallback which action to resume when an ad closes.
 */
package com.example.imagebackgroundremove.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.dialog.PreviewThemeDownloader;
import app.gesture.SwipeGestureListener;
import audio.ThemeJsonParser;
import dialog.LoadingDialog2;
import app.media.FileUtils;
import app.media.OfflineJsonStore;
import app.media2.Clip;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.unity.UnityPlayerActivity2;
import app.device.NetworkUtil;
import app.device.ScreenUtils;

import ads.BannerAdView;
import ads.mediation.AdCallbackListener;

import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.galleryForSS.activity.ImageSelectionActivity;
import com.example.imagebackgroundremove.swipegallary.SwipeGallryMainActivity;
import com.github.loadingview.LoadingView;
import com.unity3d.player.UnityPlayer;

import androidx.appcompat.app.AppCompatDelegateWrapper;

import util.AdLog;
import util.AdPrefs;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets surfaceView and unityArguments from UnityPlayerActivity2 and overrides getLayoutId and
 * setupViews to supply the layout and wire the views.
 */
public class FullScreenPreviewActivity extends UnityPlayerActivity2 {

    /**
     * Themes of the current category. loadDripData refills this same list object in place, and
     * currentIndex indexes into it.
     */
    ArrayList<Clip> clips = new ArrayList<>();
    /**
     * Index of the theme shown or being requested. When a load cannot go ahead it is set back to
     * lastIndex.
     */
    private int currentIndex = 0;
    private ConstraintLayout previewLayout;
    private ImageView primaryImage;
    private ImageView secondaryImage;
    /**
     * Shown by applyTheme while a theme loads and hidden by enableFooter. The Create button
     * refuses to act while it is visible.
     */
    private RelativeLayout loadingOverlay;

    private TextView createButton;
    /**
     * Gate for swipes, selectTheme and prepareTheme. Set when a load starts and cleared by
     * enableFooter, a failed copy or onBackPressed.
     */
    boolean isLoading = false;
    private ImageView backButton;
    private LoadingDialog2 loadingDialog;
    private FrameLayout bannerContainer;
    private Clip currentClip;
    private ThemeJsonParser jsonParser;
    /**
     * Number of selections of available themes since the last reset. selectTheme compares it with
     * the application's clickCountLimit to decide when to show an ad.
     */
    private int themeClicks = 0;
    private boolean isSetupDone;
    /**
     * Taken from clip.isEnabled() on the last applied theme. launchCreateScreen uses it to decide
     * whether the template name is cached.
     */
    private boolean isPremiumTheme = false;
    private String templateName = "";
    /**
     * Index of the last theme whose files were ready. It is updated only on success, so failed
     * loads can roll currentIndex back to it.
     */
    private int lastIndex = 0;
    /**
     * Stays -1 until applyTheme stores clip.getWidth(). It is reported as template_id in the
     * create analytics event.
     */
    private int templateId = -1;
    private SwipeGestureListener swipeListener;
    /**
     * Index given to selectTheme. It becomes lastIndex only once that theme's files exist.
     */
    private int pendingIndex;
    public RelativeLayout loadingLayout;
    /**
     * Set to 1 by the Create button and to 0 just before the theme-click ad. Only
     * themeCallback.onAdClosed reads it.
     */
    public int launchMode;
    /**
     * Height-to-width ratio chosen in applyTheme, sent as dripeSize in the create JSON.
     */
    private double dripSize = 1.25;
    /**
     * imageCount, imageWidth, imageHeight and dripType are passed to ImageSelectionActivity and
     * into its JSON for clips with a non-zero height.
     */
    public int imageCount = 6;
    public int imageWidth = 720;
    public int imageHeight = 1280;
    public String dripType = "0";
    private String category;
    /**
     * Holds either the "title?uid?source" path string or the JSON string built in applyTheme,
     * depending on the clip type.
     */
    private String currentPath;

    private AppCompatDelegateWrapper delegate;
    /**
     * Set just before the theme-click ad so that the next onUnityResumed call skips its counter
     * reset and list reload once.
     */
    boolean skipResume = false;

    /** Unity's EnableFooter: the theme is shown, so swipes and Create work again. */
    public void enableFooter() {
        isLoading = false;
        loadingOverlay.setVisibility(View.GONE);
    }

    public void onPreviewShown() {
    }

    /**
     * Marks the clip at currentIndex as available so that selectTheme takes the local-file branch,
     * then selects c at that index.
     */
    public void reloadCurrentTheme(Clip c) {
        clips.get(currentIndex).setVisible(true);
        selectTheme(c, currentIndex);
    }

    /**
     * Does nothing until a theme has been selected. The clip height picks the target screen, using
     * the same zero test that applyTheme uses to choose the drip loader.
     */
    private void launchCreateScreen() {
        if (currentClip != null) {
            // A zero height uses the drip branch: one image with a fixed 9:16 request,
            // unityArguments as the path, and the swipe gallery as the next screen.
            if (currentClip.getHeight() == 0) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("path", unityArguments);
                    jsonObject.put("name", templateName);
                    jsonObject.put("category", category);
                    jsonObject.put("dripeSize", dripSize);
                    jsonObject.put("themeType", 0);
                    jsonObject.put("imageCount", 1);
                    jsonObject.put("imageHeight", 16);
                    jsonObject.put("imageWidth", 9);
                    Log.e("isSelectPremiumTheme", "" + isPremiumTheme);
                    // The template name is cached only for premium themes. Any other theme clears
                    // the cached value to an empty string.
                    if (isPremiumTheme) {
                        MyApplication.getInstance().cachedPath = templateName;
                    } else {
                        MyApplication.getInstance().cachedPath = "";
                    }
                    Log.e("ThemeIsReadyToShare", " : " + MyApplication.getInstance().isFirstRun);
                    Intent intent = new Intent(FullScreenPreviewActivity.this,
                            SwipeGallryMainActivity.class);
                    intent.putExtra("isFromBackPress", false);
                    intent.putExtra("NoOfImages", 1);
                    intent.putExtra("isFrom", "Drip");
                    intent.putExtra("extra_from_preview", false);
                    intent.putExtra("json", jsonObject.toString());
                    // Unity's loading panel is switched on before the gallery activity starts.
                    UnityPlayer.UnitySendMessage("SettingController", "ActiveLoadingPanel", "");
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A non-zero height sends currentPath, which applyTheme set to the JSON string,
                // plus the image fields to ImageSelectionActivity.
                if (isPremiumTheme) {
                    MyApplication.getInstance().cachedPath = templateName;
                } else {
                    MyApplication.getInstance().cachedPath = "";
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("path", currentPath);
                    jsonObject.put("name", templateName);
                    jsonObject.put("category", category);
                    jsonObject.put("dripeSize", dripSize);
                    jsonObject.put("themeType", 1);
                    jsonObject.put("imageCount", imageCount);
                    jsonObject.put("imageHeight", imageHeight);
                    jsonObject.put("imageWidth", imageWidth);
                    Intent intent = new Intent(FullScreenPreviewActivity.this,
                            ImageSelectionActivity.class);
                    intent.putExtra("NoOfImages", imageCount);
                    intent.putExtra("extra_from_preview", false);

                    intent.putExtra("hight", imageHeight);
                    intent.putExtra("width", imageWidth);
                    intent.putExtra("dripType", dripType);
                    intent.putExtra("json", jsonObject.toString());
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Must run before init and bindListeners, because both use the views found here, including the
     * inherited surfaceView.
     */
    private void bindViews() {
        surfaceView = findViewById(ViewIds.surfaceView);
        previewLayout = findViewById(ViewIds.previewLayout);
        secondaryImage = findViewById(ViewIds.secondaryImage);
        primaryImage = findViewById(ViewIds.primaryImage);
        loadingOverlay = findViewById(ViewIds.loadingOverlay);
        createButton = findViewById(ViewIds.createButton);
        backButton = findViewById(ViewIds.backButton);
        loadingLayout = findViewById(ViewIds.loadingLayout);
    }

    /**
     * Reports the SDK level and half the status bar height to Unity's SettingController, then
     * builds the dialog, the parser and the swipe handler.
     */
    private void init() {
        String checkVersion = String.valueOf(Build.VERSION.SDK_INT);
        // getIdentifier returns 0 when the system dimension is absent, which leaves the height at
        // 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int status_Height = 0;
        if (resourceId > 0) {
            status_Height = getResources().getDimensionPixelSize(resourceId);
        }
        // The division is done in int before widening, so a 63 px status bar becomes 31 and is
        // sent as "31.0".
        double heightFullScreen = status_Height / 2;

        Log.d("AndroidPlugibClass", "CheckVersion : " + checkVersion);
        Log.d("AndroidPlugibClass", "height_status : " + heightFullScreen);

        UnityPlayer.UnitySendMessage("SettingController",
                "CheckAndroidVersion",
                checkVersion);

        UnityPlayer.UnitySendMessage("SettingController",
                "ReceiveSafeArea",
                String.valueOf(heightFullScreen));


        loadingDialog = new LoadingDialog2(FullScreenPreviewActivity.this);
        jsonParser = new ThemeJsonParser();
        // Attached to the surface in onUnityResumed only for normal launches. Only left and right
        // swipes do anything.
        swipeListener = new SwipeGestureListener(FullScreenPreviewActivity.this) {

            @Override
            public void onSwipeUp() {
            }

            @Override
            public void onSwipeLeft() {
                // Swipes are dropped while a theme is loading, so only one load runs at a time.
                if (isLoading) {
                    return;
                }
                Log.e("videoIndex", "left : " + currentIndex);
                if (clips != null) {
                    Log.e("videoIndex", "left : " + currentIndex);

                    // An empty theme list closes the screen instead of indexing into it.
                    if (clips.size() == 0) {
                        finish();
                    } else {

                        if (currentIndex >= 0 && currentIndex < clips.size()) {

                        }
                        // Swiping left on the last theme wraps around and loads the first theme.
                        if (currentIndex + 1 < clips.size()) {
                            currentIndex++;
                            Clip c = clips.get(currentIndex);
                            selectTheme(c, currentIndex);
                        } else {
                            currentIndex = 0;
                            selectTheme(clips.get(currentIndex), currentIndex);
                        }
                    }
                } else {
                    Toast.makeText(FullScreenPreviewActivity.this, "null", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSwipeDown() {
            }

            @Override
            public void onSwipeRight() {
                if (isLoading) {
                    return;
                }

                Log.e("videoIndex", "right : " + currentIndex);
                if (clips != null) {

                    if (clips.size() == 0) {
                        finish();
                    } else {

                        // Right swipes stop at the first theme. At index 0 nothing reloads and
                        // there is no wrap to the end.
                        if (currentIndex - 1 >= 0) {
                            currentIndex--;
                            Log.e("videoIndex", "if right : " + currentIndex);
                            Clip c = clips.get(currentIndex);
                            selectTheme(c, currentIndex);
                        } else {
                            currentIndex = 0;
                        }
                    }
                }
            }

        };
    }

    /**
     * Registers this activity as the surface holder's callback and wires the back, Create and
     * swipe-hint taps.
     */
    private void bindListeners() {
        surfaceView.getHolder().addCallback(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay stays visible until enableFooter runs, so Create is refused until
                // Unity reports the theme as shown.
                if (loadingOverlay.getVisibility() == View.VISIBLE) {
                    Toast.makeText(FullScreenPreviewActivity.this, "Please wait while loading...", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Counts the click, resets the retry count and preloads the crop-photo
                // interstitial. launchMode 1 makes the ad-closed path open the create screen.
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                MyApplication.getInstance().retryCount = 0;
                MyApplication.getInstance().loadCropPhotoInterstitial(FullScreenPreviewActivity.this);
                Log.e("Fullsscreen", "ThemeIsReadyToShare : " + MyApplication.getInstance().isFirstRun);
                UnityPlayer.UnitySendMessage("SettingController", "ActiveLoadingPanel", "");
                MyApplication.getInstance().isRewardedOk = false;
                launchMode = 1;

                Bundle analyticsData = new Bundle();
                analyticsData.putInt("day", MyApplication.getInstance().dayCount);
                analyticsData.putInt("session_count", MyApplication.getInstance().sessionCount);
                analyticsData.putString("category", category);
                analyticsData.putInt("template_id", getTemplateId());
                analyticsData.putString("template_Name", templateName);
                MyApplication.getInstance().logAnalyticsEvent("home_template_create", analyticsData);
                Log.d("FirebaseScheme", "home_template_create : Day : " + MyApplication.getInstance().dayCount + " Session : " + MyApplication.getInstance().sessionCount);
                Log.d("FirebaseScheme", "home_template_create : category : " + category + " template_id : " + getTemplateId() + " template_Name : " + templateName);
                // Subscribers skip the ad: calling onAdClosed directly resets the global count
                // and, with launchMode 1, goes on to proceedToCreate.
                if (AdPrefs.getInstance(FullScreenPreviewActivity.this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
                    themeCallback.onAdClosed();
                } else if (MyApplication.getInstance().themeClickCount > MyApplication.getInstance().maxSessions && MyApplication.getInstance().homeThemeInterstitial != null &&
                        MyApplication.getInstance().homeThemeInterstitial.isAdsAvailable()) {
                    // The callback is installed before the 1500 ms loader delay, so closing the ad
                    // resumes the create flow.
                    MyApplication.getInstance().homeThemeCallback = themeCallback;
                    getLoadingLayout().setVisibility(View.VISIBLE);
                    LoadingView loadingView = (LoadingView) findViewById(ViewIds.loadingView);
                    loadingView.start();
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            getLoadingLayout().setVisibility(View.GONE);
                            Log.d("ThemeClick", "Ad Show For Theme Click : " + getAdCounter());
                            MyApplication.getInstance().showHomeThemeInterstitial(FullScreenPreviewActivity.this);
                        }

                    }, 1500L);
                } else {
                    proceedToCreate();
                }
            }
        });
        // Dismissing the hint stores the preference that onUnityResumed checks, so the hint stays
        // hidden on later resumes.
        findViewById(ViewIds.swipeInfoOverlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                AdPrefs.getInstance(FullScreenPreviewActivity.this).putBoolean("pref_user_home_screen_swipe_info", true);
                findViewById(ViewIds.swipeInfoOverlay).setVisibility(View.GONE);
                findViewById(ViewIds.swipeInfoHint).setVisibility(View.GONE);
            }
        });
    }

    public int getTemplateId() {
        return templateId;
    }

    /**
     * A clip counts as available only when both its author path and its subtitle path exist. These
     * are the two sources that loadCurrentTheme copies from.
     */
    private void updateThemeAvailability() {
        // Update availability for all themes details
        for (int i = 0; i < clips.size(); i++) {
            Clip clip = clips.get(i);

            File bundleFile = new File(clip.getAuthor());
            File songSource = new File(clip.getSubtitle());
            boolean isAvailable = bundleFile.exists() && songSource.exists();
            clips.get(i).setVisible(isAvailable);
        }
    }

    /**
     * Ignored while a load is in progress. Otherwise it records the clip and index, then either
     * shows an ad first or goes straight to loadCurrentTheme.
     */
    public void selectTheme(Clip clip, int index) {
        Log.d("ThemeClick", "loaddata: " + clip.isVisible());
        Log.d("ThemeClick", "isLoading: " + isLoading);
        if (!isLoading) {
            currentClip = clip;
            pendingIndex = index;
            // The local counter must equal clickCountLimit exactly. With a limit of 3, three
            // available selections raise it to 3, and the fourth selection meets this test if the
            // global count is past maxSessions and an ad is ready.
            if (themeClicks == MyApplication.getInstance().clickCountLimit && MyApplication.getInstance().themeClickCount > MyApplication.getInstance().maxSessions && MyApplication.getInstance().homeThemeInterstitial != null &&
                    MyApplication.getInstance().homeThemeInterstitial.isAdsAvailable()) {
                // Unavailable themes skip the ad and go straight to loading, which means
                // downloading them.
                if (clip.isVisible()) {
                    // Subscribers reset both counters and load without an ad.
                    if (AdPrefs.getInstance(this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
                        themeClicks = 0;
                        MyApplication.getInstance().themeClickCount = 0;
                        loadCurrentTheme();
                    } else {
                        loadingLayout.setVisibility(View.VISIBLE);
                        LoadingView loadingView = (LoadingView) findViewById(ViewIds.loadingView);
                        loadingView.start();
                        // After 1500 ms the loader is hidden and the interstitial is shown. The
                        // theme itself loads later, from onAdClosed.
                        new Handler().postDelayed(new Runnable() {

                            public void run() {
                                Log.d("ThemeClick", "Ad Show For Theme Click : " + getAdCounter());
                                setAdCounter(0);
                                // isRewardedOk true makes onAdClosed preload the next
                                // interstitial.
                                skipResume = true;
                                MyApplication.getInstance().isRewardedOk = true;
                                // launchMode 0 tells the ad-closed callback to load the theme. A
                                // value of 1 means it should open the create screen.
                                launchMode = 0;
                                loadingView.stop();
                                getLoadingLayout().setVisibility(View.GONE);
                                MyApplication.getInstance().homeThemeCallback = themeCallback;
                                MyApplication.getInstance().showHomeThemeInterstitial(FullScreenPreviewActivity.this);
                            }

                        }, 1500L);
                    }

                } else {
                    loadCurrentTheme();
                }
            } else {
                Log.d("ThemeClick", "Ad Not Show For Theme Click : " + themeClicks);
                // Only available themes count toward the ad limit. Selections that need a download
                // do not.
                if (clip.isVisible()) {
                    themeClicks++;
                    MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                }
                loadCurrentTheme();
            }
        }
    }

    /**
     * A null result from the store leaves the current list and selection unchanged.
     */
    public void loadDripData(String category) {
        Log.e("LoadDripData", "" + category);
        Log.d("WWW", "manageOfflineCatData() called");
        String jsonFileTag = OfflineJsonStore.readThemeJson(category);

        if (jsonFileTag != null) {
            if (this.clips == null) {
                this.clips = new ArrayList<>();
            }
            // The list is cleared and refilled rather than replaced, so the same list object stays
            // in use.
            clips.clear();
            this.clips.addAll(jsonParser.buildThemeList(jsonFileTag));
            updateThemeAvailability();
            // currentIndex must already be a valid index into the rebuilt list. onUnityResumed
            // sets it from the cached count just before this call.
            selectTheme(clips.get(currentIndex), currentIndex);
        }
    }

    /**
     * Loads currentClip from local files, or starts a download when online, or rolls back to
     * lastIndex with a toast. Only the local branch sets isLoading and reaches applyTheme.
     */
    public void loadCurrentTheme() {
        Log.d("TagVideo", "Index->" + currentIndex);
        // Subscribers keep the counter at zero, so it stays away from the ad limit.
        if (AdPrefs.getInstance(this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
            themeClicks = 0;
        }
        // When the remote switch for theme-click ads is "0", the counter is zeroed on each load,
        // which turns those ads off.
        if (AdPrefs.getInstance(this).getString("pixpoz_int_enable_disable_theme_click", "0").equalsIgnoreCase("0")) {
            Log.e("ThemeClick", "Theme Click Ads Disable : ");
            themeClicks = 0;
        }
        if (currentClip.isVisible()) {
            Log.e("ThemeClick", "Theme isAvailableOffline : " + isLoading);
            // Set before the copies, so swipes and new selections are blocked while files are
            // copied.
            isLoading = true;
            File bundleFile = new File(currentClip.getAuthor());
            File songSource = new File(currentClip.getSubtitle());
            File songFile = new File(currentClip.getTitle());  //Title File Path
            File destination = new File(currentClip.getSource());
            Log.e("ThemeClick", bundleFile.getAbsolutePath());
            // Each copy runs only if its destination is missing, so a theme that was already
            // copied is reused.
            if (!destination.exists()) {
                FileUtils.copyFile(FullScreenPreviewActivity.this,
                        bundleFile, destination);
            }
            if (!songFile.exists()) {
                FileUtils.copyFile(FullScreenPreviewActivity.this,
                        songSource, songFile);
            }
            // If either copy did not produce its file, the gate is released and the index returns
            // to the last applied theme.
            if (!songFile.exists() || !destination.exists()) {
                isLoading = false;
                currentIndex = lastIndex;
            } else {
                String pathSource = songFile.getAbsolutePath() + "?" + currentClip.getUid() + "?" + destination.getAbsolutePath();  //Title Path?Uid Name?Source Path
                isPremiumTheme = currentClip.isEnabled();
                currentPath = pathSource;
                templateName = currentClip.getThumbnail();
                // Only a successful load promotes the pending index, which keeps the rollback
                // target pointing at a theme that actually loaded.
                lastIndex = pendingIndex;
                Log.e("ThemeClick", "" + currentPath);
                applyTheme(currentClip, pathSource);
                MyApplication.getInstance().sessionStartCount = currentClip.getPosition();
            }
        } else if (NetworkUtil.isNetworkAvailable(this)) {
            if (!currentClip.isFeatured()) {
                Log.e("ThemeClick", "Theme isDownloading : " + MyApplication.getInstance().isWatermarkFlag);
                // The application flag lets only one preview download run at a time. While it is
                // set, further requests roll back with a toast.
                if (!MyApplication.getInstance().isWatermarkFlag) {
                    MyApplication.getInstance().isWatermarkFlag = true;
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    new PreviewThemeDownloader(currentClip, FullScreenPreviewActivity.this, category);
                } else {
                    currentIndex = lastIndex;
                    Toast.makeText(this, "Please wait...", Toast.LENGTH_SHORT).show();
                }
            } else {
                currentIndex = lastIndex;
                Toast.makeText(this, "Please wait.", Toast.LENGTH_SHORT).show();
            }
        } else {
            currentIndex = lastIndex;
            Toast.makeText(this, getString(StringIds.noInternet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies a clip without the availability check, ad counting or rollback used by selectTheme.
     * onUnityResumed calls it for notification launches.
     */
    public void prepareTheme(Clip clip) {
        Log.d("ThemeClick", "loaddata: " + clip.isVisible());
        Log.d("ThemeClick", "isLoading: " + isLoading);
        if (!isLoading) {
            currentClip = clip;
            isLoading = true;
            File bundleFile = new File(currentClip.getAuthor());
            File songSource = new File(currentClip.getSubtitle());
            File songFile = new File(currentClip.getTitle());  //Title File Path
            File destination = new File(currentClip.getSource());
            Log.e("ThemeClick", bundleFile.getAbsolutePath());
            if (!destination.exists()) {
                FileUtils.copyFile(FullScreenPreviewActivity.this,
                        bundleFile, destination);
            }
            if (!songFile.exists()) {
                FileUtils.copyFile(FullScreenPreviewActivity.this,
                        songSource, songFile);
            }
            // If either file is still missing after the copies, nothing is applied.
            if (songFile.exists() && destination.exists()) {
                String pathSource = songFile.getAbsolutePath() + "?" + currentClip.getUid() + "?" + destination.getAbsolutePath();  //Title Path?Uid Name?Source Path
                isPremiumTheme = currentClip.isEnabled();
                currentPath = pathSource;
                templateName = currentClip.getThumbnail();
                lastIndex = pendingIndex;
                Log.e("ThemeClick", "" + currentPath);
                applyTheme(currentClip, pathSource);
                MyApplication.getInstance().sessionStartCount = clip.getPosition();
            }
        }
    }

    /**
     * Shows the loading overlay, closes the download dialog and turns the clip's ratio string into
     * a height-to-width value before sizing the surface and messaging Unity.
     */
    private void applyTheme(final Clip clip, final String currentPath) {
        loadingOverlay.setVisibility(View.VISIBLE);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        UnityPlayer.UnitySendMessage("SettingController", "ActiveLoadingPanel", "");
        String value = clip.getRatio();
        // Any ratio string other than the three listed keeps the 4:5 value of 1.25. For 9:16 the
        // value is 16/9, about 1.7778.
        double ratio = 1.25;
        if (value.equalsIgnoreCase("4:5")) {
            ratio = 1.25;
        } else if (value.equalsIgnoreCase("9:16")) {
            ratio = 1.7778;
        } else if (value.equalsIgnoreCase("1:1")) {
            ratio = 1;
        }


        final double ratioValue = ratio;
        dripSize = ratioValue;

        // Zero sizes mean the layout has not been measured yet, so the work waits for the first
        // global layout pass.
        int layoutHeight = previewLayout.getMeasuredHeight();
        int layoutWidth = previewLayout.getMeasuredWidth();
        if (layoutHeight > 0 && layoutWidth > 0) {
            setVideoSize(ratioValue, layoutWidth, layoutHeight);
            Log.d("Default", "loadTheme else: ");
            unityArguments = currentPath;
            this.currentPath = currentPath;
            templateName = clip.getThumbnail();
            // The clip's width field supplies the template id used in analytics.
            templateId = clip.getWidth();
            // Height 0 selects the drip loader, which gets the "?" path string. Other clips get a
            // JSON object naming bundle, prefab and song.
            if (clip.getHeight() == 0) {
                UnityPlayer.UnitySendMessage("LoadDriptheme", "LoadDripData", currentPath);
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("BundlePath", clip.getTitle());
                    jsonObject.put("PrefabName", clip.getUid());
                    jsonObject.put("SongPath", clip.getSource());
                    jsonObject.put("videoSize", 0);
                    // For these clips both unityArguments and currentPath become the JSON string,
                    // and launchCreateScreen sends that string as the path.
                    unityArguments = jsonObject.toString();
                    this.currentPath = jsonObject.toString();
                    UnityPlayer.UnitySendMessage("LoadFastTransition", "LoadFastTransitionData", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // LoadScreen is sent after the theme message in both branches.
            UnityPlayer.UnitySendMessage("SettingController", "LoadScreen", "1");
        } else {
            previewLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the theme is applied only once, on the
                    // first layout pass.
                    previewLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int layoutWidth = previewLayout.getMeasuredWidth();
                    int layoutHeight = previewLayout.getMeasuredHeight();
                    setVideoSize(ratioValue, layoutWidth, layoutHeight);
                    Log.d("Default", "loadTheme: ");
                    unityArguments = currentPath;
                    FullScreenPreviewActivity.this.currentPath = currentPath;
                    templateName = clip.getThumbnail();
                    templateId = clip.getWidth();
                    if (clip.getHeight() == 0) {
                        UnityPlayer.UnitySendMessage("LoadDriptheme", "LoadDripData", currentPath);
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("BundlePath", clip.getTitle());
                            jsonObject.put("PrefabName", clip.getUid());
                            jsonObject.put("SongPath", clip.getSource());
                            jsonObject.put("videoSize", 0);
                            unityArguments = jsonObject.toString();
                            FullScreenPreviewActivity.this.currentPath = jsonObject.toString();
                            UnityPlayer.UnitySendMessage("LoadFastTransition", "LoadFastTransitionData", jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    UnityPlayer.UnitySendMessage("SettingController", "LoadScreen", "1");
                }
            });
        }
    }

    /**
     * Sets both texts again from their resource ids so they are read under the configuration just
     * applied.
     */
    private void updateTitleTexts() {
        ((TextView) findViewById(ViewIds.createButton)).setText(StringIds.createText);
        ((TextView) findViewById(ViewIds.titleText)).setText(StringIds.titleText);
    }

    /**
     * Fits the surface inside the layout with a width:height of 1:ratio. For a 1080 px screen and
     * a ratio of 1.25, videoHeight is 1350 and the proportion is 0.8. A 1080x1920 layout (0.5625)
     * gets 1080x1350, and a 1080x1200 layout (0.9) gets 960x1200.
     */
    public void setVideoSize(double ratio, int layoutWidth, int layoutHeight) {
        Log.e("setVideoSize", "ratio : " + ratio + "  layoutWidth : " + layoutWidth + "  layoutHeight :" + layoutHeight);
        int fullWidth = ScreenUtils.getScreenWidth();
        Log.e("setVideoSize", "fullWidth : " + fullWidth);
        // The cast drops the fraction, so the proportion uses a whole-pixel height.
        int videoHeight = (int) ((double) fullWidth * ratio);
        Log.e("setVideoSize", "videoHeight : " + videoHeight);
        float videoProportion = (float) fullWidth / videoHeight;
        Log.e("setVideoSize", "videoProportion : " + videoProportion);
        float screenWidth = layoutWidth;
        float screenHeight = layoutHeight;
        float screenProportion = screenWidth / screenHeight;

        Log.e("setVideoSize", "screenProportion : " + videoProportion);

        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();

        // A wider target than the layout fills the layout width. Otherwise it fills the layout
        // height.
        if (videoProportion > screenProportion) {
            lp.width = layoutWidth;
            lp.height = (int) (screenWidth / videoProportion);
        } else {
            lp.width = (int) (videoProportion * screenHeight);
            lp.height = layoutHeight;
        }
        surfaceView.setLayoutParams(lp);
    }

    /**
     * Wraps the framework delegate once on first use and returns the same wrapper afterwards.
     */
    @Override
    public AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = new AppCompatDelegateWrapper(super.getDelegate());
        }

        return delegate;
    }


    /**
     * Shared by the Create button's no-ad branch and the ad-closed path with launchMode 1.
     */
    private void proceedToCreate() {
        launchCreateScreen();
    }

    /**
     * Subscribers get no banner. Otherwise a banner is built only when isBannerAdsFree is true and
     * the mediation setting is not "off", and "off" also hides the holder. Any exception is caught
     * and printed.
     */
    public void loadAdptiveBanner() {
        try {
            bannerContainer = findViewById(ViewIds.bannerContainer);
            if (AdPrefs.getInstance(this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
                bannerContainer.setVisibility(View.GONE);
            } else {
                if (MyApplication.isBannerAdsFree) {
                    String isShowBannerAds = AdPrefs.getInstance(this).getString("pixpoz_banner_mediation_for_home_preview", "0");
                    if (!isShowBannerAds.equalsIgnoreCase("off")) {
                        bannerContainer.setVisibility(View.VISIBLE);
                        Log.d("BannerAd", "Screen Wise Load : " + MyApplication.admobBannerMethod);
                        // The container's old children are replaced only when the ad view actually
                        // produced a view.
                        View wrapper = new BannerAdView(FullScreenPreviewActivity.this, MyApplication.getInstance().singleBannerId, getString(StringIds.bannerAdId), MyApplication.getInstance().adxBannerBottomId, isShowBannerAds).getBannerView();
                        if (wrapper != null) {
                            bannerContainer.removeAllViews();
                            bannerContainer.addView(wrapper);
                        }
                    } else {
                        findViewById(ViewIds.bannerHolder).setVisibility(View.GONE);
                        bannerContainer.setVisibility(View.GONE);
                    }
                } else {
                    bannerContainer.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared with the application object as homeThemeCallback. It is also called directly for
     * subscribers on Create.
     */
    private AdCallbackListener themeCallback = new AdCallbackListener() {
        @Override
        public void onAdShown() {

        }

        @Override
        public void onAdClosed() {
            // Closing an ad resets the global click count, which starts a new count toward
            // maxSessions.
            MyApplication.getInstance().themeClickCount = 0;
            Log.d("TagVideo", "Index->" + currentIndex);

            // isRewardedOk is true on the theme-click path and false on the Create path, so only
            // theme-click ads preload the next interstitial.
            if (MyApplication.getInstance().isRewardedOk) {
                AdLog.logDebug("ThemeClick", "-----------Load Call After ads Close-------------" + launchMode);
                MyApplication.getInstance().loadHomeThemeInterstitial(FullScreenPreviewActivity.this);
            } else {
                AdLog.logDebug("ThemeClick", "-----------Not Load Call After ads Close-------------" + launchMode);
            }


            // launchMode records which action the ad interrupted, so it can resume after the ad
            // closes.
            if (launchMode == 1) {
                proceedToCreate();
            } else {
                loadCurrentTheme();
            }

        }

        @Override
        public void onAdFailed() {


        }

        @Override
        public void onAdClicked() {

        }
    };

    /**
     * Gives the ad flow access to themeClicks. The setter returns the new value.
     */
    public int getAdCounter() {
        return themeClicks;
    }

    public int setAdCounter(int item) {
        return themeClicks = item;
    }

    public RelativeLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activityFullScreenPreview;
    }

    /**
     * Registers this activity and its ad callback with the application and preloads the
     * interstitial. Views must be bound before init and listeners run.
     */
    @Override
    public void setupViews() {
        MyApplication.getInstance().fullScreenPreview = FullScreenPreviewActivity.this;
        MyApplication.getInstance().homeThemeCallback = themeCallback;
        MyApplication.getInstance().loadHomeThemeInterstitial(FullScreenPreviewActivity.this);
        // The premium reward state is set to "1" each time the views are set up.
        MyApplication.getInstance().premiumRewardState = "1";
        isSetupDone = false;
        bindViews();
        init();
        bindListeners();
    }

    /**
     * Does not call super. It clears the load gate and starts the home screen without finishing
     * this activity.
     */
    @Override
    public void onBackPressed() {
        isLoading = false;
        startActivity(new Intent(this, HomeScreenActivity.class));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new configuration is pushed into the base context's resources before the texts are
        // reloaded, so the reload sees it.
        getBaseContext().getResources().updateConfiguration(
                newConfig, getBaseContext().getResources().getDisplayMetrics());
        Log.e("onConfigurationChanged", "onConfigurationChanged");
        updateTitleTexts();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Requested before super.onCreate, because window features must be requested before any
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        Log.d("TagTest", "onCreate");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("TagTest", "onNewIntent");
        // The banner is rebuilt whenever a new intent reaches this activity.
        loadAdptiveBanner();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("BaseActivityUnityPlayer", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // remove FLAG_FULLSCREEN
        Log.e("BaseActivityUnityPlayer", "onResume" + " : " + this);
        Log.e("surfaceChanged", "onResume" + " : " + this);
    }

    @Override
    public void onUnityPlayerQuitted() {
        // Quitting the Unity player ends the whole app process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // When the player unloads, the task goes to the background instead of finishing.
        moveTaskToBack(true);
    }

    /**
     * Main loading entry. It runs fully unless skipResume was set just before an ad, in which case
     * it only clears that flag.
     */
    @Override
    public void onUnityResumed() {
        if (skipResume) {
            skipResume = false;
        } else {
            // A normal resume restarts the theme-click count and shows the swipe hint until the
            // user has dismissed it once.
            themeClicks = 0;
            if (AdPrefs.getInstance(FullScreenPreviewActivity.this).getBoolean("pref_user_home_screen_swipe_info", false)) {
                findViewById(ViewIds.swipeInfoHint).setVisibility(View.GONE);
                findViewById(ViewIds.swipeInfoOverlay).setVisibility(View.GONE);
            } else {
                findViewById(ViewIds.swipeInfoHint).setVisibility(View.VISIBLE);
                findViewById(ViewIds.swipeInfoOverlay).setVisibility(View.VISIBLE);
            }
            // A notification launch previews the single clip held by the application, with an
            // empty category and swipes switched off.
            if (getIntent().hasExtra("isFromNotification")) {
                category = "";
                prepareTheme(MyApplication.getInstance().unusedConfig);
                surfaceView.setOnTouchListener(null);
            } else {
                // Normal launches turn on swipes and restore the category and index cached by the
                // application before reloading the list.
                surfaceView.setOnTouchListener(swipeListener);
                category = MyApplication.cachedValue;
                currentIndex = MyApplication.cachedCount;
                loadDripData(category);
            }
        }
    }
}
