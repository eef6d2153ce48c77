/*
 * Runs the preview screen for one template inside a Unity player: it reads the template JSON from
 * the launching intent, shapes the toolbar for theme type 0 or any other type, sizes the render
 * surface and sends the template paths to Unity with UnityPlayer.UnitySendMessage. Toolbar clicks
 * either message Unity or open other activities, and many of them bump a shared click counter on
 * the MyApplication singleton. The watermark and premium bottom sheets start rewarded ads, and
 * their callbacks remove the watermark, record unlocked paths in preferences or start the export.
 * Much state lives in MyApplication (recentItems, ogList, cachedPath, export flags), so the
 * activity and the screens it opens read and write the same values.
 */
package com.example.imagebackgroundremove.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.DripImageAdapter;
import app.ads.NativeAdEventListener;
import app.ads.TemplateAdLoader;
import ads.BannerAdView;
import app.cutpath.CutPathHolder;
import app.device.ScreenUtils;
import androidx.appcompat.app.AppCompatDelegateWrapper;
import app.dialog.BackFromPreviewDialog;
import app.dialog.ExportQualityDialog;
import app.dialog.ImagePickerDialog;
import app.dialog.ThemeSheetDialog;
import app.media.NetworkChecker;
import app.media2.Attachment;
import app.media2.Transfer;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.StyleIds;
import app.res.ViewIds;
import audio.ThemeJsonParser;
import app.unity.UnityPlayerActivity2;

import com.bumptech.glide.Glide;
import com.example.imagebackgroundremove.activity.neweraser.EraseImageActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.galleryForSS.activity.ImageSelectionActivity;
import com.example.imagebackgroundremove.song.activity.SongActivity;
import com.example.imagebackgroundremove.swipegallary.SwipeGallryMainActivity;
import com.github.loadingview.LoadingView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evvario.bridge.AndroidPluginClass;
import com.unity3d.player.UnityPlayer;

import ads.mediation.AdCallbackListener;
import ads.reward.AdLoadListener;

import util.AdPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class supplies surfaceView and the hooks getLayoutId, setupViews and onUnityResumed,
 * which this class overrides to build its own UI around the Unity surface.
 */
public class UnityPlayerActivity extends UnityPlayerActivity2 {

    /**
     * These view fields stay null until bindViews runs, so any method that touches them must run
     * after setupViews has called bindViews.
     */
    public ImageView restoreImageButton, backIcon, soundButton, flipButton, cutImageView;
    public LinearLayout themePreviewButton, modeSwitchButton, watchAdsButton, placeholderButton, eraseButton,
            songButton, swapImageButton, extraToolLayout, editTextButton, effectButton, toolbarLayoutI;
    public RelativeLayout createVideoOverlay, exportPanel, watermarkLayout, imageOptionsLayout, templateLayout,
            videoTab, imageTab, loadingLayout;
    public LoadingView loadingView;
    public ConstraintLayout previewContainer;
    public BottomSheetDialog bottomSheet;
    /**
     * Defaults to 1 and is replaced in init from the template's "imageHeight". The gallery flow
     * for other theme types passes it on as the "hight" extra.
     */
    public int imageHeight = 1;
    /**
     * Set by disableFooter and cleared by enableFooter. While it is true most toolbar handlers do
     * nothing and the back button is ignored.
     */
    public boolean overlayShown = false;
    public RecyclerView bottomRecyclerView;
    public RecyclerView thumbRecyclerView;
    public RecyclerView imageRecyclerView;
    public ArrayList<Attachment> imageList;
    public DripImageAdapter imageAdapter;
    public ThemeSheetDialog themeSheet;
    public ConstraintLayout galleryButton, replaceImageButton, renderingPanel;
    /**
     * videoPath holds the template's "path" from the intent JSON. It is sent to Unity in init and
     * again in onResume when a bottom sheet is still open.
     */
    public String videoPath = "", json, templateCategory = "", templateName = "";
    /**
     * Starts true and turns false once a reward is granted, when the user is subscribed, or when
     * an ad fails while the network check passes. Cancelling the watermark sheet sets it back to
     * true.
     */
    public boolean watermarkEnabled = true;
    public ThemeJsonParser mediaHelper;
    public FrameLayout bannerContainer;
    /**
     * Set in loadAdptiveBanner when the banner method is not "0"; onResume then attaches the
     * banner view shared through MyApplication instead of building one here.
     */
    public boolean bannerPending;
    /**
     * Stays -1 here and is only sent in the save analytics bundle.
     */
    public int templateId = -1;
    public TemplateAdLoader nativeAd;
    public FrameLayout nativeAdContainer;
    public LinearLayout createVideoLayout;
    public String category = "";
    public String cutPath = "";
    /**
     * Read from the JSON "themeType". 0 selects the single cut-image layout with flip, erase and
     * touch forwarding to Unity. Any other value selects the image list layout.
     */
    public int themeType = 0;
    /**
     * imageCount is the number of images the template holds; refreshUi trims the shared lists to
     * it and the gallery flow passes it as "NoOfImages".
     */
    public int imageWidth = 1, imageCount = 1;
    public String dripType = "0";
    public double dripSize;
    public boolean isFromGallery = false;
    public ArrayList<Attachment> tempImageList = new ArrayList<>();
    public ArrayList<Transfer> tempCutList = new ArrayList<>();
    public int selectedIndex = -1;
    public String bgRemovedPath = "";
    /**
     * Overwritten in init, so the creation time logged in exportTemplate counts from the moment
     * setup ran.
     */
    public long creationTime = System.currentTimeMillis();
    /**
     * Remembers whether the watermark sheet was opened from the export flow (true) or from the
     * watermark badge (false), so the reward callbacks know whether to go on to the export.
     */
    public boolean pendingResolutionDialog = false;
    public BackFromPreviewDialog backDialog;
    /**
     * Handed to MyApplication as watermarkRewardCallback just before the watermark rewarded ad is
     * shown; each branch closes the sheet and stops its loading spinner.
     */
    public AdLoadListener rewardedAdCallback = new AdLoadListener() {
        @Override
        public void onRewarded() {
            // isReady tells the watch-ads handler that the watermark is paid for, so later export
            // taps skip straight to the quality dialog.
            MyApplication.getInstance().isReady = true;
            watermarkEnabled = false;
            UnityPlayer.UnitySendMessage("WaterMark_Canvas", "RemoveWatermarkFromPreviewScreen", "");
            watermarkLayout.setVisibility(View.GONE);
            // From the export flow the user still has to pick a quality, so the dialog opens. From
            // the badge flow the reward only removes the watermark.
            if (pendingResolutionDialog) {
                ExportQualityDialog.newInstance(UnityPlayerActivity.this, MyApplication.getInstance().exportResolution).show(getSupportFragmentManager(), "Resolution");
            }
            if (bottomSheet != null) {
                // bottomSheet and loadingView are assigned together by the sheet builders, so a
                // non-null sheet also means the spinner exists.
                loadingView.stop();
                bottomSheet.dismiss();
            }
        }

        @Override
        public void onClosed() {
            if (bottomSheet != null) {
                loadingView.stop();
                bottomSheet.dismiss();
            }
        }

        @Override
        public void onFailed() {
            // A failed ad still counts as paid. The watermark is dropped only when the
            // connectivity check passes, and from the export flow the export starts without the
            // quality dialog.
            MyApplication.getInstance().isReady = true;
            NetworkChecker networkCheck = new NetworkChecker();
            if (networkCheck.checkConnectivity2(UnityPlayerActivity.this, false)) {
                watermarkEnabled = false;
                UnityPlayer.UnitySendMessage("WaterMark_Canvas", "RemoveWatermarkFromPreviewScreen", "");
                watermarkLayout.setVisibility(View.GONE);
            }
            if (pendingResolutionDialog) {
                exportTemplate();
            }
            if (bottomSheet != null) {
                loadingView.stop();
                bottomSheet.dismiss();
            }
        }
    };
    // Unlocked bundles are remembered in "pref_key_watch_bundle_ads" so the ad is not asked for again
    public AdLoadListener premiumAdCallback = new AdLoadListener() {
        @Override
        public void onRewarded() {
            Log.e("downString", MyApplication.getInstance().cachedPath);
            AdPrefs preferences = AdPrefs.getInstance(UnityPlayerActivity.this);
            String existingPaths = preferences.getString("pref_key_watch_bundle_ads", "");
            String updatedPaths;
            if (!existingPaths.equals("")) {
                updatedPaths = existingPaths + "?" + MyApplication.getInstance().cachedPath;
            } else {
                updatedPaths = MyApplication.getInstance().cachedPath;
            }
            Log.e("downString", existingPaths);
            AdPrefs.getInstance(UnityPlayerActivity.this).putString("pref_key_watch_bundle_ads", updatedPaths);
            if (bottomSheet != null) {
                loadingView.stop();
                bottomSheet.dismiss();
            }
            // The export starts straight away once the bundle is unlocked. A subscribed user also
            // lands here through showPremiumSheet, with no sheet showing.
            exportTemplate();
        }

        @Override
        public void onClosed() {
            if (bottomSheet != null) {
                loadingView.stop();
                bottomSheet.dismiss();
            }
        }

        @Override
        public void onFailed() {
            // On failure the bundle is recorded as unlocked only if the connectivity check passes,
            // and, unlike onRewarded, no export is started.
            NetworkChecker networkCheck = new NetworkChecker();
            if (networkCheck.checkConnectivity2(UnityPlayerActivity.this, false)) {
                Log.e("downString", MyApplication.getInstance().cachedPath);
                AdPrefs preferences = AdPrefs.getInstance(UnityPlayerActivity.this);
                String existingPaths = preferences.getString("pref_key_watch_bundle_ads", "");
                String updatedPaths;
                if (!existingPaths.equals("")) {
                    updatedPaths = existingPaths + "?" + MyApplication.getInstance().cachedPath;
                } else {
                    updatedPaths = MyApplication.getInstance().cachedPath;
                }
                Log.e("downString", existingPaths);
                AdPrefs.getInstance(UnityPlayerActivity.this).putString("pref_key_watch_bundle_ads", updatedPaths);
            }
            if (bottomSheet != null) {
                loadingView.stop();
                bottomSheet.dismiss();
            }
        }
    };
    /**
     * Passed to MyApplication as backFromPreviewCallback in exitToHome. Only closing the
     * interstitial reacts: it resets the click counter and opens the home screen.
     */
    public AdCallbackListener backPressCallback = new AdCallbackListener() {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdClosed() {
            // Resetting themeClickCount to 0 means another interstitial is shown only after the
            // user passes maxSessions clicks again.
            MyApplication.getInstance().themeClickCount = 0;
            Intent home = new Intent(UnityPlayerActivity.this, HomeScreenActivity.class);
            startActivity(home);
        }

        @Override
        public void onAdFailed() {
        }

        @Override
        public void onAdShown() {
        }
    };

    /**
     * The three relays below and setThemeDialogMessage forward progress to the theme sheet. It
     * exists only after the theme preview button has been tapped, hence the null guards.
     */
    public void setThemeDialogPath(String path) {
        if (themeSheet != null) {
            themeSheet.deselectTheme(path);
        }
    }

    public void setThemeDialogProgress(String themeName, int progress) {
        if (themeSheet != null) {
            themeSheet.setDownloading(themeName, progress);
        }
    }

    public void setThemeDialogState(String state) {
        if (themeSheet != null) {
            themeSheet.updateProgress(state);
        }
    }

    /**
     * Looks up every toolbar view by id. setupViews calls it before init and setupClickListeners,
     * which both use these fields without null checks.
     */
    public final void bindViews() {
        loadingLayout = findViewById(ViewIds.loading_layout);
        eraseButton = findViewById(ViewIds.erase_button);
        placeholderButton = findViewById(ViewIds.placeholder_button);
        galleryButton = findViewById(ViewIds.gallery_button);
        replaceImageButton = findViewById(ViewIds.replace_image_button);
        toolbarLayoutI = findViewById(ViewIds.toolbar_layout);
        songButton = findViewById(ViewIds.song_button);
        extraToolLayout = findViewById(ViewIds.extra_tool_layout);
        renderingPanel = findViewById(ViewIds.rendering_panel);
        editTextButton = findViewById(ViewIds.edit_text_button);
        themePreviewButton = findViewById(ViewIds.theme_preview_button);
        effectButton = findViewById(ViewIds.effect_button);
        watchAdsButton = findViewById(ViewIds.watch_ads_button);
        videoTab = findViewById(ViewIds.video_tab);
        imageTab = findViewById(ViewIds.image_tab);
        modeSwitchButton = findViewById(ViewIds.mode_switch_button);
        backIcon = findViewById(ViewIds.back_icon);
        exportPanel = findViewById(ViewIds.export_panel);
        soundButton = findViewById(ViewIds.sound_button);
        restoreImageButton = findViewById(ViewIds.image_reset_button);
        createVideoOverlay = findViewById(ViewIds.overlay_layout);
        previewContainer = findViewById(ViewIds.preview_container);
        watermarkLayout = findViewById(ViewIds.watermark_layout);
        flipButton = findViewById(ViewIds.flip_button);
        imageRecyclerView = findViewById(ViewIds.image_recycler_view);
        thumbRecyclerView = findViewById(ViewIds.thumb_recycler_view);
        bottomRecyclerView = findViewById(ViewIds.bottom_recycler_view);
        swapImageButton = findViewById(ViewIds.swap_image_button);
        imageOptionsLayout = findViewById(ViewIds.image_options_layout);
        templateLayout = findViewById(ViewIds.template_layout);
        cutImageView = findViewById(ViewIds.cut_image_view);
    }

    /**
     * Shows the blocking overlay and raises overlayShown, so the guarded toolbar handlers and
     * onBackPressed ignore input until enableFooter runs.
     */
    public void disableFooter() {
        if (createVideoOverlay != null) {
            createVideoOverlay.setVisibility(View.VISIBLE);
        }
        overlayShown = true;
    }

    public void enableFooter() {
        if (createVideoOverlay != null) {
            createVideoOverlay.setVisibility(View.GONE);
        }
        overlayShown = false;
    }

    public void showBannerContainer() {
        bannerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the editing controls and then starts the native ad load, so the ad slot fills while
     * they are hidden.
     */
    public void hideUiWhenRecord() {
        if (renderingPanel != null) {
            renderingPanel.setVisibility(View.GONE);
        }
        if (watermarkLayout != null) {
            watermarkLayout.setVisibility(View.GONE);
        }
        if (flipButton != null) {
            flipButton.setVisibility(View.GONE);
        }
        // loadNativeAd returns early for subscribers, on API 24, and when native ads are switched
        // off, so the ad may not appear.
        loadNativeAd();
    }

    /**
     * Decides how the user leaves the preview. When the interstitial preference is "off", or the
     * user is subscribed, or not enough clicks have built up, home opens at once. Otherwise the
     * interstitial is shown and backPressCallback opens home when it closes.
     */
    public void exitToHome() {
        try {
            // The dialog may already be gone or detached; any exception from dismissing it is
            // logged so navigation still goes ahead.
            if (backDialog != null) {
                backDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!AdPrefs.getInstance(this).getString("pixpop_int_for_back_from_preview", "0").equalsIgnoreCase("off")) {
            if (AdPrefs.getInstance(this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
                Intent intent = new Intent(this, HomeScreenActivity.class);
                startActivity(intent);
            } else if (MyApplication.getInstance().themeClickCount > MyApplication.getInstance().maxSessions && MyApplication.getInstance().backFromPreviewInterstitial != null) {
                MyApplication.getInstance().activity = this;
                MyApplication.getInstance().backFromPreviewCallback = backPressCallback;
                MyApplication.getInstance().showExitInterstitial(this, "0");
            } else {
                Intent intent = new Intent(this, HomeScreenActivity.class);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, HomeScreenActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Sets the image count back to one, empties imageList in place (keeping the same list object
     * that others may hold) and reloads cutPath into the cut image view. Any failure is swallowed.
     */
    public void resetCutImage() {
        try {
            imageCount = 1;
            Log.e("notifyImageAdapter", imageCount + "");
            if (imageList == null) {
                imageList = new ArrayList<>();
            } else {
                imageList.clear();
            }
            Log.e("notifyImageAdapter", "cutPath->" + cutPath);
            Glide.with(this).load(cutPath).into(cutImageView);
        } catch (Exception ignored) {
        }
    }

    public void loadCutImage(String cutUrl) {
        Glide.with(this).load(cutUrl).into(cutImageView);
    }

    /**
     * Builds and shows the watermark bottom sheet. isReward is stored in pendingResolutionDialog
     * for the reward callbacks. Each call replaces the bottomSheet and loadingView fields with new
     * instances.
     */
    public final void showWatermarkSheet(final boolean isReward) {
        pendingResolutionDialog = isReward;
        Bundle rewardedEvents = new Bundle();
        rewardedEvents.putInt("day", MyApplication.getInstance().dayCount);
        rewardedEvents.putInt("session_count", MyApplication.getInstance().sessionCount);
        rewardedEvents.putString("placement", "Watermark");
        rewardedEvents.putString("category", "1");
        MyApplication.getInstance().logAnalyticsEvent("rewarded_available", rewardedEvents);
        MyApplication.getInstance().logAnalyticsEvent("Pixpoz_remove_watermark_click", new Bundle());
        // Clears the loading flag before the user chooses; nothing in this method sets it back.
        MyApplication.getInstance().isWatermarkLoading = false;
        bottomSheet = new BottomSheetDialog(UnityPlayerActivity.this, StyleIds.bottom_sheet_theme);
        final View dialogView = getLayoutInflater().inflate(LayoutIds.watermark_sheet, null);
        bottomSheet.setContentView(dialogView);
        bottomSheet.setCancelable(true);
        LinearLayout adLayout = dialogView.findViewById(ViewIds.watch_ad_layout);
        Button skipButton = dialogView.findViewById(ViewIds.skip_button);
        loadingView = dialogView.findViewById(ViewIds.loading_view);
        ImageView closeBtn = dialogView.findViewById(ViewIds.close_button);
        // Closing counts as a click and raises isPremiumLoading before dismissing.
        closeBtn.setOnClickListener(v -> {
            MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
            MyApplication.getInstance().isPremiumLoading = true;
            bottomSheet.dismiss();
        });
        // With a connection, the sheet content turns into a spinner and the ad is requested. The
        // callback is registered in MyApplication first, so the ad code can report back to this
        // activity.
        adLayout.setOnClickListener(v -> {
            MyApplication.getInstance().themeClickCount =
                    MyApplication.getInstance().themeClickCount + 1;
            NetworkChecker networkChecker = new NetworkChecker();
            if (networkChecker.checkConnectivity2(UnityPlayerActivity.this, false)) {
                loadingView.start();
                dialogView.findViewById(ViewIds.sheet_content_layout).setVisibility(View.GONE);
                dialogView.findViewById(ViewIds.loading_layout).setVisibility(View.VISIBLE);
                MyApplication.getInstance().watermarkRewardCallback = rewardedAdCallback;
                MyApplication.getInstance().showWatermarkRewardedAd(UnityPlayerActivity.this, isReward);
            } else {
                Toast.makeText(UnityPlayerActivity.this, "No Internet Connection!", Toast.LENGTH_SHORT).show();
                bottomSheet.dismiss();
            }
        });
        // Skipping goes to the quality dialog with the watermark still on; watermarkEnabled is
        // left unchanged.
        skipButton.setOnClickListener(v -> {
            bottomSheet.dismiss();
            ExportQualityDialog.newInstance(
                            UnityPlayerActivity.this,
                            MyApplication.getInstance().exportResolution
                    )
                    .show(getSupportFragmentManager(), "Resolution");
        });
        // Cancelling by back or outside tap keeps the watermark.
        bottomSheet.setOnCancelListener(v -> {
            watermarkEnabled = true;
            bottomSheet.dismiss();
        });
        bottomSheet.show();
    }

    /**
     * Starts the Unity export. It keeps the screen on, logs a save event with the time spent since
     * init, sends the stored quality to Unity, loads an interstitial through the plugin and hides
     * the editing UI. With the render panel hidden, onBackPressed refuses to leave until it is
     * shown again.
     */
    public final void exportTemplate() {
        try {
            // FLAG_KEEP_SCREEN_ON stops the display from sleeping during the export; nothing shown
            // in this class clears it again.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long creationDifference = 0;
        try {
            long endCreationTime = Calendar.getInstance().getTimeInMillis();
            long totalTimeMillis = endCreationTime - creationTime;
            // The difference is cut down to whole seconds; for example 125,400 ms becomes 125.
            creationDifference = TimeUnit.MILLISECONDS.toSeconds(totalTimeMillis);
            Log.d("FirebaseSchema", "Creation Time  : " + creationDifference);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = null;
        try {
            bundle = new Bundle();
            bundle.putInt("day", MyApplication.getInstance().dayCount);
            bundle.putInt("session_count", MyApplication.getInstance().sessionCount);
            bundle.putString("template_type", MyApplication.getInstance().lastBucketName);
            bundle.putString("category", category);
            bundle.putInt("template_id", templateId);
            bundle.putString("template_Name", templateName);
            bundle.putLong("creation_time", creationDifference);
            MyApplication.getInstance().logAnalyticsEvent("template_save", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("FirebaseScheme", "SSSSSS : Day : " + templateName);
        Log.d("FirebaseScheme", "home_template_click : Day : " + MyApplication.getInstance().dayCount + " Session : " + MyApplication.getInstance().sessionCount);
        Log.d("FirebaseScheme", "home_template_click : category : " + category + " template_id : " + templateId + " template_Name : " + templateName + " creation_time : " + creationDifference);
        // The same bundle is kept on MyApplication for code that runs after the export.
        MyApplication.getInstance().savedBundle = bundle;
        AdPrefs preferences = AdPrefs.getInstance(this);
        // The quality defaults to "720". "720" and "480" are passed through, and any other stored
        // value exports as "360".
        String qualityMode = preferences.getString("pref_export_qulity", "720");
        Log.e("QULITY ", "CHECK  " + qualityMode);
        if (qualityMode.equals("720")) {
            UnityPlayer.UnitySendMessage("SettingController", "Export", "720");
        } else if (qualityMode.equals("480")) {
            UnityPlayer.UnitySendMessage("SettingController", "Export", "480");
        } else {
            UnityPlayer.UnitySendMessage("SettingController", "Export", "360");
        }
        AndroidPluginClass.LoadIntAds(this);
        Log.e("button_cancel", "click");
        renderingPanel.setVisibility(View.GONE);
        flipButton.setVisibility(View.GONE);
        // Both statuses go back to "0", so the next onResume hides the sound and restore buttons.
        MyApplication.getInstance().lastStatus = "0";
        MyApplication.getInstance().cachedStatus = "0";
        exportPanel.setVisibility(View.GONE);
        watermarkLayout.setVisibility(View.GONE);
        // The watermark canvas gets "0" right after the Android watermark badge is hidden.
        UnityPlayer.UnitySendMessage("WaterMark_Canvas", "SetWaterMark", "0");
    }

    /**
     * Fits the Unity surface inside a width × height box while keeping the ratio screenWidth :
     * screenWidth*sizeFactor. Example: screen 1080 and factor 0.5 give a target of 540 and a ratio
     * of 2.0; for a 1000×800 box (ratio 1.25) the wider branch gives 1000×500.
     */
    public void resizePreview(double sizeFactor, int width, int height) {
        int screenWidth = ScreenUtils.getScreenWidth();
        // The int cast floors the target height, so the ratio below uses the rounded-down value.
        int targetValue = (int) (screenWidth * sizeFactor);
        float screenAspectRatio = (float) screenWidth / targetValue;
        Log.e("setVideoSize", "layoutWidth : " + width + "  layoutHeight : " + height);
        Log.e("setVideoSize", "fullWidth : " + screenWidth + "  videoHeight : " + targetValue);
        float currentAspectRatio = (float) width / (float) height;
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        // A ratio wider than the box fills the full width and reduces the height. Otherwise the
        // full height is used and the width is cut back, for example ratio 1.0 in a 1000×800 box
        // gives 800×800.
        if (screenAspectRatio > currentAspectRatio) {
            params.width = width;
            params.height = (int) (width / screenAspectRatio);
        } else {
            params.width = (int) (screenAspectRatio * height);
            params.height = height;
        }
        surfaceView.setLayoutParams(params);
    }

    /**
     * Shows the premium bottom sheet with the pack path as its text. A subscribed user skips the
     * sheet: premiumAdCallback.onRewarded runs directly, records the path and starts the export.
     */
    public final void showPremiumSheet(String pack) {
        Bundle bundle = new Bundle();
        bundle.putInt("day", MyApplication.getInstance().dayCount);
        bundle.putInt("session_count", MyApplication.getInstance().sessionCount);
        bundle.putString("placement", "Premium");
        bundle.putString("category", "1");
        MyApplication.getInstance().logAnalyticsEvent("rewarded_available", bundle);
        if (AdPrefs.getInstance(this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
            // The sheet fields are not set on this path, so the bottomSheet check in onRewarded
            // uses whatever sheet an earlier call left, if any.
            premiumAdCallback.onRewarded();
        } else {
            MyApplication.getInstance().isPremiumLoading = false;
            bottomSheet = new BottomSheetDialog(UnityPlayerActivity.this, StyleIds.bottom_sheet_theme);
            final View v = getLayoutInflater().inflate(LayoutIds.premium_sheet, null);
            bottomSheet.setContentView(v);
            bottomSheet.setCancelable(true);
            LinearLayout watchBtn = v.findViewById(ViewIds.watch_ad_layout);
            Button skip = v.findViewById(ViewIds.skip_button);
            TextView premiumText = v.findViewById(ViewIds.premium_text);
            premiumText.setText(pack);
            loadingView = v.findViewById(ViewIds.loading_view);
            ImageView closeBtn = v.findViewById(ViewIds.close_button);
            closeBtn.setOnClickListener(v1 -> {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                MyApplication.getInstance().isPremiumLoading = true;
                bottomSheet.dismiss();
            });
            // Counts a click. With a connection it swaps the content for the spinner and shows the
            // premium rewarded ad through MyApplication; without one it shows a toast and closes.
            watchBtn.setOnClickListener(v1 -> {
                MyApplication.getInstance().themeClickCount =
                        MyApplication.getInstance().themeClickCount + 1;
                NetworkChecker networkChecker = new NetworkChecker();
                if (networkChecker.checkConnectivity2(UnityPlayerActivity.this, false)) {
                    loadingView.start();
                    v.findViewById(ViewIds.sheet_content_layout).setVisibility(View.GONE);
                    v.findViewById(ViewIds.loading_layout).setVisibility(View.VISIBLE);
                    MyApplication.getInstance().premiumRewardCallback = premiumAdCallback;
                    MyApplication.getInstance().showPremiumRewardedAd(UnityPlayerActivity.this);
                } else {
                    Toast.makeText(UnityPlayerActivity.this, "No Internet Connection!", Toast.LENGTH_SHORT).show();
                    bottomSheet.dismiss();
                }
            });
            // Skip only counts a click and closes, so the bundle stays locked and no export
            // starts.
            skip.setOnClickListener(v1 -> {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                bottomSheet.dismiss();
            });
            bottomSheet.setOnCancelListener(dialog -> bottomSheet.dismiss());
            bottomSheet.show();
        }
    }

    /**
     * Sends the SDK level and half the status bar height to Unity as a safe-area value, then shows
     * the render panel, song, edit text and export controls. init calls it last.
     */
    public void showControls() {
        String version = String.valueOf(Build.VERSION.SDK_INT);
        int statusBarHeight = 0;
        // The status bar height is looked up by resource name; when the platform has no such dimen
        // the id is 0 and the height stays 0.
        int statusBarResourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarResourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarResourceId);
        }
        // The halving is done in int before widening, so a 63 px bar sends "31.0".
        double halfStatusHeight = statusBarHeight / 2;
        Log.d("AndroidPlugibClass", "CheckVersion : " + version);
        Log.d("AndroidPlugibClass", "height_status : " + halfStatusHeight);
        UnityPlayer.UnitySendMessage("SettingController", "CheckAndroidVersion", version);
        UnityPlayer.UnitySendMessage("SettingController", "ReceiveSafeArea", String.valueOf(halfStatusHeight));
        if (renderingPanel != null) {
            renderingPanel.setVisibility(View.VISIBLE);
        }
        if (songButton != null) {
            songButton.setVisibility(View.VISIBLE);
        }
        if (editTextButton != null) {
            editTextButton.setVisibility(View.VISIBLE);
        }
        if (exportPanel != null) {
            exportPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Trims the adapter list to imageCount when it has grown larger. The first imageCount entries
     * of imageList and of MyApplication.ogList are kept, and both shared lists are rebuilt, so
     * ogList must hold at least imageCount items.
     */
    public void refreshUi() {
        if (imageList != null) {
            Log.d("TagUpdate", "ArraySize->" + imageList.size());
            Log.d("TagUpdate", "Total Image->" + imageCount);
            if (imageList.size() > imageCount) {
                // Copies are taken first because recentItems and ogList are cleared before the
                // loop reads from them, and imageList may be the same entries.
                ArrayList<Attachment> tempList = new ArrayList<>(imageList);
                ArrayList<Transfer> ogListCopy = new ArrayList<>(MyApplication.ogList);
                MyApplication.ogList.clear();
                MyApplication.recentItems.clear();
                for (int i = 0; i < imageCount; i++) {
                    MyApplication.recentItems.add(tempList.get(i));
                    MyApplication.ogList.add(ogListCopy.get(i));
                }
                imageList.clear();
                imageList.addAll(MyApplication.recentItems);
                // Only the trimming branch posts the adapter refresh to the UI thread; the other
                // branch calls it on the current thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (imageAdapter != null) {
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                });
            } else {
                if (imageAdapter != null) {
                    imageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Created lazily in getDelegate and then reused, so every delegate call on this activity goes
     * through the same wrapper around the framework delegate.
     */
    public AppCompatDelegateWrapper appCompatDelegate;

    @Override
    public AppCompatDelegate getDelegate() {
        if (appCompatDelegate == null) {
            appCompatDelegate = new AppCompatDelegateWrapper(super.getDelegate());
        }
        return appCompatDelegate;
    }

    /**
     * Sets up the bottom banner. It hides the banner for subscribers or when banners are off,
     * builds a screen-specific banner when the method is "0", and otherwise marks bannerPending so
     * onResume attaches the shared banner. Exceptions are logged and leave the layout as it is.
     */
    public void loadAdptiveBanner() {
        try {
            // bannerContainer is bound here, not in bindViews, because setupViews calls this
            // method first.
            bannerContainer = findViewById(ViewIds.banner_container);
            if (AdPrefs.getInstance(this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
                bannerContainer.setVisibility(View.GONE);
                return;
            }
            // Banners are shown only when isBannerAdsFree is true; otherwise the container is
            // hidden.
            if (MyApplication.isBannerAdsFree) {
                String screenMode = AdPrefs.getInstance(this).getString("pixpoz_banner_mediation_for_preview", "0");
                if (!screenMode.equalsIgnoreCase("off")) {
                    findViewById(ViewIds.banner_layout).setVisibility(View.VISIBLE);
                    if (MyApplication.admobBannerMethod.equalsIgnoreCase("0")) {
                        Log.d("BannerAd", "Screen Wise Load : " + MyApplication.admobBannerMethod);
                        String unit = MyApplication.getInstance().singleBannerId;
                        String testDeviceId = getString(StringIds.test_device_id);
                        String adxUnit = MyApplication.getInstance().adxBannerBottomId;
                        BannerAdView single = new BannerAdView(UnityPlayerActivity.this, unit, testDeviceId, adxUnit, screenMode);
                        View adView = single.getBannerView();
                        if (adView != null) {
                            Log.d("BannerAd", "Screen Wise Load : " + "1" + MyApplication.admobBannerMethod);
                            bannerContainer.removeAllViews();
                            bannerContainer.addView(adView);
                        }
                    } else if (!MyApplication.admobBannerMethod.equalsIgnoreCase("0")) {
                        Log.d("BannerAd", "MyApplication.bannerMethod : " + MyApplication.admobBannerMethod);
                        bannerPending = true;
                    }
                } else {
                    findViewById(ViewIds.banner_layout).setVisibility(View.GONE);
                    bannerContainer.setVisibility(View.GONE);
                }
            } else {
                bannerContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_unity_player;
    }

    /**
     * Setup order matters: the activity is registered on MyApplication, the back interstitial
     * starts loading, the banner is set up, then views are bound, then init reads the intent and
     * uses those views, then click listeners are attached.
     */
    @Override
    public void setupViews() {
        MyApplication.getInstance().unityActivity = this;
        MyApplication.getInstance().loadBackFromPreviewInterstitial(this);
        bannerPending = false;
        loadAdptiveBanner();
        bindViews();
        init();
        setupClickListeners();
        // Subscribers lose the watermark here at once; onUnityResumed repeats this after Unity
        // resumes.
        if (AdPrefs.getInstance(this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
            watermarkEnabled = false;
            UnityPlayer.UnitySendMessage("WaterMark_Canvas", "RemoveWatermarkFromPreviewScreen", "");
            watermarkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the toolbar labels again from string resources, so after a configuration change they
     * follow the updated resources.
     */
    private void setLocalizedTexts() {
        TextView backUp = findViewById(ViewIds.txt_back_up);
        backUp.setText(StringIds.label_back_up);
        TextView videoTxt = findViewById(ViewIds.txt_video);
        videoTxt.setText(StringIds.label_video);
        TextView imageTxt = findViewById(ViewIds.txt_image);
        imageTxt.setText(StringIds.label_image);
        TextView symBtn = findViewById(ViewIds.txt_sym);
        symBtn.setText(StringIds.label_sym);
        TextView edtBtn = findViewById(ViewIds.txt_edit);
        edtBtn.setText(StringIds.label_edit);
        TextView songTxt = findViewById(ViewIds.txt_song);
        songTxt.setText(StringIds.label_song);
        TextView themeTxt = findViewById(ViewIds.txt_theme);
        themeTxt.setText(StringIds.label_theme);
        TextView replaceTxt = findViewById(ViewIds.txt_replace);
        replaceTxt.setText(StringIds.label_replace);
        TextView perseTxt = findViewById(ViewIds.txt_perse);
        perseTxt.setText(StringIds.label_perse);
        TextView watchTxt = findViewById(ViewIds.txt_watch);
        watchTxt.setText(StringIds.label_watch);
    }

    /**
     * Handles the result of the image selection screen opened with request code 1234 by the
     * gallery button. Other codes and non-OK results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1234) {
            // Reloads only when a cut path is set: the list is rebuilt from
            // MyApplication.recentItems and the swap button appears when there is more than one
            // image.
            if (!cutPath.equalsIgnoreCase("")) {
                Log.e("onActivityResult", MyApplication.recentItems.size() + "");
                Log.e("onActivityResult", cutPath);
                imageList = new ArrayList<>(MyApplication.recentItems);
                if (imageList.size() > 1) {
                    swapImageButton.setVisibility(View.VISIBLE);
                } else {
                    swapImageButton.setVisibility(View.GONE);
                }
                Log.d("TagArr", "Result Size->" + imageList.size());
                try {
                    // The parse result is thrown away; a JSONException is logged and the Unity
                    // message below is still sent.
                    new JSONObject(cutPath).getJSONArray("imagesPath");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                restoreImageButton.setSelected(false);
                UnityPlayer.UnitySendMessage("LoadTransitionImage", "LoadNewImages", cutPath);
            }
            Log.d("TagRemovePath", "->" + bgRemovedPath);
            // bgRemovedPath is sent on its own, even when cutPath is empty.
            if (!bgRemovedPath.equalsIgnoreCase("")) {
                UnityPlayer.UnitySendMessage("LoadTransitionImage", "SetPath", bgRemovedPath);
            }
            if (imageAdapter != null) {
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Back is ignored while the overlay is up. It shows a toast while the render panel is hidden,
     * as exportTemplate leaves it. Otherwise it opens the back-from-preview dialog, kept in
     * backDialog so exitToHome can dismiss it.
     */
    @Override
    public void onBackPressed() {
        if (overlayShown) {
            return;
        }
        if (renderingPanel != null && renderingPanel.getVisibility() == View.GONE) {
            Toast.makeText(this, "Please wait, video rendering process running!", Toast.LENGTH_SHORT).show();
            return;
        }
        backDialog = new BackFromPreviewDialog();
        backDialog.show(getSupportFragmentManager(), "BackFromPreview");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Updates the base context's resources with the new configuration before the labels are
        // set again, so setLocalizedTexts reads strings for the new configuration.
        getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
        Log.e("onConfigurationChanged", "onConfigurationChanged");
        setLocalizedTexts();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the no-title window feature is requested before any
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fullscreen is cleared on every resume, so the status bar stays visible on this screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.d("BannerAd", "UnityPlayer Activity onResume Call : ");
        try {
            if (AdPrefs.getInstance(this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
                bannerContainer.setVisibility(View.GONE);
            } else {
                // Only when loadAdptiveBanner deferred the banner is the shared banner view moved
                // into this container, replacing any earlier child.
                if (bannerPending) {
                    View singleBanner = MyApplication.getInstance().singleBanner.getBannerView();
                    if (singleBanner != null) {
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(singleBanner);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("onResume", "RestoreBundleSound : " + MyApplication.getInstance().cachedStatus);
        Log.e("onResume", "RestoreBundleImage : " + String.valueOf(MyApplication.getInstance().lastStatus));
        // A status of "0" hides the button; any other value shows it. exportTemplate resets both
        // to "0".
        if (MyApplication.getInstance().cachedStatus.equals("0")) {
            soundButton.setVisibility(View.GONE);
        } else {
            soundButton.setVisibility(View.VISIBLE);
        }
        if (MyApplication.getInstance().lastStatus.equals("0")) {
            restoreImageButton.setVisibility(View.GONE);
        } else {
            restoreImageButton.setVisibility(View.VISIBLE);
        }
        // In image mode the sound button stays hidden whatever its status.
        if (imageTab.isSelected()) {
            soundButton.setVisibility(View.GONE);
        }
        // A bottom sheet still open on resume (for example after returning from an ad) makes Unity
        // reload the screen and the theme, then closes the sheet.
        if (bottomSheet != null && bottomSheet.isShowing()) {
            UnityPlayer.UnitySendMessage("SettingController", "LoadScreen", "1");
            if (videoPath != null && !videoPath.equalsIgnoreCase("")) {
                // isEnabled chooses between changing the drip theme and loading drip data for the
                // same path.
                if (MyApplication.getInstance().isEnabled) {
                    UnityPlayer.UnitySendMessage("LoadDriptheme", "ChangeDripTheme", videoPath);
                } else {
                    UnityPlayer.UnitySendMessage("LoadDriptheme", "LoadDripData", videoPath);
                }
            }
            bottomSheet.dismiss();
        }
    }

    /**
     * Called when Unity resumes; it drops the watermark for subscribers and then asks Unity to
     * load the screen with "1".
     */
    @Override
    public void onUnityResumed() {
        try {
            if (AdPrefs.getInstance(this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
                watermarkEnabled = false;
                UnityPlayer.UnitySendMessage("WaterMark_Canvas", "RemoveWatermarkFromPreviewScreen", "");
                watermarkLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage("SettingController", "LoadScreen", "1");
    }

    /**
     * Does the same reload as the OK branch of onActivityResult, without the request check or the
     * swap button update: it sends the cut path and background-removed path to Unity and refreshes
     * the adapter.
     */
    public void restoreCropState() {
        if (!cutPath.equalsIgnoreCase("")) {
            Log.e("CropingEditLoadData", MyApplication.recentItems.size() + "");
            Log.e("CropingEditLoadData", cutPath);
            imageList = new ArrayList<>(MyApplication.recentItems);
            restoreImageButton.setSelected(false);
            UnityPlayer.UnitySendMessage("LoadTransitionImage", "LoadNewImages", cutPath);
        }
        Log.e("CropingEditLoadData", "EDITpath-->" + bgRemovedPath);
        if (!bgRemovedPath.equalsIgnoreCase("")) {
            UnityPlayer.UnitySendMessage("LoadTransitionImage", "SetPath", bgRemovedPath);
        }
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
    }

    public String selectedPath = "";

    /**
     * Prepares the create-video native ad. The close button is wired before the checks, so it
     * works even when no ad loads. Subscribers, API 24, isNativeAdsFree false and the preference
     * "off" all leave without loading.
     */
    public void loadNativeAd() {
        try {
            createVideoLayout = findViewById(ViewIds.native_ad_layout);
            nativeAdContainer = findViewById(ViewIds.native_ad_container);
            LinearLayout nativeNo = findViewById(ViewIds.native_close_button);
            nativeNo.setOnClickListener(v -> {
                LinearLayout nativeLayout = findViewById(ViewIds.native_ad_layout);
                nativeLayout.setVisibility(View.GONE);
            });
            if (AdPrefs.getInstance(this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
                return;
            }
            String version = String.valueOf(Build.VERSION.SDK_INT);
            // The SDK level is compared as a string, so only API 24 exactly is excluded.
            if (version.equalsIgnoreCase("24")) {
                Log.d("SDK24", "Hide Native Ads Create Video");
                return;
            }
            if (!MyApplication.isNativeAdsFree) {
                Log.d("NativeTemplete", "Native Ads Not Display At Crete Time 1");
                return;
            }
            if (AdPrefs.getInstance(this).getString("pixpoz_native_ad_for_create_video", "2").equalsIgnoreCase("off")) {
                Log.d("NativeTemplete", "Native Ads Not Display At Crete Time 2");
                return;
            }
            // The loader is made once per activity; later calls only show the layout again.
            if (nativeAd == null) {
                createVideoLayout.setVisibility(View.VISIBLE);
                nativeAdContainer.setVisibility(View.VISIBLE);
                if (!AdPrefs.getInstance(this).getString("pixpoz_native_ad_for_create_video", "2").equalsIgnoreCase("off")) {
                    // The preference value is parsed as the template type; a non-numeric value
                    // throws and is caught by the outer catch.
                    int nativeType = Integer.parseInt(AdPrefs.getInstance(this).getString("pixpoz_native_ad_for_create_video", "2"));
                    Log.d("NativeTemplete", "Create Video : " + nativeType);
                    nativeAd = new TemplateAdLoader(UnityPlayerActivity.this, nativeType, MyApplication.getInstance().createVideoNativeId, MyApplication.getInstance().fanNativeCreateVideoId, MyApplication.getInstance().adxNativeCreateVideoId,
                            new NativeAdEventListener() {
                                @Override
                                public void trackFailure(String sdkType) {
                                    Log.d("NativeTemplete", "nativeAdFailedToLoad");
                                    MyApplication.getInstance().logAnalyticsEvent(sdkType + "create_video_screen", new Bundle());
                                }

                                @Override
                                public void trackLoad(String sdkType) {
                                    MyApplication.getInstance().logAnalyticsEvent(sdkType + "create_video_screen", new Bundle());
                                    Log.d("NativeTemplete", "nativeAdLoadedSuccessfully");
                                    if (nativeAd != null) {
                                        View adView = nativeAd.takeAdView();
                                        if (adView != null) {
                                            nativeAdContainer.removeAllViews();
                                            nativeAdContainer.addView(adView);
                                        } else {
                                            nativeAdContainer.setVisibility(View.GONE);
                                        }
                                    } else {
                                        nativeAdContainer.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void trackClick(String sdkType) {
                                    MyApplication.getInstance().logAnalyticsEvent(sdkType + "create_video_screen", new Bundle());
                                }

                                @Override
                                public void onDismiss() {

                                }
                            });
                }
            } else {
                if (createVideoLayout != null && nativeAdContainer != null) {
                    createVideoLayout.setVisibility(View.VISIBLE);
                    nativeAdContainer.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the Unity value to exportResolution: "0" stores "0" and hides the song button; any
     * other value stores "1" and shows it. That resolution is later handed to ExportQualityDialog.
     */
    public void hideMusicButton(String val) {
        if (val.equalsIgnoreCase("0")) {
            MyApplication.getInstance().exportResolution = "0";
            songButton.setVisibility(View.GONE);
        } else {
            MyApplication.getInstance().exportResolution = "1";
            songButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Wires the toolbar and the surface. setupViews calls it after init, so the views and
     * themeType are already set.
     */
    public final void setupClickListeners() {
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // For theme type 0 a press and a release on the surface become OnObjectClick and
                // OnObjectReleased messages for the "MoveObject" object.
                if (themeType == 0) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Log.e("surfaceViewTouch", "action Up");
                        UnityPlayer.UnitySendMessage("MoveObject", "OnObjectReleased", "");
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Log.e("surfaceViewTouch", "action Down");
                        UnityPlayer.UnitySendMessage("MoveObject", "OnObjectClick", "");
                    }
                }

                // Returning false does not consume the touch, so the event still reaches the Unity
                // surface.
                return false;
            }
        });
        findViewById(ViewIds.back_button).setOnClickListener(view -> {
            UnityPlayerActivity.this.onBackPressed();
        });
        flipButton.setOnClickListener(view -> {
            MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
            UnityPlayer.UnitySendMessage("SelectCropImage", "OnClickToFlipImage", "");
        });
        // Opens the eraser with the current image and crop URIs. It does nothing while the overlay
        // is up, shows a blocked toast when erasing is blocked, and shows a not-ready toast when
        // no image is selected or isEnabledFlag is false.
        eraseButton.setOnClickListener(view -> {
            MyApplication.getInstance().themeClickCount =
                    MyApplication.getInstance().themeClickCount + 1;
            if (!overlayShown) {
                if (MyApplication.getInstance().isEraseBlocked) {
                    Toast.makeText(UnityPlayerActivity.this, getResources().getString(StringIds.msg_erase_blocked), Toast.LENGTH_SHORT).show();
                } else {
                    if (CutPathHolder.selectedImage != null) {
                        if (MyApplication.getInstance().isEnabledFlag) {
                            Bundle flurryValues = new Bundle();
                            flurryValues.putInt("day", MyApplication.getInstance().dayCount);
                            flurryValues.putInt("session_count", MyApplication.getInstance().sessionCount);
                            flurryValues.putString("template_type", MyApplication.getInstance().lastBucketName);
                            flurryValues.putString("action", "Erase");
                            MyApplication.getInstance().logAnalyticsEvent("template_edit", flurryValues);
                            Log.d("FirebaseScheme", "template_edit : Day : " + MyApplication.getInstance().dayCount + " Session : " + MyApplication.getInstance().sessionCount);
                            Log.d("FirebaseScheme", "template_edit : action : Erase" + " template_type : " + MyApplication.getInstance().lastBucketName);
                            MyApplication.getInstance().logAnalyticsEvent("Pixpoz_eraser_click", new Bundle());
                            Intent in = new Intent(UnityPlayerActivity.this, EraseImageActivity.class);
                            in.putExtra("image_Uri", MyApplication.getInstance().imageUri);
                            // cropImageUri is turned into a string here, so it must be non-null
                            // once the checks above have passed.
                            in.putExtra("crop_image", MyApplication.getInstance().cropImageUri.toString());
                            startActivity(in);
                        } else {
                            Toast.makeText(UnityPlayerActivity.this, getResources().getString(StringIds.msg_image_not_ready), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(UnityPlayerActivity.this, getResources().getString(StringIds.msg_image_not_ready), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        songButton.setOnClickListener(view -> {
            if (!overlayShown) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                Bundle flurryValues = new Bundle();
                flurryValues.putInt("day", MyApplication.getInstance().dayCount);
                flurryValues.putInt("session_count", MyApplication.getInstance().sessionCount);
                flurryValues.putString("template_type", MyApplication.getInstance().lastBucketName);
                flurryValues.putString("action", "Ad Music");
                MyApplication.getInstance().logAnalyticsEvent("template_edit", flurryValues);
                Log.d("FirebaseScheme", "template_edit : Day : " + MyApplication.getInstance().dayCount + " Session : " + MyApplication.getInstance().sessionCount);
                Log.d("FirebaseScheme", "template_edit : action : Ad Music" + " template_type : " + MyApplication.getInstance().lastBucketName);
                MyApplication.getInstance().logAnalyticsEvent("Pixpoz_change_song", new Bundle());
                Intent in = new Intent(UnityPlayerActivity.this, SongActivity.class);
                startActivity(in);
            }
        });
        editTextButton.setOnClickListener(view -> {
            if (!overlayShown) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                Bundle flurryValues = new Bundle();
                flurryValues.putInt("day", MyApplication.getInstance().dayCount);
                flurryValues.putInt("session_count", MyApplication.getInstance().sessionCount);
                flurryValues.putString("template_type", MyApplication.getInstance().lastBucketName);
                flurryValues.putString("action", "Edit Text");
                MyApplication.getInstance().logAnalyticsEvent("template_edit", flurryValues);
                Log.d("FirebaseScheme", "template_edit : Day : " + MyApplication.getInstance().dayCount + " Session : " + MyApplication.getInstance().sessionCount);
                Log.d("FirebaseScheme", "template_edit : action : Edit Text" + " template_type : " + MyApplication.getInstance().lastBucketName);
                MyApplication.getInstance().logAnalyticsEvent("Pixpoz_edit_text", new Bundle());
                UnityPlayer.UnitySendMessage("SelectText", "OpenTextEditor", "");
            }
        });
        // Logs the edit and marks CutPathHolder as opened from the preview. Theme 0 opens the
        // swipe gallery for one drip image. Other themes open image selection for a result (code
        // 1234) with the template size, count and JSON.
        galleryButton.setOnClickListener(view -> {
            if (!overlayShown) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                Bundle flurryValues = new Bundle();
                flurryValues.putInt("day", MyApplication.getInstance().dayCount);
                flurryValues.putInt("session_count", MyApplication.getInstance().sessionCount);
                flurryValues.putString("template_type", MyApplication.getInstance().lastBucketName);
                flurryValues.putString("action", "Gallery");
                MyApplication.getInstance().logAnalyticsEvent("template_edit", flurryValues);
                Log.d("FirebaseScheme", "template_edit : Day : " + MyApplication.getInstance().dayCount + " Session : " + MyApplication.getInstance().sessionCount);
                Log.d("FirebaseScheme", "template_edit : action : Gallery" + " template_type : " + MyApplication.getInstance().lastBucketName);
                MyApplication.getInstance().logAnalyticsEvent("Pixpoz_change_photo_from_preview", new Bundle());
                // The opened-from marker and the crop-photo interstitial load are set before the
                // next screen starts, so it can read them.
                CutPathHolder.openedFrom = CutPathHolder.fromPreview;
                MyApplication.getInstance().loadCropPhotoInterstitial(UnityPlayerActivity.this);
                if (themeType == 0) {
                    startActivity(new Intent(UnityPlayerActivity.this, SwipeGallryMainActivity.class)
                            .putExtra("isFromBackPress", true).putExtra("NoOfImages", 1)
                            .putExtra("isFrom", "Drip")
                            .putExtra("extra_from_preview", true));
                } else {
                    Intent intents = new Intent(UnityPlayerActivity.this, ImageSelectionActivity.class);
                    intents.putExtra("NoOfImages", imageCount);
                    intents.putExtra("extra_from_preview", true);
                    intents.putExtra("hight", imageHeight);
                    intents.putExtra("width", imageWidth);
                    intents.putExtra("json", json);
                    intents.putExtra("dripType", dripType);
                    startActivityForResult(intents, 1234);
                }
            }
        });
        // Uses the same logging as the gallery button, but opens the swipe gallery only for theme
        // 0; for other themes it just logs.
        replaceImageButton.setOnClickListener(view -> {
            if (!overlayShown) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                Bundle flurryValues = new Bundle();
                flurryValues.putInt("day", MyApplication.getInstance().dayCount);
                flurryValues.putInt("session_count", MyApplication.getInstance().sessionCount);
                flurryValues.putString("template_type", MyApplication.getInstance().lastBucketName);
                flurryValues.putString("action", "Gallery");
                MyApplication.getInstance().logAnalyticsEvent("template_edit", flurryValues);
                Log.d("FirebaseScheme", "template_edit : Day : " + MyApplication.getInstance().dayCount + " Session : " + MyApplication.getInstance().sessionCount);
                Log.d("FirebaseScheme", "template_edit : action : Gallery" + " template_type : " + MyApplication.getInstance().lastBucketName);
                MyApplication.getInstance().logAnalyticsEvent("Pixpoz_change_photo_from_preview", new Bundle());
                CutPathHolder.openedFrom = CutPathHolder.fromPreview;
                MyApplication.getInstance().loadCropPhotoInterstitial(UnityPlayerActivity.this);
                if (themeType == 0) {
                    startActivity(new Intent(UnityPlayerActivity.this, SwipeGallryMainActivity.class)
                            .putExtra("isFromBackPress", true).putExtra("NoOfImages", 1)
                            .putExtra("isFrom", "Drip")
                            .putExtra("extra_from_preview", true));
                }
            }
        });
        // Each tap makes a new non-cancelable theme sheet and stores it in themeSheet, which the
        // setThemeDialog relays then update.
        themePreviewButton.setOnClickListener(view -> {
            MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
            themeSheet = new ThemeSheetDialog(themeType);
            themeSheet.setCancelable(false);
            themeSheet.show(getSupportFragmentManager(), "PreviewTheme");
        });
        placeholderButton.setOnClickListener(view -> {
        });
        // Export entry point. When no bundle is pending (empty cachedPath), subscribers and users
        // with isReady go to the quality dialog and the rest get the watermark sheet in export
        // mode. When a bundle is pending, subscribers or an already unlocked path go to the
        // quality dialog and the rest get the premium sheet.
        watchAdsButton.setOnClickListener(view -> {
            if (!overlayShown) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                AdPrefs preferences = AdPrefs.getInstance(UnityPlayerActivity.this);
                String cachedPaths = preferences.getString("pref_key_watch_bundle_ads", "");
                String[] parts = null;
                if (!cachedPaths.equals("")) {
                    try {
                        // The backslash makes the separator a literal character in the regex
                        // split, which matters for a metacharacter like the "?" used when paths
                        // are saved.
                        parts = cachedPaths.split("\\" + MyApplication.bundleSeparator);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (MyApplication.getInstance().cachedPath.equals("")) {
                    if (AdPrefs.getInstance(UnityPlayerActivity.this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
                        UnityPlayer.UnitySendMessage("WaterMark_Canvas", "RemoveWatermarkFromPreviewScreen", "");
                        ExportQualityDialog.newInstance(UnityPlayerActivity.this, MyApplication.getInstance().exportResolution).show(getSupportFragmentManager(), "Resolution");
                    } else if (MyApplication.getInstance().isReady) {
                        UnityPlayer.UnitySendMessage("WaterMark_Canvas", "RemoveWatermarkFromPreviewScreen", "");
                        ExportQualityDialog.newInstance(UnityPlayerActivity.this, MyApplication.getInstance().exportResolution).show(getSupportFragmentManager(), "Resolution");
                    } else {
                        showWatermarkSheet(true);
                    }
                } else {
                    if (AdPrefs.getInstance(UnityPlayerActivity.this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
                        UnityPlayer.UnitySendMessage("WaterMark_Canvas", "RemoveWatermarkFromPreviewScreen", "");
                        ExportQualityDialog.newInstance(UnityPlayerActivity.this, MyApplication.getInstance().exportResolution).show(getSupportFragmentManager(), "Resolution");
                    } else if (parts != null) {
                        // Matches against the joined text of the array, so a path that is a
                        // substring of any saved path counts; for ["a/b.json", "c"] the text is
                        // "[a/b.json, c]".
                        if (Arrays.toString(parts).contains(MyApplication.getInstance().cachedPath)) {
                            ExportQualityDialog.newInstance(UnityPlayerActivity.this, MyApplication.getInstance().exportResolution).show(getSupportFragmentManager(), "Resolution");
                        } else {
                            showPremiumSheet(MyApplication.getInstance().cachedPath);
                        }
                    } else {
                        showPremiumSheet(MyApplication.getInstance().cachedPath);
                    }
                }
            }
        });
        // Toggles between the video and image tabs. Image mode hides the sound button, stores
        // lastBucketName "Image" and sends "0"; video mode follows cachedStatus for the sound
        // button, stores "Video" and sends "1".
        modeSwitchButton.setOnClickListener(view -> {
            if (!overlayShown) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                if (videoTab.isSelected()) {
                    videoTab.setSelected(false);
                    imageTab.setSelected(true);
                    soundButton.setVisibility(View.GONE);
                    MyApplication.getInstance().lastBucketName = "Image";
                    UnityPlayer.UnitySendMessage("SettingController", "OnClickToChangeModule", "0");
                } else {
                    videoTab.setSelected(true);
                    imageTab.setSelected(false);
                    MyApplication.getInstance().lastBucketName = "Video";
                    if (MyApplication.getInstance().cachedStatus.equals("0")) {
                        soundButton.setVisibility(View.GONE);
                    } else {
                        soundButton.setVisibility(View.VISIBLE);
                    }
                    UnityPlayer.UnitySendMessage("SettingController", "OnClickToChangeModule", "1");
                }
            }
        });
        // Sends ResetSound with "1" when the button is selected and "0" otherwise; nothing here
        // changes its selected state.
        soundButton.setOnClickListener(v -> {
            if (!overlayShown) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                MyApplication.getInstance().logAnalyticsEvent("Pixpoz_reset_sound", new Bundle());
                if (soundButton.isSelected()) {
                    UnityPlayer.UnitySendMessage("LoadDriptheme", "ResetSound", "1");
                } else {
                    UnityPlayer.UnitySendMessage("LoadDriptheme", "ResetSound", "0");
                }
            }
        });
        restoreImageButton.setOnClickListener(v -> {
            // The flip icon is reset before the overlay check, so it changes even when the tap is
            // otherwise ignored.
            flipButton.setImageResource(DrawableRes.ic_flip);
            if (!overlayShown) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                MyApplication.getInstance().logAnalyticsEvent("Pixpoz_reset_image", new Bundle());
                // Selected restores the user's image and unselected restores the bundle image;
                // onActivityResult and restoreCropState clear the selection.
                if (restoreImageButton.isSelected()) {
                    UnityPlayer.UnitySendMessage("SelectCropImage", "OnClickToRestoreUserImage", "");
                } else {
                    UnityPlayer.UnitySendMessage("SelectCropImage", "OnClickToRestoreBundleImage", "");
                }
            }
        });
        // Tapping the badge opens the watermark sheet in non-export mode, so a reward only removes
        // the watermark.
        watermarkLayout.setOnClickListener(v -> {
            MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
            showWatermarkSheet(false);
        });

        // The swap button is shown only when the image list has more than one entry; it opens a
        // non-cancelable picker.
        swapImageButton.setOnClickListener(v -> {
            MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
            DialogFragment img = new ImagePickerDialog();
            img.setCancelable(false);
            img.show(getSupportFragmentManager(), "SwapImage");
        });
    }

    public void setThemeDialogMessage(String themeName) {
        if (themeSheet != null) {
            themeSheet.selectTheme(themeName);
        }
    }

    /**
     * Spaces the horizontal image list: each item gets spacing on both sides and the first and
     * last get double on their outer edge. With spacing 10 the first has left 20, middle items
     * 10/10, and the last has right 20; a single item gets 20 on both sides.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            // The last position comes from imageList, not the adapter; with an empty list it is -1
            // and no item gets the wider right edge.
            int lastPos = imageList.size() - 1;
            Log.e("lastPos", lastPos + "");
            if (position == 0) {
                outRect.left = spacing * 2; // Add left padding for the first item
            } else {
                outRect.left = spacing; // Add regular spacing
            }
            if (position == lastPos) {
                outRect.right = spacing * 2; // Add right padding for the last item
            } else {
                outRect.right = spacing; // Add regular spacing
            }
        }
    }

    /**
     * Reads the template JSON from the intent and sets up the layout for its theme type. Any
     * missing key throws a JSONException that skips the rest of that block, leaving the defaults,
     * but the zoom hint and showControls still run.
     */
    private void init() {
        mediaHelper = new ThemeJsonParser();
        // creationTime is reset here so the export timing counts from setup, not from when the
        // object was built.
        creationTime = Calendar.getInstance().getTimeInMillis();
        videoTab.setSelected(true);
        imageTab.setSelected(false);
        MyApplication.getInstance().lastBucketName = "Video";
        imageList = new ArrayList<>();
        if (getIntent().hasExtra("isFromGallery")) {
            isFromGallery = true;
        }
        String jsonString = getIntent().getStringExtra("json");
        Log.d("TagJson", "->" + jsonString);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            videoPath = jsonObject.getString("path");
            category = jsonObject.getString("category");
            templateCategory = jsonObject.getString("category");
            templateName = jsonObject.getString("name");
            // The key is spelled "dripeSize" in the JSON; dripSize becomes the sizeFactor for
            // resizePreview.
            dripSize = jsonObject.getDouble("dripeSize");
            themeType = jsonObject.getInt("themeType");
            imageHeight = jsonObject.getInt("imageHeight");
            imageWidth = jsonObject.getInt("imageWidth");
            imageCount = jsonObject.getInt("imageCount");
            Log.d("TagThemeType", "Theme->" + themeType);
            // Theme 0 shows flip and the video/image switch; other types hide both. The next block
            // picks the content layout on the same test.
            if (themeType == 0) {
                flipButton.setVisibility(View.VISIBLE);
                modeSwitchButton.setVisibility(View.VISIBLE);
            } else {
                flipButton.setVisibility(View.GONE);
                modeSwitchButton.setVisibility(View.GONE);
            }
            if (themeType == 0) {
                eraseButton.setVisibility(View.VISIBLE);
                templateLayout.setVisibility(View.VISIBLE);
                imageRecyclerView.setVisibility(View.GONE);
                imageOptionsLayout.setVisibility(View.GONE);
                swapImageButton.setVisibility(View.GONE);
                imageList = new ArrayList<>();
                // For theme 0 a plain path is kept as the single image and loaded into the cut
                // image view; an intent without "cutPath" leaves it empty.
                if (getIntent().hasExtra("cutPath")) {
                    cutPath = getIntent().getStringExtra("cutPath");
                    try {
                        // A JSON cut path belongs to a transition theme and is ignored here
                        new JSONObject(cutPath);
                        cutPath = "";
                    } catch (JSONException e) {
                        Attachment attachment = new Attachment();
                        attachment.setName(cutPath);
                        imageList.add(attachment);
                        Glide.with(this).load(cutPath).into(cutImageView);
                    }
                } else {
                    cutPath = "";
                }
                // If the container has been measured the surface is sized and Unity loaded right
                // away; otherwise the same work waits for the first layout pass.
                int height = previewContainer.getMeasuredHeight();
                int width = previewContainer.getMeasuredWidth();
                if (height > 0 && width > 0) {
                    double layoutSize = dripSize;
                    resizePreview(layoutSize, width, height);
                    UnityPlayer.UnitySendMessage("LoadDriptheme", "LoadDripData", videoPath);
                    if (!cutPath.equalsIgnoreCase("")) {
                        UnityPlayer.UnitySendMessage("SelectCropImage", "LoadNewCropImages", cutPath);
                    }
                } else {
                    ViewTreeObserver viewTree = previewContainer.getViewTreeObserver();
                    double resizeValue = dripSize;
                    viewTree.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself first, so the resize and Unity load
                            // happen once, not on every later layout.
                            previewContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int width = previewContainer.getMeasuredWidth();
                            int height = previewContainer.getMeasuredHeight();
                            double layoutSize = resizeValue;
                            resizePreview(layoutSize, width, height);
                            UnityPlayer.UnitySendMessage("LoadDriptheme", "LoadDripData", videoPath);
                            if (!cutPath.equalsIgnoreCase("")) {
                                UnityPlayer.UnitySendMessage("SelectCropImage", "LoadNewCropImages", cutPath);
                            }
                        }
                    });
                }
            } else {
                templateLayout.setVisibility(View.GONE);
                eraseButton.setVisibility(View.GONE);
                imageRecyclerView.setVisibility(View.VISIBLE);
                imageOptionsLayout.setVisibility(View.VISIBLE);
                // Other theme types build the list from MyApplication.recentItems, so the
                // selection screen must fill that list before this activity starts.
                imageList = new ArrayList<>(MyApplication.recentItems);
                if (imageList.size() > 1) {
                    swapImageButton.setVisibility(View.VISIBLE);
                } else {
                    swapImageButton.setVisibility(View.GONE);
                }
                Log.d("TagArr", "init Size->" + imageList.size());
                try {
                    if (getIntent().hasExtra("cutPath")) {
                        cutPath = getIntent().getStringExtra("cutPath");
                        // cutPath must be JSON with an "imagesPath" array. Otherwise the catch
                        // clears it, and the bgRemovedPath lines are skipped, leaving it empty.
                        new JSONObject(cutPath).getJSONArray("imagesPath");
                    } else {
                        cutPath = "";
                    }
                    if (getIntent().hasExtra("bgRemovedPath")) {
                        bgRemovedPath = getIntent().getStringExtra("bgRemovedPath");
                    } else {
                        bgRemovedPath = "";
                    }
                } catch (JSONException e) {
                    cutPath = "";
                    e.printStackTrace();
                }
                Log.d("TagRemovePath", "->" + bgRemovedPath);
                // The adapter gets only the theme type here; it is not given imageList in this
                // call.
                imageAdapter = new DripImageAdapter(UnityPlayerActivity.this,
                        themeType);
                imageRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                        RecyclerView.HORIZONTAL, false));
                imageRecyclerView.addItemDecoration(new SpacingItemDecoration(10));
                imageRecyclerView.setAdapter(imageAdapter);
                // Unity shows its loading panel before the transition data is sent.
                UnityPlayer.UnitySendMessage("SettingController", "ActiveLoadingPanel", "");
                int height = previewContainer.getMeasuredHeight();
                int width = previewContainer.getMeasuredWidth();
                if (height > 0 && width > 0) {
                    double layoutSize = dripSize;
                    resizePreview(layoutSize, width, height);
                    if (themeType == 0) {
                        UnityPlayer.UnitySendMessage("LoadDriptheme", "LoadDripData", videoPath);
                        if (!cutPath.equalsIgnoreCase("")) {
                            UnityPlayer.UnitySendMessage("SelectCropImage", "LoadNewCropImages", cutPath);
                        }
                    } else {
                        // Other theme types load fast-transition data from videoPath, then the
                        // image paths and the background-removed path when set.
                        UnityPlayer.UnitySendMessage("LoadFastTransition", "LoadFastTransitionData", videoPath);
                        if (!cutPath.equalsIgnoreCase("")) {
                            UnityPlayer.UnitySendMessage("LoadTransitionImage", "LoadNewImages", cutPath);
                        }
                        if (!bgRemovedPath.equalsIgnoreCase("")) {
                            UnityPlayer.UnitySendMessage("LoadTransitionImage", "SetPath", bgRemovedPath);
                        }
                    }
                } else {
                    ViewTreeObserver viewTree = previewContainer.getViewTreeObserver();
                    double resizeValue = dripSize;
                    viewTree.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            previewContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int width = previewContainer.getMeasuredWidth();
                            int height = previewContainer.getMeasuredHeight();
                            double layoutSize = resizeValue;
                            resizePreview(layoutSize, width, height);
                            if (themeType == 0) {
                                UnityPlayer.UnitySendMessage("LoadDriptheme", "LoadDripData", videoPath);
                                if (!cutPath.equalsIgnoreCase("")) {
                                    UnityPlayer.UnitySendMessage("SelectCropImage", "LoadNewCropImages", cutPath);
                                }
                            } else {
                                UnityPlayer.UnitySendMessage("LoadFastTransition", "LoadFastTransitionData", videoPath);
                                if (!cutPath.equalsIgnoreCase("")) {
                                    UnityPlayer.UnitySendMessage("LoadTransitionImage", "LoadNewImages", cutPath);
                                }
                                if (!bgRemovedPath.equalsIgnoreCase("")) {
                                    UnityPlayer.UnitySendMessage("LoadTransitionImage", "SetPath", bgRemovedPath);
                                }
                            }
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Dismissing the zoom hint hides both views and stores "pref_user_image_zoom_info" as
        // true, so theme 0 screens skip the hint from then on.
        findViewById(ViewIds.zoom_info_button).setOnClickListener(view -> {
            MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
            findViewById(ViewIds.zoom_info_button).setVisibility(View.GONE);
            findViewById(ViewIds.zoom_info_layout).setVisibility(View.GONE);
            AdPrefs preferences = AdPrefs.getInstance(UnityPlayerActivity.this);
            preferences.putBoolean("pref_user_image_zoom_info", true);
        });
        // The hint shows only on theme 0 screens and only until it has been dismissed once.
        if (themeType == 0) {
            AdPrefs preferences = AdPrefs.getInstance(UnityPlayerActivity.this);
            boolean isVisible = preferences.getBoolean("pref_user_image_zoom_info", false);
            if (isVisible) {
                findViewById(ViewIds.zoom_info_layout).setVisibility(View.GONE);
                findViewById(ViewIds.zoom_info_button).setVisibility(View.GONE);
            } else {
                findViewById(ViewIds.zoom_info_layout).setVisibility(View.VISIBLE);
                findViewById(ViewIds.zoom_info_button).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(ViewIds.zoom_info_layout).setVisibility(View.GONE);
            findViewById(ViewIds.zoom_info_button).setVisibility(View.GONE);
        }
        // Called last, after every branch above, so the controls are shown and Unity gets the
        // safe-area values even when the JSON parse failed.
        showControls();
    }

}
