/*
 * Shows the device's images as one swipeable tab per image bucket, with optional native and banner
 * ads, and lets the user take a camera photo that goes on to a crop screen. onCreate reads the
 * intent extras, binds views and sets up the banner, then posts LoadImagesTask. That task loads
 * the buckets off the main thread and then runs init, the click listeners and the pager setup, in
 * that order. onPause flags a reload and saves the selected tab in MyApplication.retryCount, so
 * the next onResume runs RefreshImagesTask to rebuild the pager on that tab.
 * imageSelectionListener is registered as the application's crop callback, and its onAdClosed
 * sends the cut image at CutPathHolder.path to the Unity screen.
 */
package com.example.imagebackgroundremove.swipegallary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.imagebackgroundremove.activity.HomeScreenActivity;
import com.example.imagebackgroundremove.activity.UnityPlayerActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.cropper.CropImageActivity;
import com.example.imagebackgroundremove.fullscreenunityplayer.activity.FullScreenUnityPlayerActivity;
import com.example.imagebackgroundremove.overlay.GraphicOverlay;
import com.example.imagebackgroundremove.view.CustomViewPager;
import com.google.android.material.tabs.TabLayout;
import com.unity3d.player.UnityPlayer;

import ads.mediation.AdCallbackListener;

import app.ads.NativeAdEventListener;
import app.ads.TemplateAdLoader;
import app.dialog.PinchInfoDialog;
import app.media.NetworkChecker;

import ads.BannerAdView;

import androidx.appcompat.app.AppCompatDelegateWrapper;

import fragments.GalleryFragment;

import app.cutpath.CutPathHolder;

import app.media2.Transfer;

import util.AdPrefs;

import com.example.imagebackgroundremove.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class SwipeGallryMainActivity extends AppCompatActivity {
    public static ArrayList selectedPaths = new ArrayList();
    public static boolean isSelectionMode = false;
    public TabPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public CustomViewPager viewPager;
    public RecyclerView recyclerView;
    public MyApplication app;
    public Context context;
    public ArrayList tabTitles;

    public ImageButton imageButton;
    /**
     * Number of images requested by the caller through the "NoOfImages" extra, defaulting to 1;
     * init sizes imageUris to this many slots.
     */
    public int imageCount = 1;
    public String jsonData;
    public ProgressDialog progressDialog;
    public RelativeLayout emptyLayout;
    public Button actionButton;
    public FrameLayout overlayFrame;
    public RelativeLayout rootLayout;

    public ImageView previewImageView;
    public GraphicOverlay graphicOverlay;
    public Toolbar toolbar;
    public ImageView backButton;
    /**
     * Set by onPause and cleared by onResume, so a reload happens only after the activity has been
     * paused, not on its first resume.
     */
    public boolean needsReload = false;
    public boolean isBackDisabled = false;

    /**
     * Request code for the camera intent; onActivityResult acts only on results that carry this
     * code.
     */
    public int captureRequestCode =2121;
    public File tempFile;
    /**
     * File Uri of the latest capture target, written by createImageFile and read in
     * onActivityResult to pass the photo to the crop screen.
     */
    public Uri imageUri;
    public  TemplateAdLoader nativeAd;
    public AppCompatDelegateWrapper appCompatDelegate;
    public ArrayList imageUris = new ArrayList();
    public int imageTotal = 0;
    /**
     * True when the banner is not built here but is taken from the application's shared
     * singleBanner in onResume.
     */
    public boolean isBannerPending;
    public FrameLayout bannerContainer;
    public boolean fromPreview = false;
    public Boolean flagValue = false;
    public RelativeLayout bottomLayout;
    public ImageView cameraButton;
    public boolean isLoaded=false;
    public int currentIndex = 0;
    public Handler handler = new Handler();
    /**
     * Runs only after LoadImagesTask has found at least one bucket, and before setupViewPager.
     */
    private void init() {
        AdPrefs prefs = AdPrefs.getInstance(SwipeGallryMainActivity.this);
        // The pinch hint dialog appears until that preference is true and cannot be dismissed by
        // back or an outside tap.
        if (!prefs.getBoolean("pref_user_image_pintch_info", false)) {

            FragmentManager fm = getSupportFragmentManager();
            DialogFragment editNameDialogFragment = PinchInfoDialog.newInstance("Some Title");
            editNameDialogFragment.setCancelable(false);
            editNameDialogFragment.show(fm, "fragment_edit_name");
        }

        // Provisional list of bucket keys; the TabPagerAdapter built later in setupViewPager
        // replaces it with a sorted, reordered list.
        tabTitles = new ArrayList(app.getBucketImageMap().keySet());

        // Pre-fills imageCount null slots so that the set calls below can write by index.
        for (int i = 0; i < imageCount; i++) {

            imageUris.add(null);

        }
        for (int i = 0; i < app.getOgList().size(); i++) {
            Log.e("printdata", app.getOgList().get(i).source.toString());

            // Worked case: with imageCount 3, an ogList of 3 entries gives imageTotal 2 and an
            // ogList of 1 entry gives 1; with an empty ogList the loop never runs and imageTotal
            // stays 0.
            if (app.getOgList().size() == imageCount)
                imageTotal = imageCount - 1;
            else
                imageTotal = app.getOgList().size();
            imageUris.set(i, app.getOgList().get(i).source);

        }
        int count = 0;
        for (int i = 0; i < imageUris.size(); i++) {
            Log.e("Couterr", "" + count);
            if (imageUris.get(i) != null) {
                count++;
            }
        }
        Log.e("ssssssssssssss", ">>>>" + imageUris.get(0));

    }


    /**
     * Wired up only after images have loaded, so until then these buttons have no click handlers.
     */
    private void setupClickListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts camera taps on the shared application; onAdClosed resets the counter to
                // 0.
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;

                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Skips the capture entirely when no installed app can handle
                    // ACTION_IMAGE_CAPTURE.
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            // Error occurred while creating the File
                            Log.i("croping", "IOException");

                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            // The camera writes the full-size photo to photoFile through the app's
                            // file provider. createImageFile has already stored its file Uri in
                            // imageUri, and onActivityResult reads it from there.
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    FileProvider.getUriForFile(SwipeGallryMainActivity.this, "com.pixpop.musical.videoeditor.provider", photoFile));
                            startActivityForResult(takePictureIntent, captureRequestCode);
                        }
                    }
            }
        });
    }

    /**
     * Must run before any other view access, since the pager, tabs, buttons and banner code all
     * read the fields set here.
     */
    private void bindViews() {

        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        tabLayout = (TabLayout) findViewById(R.id.abPagerTabs);
        viewPager = (CustomViewPager) findViewById(R.id.abPager);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        imageButton = findViewById(R.id.done);
        overlayFrame = findViewById(R.id.overlayFrame);
        actionButton = findViewById(R.id.btnTakeAnother);
        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.backButton);
        emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
        previewImageView = findViewById(R.id.previewImageView);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        graphicOverlay = (GraphicOverlay) findViewById(R.id.graphicOverlay);
        cameraButton = (ImageView) findViewById(R.id.cameraButton);
        // Makes the layout's toolbar the action bar with its title hidden; setupClickListeners
        // later attaches back navigation to it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    /**
     * Also used by RefreshImagesTask to rebuild the pager, so each call creates a new adapter, and
     * with it a freshly sorted tabTitles.
     */
    private void setupViewPager() {

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), context);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates the tabs from the adapter, so the custom tab views can only
        // be set after this call.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(0);
        // Restores the tab saved in onPause.
        viewPager.setCurrentItem(MyApplication.getInstance().retryCount);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.createTabView(i));
        }


    }

    /**
     * Names the file after the current time in milliseconds inside the external cache directory.
     * The Uri kept in imageUri is a plain file Uri, while the camera is given a FileProvider Uri
     * for the same file.
     */
    public final File createImageFile() throws IOException {
        tempFile = new File(getExternalCacheDir(), String.valueOf(System.currentTimeMillis()) + ".jpg");
         imageUri = Uri.fromFile(tempFile);
        return tempFile;
    }


    public void setupViews(Bundle savedInstanceState) {

    }

    /**
     * The order matters here: the intent extras are read before bindViews and the banner, and the
     * image load is posted last so that it runs after onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("lastPathSelected", "onCreate");
        setContentView(R.layout.activity_gallery_swipemainlayout);
        MyApplication.getInstance().hideSystemUi(this);
        context = this;
        isBannerPending = false;
        // A stored value of "1" for this preference hides the native ad area; otherwise the ad
        // loads only when a connection is available.
        if (AdPrefs.getInstance(this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {

            LinearLayout containe = (LinearLayout) findViewById(R.id.nativeContainer);

            containe.setVisibility(View.GONE);
        } else {
            NetworkChecker nt = new NetworkChecker();
            if (nt.checkConnectivity2(this, false)) {

                LoadNativeAdForBottomOfScreen();
                MyApplication.getInstance().loadHomeNativeBanner();
            } else {
                LinearLayout containe = (LinearLayout) findViewById(R.id.nativeContainer);
                containe.setVisibility(View.GONE);
            }
        }
        // Registers this screen's listener as the application's crop callback, so the application
        // can reach onAdClosed after a crop.
        MyApplication.getInstance().cropPhotoCallback = imageSelectionListener;
        app = MyApplication.getInstance();
        // If Unity's current activity is the full-screen player, its launchMode is reset to 0.
        Activity myActivity = UnityPlayer.currentActivity;
        if (myActivity != null) {
            if (myActivity instanceof FullScreenUnityPlayerActivity) {
                ((FullScreenUnityPlayerActivity) myActivity).launchMode = 0;
            }
        }
        try {
            imageCount = getIntent().getIntExtra("NoOfImages", 1);

            jsonData = getIntent().getStringExtra("json");
            fromPreview = getIntent().getBooleanExtra("extra_from_preview", false);
        } catch (Exception e) {
            imageCount = getIntent().getIntExtra("NoOfImages", 1);
            jsonData = getIntent().getStringExtra("json");
            fromPreview = getIntent().getBooleanExtra("extra_from_preview", false);
        }
        // Copies the requested image count into the application's shared version field.
        MyApplication.getInstance().version = imageCount;
        Log.e("extra_preview", ">>>" + fromPreview);
        bindViews();
        loadAdptiveBanner();

        // Load images after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs about 100 ms after onCreate on the main looper; the task then shows the
                // progress dialog and loads the buckets.
                new LoadImagesTask().execute();
            }
        }, 100);

    }

    /**
     * The preference value "off" disables this ad; any other value, including the default "2", is
     * parsed as an integer position, so it must be numeric.
     */
    public void LoadNativeAdForBottomOfScreen() {


        if (!AdPrefs.getInstance(SwipeGallryMainActivity.this).getString("pixpoz_native_ad_for_gallery", "2").equalsIgnoreCase("off")) {
            int nativePosition = Integer.parseInt(AdPrefs.getInstance(SwipeGallryMainActivity.this).getString("pixpoz_native_ad_for_gallery", "2"));
            nativeAd = new TemplateAdLoader(SwipeGallryMainActivity.this, nativePosition, MyApplication.getInstance().galleryNativeId,MyApplication.getInstance().fanNativeExitId,MyApplication.getInstance().adxNativeExitId, new NativeAdEventListener() {
                @Override
                public void onDismiss() {

                }

                @Override
                public void trackLoad(String unitId) {
                    LinearLayout container = (LinearLayout) findViewById(R.id.nativeContainer);
                    if (nativeAd != null) {
                        // The loaded view replaces whatever the container holds; when there is no
                        // loader or no view, the container is hidden instead.
                        View adView = nativeAd.takeAdView();
                        if (adView != null) {
                            container.setVisibility(View.VISIBLE);
                            container.removeAllViews();
                            container.addView(adView);
                        } else {
                            container.setVisibility(View.GONE);
                        }
                    } else {
                        container.setVisibility(View.GONE);
                    }


                }

                @Override
                public void trackFailure(String unitId) {

                    // On a load failure the container is hidden, so no empty ad space stays on
                    // screen.
                    LinearLayout container = (LinearLayout) findViewById(R.id.nativeContainer);
                    container.setVisibility(View.GONE);
                }

                @Override
                public void trackClick(String unitId) {


                }
            });

        }
    }

    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        // Builds the wrapper around the framework delegate on the first call and returns that same
        // instance on every later call.
        if (appCompatDelegate == null) {
            appCompatDelegate = new AppCompatDelegateWrapper(super.getDelegate());
        }
        return appCompatDelegate;
    }

    /**
     * Saves the bitmap to the device's image collection under a title like "20240101_120000" made
     * from the current time, and returns the Uri string that insertImage produces, parsed as a
     * Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        String timeStamp =
                new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, timeStamp, null);
        return Uri.parse(path);
    }

    /**
     * Adds a banner view.
     */
    public void loadAdptiveBanner() {
        try {


            // Any exception during banner setup is printed and then ignored, so the screen still
            // opens without a banner.
            bannerContainer = findViewById(R.id.banner_container);
            if (AdPrefs.getInstance(SwipeGallryMainActivity.this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {

                bannerContainer.setVisibility(View.GONE);
            } else {

                // The banner is shown only when this application flag is true; otherwise the
                // container is hidden.
                if (MyApplication.isBannerAdsFree) {

                    String show = AdPrefs.getInstance(SwipeGallryMainActivity.this).getString("pixpoz_banner_mediation_for_gellary", "0");
                    if (!show.equalsIgnoreCase("off")) {
                        findViewById(R.id.adLayout).setVisibility(View.VISIBLE);

                        // Method "0" builds a BannerAdView for this screen right away; any other
                        // value defers to the shared banner that onResume attaches.
                        if (MyApplication.admobBannerMethod.equalsIgnoreCase("0")) {

                            Log.d("BannerAd", "Screen Wise Load : " + MyApplication.admobBannerMethod);
                            BannerAdView singleBanner = new BannerAdView(this, MyApplication.getInstance().singleBannerId, getString(R.string.admob_banner_id), MyApplication.getInstance().adxBannerBottomId, show);

                            View adView = singleBanner.getBannerView();
                            if (adView != null) {
                                bannerContainer.removeAllViews();
                                bannerContainer.addView(adView);

                            }
                        } else if (!MyApplication.admobBannerMethod.equalsIgnoreCase("0")) {
                            // The deferred branch only sets isBannerPending; onResume then puts
                            // the shared banner's view into bannerContainer.
                            Log.d("BannerAd", "MyApplication.bannerMethod : " + MyApplication.admobBannerMethod);
                            isBannerPending = true;
                        }
                    } else {
                        findViewById(R.id.adLayout).setVisibility(View.GONE);
                        bannerContainer.setVisibility(View.GONE);
                    }

                } else {
                    bannerContainer.setVisibility(View.GONE);
                }
            }

        } catch (Exception ea) {
            ea.printStackTrace();
        }

    }


    /**
     * Only a successful camera capture is handled; a cancelled capture or any other request code
     * leaves the screen as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

             if (requestCode == captureRequestCode) {

                 try {


                     Intent cropImage = new Intent(this, CropImageActivity.class);
                     // Passes the file Uri saved by createImageFile, together with the template
                     // JSON and the preview flag, then finishes so that the crop screen replaces
                     // this one.
                     cropImage.putExtra("path", imageUri.toString());
                     cropImage.putExtra("json", jsonData);

                     cropImage.putExtra("extra_from_preview", fromPreview);
                     startActivity(cropImage);
                     finish();


                 } catch (Exception e) {
                     e.printStackTrace();
                 }



            }

        }
    }
    @Override
    public void onBackPressed() {
        // While isBackDisabled is true, both the hardware back button and the toolbar back button
        // do nothing.
        if (isBackDisabled) return;
        // When opened from preview, finishing returns to the caller. Otherwise the shared ogList
        // selection is cleared and the home screen is started, which is also the path
        // LoadImagesTask takes when no images are found.
        if(fromPreview){
            finish();
        } else {
            MyApplication.ogList.clear();
            Intent intent = new Intent(this, HomeScreenActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Only onAdClosed does anything; the load, failure and click callbacks are empty.
     */
    public AdCallbackListener imageSelectionListener = new AdCallbackListener() {
        @Override
        public void onAdLoaded() {

        }
        @Override
        public void onAdFailed() {

        }
        @Override
        public void onAdClicked() {

        }
        @Override
        public void onAdClosed() {
            MyApplication.getInstance().themeClickCount = 0;
            // File.length returns 0 both for an empty file and for one that does not exist, so
            // either case ends in the "Not Supported Image" toast.
            String pat = CutPathHolder.path;
            File file = new File(pat);
            long length = file.length();
            if (length > 0) {

                // A normal launch opens the Unity screen with the cut path and JSON. A launch from
                // preview updates the running UnityPlayerActivity's cutPath and sends the path to
                // Unity's "SelectCropImage" object through "LoadNewCropImages".
                if (!fromPreview) {

                    MyApplication.getInstance().lastStatus = "1";

                    Intent unityIntent = new Intent(SwipeGallryMainActivity.this, UnityPlayerActivity.class);
                    unityIntent.putExtra("cutPath", CutPathHolder.path);
                    unityIntent.putExtra("json", jsonData);
                    startActivity(unityIntent);

                    finish();
                } else {


                    MyApplication.getInstance().lastStatus = "1";
                    Activity cf = UnityPlayer.currentActivity;
                    if (cf != null) {
                        if (cf instanceof UnityPlayerActivity) {
                            ((UnityPlayerActivity) cf).cutPath = CutPathHolder.path;
                        }
                    }
                    UnityPlayer.UnitySendMessage("SelectCropImage", "LoadNewCropImages", CutPathHolder.path);
                    finish();

                }
            } else {

                Toast.makeText(SwipeGallryMainActivity.this, "Not Supported Image", Toast.LENGTH_SHORT).show();
            }


        }
    };



    /**
     * Moves up to five known bucket ids to the front in a fixed order, each placed after the
     * previous one. For example, [A, Cam, B, Shot] with only the camera id "Cam" and the
     * screenshot id "Shot" set becomes [Cam, A, B, Shot] and then [Cam, Shot, A, B].
     */
    public void shortFirstThree(){
        int counter = 0;
        if(MyApplication.getInstance().cutPhotosBucketId!=null){
            // remove deletes only the first match and does nothing if the id is absent, so an id
            // missing from the list is still inserted at the front.
            tabTitles.remove(MyApplication.getInstance().cutPhotosBucketId);
            tabTitles.add(0,MyApplication.getInstance().cutPhotosBucketId);
            counter++;
        }
        if(MyApplication.getInstance().cameraBucketId!=null){
            tabTitles.remove(MyApplication.getInstance().cameraBucketId);
            tabTitles.add(counter,MyApplication.getInstance().cameraBucketId);
            counter++;
        }
        if(MyApplication.getInstance().whatsAppBucketId!=null){
            tabTitles.remove(MyApplication.getInstance().whatsAppBucketId);
            tabTitles.add(counter,MyApplication.getInstance().whatsAppBucketId);
            counter++;
        }
        if(MyApplication.getInstance().xenderBucketId!=null) {
            tabTitles.remove(MyApplication.getInstance().xenderBucketId);
            tabTitles.add(counter,MyApplication.getInstance().xenderBucketId);
            counter++;
        }
        if(MyApplication.getInstance().screenshotBucketId!=null){
            tabTitles.remove(MyApplication.getInstance().screenshotBucketId);
            tabTitles.add(counter,MyApplication.getInstance().screenshotBucketId);
            counter++;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        Log.d("TagResume", "Val->"+needsReload);

        try {

            if (AdPrefs.getInstance(SwipeGallryMainActivity.this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {

                bannerContainer.setVisibility(View.GONE);

            } else {
                // Attaches the shared banner's view that loadAdptiveBanner deferred; any exception
                // here is printed and ignored.
                if (isBannerPending) {
                    View adView = MyApplication.getInstance().singleBanner.getBannerView();
                    if (adView != null) {

                        bannerContainer.removeAllViews();
                        bannerContainer.addView(adView);
                    }
                }
            }
        } catch (Exception ea) {
            ea.printStackTrace();
        }


        // The flag is cleared before the task starts, so a second resume does not queue a second
        // reload.
        if(needsReload){
            needsReload = false;
            new RefreshImagesTask().execute();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        needsReload = true;

        // Saves the selected tab so that setupViewPager and RefreshImagesTask can return to it.
        MyApplication.getInstance().retryCount =tabLayout.getSelectedTabPosition();
    }

    /**
     * Reloads the buckets after a pause and rebuilds the pager. It shares progressDialog with
     * LoadImagesTask and reuses the dialog if one is already open.
     */
    public class RefreshImagesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            app.loadImageBuckets();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);



            try {
                // Stops before touching views if the activity was destroyed while loading.
                if (isDestroyed()) return;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // Rebuild the pager after reloading images
            runSetupViewPager(SwipeGallryMainActivity.this);
            // Selects the saved tab again after the rebuild.
            viewPager.setCurrentItem(MyApplication.getInstance().retryCount);
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Clearing the field makes the next task build a new dialog rather than showing
                // one that has been dismissed.
                progressDialog = null;
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.loading_photos));
            }
            progressDialog.show();
        }
    }


    /**
     * Serves one GalleryFragment per bucket key. Its constructor rewrites the activity's shared
     * tabTitles, which every method here then reads by position.
     */
    public class TabPagerAdapter extends  androidx.fragment.app.FragmentPagerAdapter {

        public Context context;

        public TabPagerAdapter(FragmentManager supportFragmentManager, Context c) {
            super(supportFragmentManager);

            context = c;
            // Sorts the bucket keys case-insensitively, so "beta" goes before "Camera";
            // shortFirstThree then pulls the known buckets to the front.
            tabTitles = new ArrayList(getApp(SwipeGallryMainActivity.this).bucketImageMap.keySet());
            Collections.sort(tabTitles, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return compareNames(o1, o2);
                }

                private int compareNames(String name1, String name2) {
                    int res = 0;
                    try {
                        // When either name is null, the comparison returns 0, so a null key is
                        // treated as equal to every other key.
                        if (name1 != null && name2 != null) {
                            res = name1.compareToIgnoreCase(name2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return res;
                }


            });

            shortFirstThree();


        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab's title is the label of the first item in its bucket, or "0" when the bucket
            // is empty.
            if(getApp(SwipeGallryMainActivity.this).getImagesForBucket((String) tabTitles.get(position)).size()>0) {
                return ((Transfer) getApp(SwipeGallryMainActivity.this).getImagesForBucket((String) tabTitles.get(position)).get(0)).label;
            }else{
                return "0";
            }
        }

        /**
         * Creates the custom view for a tab.
         */
        public View createTabView(final int position) {
            View tabTextView = LayoutInflater.from(SwipeGallryMainActivity.this.context).inflate(R.layout.cust_tab_row, null);
            TextView tab = (TextView) tabTextView.findViewById(R.id.tab_title);
            if(getApp(SwipeGallryMainActivity.this).getImagesForBucket((String) tabTitles.get(position)).size()>0) {
                // Same rule as getPageTitle, and a null label also shows "0".
                if (((Transfer) getApp(SwipeGallryMainActivity.this).getImagesForBucket((String) tabTitles.get(position)).get(0)).label == null)
                    tab.setText("0");

                else
                    tab.setText(((Transfer) getApp(SwipeGallryMainActivity.this).getImagesForBucket((String) tabTitles.get(position)).get(0)).label);
            }else {
                tab.setText("0");
            }
            return tabTextView;
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public long getItemId(int position) {
            // Ties each page fragment to its bucket, so a reordered list does not reuse another
            // bucket's fragment.
            Object title = tabTitles.get(position);
            // A null key gets item id 0.
            return title == null ? 0 : title.hashCode();
        }

        /**
         * Each call creates a new fragment for the bucket key at that position;
         * FragmentPagerAdapter calls it only when no fragment with that item id exists yet.
         */
        @Override
        public Fragment getItem(int positon) {
            return GalleryFragment.newInstance((String) tabTitles.get(positon));
        }
    }

    /**
     * Runs once from onCreate. Its onPostExecute is the only place where init, the click listeners
     * and the first pager setup run.
     */
    public class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            app.loadImageBuckets();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                if (isDestroyed()) return;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // Initialize stuff after loading images
            try{
                // With a null or empty bucket map, the screen shows a toast and leaves through
                // onBackPressed.
                if(app.getBucketImageMap()!=null && app.getBucketImageMap().size()>0){
                    runInit(SwipeGallryMainActivity.this);
                    runSetupClickListeners(SwipeGallryMainActivity.this);
                    runSetupViewPager(SwipeGallryMainActivity.this);
                } else {
                    Toast.makeText(context, "No Images Found!", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            }catch (Exception e){

                e.printStackTrace();
                // An exception during setup shows the same toast but keeps the screen open, and
                // the dialog is still dismissed below.
                Toast.makeText(context, "No Images Found!", Toast.LENGTH_SHORT).show();
                Log.d("TagError", "Error");
            }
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
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(SwipeGallryMainActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.loading_photos));
            }
            progressDialog.show();
        }
    }

    /**
     * Static forwarders that give the inner task and adapter classes access to the activity's app
     * field and its private setup methods.
     */
    private static MyApplication getApp(SwipeGallryMainActivity swipeGallryMainActivity) { return swipeGallryMainActivity.app;}

    private static void runInit(SwipeGallryMainActivity swipeGallryMainActivity) { swipeGallryMainActivity.init();}

    private static void runSetupClickListeners(SwipeGallryMainActivity swipeGallryMainActivity) { swipeGallryMainActivity.setupClickListeners();}

    private static void runSetupViewPager(SwipeGallryMainActivity swipeGallryMainActivity) { swipeGallryMainActivity.setupViewPager();}

}
