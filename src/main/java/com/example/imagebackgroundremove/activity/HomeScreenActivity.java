/*
 * Runs the home screen, which shows theme categories as tabs, a category grid and a horizontal
 * Trending row, and opens a theme sent through a notification. onCreate binds the views and calls
 * refreshData(true). refreshData calls the remote API only when the cached tab JSON is missing or
 * too old; otherwise it builds the screen from the cache. A successful API body is stored by
 * SaveResponseTask, which saves the load time and calls refreshData(false), so that second pass
 * never goes to the network. LoadCategoriesTask puts a Trending entry first, and setupLayout then
 * wires the pager, tabs, grid and Trending row before starting any pending notification theme.
 * Download events are sent either to the notification flow or to every created CategoryFragment
 * and the Trending row.
 */
package com.example.imagebackgroundremove.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.creation.MyCreationActivity;
import com.example.imagebackgroundremove.retrofit.RetrofitClient;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatDelegateWrapper;

import app.media.FileUtils;
import app.media.FfmpegLoader;
import app.media.NetworkChecker;
import app.media.OfflineJsonStore;
import audio.ThemeJsonParser;
import app.media2.Caption;
import app.media2.Clip;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.StyleIds;
import app.res.ViewIds;
import app.adapter2.HomeCategoryAdapter;
import app.adapter2.HomeTemplateAdapter;
import app.category.CategoryFragment;
import app.dialog.HomeThemeDownloader;
import util.AdLog;
import util.AdPrefs;
import app.device.NetworkUtil;
import dialog.LoadingDialog2;
import ads.BannerAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens for clicks on views wired to it directly, and holds the state shared by the loading,
 * download and notification paths.
 */
public class HomeScreenActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shown while a notification theme downloads. It is dismissed on completion or failure, and
     * again before the downloaded theme opens.
     */
    public LoadingDialog2 loadingDialog;
    public Button retry;
    public TabLayout categoryTabs;
    public LinearLayout emptyLayout, categoryPanel;
    public RelativeLayout loadingLayout;
    /**
     * The last successful API body, converted from a Gson JsonElement to an org.json object. It is
     * set in the Retrofit callback before SaveResponseTask is started, and that task reads it on
     * its background thread.
     */
    public JSONObject apiResponse;
    public ViewPager categoryPager;
    public FrameLayout proLayout;
    public TextView headerTitle, expandToggleText;
    public LinearLayout settingsButton, downloadedButton, myCreationsButton, themeSection;
    /**
     * Raw list of Clip items for the Trending row. It stays null until loadTrendingThemes finds
     * cached Trending JSON. The download callbacks index into it by adapter position.
     */
    public ArrayList themes;

    public LinearLayoutManager themeLayoutManager;
    public FragmentManager fragmentManager;
    public RecyclerView themeRecycler, gridRecycler;
    public HomeTemplateAdapter themeAdapter;
    public HomeCategoryAdapter gridAdapter;
    /**
     * Passed to HomeTemplateAdapter and to every CategoryFragment. This class only reads it, so it
     * stays 0 here.
     */
    public int selectedTab = 0;
    /**
     * Name of the current category. It is updated on tab selection, on a grid pick and when a
     * cached tab index is restored, and the grid adapter is refreshed after a tab change.
     */
    public String selectedCategory = "Trending";
    /**
     * SaveResponseTask writes epoch milliseconds under this key. refreshData reads the same key
     * through a literal with identical text.
     */
    public static final String PREF_LAST_LOAD_TIME_API = "pref_last_load_time_api";
    /**
     * categories is rebuilt on every refreshData pass and then filled by LoadCategoriesTask:
     * Trending at index 0, followed by loadedCategories, which is parsed from the cached tab JSON.
     * An index into categories matches the pager page and tab with the same index.
     */
    public ArrayList categories, loadedCategories;
    /**
     * Static and assigned in init(). refreshData reads it, so init() must run before the first
     * refreshData call, which onCreate ensures.
     */
    public static AdPrefs appPrefs;
    /**
     * Set in init() when the launch intent carries a "details" extra, and cleared on any
     * notification error. It decides whether download callbacks go to the notification flow or to
     * the category views.
     */
    public boolean openedFromNotification = false;
    /**
     * Created lazily by getDelegate and kept for the life of the activity.
     */
    public AppCompatDelegateWrapper delegate;

    /**
     * Needs bindViews() to have run first; otherwise each listener is set on a null field and
     * throws.
     */
    private void setClickListeners() {
        retry.setOnClickListener(view -> onRetryClick(view));
        settingsButton.setOnClickListener(view -> onSettingsClick(view));
        downloadedButton.setOnClickListener(view -> onDownloadedClick(view));
        myCreationsButton.setOnClickListener(view -> onMyCreationsClick(view));
        expandToggleText.setOnClickListener(view -> onExpandClick(view));
        proLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeScreenActivity.this, ProActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Looked up in loadAdptiveBanner, not in bindViews. If that lookup fails, onResume's use of it
     * throws, and onResume's catch absorbs the exception.
     */
    public FrameLayout bannerContainer;

    /**
     * Every view is looked up in the HOME_SCREEN layout set in onCreate, so this must run after
     * setContentView.
     */
    private void bindViews() {

        proLayout = (FrameLayout) findViewById(ViewIds.PRO_LAYOUT);
        emptyLayout = (LinearLayout) findViewById(ViewIds.EMPTY_LAYOUT);
        headerTitle = (TextView) findViewById(ViewIds.HEADER_TITLE);
        expandToggleText = (TextView) findViewById(ViewIds.EXPAND_TOGGLE_TEXT);
        retry = (Button) findViewById(ViewIds.RETRY_BUTTON);
        loadingLayout = (RelativeLayout) findViewById(ViewIds.LOADING_LAYOUT);
        categoryPager = (ViewPager) findViewById(ViewIds.CATEGORY_PAGER);
        categoryTabs = (TabLayout) findViewById(ViewIds.CATEGORY_TABS);
        themeRecycler = (RecyclerView) findViewById(ViewIds.THEME_RECYCLER);
        gridRecycler = (RecyclerView) findViewById(ViewIds.GRID_RECYCLER);
        themeSection = (LinearLayout) findViewById(ViewIds.THEME_SECTION);
        myCreationsButton = (LinearLayout) findViewById(ViewIds.MY_CREATIONS_BUTTON);
        settingsButton = (LinearLayout) findViewById(ViewIds.SETTINGS_BUTTON);
        downloadedButton = (LinearLayout) findViewById(ViewIds.DOWNLOADED_BUTTON);

        categoryPanel = (LinearLayout) findViewById(ViewIds.CATEGORY_PANEL);
    }

    /**
     * isFromMain only decides whether a network call is allowed. With false, a stale cache still
     * loads from the cache and a missing cache shows the empty layout, so the pass after the API
     * never calls the API again.
     */
    private void refreshData(boolean isFromMain) {
        String offlineTabJson = OfflineJsonStore.readTabJson();
        // A new empty list on every pass keeps the second pass, after the API, from appending onto
        // the first pass's entries.
        categories = new ArrayList<>();
        categories.clear();

        if (offlineTabJson != null) {

            String curTimeStamp = String.valueOf(System.currentTimeMillis());
            Log.e("curTimeStamp", "" + curTimeStamp);
            // When no time was ever saved, the literal default is compared instead. Only
            // SaveResponseTask writes this key, always with currentTimeMillis digits, so parseLong
            // gets a number.
            String checkTimeStamp = appPrefs.getString("pref_last_load_time_api", "1570007491990");

            Date d1 = new Date(Long.parseLong(curTimeStamp));
            Date d2 = new Date(Long.parseLong(checkTimeStamp));

            long diff = d1.getTime() - d2.getTime();

            // The API is called again only once the cached data is older than the configured number of hours
            long diffMinutes = TimeUnit.MILLISECONDS.toHours(diff);
            // toHours truncates. With apiCallingTime 24, a cache 30 hours old gives 30 > 24 and
            // refreshes, while 24 hours 59 minutes gives 24 and keeps the cache.
            if (diffMinutes > MyApplication.getInstance().apiCallingTime) {
                if (isFromMain)
                    fetchUserListFromApi();
                else
                    loadCategories();
            } else
                loadCategories();
        } else {
            Log.d("ShowAdCount", "API Call From Main : " + isFromMain);
            // With no cache, the first pass goes to the network. The pass after a failed or empty
            // API result falls through to the empty layout and its retry button.
            if (isFromMain) {
                fetchUserListFromApi();
            } else {
                loadingLayout.setVisibility(View.GONE);
                expandToggleText.setVisibility(View.GONE);
                themeSection.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public AlertDialog.Builder permissionDialogBuilder;

    /**
     * Shows the dialog only while the builder is null. Once built, later calls do nothing until
     * onActivityResult resets the builder, so repeated denials never stack dialogs. The dialog
     * cannot be cancelled: one button goes to settings and the other closes the whole task.
     */
    public final void showPermissionDialog() {

        if (permissionDialogBuilder == null) {
            permissionDialogBuilder = new AlertDialog.Builder(this);

            permissionDialogBuilder.setCancelable(false);
            permissionDialogBuilder.setTitle("Need Permissions");
            permissionDialogBuilder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
            permissionDialogBuilder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> openAppSettings(dialog, which));
            permissionDialogBuilder.setNegativeButton("Cancel", (dialog, which) -> exitApp(dialog, which));
            permissionDialogBuilder.show();
        }
    }

    /**
     * Builds a new exit dialog on each call. It cannot be cancelled, so it closes only through its
     * stay, rate or exit controls.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialoglayout = inflater.inflate(LayoutIds.EXIT_DIALOG, null);
        builder1.setView(dialoglayout);
        builder1.setCancelable(false);
        final AlertDialog dialog = builder1.create();
        dialog.show();

        final AppCompatButton stayBtn = (AppCompatButton) dialoglayout.findViewById(ViewIds.STAY_BUTTON);
        final AppCompatButton rateBtn = (AppCompatButton) dialoglayout.findViewById(ViewIds.RATE_BUTTON);

        final TextView exitTxt = (TextView) dialoglayout.findViewById(ViewIds.EXIT_TEXT);

        // The underline spans the whole string, from index 0 to its length.
        SpannableString spanString = new SpannableString("No - I Want To Exit");
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        exitTxt.setText(spanString);
        exitTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each teardown step has its own try so that one failure, such as a null player,
                // does not stop the finish and dismiss steps that follow.
                try {
                    if (MyApplication.getInstance().fullScreenPreview != null)
                        MyApplication.getInstance().fullScreenPreview.finish();
                    if (MyApplication.getInstance().unityActivity != null)
                        MyApplication.getInstance().unityActivity.finish();

                    MyApplication.getInstance().unityPlayer.destroy();
                } catch (Exception e) {
                    Log.d("ExitDailog", " Error 1 : " + e.getMessage());
                    e.printStackTrace();
                }

                try {
                    HomeScreenActivity.this.finish();
                } catch (Exception e) {
                    Log.d("ExitDailog", " Error 2 : " + e.getMessage());
                    e.printStackTrace();
                }

                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    Log.d("ExitDailog", " Error 3 : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });

        RelativeLayout nativeAdContainer = (RelativeLayout) dialoglayout.findViewById(ViewIds.EXIT_AD_CONTAINER);

        // The exit ad is shown only when the application has already loaded one and the
        // subscription pref is not "1". In every other case the container is hidden.
        if (MyApplication.getInstance().exitNativeAd != null && !AdPrefs.getInstance(this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
            exitAdView = MyApplication.getInstance().exitNativeAd.getAdView();
            if (nativeAdContainer != null && exitAdView != null) {
                nativeAdContainer.setVisibility(View.VISIBLE);

                // A View can have only one parent. The cached ad view may still be attached to a
                // container from an earlier exit dialog, so it is detached first; otherwise
                // addView would throw IllegalStateException.
                if (exitAdView.getParent() != null) {
                    AdLog.logDebug("ExitDailog", "ad View Set");
                    ((ViewGroup) exitAdView.getParent()).removeView(exitAdView);
                }
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(exitAdView);
            } else {
                AdLog.logDebug("ExitDailog", "ad View Not Set");
                nativeAdContainer.setVisibility(View.GONE);
            }
        } else {
            AdLog.logDebug("ExitDailog", "ad View Not Set 1");
            nativeAdContainer.setVisibility(View.GONE);
        }

        stayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // themeClickCount is raised here, on rate, on the no-internet retry and in
                // onClick.
                MyApplication.getInstance().themeClickCount++;
                dialog.dismiss();
            }
        });

        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().themeClickCount++;
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The market: URI opens the store listing for this package. If no app handles it,
                // ActivityNotFoundException is caught and a toast is shown.
                i.setData(Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(HomeScreenActivity.this, getString(StringIds.NO_MARKET_APP), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public View exitAdView;

    /**
     * Sets premiumRewardState to "1" on every creation of the home screen. It also prepares the
     * fragment manager, prefs and loading dialog that later steps use.
     */
    private void init() {

        MyApplication.getInstance();
        MyApplication.premiumRewardState = "1";

        fragmentManager = getSupportFragmentManager();
        appPrefs = AdPrefs.getInstance(this);
        loadingDialog = new LoadingDialog2(this);

        // Only the presence of the extra is checked here. The JSON inside it is parsed later, in
        // handleNotificationIntent, once setupLayout has built the screen.
        if (getIntent().hasExtra("details")) {
            Log.e("notificationHandle", "notification found");
            openedFromNotification = true;
        }
    }

    /**
     * Parses the notification theme. When its audio and bundle files already exist locally it
     * opens the theme; otherwise it starts a download. Bad JSON or a null parse result only clears
     * the notification flag, so the user stays on the home screen.
     */
    private void handleNotificationIntent() {
        String details = getIntent().getStringExtra("details");
        try {
            Clip clip = parseThemeFromJson(new JSONObject(details));
            if (clip == null) {
                openedFromNotification = false;
                onNotificationError();
            } else {
                Log.d("NotiCheck", "getSongLoclePath->" + clip.getAuthor());
                // As parseThemeFromJson sets them, Author is the local audio path and Subtitle the
                // downloaded bundle path. Both must exist to skip the download.
                File fromSong = new File(clip.getAuthor());
                File fromAssets = new File(clip.getSubtitle());
                clip.setVisible(fromSong.exists() && fromAssets.exists());
                if (clip.isVisible()) {
                    Log.d("NotiCheck", "alraedy Downloades");
                    Log.e("Notification", " alraedy> ");
                    openNotificationTheme(clip);
                } else {
                    Log.e("Notification", " No> ");
                    // true means that with no network the retry sheet appears, instead of the flag
                    // just being cleared.
                    downloadThemeIfOnline(clip, true);
                }
            }
        } catch (JSONException e) {
            onNotificationError();
            e.printStackTrace();
        }
    }

    /**
     * Maps notification JSON onto Clip setters: Thumbnail takes Theme_Name, Enabled is on unless
     * Is_Preimum is "0", Key takes the bundle URL, Description the small thumbnail, Author and
     * Source the audio paths, Genre the bundle file name, Subtitle and Owner the downloaded bundle
     * path, Title the .unity3d path, Duration the unzip folder and Channel the zip path.
     */
    private Clip parseThemeFromJson(JSONObject thObj) {
        FileUtils fileUtils = new FileUtils();
        String rootPath = new File(fileUtils.getDataDir()).getAbsolutePath();
        String imagesPath = fileUtils.getSongDir();
        String unityPath = fileUtils.getSingleBundleDir();
        String songsPath = fileUtils.getAssetSongDir();
        String zipPath = fileUtils.getZipDir();
        try {
            Clip themeConfig = new Clip();
            themeConfig.setThumbnail(thObj.getString("Theme_Name"));

            // The key is spelled as the payload sends it. "0" disables the clip and any other
            // value enables it.
            if (thObj.getString("Is_Preimum").equals("0")) {
                themeConfig.setEnabled(false);
            } else {
                themeConfig.setEnabled(true);
            }
            themeConfig.setKey(thObj.getString("Theme_Bundle"));
            themeConfig.setDescription(thObj.getString("Thumnail_Small"));

            // Theme_Info is optional. When it is null or absent, the audio fields are not set in
            // this method.
            if (!thObj.isNull("Theme_Info")) {
                try {
                    Log.e("Notification", "TI - > " + thObj.getString("Theme_Info"));
                    // The main layout is a JSON string nested inside Theme_Info that carries
                    // theme_type, theme_size and version, with the audio URL in App_Version.
                    JSONObject themeInfo = new JSONObject(thObj.getString("Theme_Info"));

                    themeConfig.setHeight(Integer.parseInt(themeInfo.getString("theme_type")));
                    themeConfig.setRatio(themeInfo.getString("theme_size"));
                    themeConfig.setLabel(themeInfo.getString("version"));

                    Log.e("Notification", "AppV - > " + thObj.getString("App_Version"));

                    themeConfig.setLanguage(thObj.getString("App_Version"));
                    String defaultUrlAndroid = thObj.getString("App_Version");
                    // Example: for ".../a/song.m4a", audioFileName is "song.m4a" and the stripped
                    // name is "song", so Author is imagesPath/song.m4a and Source is
                    // songsPath/song.mp3. A name without a dot makes substring throw
                    // StringIndexOutOfBoundsException, which no catch here handles.
                    String audioFileName = defaultUrlAndroid.substring(defaultUrlAndroid.lastIndexOf("/") + 1);
                    String audioFileNameWIthOutExe = audioFileName.substring(0, audioFileName.lastIndexOf("."));

                    themeConfig.setAuthor(imagesPath + File.separator + audioFileName);
                    themeConfig.setSource(songsPath + File.separator + audioFileNameWIthOutExe + ".mp3");
                } catch (JSONException e) {
                    // Fallback layout: Theme_Info holds the audio URL and App_Version the size
                    Log.e("Notification", "catch - > " + thObj.getString("App_Version"));
                    themeConfig.setHeight(0);
                    themeConfig.setRatio(thObj.getString("App_Version"));
                    themeConfig.setLanguage(thObj.getString("Theme_Info"));

                    String defaultUrlAndroid = thObj.getString("Theme_Info");
                    String audioFileName = defaultUrlAndroid.substring(defaultUrlAndroid.lastIndexOf("/") + 1);
                    String audioFileNameWIthOutExe = audioFileName.substring(0, audioFileName.lastIndexOf("."));

                    themeConfig.setAuthor(imagesPath + File.separator + audioFileName);
                    themeConfig.setSource(songsPath + File.separator + audioFileNameWIthOutExe + ".mp3");
                }
            }

            // Example: for ".../forest.zip", Genre is "forest.zip", Subtitle and Owner are
            // rootPath/forest.zip, Title is unityPath/forest.unity3d, Duration is unzipDir/forest
            // and Channel is zipPath/forest.zip. Genre is the key the download callbacks match on.
            String defaultUrlAndroid = thObj.getString("Theme_Bundle");
            String audioFileName = defaultUrlAndroid.substring(defaultUrlAndroid.lastIndexOf("/") + 1);
            themeConfig.setGenre(audioFileName);
            String audioFileNameWIthOutExe = audioFileName.substring(0, audioFileName.lastIndexOf("."));


            String assetsSrc = rootPath + File.separator + audioFileName;
            String assetsDest = unityPath + File.separator + audioFileNameWIthOutExe + ".unity3d";

            themeConfig.setSubtitle(assetsSrc);
            themeConfig.setTitle(assetsDest);
            themeConfig.setUid(thObj.getString("GameobjectName"));
            themeConfig.setOwner(rootPath + File.separator + audioFileName);

            themeConfig.setDuration(fileUtils.getUnzipDir() + File.separator + audioFileNameWIthOutExe);
            themeConfig.setChannel(zipPath + File.separator + audioFileNameWIthOutExe + ".zip");

            return themeConfig;

        } catch (JSONException e) {
            Log.d("NotiCheck", "JSONException->" + e.getMessage());
            e.printStackTrace();
            openedFromNotification = false;
            return null;
        }
    }

    /**
     * Copies the audio and bundle into their working paths when those are absent. The preview
     * opens only if both destinations then exist, and this activity finishes. If a copy leaves a
     * file missing, the flag is cleared and the home screen stays.
     */
    private void openNotificationTheme(Clip clip) {
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();

        File fromSong = new File(clip.getAuthor());
        File fromAssets = new File(clip.getSubtitle());
        File toAssets = new File(clip.getTitle());
        File toSong = new File(clip.getSource());

        Log.e("Notification :", "localsong : " + fromSong.getAbsolutePath());

        if (!toSong.exists()) {
            FileUtils.copyFile(this, fromSong, toSong);
        }

        if (!toAssets.exists()) {
            FileUtils.copyFile(this, fromAssets, toAssets);
        }

        if (toAssets.exists() && toSong.exists()) {
            String pathLoaded = toAssets.getAbsolutePath();
            String nameLoaded = clip.getUid();
            String songPath = toSong.getAbsolutePath();

            // The preview receives the clip through the application object. The intent carries
            // only the isFromNotification flag.
            MyApplication.getInstance().unusedConfig = clip;

            Intent fullScreenPreview = new Intent(HomeScreenActivity.this, FullScreenPreviewActivity.class);
            fullScreenPreview.putExtra("isFromNotification", true);
            startActivity(fullScreenPreview);
            finish();
        } else
            openedFromNotification = false;
    }

    /**
     * Builds the category list from the cached tab JSON. If the parser returns null, nothing more
     * runs, so the loading layout stays as it was.
     */
    private void loadCategories() {
        String offlineTabJson = OfflineJsonStore.readTabJson();
        if (offlineTabJson != null) {
            loadedCategories = ThemeJsonParser.parseThemeList(offlineTabJson);
            if (loadedCategories != null) {
                new LoadCategoriesTask().execute();
            }
        } else {
            loadingLayout.setVisibility(View.GONE);
            expandToggleText.setVisibility(View.GONE);
            themeSection.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void onExpandClick(View view) {
        toggleCategoryPanel();
    }

    /**
     * Calls the application's loadBackFromPreviewInterstitial with this activity, then opens My
     * Creations and finishes the home screen.
     */
    public final void onMyCreationsClick(View view) {

        MyApplication.getInstance().loadBackFromPreviewInterstitial(this);
        startActivity(new Intent(HomeScreenActivity.this, MyCreationActivity.class));
        finish();
    }

    /**
     * The isHomeScreen extra tells the downloaded-themes screen where it was opened from, and the
     * home screen finishes.
     */
    public final void onDownloadedClick(View view) {
        Intent downloadScreen = new Intent(HomeScreenActivity.this, DownloadedThemeActivity.class);
        downloadScreen.putExtra("isHomeScreen", true);
        startActivity(downloadScreen);
        finish();
    }

    public final void onSettingsClick(View view) {
        startActivity(new Intent(HomeScreenActivity.this, SettingActivity.class));
        finish();
    }

    /**
     * Resets the views to the loading state, then forces a pass that may call the network.
     */
    public final void onRetryClick(View view) {
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        expandToggleText.setVisibility(View.GONE);
        themeSection.setVisibility(View.GONE);
        refreshData(true);
    }

    /**
     * Shrinks the view linearly from its measured height and sets it to GONE on the last frame.
     * The duration is one millisecond per dp: 480 px at density 3.0 gives 160 ms.
     */
    public void collapse(final View view) {

        // The icon switches to the expand arrow at once, before the animation runs.
        expandToggleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.EXPAND_ICON, 0);
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(a);
    }

    /**
     * Measures the view at its parent's exact width with an unconstrained height to get its
     * natural height. It then grows from 1 px to that height and ends at MATCH_PARENT, not at the
     * measured value.
     */
    public void expand(final View view) {
        expandToggleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.COLLAPSE_ICON, 0);
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.MATCH_PARENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Same duration rule as collapse: for example, 300 px at density 2.0 animates for 150 ms.
        a.setDuration((int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(a);
    }

    /**
     * Visibility serves as the open or closed state. A tap during a collapse, while the panel is
     * still VISIBLE, calls collapse again from the current height.
     */
    public final void toggleCategoryPanel() {
        if (categoryPanel.getVisibility() == View.VISIBLE) {
            collapse(categoryPanel);
        } else {
            expand(categoryPanel);
        }
    }

    /**
     * Three columns. The adapter gets the same categories list instance that the pager uses.
     */
    public final void setupGridRecycler() {
        gridRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        gridAdapter = new HomeCategoryAdapter(this, categories);
        gridRecycler.setAdapter(gridAdapter);
    }

    /**
     * An empty list returns early and leaves themeAdapter and themeLayoutManager null. The
     * download callbacks check those fields and then skip the Trending row.
     */
    private void setupThemeRecycler() {
        Log.d("TTT", "settingAdapter() called");
        if (themes.size() == 0) return;

        themeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        themeRecycler.setLayoutManager(themeLayoutManager);
        themeRecycler.setItemAnimator(new DefaultItemAnimator());

        themeAdapter = new HomeTemplateAdapter(HomeScreenActivity.this, selectedTab);
        themeRecycler.setAdapter(themeAdapter);
    }

    /**
     * Called with a grid position, which equals the pager page. setCurrentItem selects the
     * matching tab, so onTabSelected also runs and sets selectedCategory again.
     */
    public void onCategorySelected(int position) {
        selectedCategory = ((Caption) categories.get(position)).getSubtitle();
        collapse(categoryPanel);
        categoryPager.setCurrentItem(position);
    }

    /**
     * Fills categories off the UI thread, then builds the screen on the UI thread in
     * onPostExecute.
     */
    public class LoadCategoriesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Caption defaultCaption = new Caption();
            // "Trending" matches the name loadTrendingThemes reads from the cache and the default
            // value of selectedCategory.
            defaultCaption.setSubtitle("Trending");
            defaultCaption.setSummary("-1");
            defaultCaption.setTitle("-1");
            categories.add(defaultCaption);
            categories.addAll(loadedCategories);

            // Each category name gets a 0 entry only while the map is empty, so values already in
            // the application map survive later passes.
            if (MyApplication.getInstance().adUnitMap.size() == 0) {
                for (Caption category : (ArrayList<Caption>) categories) {
                    MyApplication.getInstance().adUnitMap.put(category.getSubtitle(), 0);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            setupLayout();
        }
    }

    /**
     * Creates one CategoryFragment per categories entry. FragmentPagerAdapter tags fragments
     * "android:switcher:<pager id>:<position>", and the download fan-out methods find fragments by
     * that tag.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public Context context;

        public TabPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            return CategoryFragment.newInstance((Caption) categories.get(position), position, selectedTab);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ((Caption) categories.get(position)).getSubtitle();
        }

        /**
         * Builds a custom tab view from the TAB_VIEW layout, showing the category name.
         */
        public View getTabView(int position) {
            View view = LayoutInflater.from(HomeScreenActivity.this).inflate(LayoutIds.TAB_VIEW, null);

            TextView textView = view.findViewById(ViewIds.TAB_TITLE);
            textView.setText(((Caption) categories.get(position)).getSubtitle());

            return view;
        }
    }

    /**
     * Sets up the Trending row and grid first, then the pager. The offscreen limit equals the
     * number of categories, so the pager keeps every page's fragment, and the download fan-out can
     * reach each one.
     */
    public void setupLayout() {
        Log.d("FFF", "setLayout() called");
        loadTrendingThemes();
        setupGridRecycler();
        TabPagerAdapter adapter = new TabPagerAdapter(fragmentManager, this);
        categoryPager.setOffscreenPageLimit(categories.size());
        categoryPager.setAdapter(adapter);
        categoryTabs.setupWithViewPager(categoryPager);

        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be set
        // afterwards. requireNonNull fails fast if a tab index is missing.
        for (int z = 0; z < categoryTabs.getTabCount(); z++) {
            TabLayout.Tab tabCell = categoryTabs.getTabAt(z);
            Objects.requireNonNull(tabCell);
            tabCell.setCustomView(adapter.getTabView(z));
        }
        categoryTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Kept in the application so that a new home instance, for example after settings
                // finishes this one, reopens the same tab. -1 means none is stored.
                MyApplication.getInstance().cachedIndex = tab.getPosition();
                selectedCategory = ((Caption) categories.get(tab.getPosition())).getSubtitle();
                if (gridAdapter != null) {
                    gridAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Assumes the stored index is still inside the current categories list. Otherwise the get
        // call throws.
        if (MyApplication.getInstance().cachedIndex != -1) {
            categoryPager.setCurrentItem(MyApplication.getInstance().cachedIndex);
            selectedCategory = ((Caption) categories.get(MyApplication.getInstance().cachedIndex)).getSubtitle();
        } else {
            categoryPager.setCurrentItem(0);
        }

        categoryTabs.setVisibility(View.VISIBLE);
        expandToggleText.setVisibility(View.VISIBLE);
        themeSection.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);

        // The notification theme is handled only after the screen is built, so the user lands on a
        // working home screen if it fails.
        if (openedFromNotification) {
            Log.e("notificationHandle", "notification found");
            openedFromNotification = true;
            handleNotificationIntent();
        }
    }

    /**
     * Runs only when cached Trending JSON exists. Otherwise themes keeps its previous value and
     * the row is not set up.
     */
    public final void loadTrendingThemes() {
        ThemeJsonParser jsonParser = new ThemeJsonParser();
        String offlineThemeJson = OfflineJsonStore.readThemeJson("Trending");
        if (offlineThemeJson != null) {
            themes = new ArrayList<>();
            themes.addAll(jsonParser.buildThemeList(offlineThemeJson));
            updateOfflineStatus();
            setupThemeRecycler();
        }
    }

    /**
     * An item counts as available when its Channel path exists, or failing that its Owner path.
     * Every other item is marked unavailable.
     */
    private void updateOfflineStatus() {
        for (int i = 0; i < themes.size(); i++) {
            File dir = new File(((Clip) themes.get(i)).getChannel());
            if (dir.exists()) {
                ((Clip) themes.get(i)).setVisible(true);
            } else if (new File(((Clip) themes.get(i)).getOwner()).exists()) {
                ((Clip) themes.get(i)).setVisible(true);
            } else {
                ((Clip) themes.get(i)).setVisible(false);
            }
            Log.d("TTT", "isAvailableOffline : " + ((Clip) themes.get(i)).isVisible());
        }
    }

    /**
     * Set when the banner method is not "0". onResume then takes the application's shared banner
     * view instead of building one here.
     */
    public boolean bannerPending;

    /**
     * Runs before bindViews in onCreate, so it looks up its own container. It returns early,
     * hiding the banner, when the subscription pref is "1", when isBannerAdsFree is false, or when
     * mediation is "off", which also hides the placeholder. Otherwise it builds a banner for
     * method "0" or defers to onResume.
     */
    public void loadAdptiveBanner() {

        try {
            bannerContainer = findViewById(ViewIds.BANNER_CONTAINER);

            if (AdPrefs.getInstance(this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
                bannerContainer.setVisibility(View.GONE);
                return;
            }

            if (!MyApplication.isBannerAdsFree) {
                bannerContainer.setVisibility(View.GONE);
                return;
            }

            String mediation = AdPrefs.getInstance(this).getString("pixpoz_banner_mediation_for_home_act", "0");
            if (mediation.equalsIgnoreCase("off")) {
                findViewById(ViewIds.AD_PLACEHOLDER).setVisibility(View.GONE);
                bannerContainer.setVisibility(View.GONE);
                return;
            }

            // The else-if condition is the negation of this one, so that branch runs whenever this
            // one does not.
            if (MyApplication.admobBannerMethod.equalsIgnoreCase("0")) {
                Log.d("BannerAd", "Screen Wise Load : " + MyApplication.admobBannerMethod);
                BannerAdView singleBanner = new BannerAdView(this, MyApplication.getInstance().singleBannerId, getString(StringIds.AD_TITLE), MyApplication.getInstance().adxBannerBottomId, mediation);
                View a = singleBanner.getBannerView();
                if (a != null) {
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(a);
                }
            } else if (!MyApplication.admobBannerMethod.equalsIgnoreCase("0")) {
                Log.d("BannerAd", "MyApplication.bannerMethod : " + MyApplication.admobBannerMethod);
                bannerPending = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The order matters. The banner is set up before bindViews, init prepares the prefs that
     * refreshData reads, listeners are set once views exist, and the exit native ad is loaded
     * ahead of any back press.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.HOME_SCREEN);

        MyApplication.getInstance().homeScreen = this;
        MyApplication.getInstance().hideSystemUi(this);
        MyApplication.getInstance().initAppOpenManager();
        loadAdptiveBanner();
        bindViews();
        init();
        setClickListeners();
        refreshData(true);
        MyApplication.getInstance().loadExitNativeAd();
    }

    /**
     * Request code for the app-settings round trip, checked in onActivityResult.
     */
    private static final int ON_DO_NOT_ASK_ME_AGAIN = 101;

    /**
     * After returning from settings, re-checks the permissions for the running API level: the
     * three media permissions on 33+, write storage below. If any is missing, the builder is reset
     * so showPermissionDialog really shows again. The notification permission is not re-checked
     * here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("sansdajksadhlsakl", " ==>  ");
        if (requestCode == ON_DO_NOT_ASK_ME_AGAIN) {
            Log.e("sansdajksadhlsakl", "requestCode  ==>  " + requestCode);
            boolean isDilogOpen = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Log.e("sansdajksadhlsakl", "TIRAMISU  ==>  " + requestCode);
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                    isDilogOpen = false;
                }

            } else {
                Log.e("sansdajksadhlsakl", "Not TIRAMISU  ==>  " + requestCode);
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    isDilogOpen = false;
                }
            }

            Log.e("sansdajksadhlsakl", "Not isDilogOpen  ==>  " + isDilogOpen);
            if (isDilogOpen) {
                permissionDialogBuilder = null;
                showPermissionDialog();
            }
        }
    }

    /**
     * Hides the banner if the subscription pref turned "1" while the screen was away. A null
     * container or banner throws into the catch.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {

            if (AdPrefs.getInstance(this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
                bannerContainer.setVisibility(View.GONE);
            } else {
                if (bannerPending) {
                    // Uses the application's shared banner view when bannerPending was set in
                    // loadAdptiveBanner.
                    View a = MyApplication.getInstance().singleBanner.getBannerView();
                    if (a != null) {
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(a);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On 33+ it asks for the media permissions plus notifications; below that, only write storage.
     * Below M the permissions were granted at install, so ffmpeg initialises directly.
     */
    public final void requestStoragePermissions() {
        String[] permissionsWeNeed;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionsWeNeed = new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS};
        } else {
            permissionsWeNeed = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.withContext(this)
                    .withPermissions(permissionsWeNeed)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    boolean checked = false;
                                    // A denied notification permission does not block. Success
                                    // needs at least one granted response and all three media
                                    // permissions, read straight from the system.
                                    if (report.getGrantedPermissionResponses().size() > 0) {
                                        // All three media permissions must be granted
                                        checked = ContextCompat.checkSelfPermission(HomeScreenActivity.this, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                                                ContextCompat.checkSelfPermission(HomeScreenActivity.this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED &&
                                                ContextCompat.checkSelfPermission(HomeScreenActivity.this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
                                        if (checked) {
                                            FfmpegLoader.initialize(HomeScreenActivity.this);
                                        } else
                                            showPermissionDialog();
                                    } else {
                                        showPermissionDialog();
                                    }
                                } else {
                                    // Below 33, every permission must be granted. A permanent
                                    // denial can call showPermissionDialog twice here; the builder
                                    // check makes the second call do nothing.
                                    if (report.areAllPermissionsGranted()) {

                                        FfmpegLoader.initialize(HomeScreenActivity.this);
                                    } else
                                        showPermissionDialog();
                                    if (report.isAnyPermissionPermanentlyDenied()) {
                                        showPermissionDialog();
                                    }
                                }
                            } catch (Exception ignored) {

                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continuing the token shows the system prompt without any custom
                            // rationale screen.
                            token.continuePermissionRequest();
                        }
                    }).withErrorListener(error -> onPermissionError(error))
                    .check();
        } else {
            FfmpegLoader.initialize(HomeScreenActivity.this);
        }
    }


    public final void onPermissionError(DexterError error) {
        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens this package's details page for a result, so onActivityResult can re-check what the
     * user changed.
     */
    public final void openAppSettings(DialogInterface dialog, int i) {
        dialog.cancel();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, ON_DO_NOT_ASK_ME_AGAIN);
    }

    /**
     * finishAffinity closes this activity and every activity below it in the task with the same
     * affinity.
     */
    public final void exitApp(DialogInterface dialog, int i) {
        dialog.cancel();
        finishAffinity();
    }


    /**
     * Re-runs the permission check on every start, so FfmpegLoader.initialize can be called more
     * than once per process.
     */
    @Override
    public void onStart() {
        super.onStart();
        requestStoragePermissions();
    }

    /**
     * Wraps the framework delegate once and returns the same wrapper every time after that.
     */
    @Override
    public AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = new AppCompatDelegateWrapper(super.getDelegate());
        }
        return delegate;
    }


    /**
     * Parses and stores the API data off the UI thread. The load time is saved only after parsing
     * finishes, then refreshData(false) builds from the stored cache without the network.
     */
    public class SaveResponseTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.e("RetrofitResponce", apiResponse.toString());

            app.media.ThemeJsonParser apiResponseParser = new app.media.ThemeJsonParser();
            // The fully qualified app.media parser is a different class from the imported
            // audio.ThemeJsonParser.
            apiResponseParser.parseThemeData(apiResponse, HomeScreenActivity.this);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            AdPrefs.getInstance(HomeScreenActivity.this).putString(PREF_LAST_LOAD_TIME_API, String.valueOf(System.currentTimeMillis()));
            refreshData(false);
        }
    }


    /**
     * Chooses the country parameter from the network ISO code. When the code is unavailable or
     * empty, both values are sent; "in", in any case, gives the first; any other code gives the
     * second.
     */
    private void fetchUserListFromApi() {

        String country = "242,243";

        try {
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String countryCodeNetwork = manager.getNetworkCountryIso();
            if (countryCodeNetwork != null && !countryCodeNetwork.equalsIgnoreCase("")) {
                if (countryCodeNetwork.equalsIgnoreCase("In"))
                    country = "242";
                else
                    country = "243";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        RetrofitClient.ApiInterface apiService =
                RetrofitClient.createV4Retrofit(this).create(RetrofitClient.ApiInterface.class);

        String offset = "0";
        String issue_type = "80";
        String country_code = country;
        String to_date = "2018-10-08 22:26:23";

        Call<JsonElement> call = apiService.doGetUserList(issue_type, offset, country_code, to_date);
        // Retrofit runs these callbacks on the main thread on Android, so the refresh can touch
        // views. A failure or a non-success code falls back to a cache-only pass.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("JORDANNNNN", "onFailure  ==> " + t.getMessage());
                refreshData(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    try {
                        // Gson writes the JsonElement back to text for org.json. A null body gives
                        // "null", which makes JSONObject throw, and that exception is only logged,
                        // so the loading layout stays.
                        apiResponse = new JSONObject(new Gson().toJson((JsonElement) response.body()));
                        new SaveResponseTask().execute();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    refreshData(false);
                }
            }
        });
    }

    public BottomSheetDialog noInternetDialog;

    /**
     * A bottom sheet that cannot be cancelled. Back dismisses it only on key up. Retry checks the
     * network again and restarts the download with isFromNotofication false, so a second offline
     * result clears the flag instead of reopening the sheet.
     */
    private void showNoInternetDialog(Clip clip) {
        Log.e("onBackPressed", "noInternetConnection");
        noInternetDialog = new BottomSheetDialog(this, StyleIds.BOTTOM_SHEET);
        View view = getLayoutInflater().inflate(LayoutIds.NO_INTERNET_DIALOG, null);
        noInternetDialog.setContentView(view);
        noInternetDialog.setCancelable(false);

        noInternetDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Log.e("onBackPressed", "Action : " + event.getAction());
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onBackPressed", "dialog");
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        noInternetDialog.dismiss();
                    }
                }
                // Returning false leaves the key event unconsumed after the dismiss.
                return false;
            }
        });

        Button done = (Button) view.findViewById(ViewIds.NO_INTERNET_RETRY);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().themeClickCount++;
                NetworkChecker networkChecker = new NetworkChecker();
                if (networkChecker.isNetworkConnected(HomeScreenActivity.this)) {
                    noInternetDialog.dismiss();
                    downloadThemeIfOnline(clip, false);
                } else
                    Toast.makeText(HomeScreenActivity.this, getApplicationContext().getResources().getString(StringIds.NO_INTERNET), Toast.LENGTH_SHORT).show();
            }
        });

        noInternetDialog.show();
    }

    /**
     * Handles views that use the activity itself as their click listener. It only raises
     * themeClickCount.
     */
    @Override
    public void onClick(View v) {
        MyApplication.getInstance().themeClickCount++;
        int i = v.getId();
    }

    /**
     * With a network, shows the loading dialog, which the completion or failure callbacks dismiss,
     * and hands the clip and this activity to HomeThemeDownloader. Offline, a notification launch
     * gets the retry sheet and any other call only clears the flag.
     */
    private void downloadThemeIfOnline(Clip clip, boolean isFromNotofication) {
        if (NetworkUtil.isNetworkAvailable(HomeScreenActivity.this)) {
            if (!loadingDialog.isShowing())
                loadingDialog.show();
            new HomeThemeDownloader(clip, this);
        } else {
            if (isFromNotofication) {
                showNoInternetDialog(clip);
            } else
                onNotificationError();
        }
    }

    /**
     * Opens the theme once it is downloaded, which copies the files and may start the preview.
     */
    public void onNotificationDownloadComplete(Clip clip) {
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
        Log.d("NotiCheck", "completeNotificationDownload");
        openNotificationTheme(clip);
    }

    /**
     * A failed download clears the notification flag, and the user stays on the home screen.
     */
    public void onNotificationDownloadFailed(Clip clip) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        onNotificationError();
        Log.d("NotiCheck", "errorNotificationDownload");
    }

    /**
     * With the flag cleared, later download callbacks go to the category views.
     */
    private void onNotificationError() {
        Log.e("notificationHandle", "notificationDataError");
        openedFromNotification = false;
    }

    public void onNotificationDownloadProgress(Clip themeDetail, int progress) {
        Log.d("NotiCheck", "progressNotificationDownload");
    }

    /**
     * Tells every created fragment, found by pager tag, that the download started. It then marks
     * Trending items whose Genre matches, ignoring case, as Featured, not Visible, with Rank 0.
     * themes is non-null here because themeAdapter is set only for a non-empty list.
     */
    public void onDownloadStarted(String genre) {
        if (categories == null) return;
        for (int i = 0; i < categories.size(); i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.CATEGORY_PAGER + ":" + i);
            if (fragment != null) {
                CategoryFragment catFragment = (CategoryFragment) fragment;
                catFragment.updateDownloadProgress(genre);
            }
        }

        if ((themeLayoutManager == null) || (themeAdapter == null))
            return;

        for (int i = 0; i < themes.size(); i++) {
            if (i > themes.size() - 1) continue;
            if (((Clip) themes.get(i)).getGenre().equalsIgnoreCase(genre)) {
                ((Clip) themes.get(i)).setFeatured(true);
                ((Clip) themes.get(i)).setVisible(false);
                ((Clip) themes.get(i)).setRank(0);
                // findViewHolderForAdapterPosition returns null for positions with no bound
                // holder, so only on-screen items have their views changed directly.
                HomeTemplateAdapter.TemplateViewHolder holder = (HomeTemplateAdapter.TemplateViewHolder) themeRecycler.findViewHolderForAdapterPosition(i);
                if (holder != null) {
                    holder.downloadProgress.setVisibility(View.VISIBLE);
                    holder.downloadProgress.setProgress(0.0F);
                    holder.badgeView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void onNotificationDownloadStart(Clip themeDetail) {
        Log.d("NotiCheck", "startNotificationDownload");
    }

    // HomeThemeDownloader's callbacks: a notification theme's download, else the Trending row's.
    public void addToLoadingItems(Clip clip) {
        if (openedFromNotification) onNotificationDownloadStart(clip);
        else onDownloadStarted(clip.getGenre());
    }

    /**
     * The int progress widens to long for the category path.
     */
    public void updateProgress(Clip clip, int progress) {
        if (openedFromNotification) onNotificationDownloadProgress(clip, progress);
        else updateDownloadProgress(clip.getGenre(), progress);
    }

    public void onDownloadFailed(Clip clip) {
        if (openedFromNotification) onNotificationDownloadFailed(clip);
        else markThemeNotDownloaded(clip.getGenre());
    }

    public void onDownloadComplete(Clip clip) {
        if (openedFromNotification) onNotificationDownloadComplete(clip);
        else markThemeDownloaded(clip.getGenre());
    }

    /**
     * Unlike the other fan-out methods, it scans only the visible Trending range. Progress goes
     * into Rank as an int: 42 gives Rank 42 and a bar at 42. Off-screen items keep their older
     * Rank.
     */
    public void updateDownloadProgress(String genre, long progress) {
        if (categories == null) return;
        for (int i = 0; i < categories.size(); i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.CATEGORY_PAGER + ":" + i);
            if (fragment != null) {
                CategoryFragment catFragment = (CategoryFragment) fragment;
                catFragment.updateSingleProgress(genre, progress);
            }
        }

        if ((themeLayoutManager == null) || (themeAdapter == null))
            return;

        int first = themeLayoutManager.findFirstVisibleItemPosition();
        int last = themeLayoutManager.findLastVisibleItemPosition();
        // NO_POSITION comes back when the row has no laid-out items.
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) return;

        if (themeRecycler == null) return;

        for (int i = first; i <= last; i++) {
            if (i > themes.size() - 1) continue;

            Log.d("singleProgress", ((Clip) themes.get(i)).getGenre() + " == " + genre);

            if (((Clip) themes.get(i)).getGenre().equalsIgnoreCase(genre)) {
                ((Clip) themes.get(i)).setFeatured(true);
                ((Clip) themes.get(i)).setVisible(false);
                ((Clip) themes.get(i)).setRank((int) progress);
                HomeTemplateAdapter.TemplateViewHolder holder = (HomeTemplateAdapter.TemplateViewHolder) themeRecycler.findViewHolderForAdapterPosition(i);
                if (holder != null) {
                    holder.downloadProgress.setVisibility(View.VISIBLE);
                    holder.downloadProgress.setProgress((int) progress);
                    holder.badgeView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Marks matching items as done: Featured false, Visible true, progress and badge hidden, and
     * the downloaded background on the overlay.
     */
    public void markThemeDownloaded(String genre) {
        if (categories == null) return;

        for (int i = 0; i < categories.size(); i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.CATEGORY_PAGER + ":" + i);
            if (fragment != null) {
                CategoryFragment catFragment = (CategoryFragment) fragment;
                catFragment.onDownloadComplete(genre);
            }
        }

        if (themeLayoutManager == null)
            return;

        if (themeAdapter == null)
            return;

        if (themeRecycler == null) {
            return;
        }

        for (int i = 0; i < themes.size(); i++) {
            if (i > themes.size() - 1) continue;

            if (((Clip) themes.get(i)).getGenre().equalsIgnoreCase(genre)) {
                ((Clip) themes.get(i)).setFeatured(false);
                ((Clip) themes.get(i)).setVisible(true);
                HomeTemplateAdapter.TemplateViewHolder holder = (HomeTemplateAdapter.TemplateViewHolder) themeRecycler.findViewHolderForAdapterPosition(i);
                if (holder != null) {
                    holder.downloadProgress.setVisibility(View.GONE);
                    holder.badgeView.setVisibility(View.GONE);
                    holder.overlayLayout.setBackground(getResources().getDrawable(DrawableRes.DOWNLOADED_BACKGROUND));
                }
            }
        }

    }

    /**
     * Puts matching items back into the download state: not Featured, not Visible, badge shown,
     * and the download background on the overlay.
     */
    public void markThemeNotDownloaded(String genre) {
        if (categories == null) return;

        for (int i = 0; i < categories.size(); i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.CATEGORY_PAGER + ":" + i);
            if (fragment != null) {
                CategoryFragment catFragment = (CategoryFragment) fragment;
                catFragment.onDownloadCancelled(genre);
            }
        }

        if (themeLayoutManager == null)
            return;

        if (themeAdapter == null)
            return;

        if (themeRecycler == null) {
            return;
        }

        for (int i = 0; i < themes.size(); i++) {
            if (i > themes.size() - 1) continue;

            if (((Clip) themes.get(i)).getGenre().equalsIgnoreCase(genre)) {
                ((Clip) themes.get(i)).setFeatured(false);
                ((Clip) themes.get(i)).setVisible(false);
                HomeTemplateAdapter.TemplateViewHolder holder = (HomeTemplateAdapter.TemplateViewHolder) themeRecycler.findViewHolderForAdapterPosition(i);
                if (holder != null) {
                    holder.downloadProgress.setVisibility(View.GONE);
                    holder.badgeView.setVisibility(View.VISIBLE);
                    holder.overlayLayout.setBackground(getResources().getDrawable(DrawableRes.DOWNLOAD_BACKGROUND));
                }
            }
        }
    }

    /**
     * The first back press closes an open category panel. Otherwise the exit dialog shows and
     * super is never called, so the screen ends only through that dialog.
     */
    @Override
    public void onBackPressed() {
        Log.e("onBackPressed", "Activity");
        MyApplication.getInstance().setCurrentAppCompatActivity(this);
        if (categoryPanel.getVisibility() == View.VISIBLE) {
            collapse(categoryPanel);
            return;
        }
        showExitDialog();
    }
}
