/*
 * Lists the themes whose downloaded files already exist on the device, in a two-column grid with a
 * banner ad above it. onCreate reads the "isHomeScreen" extra. A single-thread executor then runs
 * loadThemes, which parses the cached "AllThemeData" JSON into Clip objects and adds to the shared
 * themes list only those whose zip or bundle file is present. After parsing, control returns to
 * the main thread. There it either shows the empty text, or loads the banner and builds the
 * adapter over that same list. Back always leaves through an explicit intent chosen by
 * isHomeScreen and then finishes this screen.
 */
package com.example.imagebackgroundremove.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.imagebackgroundremove.app.MyApplication;

import app.adapter2.DownloadedThemeAdapter;
import ads.BannerAdView;
import app.media.FileUtils;
import app.media.OfflineJsonStore;
import app.media2.Clip;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import util.AdLog;
import util.AdPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadedThemeActivity extends AppCompatActivity {

    public Context context;
    public FrameLayout adContainer;
    public RecyclerView recyclerView;
    public TextView emptyText;
    public RelativeLayout layoutContainer;
    public ImageView backButton;

    public DownloadedThemeAdapter themeAdapter;
    /**
     * Raw list of Clip objects, filled by loadThemes on the executor thread and read on the main
     * thread only after loading ends; the same list object is passed to the adapter.
     */
    public ArrayList themes = new ArrayList();

    public ExecutorService executor;
    public Handler mainHandler;
    /**
     * Comes from the "isHomeScreen" intent extra, false if absent, and decides which screen
     * onBackPressed opens.
     */
    public boolean isHomeScreen = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.downloadedTheme);
        context = this;

        bindViews();
        setupBackButton();

        isHomeScreen = getIntent().getBooleanExtra("isHomeScreen", false);

        // One worker thread keeps the file checks and JSON parsing off the main thread; the posted
        // callback runs only after loadThemes returns, so the UI reads a finished list.
        executor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                loadThemes();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This already runs on the main looper, so runOnUiThread executes the
                        // block at once rather than queueing it again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Both branches hide layoutContainer; with at least one theme the
                                // banner is requested before the grid adapter is attached,
                                // otherwise the grid is hidden and only the empty text shows.
                                if (themes.size() > 0) {
                                    emptyText.setVisibility(View.GONE);
                                    layoutContainer.setVisibility(View.GONE);
                                    // Adaptive ad banner for downloaded theme screen
                                    loadAdptiveBanner();
                                    setupAdapter();

                                } else {
                                    emptyText.setVisibility(View.VISIBLE);
                                    layoutContainer.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                });
            }
        });

    }

    private void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void bindViews() {
        layoutContainer = (RelativeLayout) findViewById(ViewIds.layoutContainer);
        recyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
        emptyText = (TextView) findViewById(ViewIds.emptyText);
        backButton = (ImageView) findViewById(ViewIds.backButton);
    }

    public void loadAdptiveBanner() {
        AdLog.logError("SSSSSSSSSS"," ==> loadAdptiveBanner ");
        // Any exception during ad setup is printed and swallowed, so the theme grid still appears.
        try {
            adContainer = findViewById(ViewIds.adContainer);

            // A stored subscription flag of "1" hides the banner container entirely.
            if (AdPrefs.getInstance(this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
                adContainer.setVisibility(View.GONE);
            } else {

                AdLog.logError("SSSSSSSSSS"," ==> loadAdptiveBanner call");
                String bannerOrder = AdPrefs.getInstance(this).getString("pixpoz_banner_mediation_for_home_act", "0");
                // The stored value "off", in any case, disables the banner; any other value,
                // including the default "0", is handed to BannerAdView as its order.
                if (!bannerOrder.equalsIgnoreCase("off")) {

                    AdLog.logError("SSSSSSSSSS"," ==> loadAdptiveBanner if");
                    Log.d("BannerAd", "Screen Wise Load : " + MyApplication.admobBannerMethod);

                    BannerAdView ob = new BannerAdView(DownloadedThemeActivity.this,
                            MyApplication.getInstance().singleBannerId,
                            getString(StringIds.adTitle),
                            MyApplication.getInstance().adxBannerBottomId,
                            bannerOrder);
                    View adView = ob.getBannerView();

                    // When no banner view comes back, both the outer ad layout and the container
                    // are hidden so no empty gap remains.
                    if (adView != null) {
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                    } else {
                        findViewById(ViewIds.adLayout).setVisibility(View.GONE);
                        adContainer.setVisibility(View.GONE);
                    }
                } else {
                    AdLog.logError("SSSSSSSSSS"," ==> loadAdptiveBanner else");
                    findViewById(ViewIds.adLayout).setVisibility(View.GONE);
                    adContainer.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds themes from cached JSON shaped as a root with "bundle_path", "thumb_small_path" and a
     * "data" array of categories, each holding a "themes" array. Remote paths are formed by
     * prefixing bundle_path or thumb_small_path, and local paths come from file names. A theme is
     * kept only if its zip or bundle file already exists. Runs on the executor thread and touches
     * no views.
     */
    public final void loadThemes() {

        String str_unity_Bundle_path = null;
        String str_image_path = null;
        String str_audio_path = null;
        String str_base_path = null;
        String str_zip_path = null;
        FileUtils fileDir = null;

        // A failure while reading the directories is swallowed; any path not yet read stays null.
        try {
            fileDir = new FileUtils();
            File basefile = new File(fileDir.getDataDir());
            str_base_path = basefile.getAbsolutePath();
            str_image_path = fileDir.getSongDir();
            str_unity_Bundle_path = fileDir.getSingleBundleDir();
            str_audio_path = fileDir.getAssetSongDir();
            str_zip_path = fileDir.getZipDir();
        } catch (Exception e) {
        }

        double currentVersion;
        try {
            // versionName is parsed as a double, for example "1.5" gives 1.5, and compared with
            // each theme's "version" below; a missing package falls back to 1.
            currentVersion = Double.parseDouble(MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            currentVersion = 1;
        }

        String strResponse = OfflineJsonStore.readThemeJson("AllThemeData");
        AdLog.logError("DownloAdthe", "==> "+strResponse);
        // With no cached JSON, themes stays empty and onCreate shows the empty text.
        if (strResponse != null) {
            try {
                JSONObject jsonObj = new JSONObject(strResponse);
                String strThemeBundlePath = jsonObj.getString("bundle_path");
                String strThemeThumbImagePath = jsonObj.getString("thumb_small_path");
                JSONArray jsonCategoryArray = jsonObj.getJSONArray("data");

                for (int i = 0; i < jsonCategoryArray.length(); i++) {
                    JSONObject jsonCategoryObject = jsonCategoryArray.getJSONObject(i);

                    JSONArray jsonDataArray = jsonCategoryObject.getJSONArray("themes");

                    for (int j = 0; j < jsonDataArray.length(); j++) {

                        JSONObject jsonDataObject = jsonDataArray.getJSONObject(j);

                        Clip clips = new Clip();
                        clips.setPath(jsonCategoryObject.getString("Cat_Name"));
                        // Count holds the theme's index within its own category, so it restarts at
                        // 0 for each category.
                        clips.setCount(j);

                        String strIsPremium = jsonDataObject.getString("Is_Preimum");
                        clips.setThumbnail(jsonDataObject.getString("Theme_Name"));

                        // Is_Preimum "0" gives enabled false; any other value gives enabled true.
                        if (strIsPremium.equals("0")) {
                            clips.setEnabled(false);
                        } else {
                            clips.setEnabled(true);
                        }

                        // Theme_Counter is optional, so format stays unset when the key is absent.
                        if (jsonDataObject.has("Theme_Counter")) {
                            clips.setFormat(jsonDataObject.getString("Theme_Counter"));
                        }

                        clips.setKey(strThemeBundlePath + jsonDataObject.getString("Theme_Bundle"));
                        clips.setDescription(strThemeThumbImagePath + jsonDataObject.getString("Thumnail_Small"));
                        clips.setWidth(jsonDataObject.getInt("Id"));
                        clips.setPosition(jsonDataObject.getInt("Cat_Id"));
                        // Theme_Info is used only when present and non-null; without it height,
                        // ratio, label, language, author and source stay unset.
                        if (!jsonDataObject.isNull("Theme_Info")) {
                            try {
                                // The text parsed here is bundle_path joined with the Theme_Info
                                // value; when that does not parse as JSON, the catch branch below
                                // fills the same fields from App_Version and Theme_Info instead.
                                JSONObject jsonInfoObj = new JSONObject(strThemeBundlePath + jsonDataObject.getString("Theme_Info"));

                                clips.setHeight(Integer.parseInt(jsonInfoObj.getString("theme_type")));
                                clips.setRatio(jsonInfoObj.getString("theme_size"));
                                clips.setLabel(jsonInfoObj.getString("version"));

                                // Example: with app version 1.5, a theme version "2.0" skips the
                                // theme before the file checks, while "1.5" or lower keeps it.
                                if (currentVersion < Double.parseDouble(clips.getLabel())) {
                                    // Theme requires a newer app version
                                    continue;
                                }

                                clips.setLanguage(strThemeBundlePath + jsonDataObject.getString("App_Version"));

                                String strFullLaungagePath = strThemeBundlePath + jsonDataObject.getString("App_Version");
                                // The name is cut after the last slash, and the extension before
                                // the last dot; for example ".../music/song1.mp4" gives
                                // "song1.mp4" and "song1". The full name goes under the song
                                // directory, and the bare name plus ".mp3" goes under the asset
                                // song directory.
                                String filenameWithExt = strFullLaungagePath.substring(strFullLaungagePath.lastIndexOf("/") + 1);
                                String filenameWIthoutExt = filenameWithExt.substring(0, filenameWithExt.lastIndexOf("."));

                                clips.setAuthor(str_image_path + File.separator + filenameWithExt);
                                clips.setSource(str_audio_path + File.separator + filenameWIthoutExt + ".mp3");

                            } catch (JSONException e) {
                                // Fallback when Theme_Info does not parse: height is 0, ratio
                                // takes the App_Version path, language takes the Theme_Info path,
                                // and author and source derive from the Theme_Info file name.
                                clips.setHeight(0);
                                clips.setRatio(strThemeBundlePath + jsonDataObject.getString("App_Version"));
                                clips.setLanguage(strThemeBundlePath + jsonDataObject.getString("Theme_Info"));

                                String strFullLaungagePath = strThemeBundlePath + jsonDataObject.getString("Theme_Info");
                                String filenameWithExt = strFullLaungagePath.substring(strFullLaungagePath.lastIndexOf("/") + 1);
                                String filenameWIthoutExt = filenameWithExt.substring(0, filenameWithExt.lastIndexOf("."));

                                clips.setAuthor(str_image_path + File.separator + filenameWithExt);
                                clips.setSource(str_audio_path + File.separator + filenameWIthoutExt + ".mp3");
                            }
                        }

                        // Local names come from the Theme_Bundle file name; for example
                        // "x/beach.zip" gives genre "beach.zip", subtitle and owner in the data
                        // directory, title "beach.unity3d" in the bundle directory, duration as
                        // unzip folder "beach" and channel "beach.zip" in the zip directory.
                        String strThemeBundle = strThemeBundlePath + jsonDataObject.getString("Theme_Bundle");
                        String filenameWithExt = strThemeBundle.substring(strThemeBundle.lastIndexOf("/") + 1);
                        clips.setGenre(filenameWithExt);
                        String filename = filenameWithExt.substring(0, filenameWithExt.lastIndexOf("."));
                        clips.setSubtitle(str_base_path + File.separator + filenameWithExt);

                        clips.setTitle(str_unity_Bundle_path + File.separator + filename + ".unity3d");
                        clips.setUid(jsonDataObject.getString("GameobjectName"));

                        clips.setOwner(str_base_path + File.separator + filenameWithExt);

                        clips.setDuration(fileDir.getUnzipDir() + File.separator + filename);
                        clips.setChannel(str_zip_path + File.separator + filename + ".zip");

                        // A theme counts as downloaded when its zip exists, or else when its
                        // bundle file sits in the data directory; otherwise it is marked invisible
                        // and not added, so it never reaches the grid.
                        File zipFile = new File(clips.getChannel());
                        if (zipFile.exists()) {
                            clips.setVisible(true);
                            themes.add(clips);
                        } else {
                            File bundleFile = new File(clips.getOwner());
                            if (bundleFile.exists()) {
                                clips.setVisible(true);
                                themes.add(clips);
                            } else {
                                clips.setVisible(false);
                            }
                        }

                    }

                }

            } catch (JSONException e) {
            }
        }

    }

    public final void setupAdapter() {
        // Two columns per row; change animations are turned off so item updates redraw without the
        // default cross-fade.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        themeAdapter = new DownloadedThemeAdapter(context, themes);
        recyclerView.setAdapter(themeAdapter);
    }


    @Override
    public void onBackPressed() {
        // super is not called: back opens the home screen when started with isHomeScreen true,
        // otherwise the see-all screen, and finishing removes this activity from the back stack.
        if (isHomeScreen) {
            startActivity(new Intent(DownloadedThemeActivity.this, HomeScreenActivity.class));
            finish();
        } else {
            startActivity(new Intent(DownloadedThemeActivity.this, NewSeeAllActivity.class));
            finish();
        }
    }
}
