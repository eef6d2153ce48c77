/*
 * Shows an album picker where the user fills a fixed number of image slots and then passes the
 * chosen images on to a Unity-hosted screen, an auto-crop step or an edit screen. onCreate reads
 * the slot count, size and mode extras, shows a progress dialog and starts LoadAlbumsTask. That
 * task loads the image buckets off the main thread and then calls init, setupListeners and
 * setupViewPager in that order, because the listeners need the adapter that init creates. The
 * choice lives in selectedUris, one entry per slot with null for an empty slot; the strip, the
 * counter and the Done button read it from there. Done copies the filled slots into the
 * application's ogList, and proceedWithSelection splits them into items already in
 * MyApplication.recentItems and pending items that still need processing.
 */
package com.example.imagebackgroundremove.galleryForSS.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.imagebackgroundremove.activity.FullScreenPreviewActivity;
import com.example.imagebackgroundremove.activity.UnityPlayerActivity;
import com.example.imagebackgroundremove.activity.dripandslideshowmix.ImageEditDripSlideShowActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.fullscreenunityplayer.activity.FullScreenUnityPlayerActivity;
import com.example.imagebackgroundremove.view.CustomViewPager;
import com.google.android.material.tabs.TabLayout;
import com.unity3d.player.UnityPlayer;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatDelegateWrapper;

import app.media.NetworkChecker;
import app.ads.NativeAdEventListener;
import app.ads.TemplateAdLoader;
import app.gallery.ui.SelectedImagesAdapter;
import app.cutpath.CutPathHolder;
import fragment.AlbumFragment;
import app.imageutil.ImageAutoCropper;
import listener.OnItemClickListener;
import app.media2.Attachment;
import app.media2.Transfer;
import com.example.imagebackgroundremove.R;
import util.AdLog;
import util.AdPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnItemClickListener so a selection change can be reported through onItemClick, which
 * redraws the strip and the counter. Its callback needs gridAdapter, so it is only usable after
 * init has run.
 */
public class ImageSelectionActivity extends AppCompatActivity implements OnItemClickListener {
    public MyApplication app;
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public CustomViewPager viewPager;
    /**
     * Bucket keys, one per tab, where the list index is the tab position. init fills it unsorted,
     * and the TabPagerAdapter constructor replaces it with the sorted order.
     */
    public ArrayList<String> albumNames;
    public RelativeLayout rootLayout;
    public Button doneButton;
    public RecyclerView thumbnailList;
    public TextView counterText;
    public FrameLayout adContainer;
    /**
     * Passed through unchanged to the next screen under the "json" extra.
     */
    public String jsonData;
    /**
     * ML Kit face detector client that init builds.
     */
    public FaceDetector imageLoader;
    public ProgressDialog progressDialog;
    /**
     * Slot uris of the selected items that are not found in recentItems, joined with
     * MyApplication.pathSeparator. A null value means nothing has been gathered yet.
     */
    public String pendingPaths;
    /**
     * Set by onPause and cleared by the next onResume, so each return from pause triggers exactly
     * one RefreshGalleryTask.
     */
    public boolean paused;
    /**
     * Positions in ogList of the entries in pendingPaths, joined the same way, so the two strings
     * line up entry by entry.
     */
    public String sequenceIndices;
    public SelectedImagesAdapter gridAdapter;
    /**
     * "1" lets Done go ahead with fewer images than slots and routes pending images to the
     * auto-crop step instead of the edit screen.
     */
    public String dripType = "0";
    public boolean adReady;
    public TemplateAdLoader nativeAd;
    public AppCompatDelegateWrapper delegate;
    public static ArrayList<Transfer> sharedList = new ArrayList<>();
    /**
     * One entry per slot, with imageCount entries added by init. The counter shows how many
     * entries are non-null.
     */
    public ArrayList<Uri> selectedUris = new ArrayList<>();
    public ArrayList imageList = new ArrayList<>();
    public ArrayList folderList = new ArrayList<>();

    /**
     * When true, the result goes back to the running Unity activity instead of starting a new one,
     * and onBackPressed sends no message to Unity.
     */
    public boolean fromPreview = false;
    /**
     * Strip position that onItemClick scrolls to; init sets it to the last slot when all are
     * filled, otherwise to the first free slot.
     */
    public int scrollPosition;
    /**
     * Number of slots, from the "NoOfImages" extra with a default of 1.
     */
    public int imageCount;
    public int height = 1280;
    public int width = 720;
    /**
     * From the "isCut" extra. Any value other than 0 or 3 makes proceedWithSelection send the
     * pending paths straight to Unity.
     */
    public int isCut = 0;
    public static boolean sharedFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AdLog.logDebug("TagProcees", "OnCreate Start");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_image_screen);
        MyApplication.getInstance().hideSystemUi(ImageSelectionActivity.this);
        AdPrefs sharedPrefs = AdPrefs.getInstance(this);
        // A stored value of "1" hides the bottom native ad slot. Otherwise the ad is requested
        // only when the connectivity check passes, and the slot is hidden when it fails.
        if (sharedPrefs.getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
            findViewById(R.id.ad_view_we_net_120).setVisibility(View.GONE);
        } else {
            NetworkChecker checker = new NetworkChecker();
            if (checker.checkConnectivity2(this, false)) {
                LoadNativeAdForBottomOfScreen();
            } else {
                findViewById(R.id.ad_view_we_net_120).setVisibility(View.GONE);
            }
        }
        // onResume attaches the shared banner only while adReady is true, and it starts false
        // here.
        adReady = false;
        app = MyApplication.getInstance();

        // Whichever Unity-hosting activity is current gets its launchMode reset to 0 before this
        // screen takes over.
        Activity currentActivity = UnityPlayer.currentActivity;
        if (currentActivity != null) {
            if (currentActivity instanceof FullScreenUnityPlayerActivity) {
                ((FullScreenUnityPlayerActivity) currentActivity).launchMode = 0;
            } else if (currentActivity instanceof FullScreenPreviewActivity) {
                ((FullScreenPreviewActivity) currentActivity).launchMode = 0;
            } else if (currentActivity instanceof UnityPlayerActivity) {
                UnityPlayerActivity unityPlayerActivity = (UnityPlayerActivity) currentActivity;
            }
        }

        Intent intent = getIntent();
        try {
            // The extra keys must match what the caller sends, including the spelling "hight".
            fromPreview = intent.getBooleanExtra("extra_from_preview", false);
            height = intent.getIntExtra("hight", 1280);
            width = intent.getIntExtra("width", 720);
            dripType = intent.getStringExtra("dripType");

            if (intent.hasExtra("json")) {
                jsonData = intent.getStringExtra("json");

            }
            // Slot count; the catch below reads it again so that it is still set if an earlier
            // read throws.
            imageCount = intent.getIntExtra("NoOfImages", 1);

        } catch (Exception unused) {
            imageCount = intent.getIntExtra("NoOfImages", 1);
            dripType = intent.getStringExtra("dripType");

        }
        // The slot count is also stored as the application's version, which the Done handler and
        // proceedWithSelection compare the ogList size against.
        MyApplication.getInstance().version = imageCount;
        // These reads run after the try block and replace the sizes read there, so when the extras
        // are absent the defaults that take effect are 640 and 520.
        height = intent.getIntExtra("hight", 640);
        width = intent.getIntExtra("width", 520);
        isCut = intent.getIntExtra("isCut", 0);

        AdLog.logError("GridHeight", height + ":::::" + width);
        bindViews();
        // The dialog cannot be cancelled and stays up until LoadAlbumsTask.onPostExecute dismisses
        // it and sets the field to null.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(
                    getString(R.string.st_loading_all_images));
        }
        progressDialog.show();
        // Album loading runs in the background; every step that needs bucket data waits for
        // onPostExecute.
        new LoadAlbumsTask().execute();
        AdLog.logDebug("TagProcees", "OnCreate End");
    }

    /**
     * Caches the views of gallery_image_screen. It must run before init, which writes counterText
     * and thumbnailList.
     */
    private void bindViews() {
        thumbnailList = findViewById(R.id.imageLoad);
        rootLayout = findViewById(R.id.adView);
        doneButton = findViewById(R.id.btn_done);
        adContainer = findViewById(R.id.banner_container);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar's back arrow goes through onBackPressed, so it sends the same Unity message
        // as the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        counterText = findViewById(R.id.txt_sticker_progress);

    }

    private void setupViewPager() {
        // Building the adapter also rebuilds and sorts albumNames, so the tabs follow that order.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setOffscreenPageLimit(0);
        // setupWithViewPager has already created one tab per adapter page, so each existing tab
        // can now get the custom title view for its position.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(adapter.createTabView(i));
        }
    }

    /**
     * Reads the gallery native-ad setting, which defaults to "2". "off" disables the ad, and any
     * other value must be an integer because it is parsed as the template type.
     */
    public void LoadNativeAdForBottomOfScreen() {
        AdPrefs sharedPrefs = AdPrefs.getInstance(this);
        String id = sharedPrefs.getString("pixpoz_native_ad_for_gallery", "2");

        if (!id.equalsIgnoreCase("off")) {
            int type = Integer.parseInt(AdPrefs.getInstance(this).getString("pixpoz_native_ad_for_gallery", "2"));
            nativeAd = new TemplateAdLoader(this, type, MyApplication.getInstance().galleryNativeId, MyApplication.getInstance().fanNativeExitId, MyApplication.getInstance().adxNativeExitId,
                    new NativeAdEventListener() {

                        @Override
                        public void trackLoad(String source) {
                            // Runs when the ad loads. The container is shown only if the loader
                            // hands over a view; it is cleared first so repeated loads do not
                            // stack views.
                            LinearLayout adContainer = findViewById(R.id.ad_view_we_net_120);
                            TemplateAdLoader d = nativeAd;
                            if (d != null) {
                                View view = d.takeAdView();
                                if (view != null) {
                                    adContainer.setVisibility(View.VISIBLE);
                                    adContainer.removeAllViews();
                                    adContainer.addView(view);
                                } else {
                                    adContainer.setVisibility(View.GONE);
                                }
                            } else {
                                adContainer.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void trackFailure(String error) {
                            // On a load failure the ad slot is hidden, so no empty space is left
                            // at the bottom of the screen.
                            findViewById(R.id.ad_view_we_net_120).setVisibility(View.GONE);
                        }

                        @Override
                        public void trackClick(String source) {
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
        }
    }

    @Override
    public void onItemClick(View view, Object obj) {
        MyApplication.getInstance().themeClickCount = (MyApplication.getInstance().themeClickCount + 1);
        gridAdapter.notifyDataSetChanged();
        thumbnailList.getLayoutManager().scrollToPosition(scrollPosition);
        int count = 0;
        for (Uri uri : selectedUris) {
            AdLog.logError("Couterr", "" + count);
            if (uri != null) {
                count++;
            }
        }
        counterText.setText(count + "/" + imageCount);
    }

    @Override
    public AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = new AppCompatDelegateWrapper(super.getDelegate());
        }
        return delegate;
    }

    @Override
    public void onBackPressed() {
        AdLog.logDebug("TagDefault", "Is Default->" + fromPreview);
        if (fromPreview) {

            finish();
        } else {
            UnityPlayer.UnitySendMessage("TemplateLoader", "DeactivateLoadingPanel", "");
            finish();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadAlbumsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            app.loadImageBuckets();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                AdLog.logDebug("TagTest", "all Album  " + app.getBucketImageMap());
                AdLog.logDebug("TagTest", "all Album  " + app.getBucketImageMap().size());
                // A null or empty bucket map, or any exception thrown during setup, shows a toast
                // and leaves through onBackPressed.
                if (app.getBucketImageMap() != null && app.getBucketImageMap().size() > 0) {
                    init();
                    setupListeners();
                    setupViewPager();
                } else {
                    Toast.makeText(ImageSelectionActivity.this, "No Images Found!", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            } catch (Exception e) {
                AdLog.logDebug("TagTest", e.getMessage());
                Toast.makeText(ImageSelectionActivity.this, "No Images Found!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                onBackPressed();
            }
            // The dialog is dismissed only if it is still showing, and the finally block sets it
            // to null so a later RefreshGalleryTask builds a new one.
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                progressDialog = null;
            }
            // The tab row is made visible only now, after setup has been tried.
            findViewById(R.id.ll_top_tab).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Supplies one AlbumFragment page per bucket key in albumNames and builds the tab titles from
     * each bucket's first image.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public Context context;

        public TabPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;

            // Sorts the keys case-insensitively, then moves the known bucket ids to the front, so
            // the tabs show those buckets first and the rest in alphabetical order.
            albumNames = new ArrayList<>(app.bucketImageMap.keySet());
            Collections.sort(albumNames, new Comparator<String>() {
                public int compare(String o1, String o2) {
                    String x1 = o1;
                    String x2 = o2;

                    // Null keys compare as equal to anything, so they keep no fixed place in the
                    // order.
                    if (x1 == null || x2 == null) {
                        return 0;
                    }
                    int sComp = 0;
                    try {

                        sComp = x1.compareToIgnoreCase(x2);
                        return sComp;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return sComp;
                    }


                }
            });
            shortFirstThree();

        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter tags each fragment it creates as "android:switcher:<pager
            // id>:<position>", and the refresh code finds the visible page by that tag.
            return AlbumFragment.newInstance(albumNames.get(position));
        }

        @Override
        public int getCount() {
            return albumNames.size();
        }


        /**
         * The title is the label of the bucket's first image, or "0" when the bucket is empty.
         */
        public View createTabView(int position) {
            View view = LayoutInflater.from(ImageSelectionActivity.this).inflate(R.layout.tab_layout, null);
            TextView tabTitle = view.findViewById(R.id.tab_title);

            if (app.getImagesForBucket(albumNames.get(position)).size() > 0) {
                tabTitle.setText(app.getImagesForBucket(albumNames.get(position)).get(0).label);
            } else {
                tabTitle.setText("0");
            }
            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                // An empty bucket makes get(0) throw, so the title falls back to "UnKnown".
                return app.getImagesForBucket(albumNames.get(position)).get(0).label;
            } catch (Exception ex) {
                ex.printStackTrace();
                return "UnKnown";
            }
        }

    }

    // Moves the known bucket ids to the front of the album list, in this order.
    public void shortFirstThree() {
        // count is the next free front index. Each set id is removed and then inserted at count.
        // For example, sorted keys [a, cam, shot] with the camera and screenshot ids set become
        // [cam, a, shot] and then [cam, shot, a].
        int count = 0;
        if (MyApplication.getInstance().cameraBucketId != null) {
            albumNames.remove(MyApplication.getInstance().cameraBucketId);
            albumNames.add(count, MyApplication.getInstance().cameraBucketId);
            count += 1;
        }
        if (MyApplication.getInstance().whatsAppBucketId != null) {
            albumNames.remove(MyApplication.getInstance().whatsAppBucketId);
            albumNames.add(count, MyApplication.getInstance().whatsAppBucketId);
            count += 1;
        }
        if (MyApplication.getInstance().xenderBucketId != null) {
            albumNames.remove(MyApplication.getInstance().xenderBucketId);
            albumNames.add(count, MyApplication.getInstance().xenderBucketId);
            count += 1;
        }
        if (MyApplication.getInstance().screenshotBucketId != null) {
            albumNames.remove(MyApplication.getInstance().screenshotBucketId);
            albumNames.add(count, MyApplication.getInstance().screenshotBucketId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the pause so the next onResume reloads the gallery, and stops any fling on the
        // strip.
        paused = true;
        if (thumbnailList != null) {
            thumbnailList.stopScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (thumbnailList != null) {
            thumbnailList.stopScroll();
        }
        // With the subscription flag set, the banner container is hidden. Otherwise the
        // application's shared banner view is moved in only once adReady is true. Any exception
        // here is logged and does not stop the resume.
        try {
            AdPrefs sharedPrefs = AdPrefs.getInstance(this);
            String ad = sharedPrefs.getString("pixpoz_sub_active", "0");
            if (ad.equalsIgnoreCase("1")) {
                adContainer.setVisibility(View.GONE);
            } else {
                if (adReady) {
                    View myView = MyApplication.getInstance().singleBanner.getBannerView();
                    if (myView != null) {
                        adContainer.removeAllViews();
                        adContainer.addView(myView);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The first onResume after onCreate skips this, because LoadAlbumsTask is already loading
        // the buckets.
        if (paused) {
            paused = false;
            new RefreshGalleryTask().execute();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class RefreshGalleryTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(ImageSelectionActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(
                        getString(R.string.st_loading_all_images));
            }
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            app.loadImageBuckets();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // If the activity was destroyed during the reload, the result is dropped.
                if (isDestroyed()) {
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                if (viewPager != null) {
                    // Finds the visible page through the tag that FragmentPagerAdapter assigns.
                    Fragment currentFragment = getSupportFragmentManager()
                            .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + viewPager.getCurrentItem());
                    if (currentFragment != null) {
                        AlbumFragment albumFragment = (AlbumFragment) currentFragment;
                        if (albumFragment.albumAdapter != null) {
                            albumFragment.albumAdapter.notifyDataSetChanged();
                        }
                    }

                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The field is set to null whatever happens, so the next refresh creates a new
                // dialog.
                progressDialog = null;
            }
        }
    }

    @SuppressLint("WrongConstant")
    private void init() {
        // The detector options are passed as raw integer values.
        imageLoader = FaceDetection.getClient(new FaceDetectorOptions.Builder()
                .setPerformanceMode(1)
                .setLandmarkMode(1)
                .setClassificationMode(1)
                .build());
        // Keys are taken in map order here; TabPagerAdapter sorts them again afterwards.
        albumNames = new ArrayList<>(app.getBucketImageMap().keySet());

        AdLog.logError("printdata", app.getOgList().size() + "");
        // Creates one empty slot per image. A second call to init would append another imageCount
        // slots.
        for (int i = 0; i < imageCount; i++) {
            selectedUris.add(null);
        }

        // Prefills the slots from the existing ogList. ogList must not be longer than imageCount,
        // because set on an index past the last slot throws. For example, with 4 slots and 2 saved
        // items, scrollPosition is 2; with 4 saved items it is 3.
        for (int i = 0; i < app.getOgList().size(); i++) {
            Transfer sp = app.getOgList().get(i);
            AdLog.logError("printdata", sp.source.toString());
            if (app.getOgList().size() == imageCount) {
                scrollPosition = app.getOgList().size() - 1;
            } else {
                scrollPosition = app.getOgList().size();
            }
            selectedUris.set(i, app.getOgList().get(i).source);
        }
        int count = 0;
        for (Uri uri : selectedUris) {
            AdLog.logError("Couterr", "" + count);
            if (uri != null) {
                count++;

            }
        }
        counterText.setText(count + "/" + imageCount);

        // The adapter receives this activity, and the strip scrolls horizontally.
        gridAdapter = new SelectedImagesAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        thumbnailList.setLayoutManager(layoutManager);
        thumbnailList.setAdapter(gridAdapter);


    }

    /**
     * Must run after init, because it sets a listener on gridAdapter.
     */
    public final void setupListeners() {
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount = (MyApplication.getInstance().themeClickCount + 1);
                AdLog.logError("checkdoneclick", "test : " + selectedUris);
                // Rebuilds ogList from the filled slots in slot order and drops the gaps, so slots
                // [a, null, c] become [a, c].
                app.getOgList().clear();
                for (Uri uri : selectedUris) {
                    if (uri != null) {
                        Transfer c = new Transfer();
                        c.setSource(uri);
                        app.addOgItem(c);
                    }
                }
                // A version of 50 skips both the empty check and the count check here.
                if (MyApplication.getInstance().version == 50) {
                    proceedWithSelection();
                } else {
                    if (app.getOgList().size() <= 0) {
                        Toast.makeText(ImageSelectionActivity.this, getString(R.string.st_no_photos_selected), Toast.LENGTH_SHORT).show();
                    } else {
                        AdLog.logError("checkdoneclick", "else call : " + app.getOgList().size());
                        // Mode "1" accepts any non-empty selection. Any other mode requires
                        // exactly one image per slot.
                        if (dripType.equalsIgnoreCase("1")) {

                            proceedWithSelection();
                        } else {
                            if (app.getOgList().size() == MyApplication.getInstance().version) {
                                proceedWithSelection();
                            } else {
                                Toast.makeText(ImageSelectionActivity.this, "Please select all image!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }
            }
        });
        // A change in the strip refreshes the visible album page and the counter, because both
        // show the same slot list.
        gridAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj) {
                MyApplication.getInstance().themeClickCount = (MyApplication.getInstance().themeClickCount + 1);
                Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + viewPager.getCurrentItem());
                if (currentFragment != null) {
                    AlbumFragment albumFragment = (AlbumFragment) currentFragment;
                    if (albumFragment.albumAdapter != null) {
                        albumFragment.albumAdapter.notifyDataSetChanged();
                    }
                }
                int count = 0;
                for (Uri uri : selectedUris) {
                    AdLog.logError("Couterr", "" + count);
                    if (uri != null) {
                        count++;
                    }
                }

                counterText.setText(count + "/" + imageCount);
            }
        });
    }

    /**
     * Builds the JSON {"imagesPath": [names], "videoSize": 0} from the non-null names in
     * recentItems and stores it in CutPathHolder.cutPath. With an empty recentItems list it only
     * shows a toast.
     */
    public final void finishWithImages() {
        if (MyApplication.recentItems.size() != 0) {
            JSONObject jsnobject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                for (int i = 0; i < MyApplication.recentItems.size(); i++) {
                    if (MyApplication.recentItems.get(i).getName() != null) {
                        jsonArray.put(MyApplication.recentItems.get(i).getName());
                    }
                }
                jsnobject.put("imagesPath", jsonArray);
                jsnobject.put("videoSize", 0);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            AdLog.logError("ArraySeq", "as : " + null);
            AdLog.logDebug("Theme", "Path : " + null);
            CutPathHolder.cutPath = jsnobject.toString();
            String bgRemovedPath = "";
            // Adds each non-empty getMimeType value followed by the separator, so two items x and
            // y give "x<sep>y<sep>", with a trailing separator.
            for (int i = 0; i < MyApplication.recentItems.size(); i++) {
                if (MyApplication.recentItems.get(i).getMimeType() != null && !MyApplication.recentItems.get(i).getMimeType().isEmpty() && !MyApplication.recentItems.get(i).getMimeType().equalsIgnoreCase("")) {
                    bgRemovedPath = bgRemovedPath + MyApplication.recentItems.get(i).getMimeType().toString() + MyApplication.pathSeparator;
                }
            }
            MyApplication.getInstance().lastStatus = "1";
            // From a normal launch, UnityPlayerActivity is started with the JSON, the path string
            // and the original json. From a preview, the Unity object "LoadTransitionImage" gets
            // the JSON, the running UnityPlayerActivity is updated in place, and RESULT_OK is
            // returned.
            if (!fromPreview) {
                Intent it = new Intent(ImageSelectionActivity.this, UnityPlayerActivity.class);
                it.putExtra("cutPath", jsnobject.toString());
                it.putExtra("bgRemovedPath", bgRemovedPath);
                it.putExtra("json", jsonData);
                it.putExtra("isFromGallery", true);

                startActivity(it);
                finish();
            } else {
                UnityPlayer.UnitySendMessage("LoadTransitionImage", "LoadNewImages", jsnobject.toString());
                Activity currentActivity = UnityPlayer.currentActivity;
                if (currentActivity != null) {
                    if (currentActivity instanceof UnityPlayerActivity) {
                        ((UnityPlayerActivity) currentActivity).cutPath = jsnobject.toString();
                        ((UnityPlayerActivity) UnityPlayer.currentActivity).bgRemovedPath = bgRemovedPath.toString();
                        ((UnityPlayerActivity) UnityPlayer.currentActivity).flipButton.setImageResource(R.drawable.a_icn_flip);
                    }
                }
                Intent resultIntent = new Intent();
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        } else {
            Toast.makeText(this, getString(R.string.st_not_select_any_photos), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Matches each ogList item against the previous recentItems by uri string, ignoring case.
     * Matches are kept in recentItems in ogList order, and the others are added to pendingPaths
     * and sequenceIndices. The pending items are then sent to Unity, cropped, edited, or skipped
     * through finishWithImages.
     */
    public void proceedWithSelection() {
        int selectedCount = app.getOgList().size();
        String selectPath = "";
        AdLog.logError("checkdoneclick", selectedCount + "");
        if (app.getOgList().size() != 0) {
            // Only a selection no larger than version is processed. recentItems is copied and then
            // cleared, so afterwards it holds only the processed items that are still selected.
            if (app.getOgList().size() <= MyApplication.getInstance().version) {
                ArrayList<Attachment> recentList = new ArrayList<Attachment>(MyApplication.recentItems);
                MyApplication.recentItems.clear();
                int ogIndex = 0;
                for (Transfer sp : app.getOgList()) {
                    boolean isCropped = false;
                    int clipIndex = -1;
                    for (int i = 0; i < recentList.size(); i++) {
                        Attachment item = recentList.get(i);
                        if (sp.getSource().toString().equalsIgnoreCase(item.getUri().toString())) {
                            isCropped = true;
                            clipIndex = i;
                            break;
                        }
                    }
                    AdLog.logError("isCropped", "  " + isCropped);
                    // Collects the unprocessed items and their positions in ogList, joined with
                    // pathSeparator. For example, with [a, b, c] where b is already processed,
                    // sequenceIndices is "0<sep>2" and pendingPaths is "a<sep>c".
                    if (!isCropped) {
                        // A null pendingPaths starts a new list; otherwise items are appended to
                        // it. pendingPaths is reset to null after it is sent to Unity and at the
                        // end of the editing branch below.
                        if (pendingPaths == null) {
                            // Collects the unprocessed items and their ogList positions; for
                            // example, in [a, b, c] with only b processed, sequenceIndices is
                            // "0<sep>2" and pendingPaths is "a<sep>c".
                            sequenceIndices = ogIndex + "";
                            pendingPaths = sp.getSource().toString();
                        } else {
                            sequenceIndices = sequenceIndices + MyApplication.pathSeparator + ogIndex;
                            pendingPaths = pendingPaths + MyApplication.pathSeparator + sp.getSource();
                        }
                    } else {
                        MyApplication.recentItems.add(recentList.get(clipIndex));
                    }
                    ogIndex = ogIndex + 1;
                }
                // For these isCut values, Unity's "SelectImage" object gets the pending paths,
                // which is null when every item was already processed.
                if (isCut != 0 && isCut != 3) {
                    UnityPlayer.UnitySendMessage("SelectImage", "GetSelectedImgPath", pendingPaths);
                    pendingPaths = null;
                } else if (pendingPaths == null || pendingPaths.equals("")) {
                    finishWithImages();
                } else {

                    // selectPath joins every selected uri, not just the pending ones; for example,
                    // [a, b, c] gives "a<sep>b<sep>c". The "seq" extra tells the next screen which
                    // positions still need work.
                    if (MyApplication.ogList.size() > 0) {
                        for (int i = 0; i < MyApplication.ogList.size(); i++) {
                            if (i == 0) {
                                selectPath = MyApplication.ogList.get(i).getSource().toString();
                            } else {
                                selectPath = selectPath + MyApplication.pathSeparator + MyApplication.ogList.get(i).getSource().toString();
                            }
                        }
                        if (dripType.equalsIgnoreCase("1")) {
                            // In mode "1", the auto-crop step receives all selected paths together
                            // with the target width and height.
                            new ImageAutoCropper().startAutoCrop(this, selectPath, width, height);
                        } else {
                            Intent it = new Intent(ImageSelectionActivity.this, ImageEditDripSlideShowActivity.class);

                            it.putExtra("extra_from_preview", fromPreview);
                            it.putExtra("hight", height);
                            it.putExtra("width", width);
                            it.putExtra("json", jsonData);
                            it.putExtra("path", selectPath);
                            it.putExtra("seq", sequenceIndices);


                            startActivity(it);
                            finish();
                        }

                    } else {
                        Toast.makeText(this, getString(R.string.st_not_select_any_photos), Toast.LENGTH_SHORT).show();
                    }
                    // Reset so that the next Done press starts a new pending list.
                    pendingPaths = null;
                }
            } else {
                if (app.getOgList().size() > MyApplication.getInstance().version) {
                    app.getOgList().size();
                    int limit = MyApplication.getInstance().version;
                } else {
                    Toast.makeText(ImageSelectionActivity.this, getString(R.string.st_only) + MyApplication.getInstance().version + getString(R.string.st_images_selected), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, getString(R.string.st_not_select_any_photos), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static helpers that let outside code reach this activity's private setup steps and fields.
     */
    public static MyApplication getApp(ImageSelectionActivity imageSelectionActivity) {
        return imageSelectionActivity.app;
    }

    /**
     * Calls the private init. Views must already be bound and the buckets loaded.
     */
    public static void runSetupGallery(ImageSelectionActivity imageSelectionActivity) {
        imageSelectionActivity.init();
    }

    public static void runSetupListeners(ImageSelectionActivity imageSelectionActivity) {
        imageSelectionActivity.setupListeners();
    }

    /**
     * Builds a new adapter, which sorts albumNames again and creates the tab views.
     */
    public static void runSetupViewPager(ImageSelectionActivity imageSelectionActivity) {
        imageSelectionActivity.setupViewPager();
    }

    public static ProgressDialog getProgressDialog(ImageSelectionActivity imageSelectionActivity) {
        return imageSelectionActivity.progressDialog;
    }

    /**
     * Stores the dialog on the activity and returns the same value.
     */
    public static ProgressDialog setProgressDialog(ImageSelectionActivity imageSelectionActivity, ProgressDialog progressDialog) {
        imageSelectionActivity.progressDialog = progressDialog;
        return progressDialog;
    }

    public static TextView getCounterText(ImageSelectionActivity imageSelectionActivity) {
        return imageSelectionActivity.counterText;
    }
}
