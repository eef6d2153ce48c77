/*
 * Runs a full-screen Unity preview in which the user browses theme categories, swipes or taps
 * between themes, and has the chosen theme's bundle and song paths sent to Unity through
 * UnitySendMessage. Category and theme lists come from a cached JSON store that loadOnlineData
 * refreshes once enough hours have passed. setupViews starts that chain through init,
 * loadThemeList, loadCategories, setupCategoryList and loadThemesForCategory. Selecting a theme
 * goes through selectTheme, which may insert an interstitial, and then loadThemeAfterAds, which
 * either applies local files or starts a download that reports back through the onDripDownload
 * methods. The create button turns the playing theme into a JSON description for an image picker
 * or the Unity editor screen, while recent camera photos are scanned for faces in the background.
 */
package com.example.imagebackgroundremove.fullscreenunityplayer.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.mediation.AdCallbackListener;

import app.ui.watch.CategoryAdapter;
import app.ui.watch.ThemeAdapter;

import ads.BannerAdView;

import app.unity.UnityPlayerActivity2;

import com.example.imagebackgroundremove.activity.ExitActivity;
import com.example.imagebackgroundremove.activity.NewSeeAllActivity;
import com.example.imagebackgroundremove.activity.RecyclerItemTouchListener;
import com.example.imagebackgroundremove.activity.SettingActivity;
import com.example.imagebackgroundremove.activity.UnityPlayerActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.creation.MyCreationActivity;
import com.example.imagebackgroundremove.galleryForSS.activity.ImageSelectionActivity;
import com.example.imagebackgroundremove.retrofit.RetrofitClient;
import com.example.imagebackgroundremove.swipegallary.SwipeGallryMainActivity;
import com.github.loadingview.LoadingView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.unity3d.player.UnityPlayer;

import app.cutpath.CutPathHolder;
import app.device.NetworkUtil;
import app.device.ScreenUtils;

import app.cutout.AutoCropper;
import app.cutout.BackgroundCutDialog;
import app.cutout.FaceDetectionDb;

import app.dialog.HomeThemeDownloader;
import app.dialog.RateUsDialog;
import app.dialog.ThemeDownloader;

import androidx.exifinterface.media.ExifInterface;

import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetection;

import app.media.FileUtils;
import app.media.NetworkChecker;
import app.media.OfflineJsonStore;
import app.media.ThemeJsonParser;

import dialog.LoadingDialog;

import app.media2.Attachment;
import app.media2.Caption;
import app.media2.Clip;
import app.media2.Transfer;


import com.example.imagebackgroundremove.R;

import reward.RewardAdListener;

import swipe.OnSwipeTouchListener;

import util.AdLog;
import util.AdPrefs;

import com.google.mlkit.vision.common.InputImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * surfaceView, which takes the swipe touches and is resized by setVideoSize, comes from
 * UnityPlayerActivity2. So do the onUnityResumed, onUnityPlayerQuitted and onUnityPlayerUnloaded
 * hooks that are overridden here.
 */
public class FullScreenUnityPlayerActivity extends UnityPlayerActivity2
{
    /**
     * Holds the themes of the category most recently loaded into the bottom strip.
     * loadThemesForCategory clears and refills this same list instead of replacing it, and every
     * index field below (currentThemeIndex, clickedThemeIndex, selectedThemeIndex) indexes into
     * it.
     */
    public ArrayList<Clip> themeItems= new ArrayList<>();

    public ArrayList themeList;
    public ConstraintLayout videoContainer;

    public FullScreenUnityPlayerActivity instance;
    public Context context;
    /**
     * Position last passed to selectTheme. It is copied into clickedThemeIndex only once
     * loadThemeAfterAds has actually applied the theme, so a failed or refused load can restore
     * currentThemeIndex from clickedThemeIndex.
     */
    public int selectedThemeIndex;
    public FrameLayout bannerContainer;
    public ImageView nextButton,previousButton,myCreationButton,settingsButton;
    public String defaultCategoryId="1";
    public LinearLayout bottomLayout,themeListLayout,noInternetLayout,contentLayout;
    public RecyclerView themeRecycler,categoryRecycler;
    public ConstraintLayout bottomBar,contentConstraintLayout;
    public ThemeAdapter themeAdapter;
    public CategoryAdapter categoryAdapter;
    public boolean isThemeLoading=false;
    public OnSwipeTouchListener swipeListener;
    public Clip selectedTheme;
    public TextView shareButton;
    /**
     * Name (getThumbnail) of the theme that was applied last. It is written to the create JSON,
     * appended to the rewarded-theme pref list and used as cachedPath for premium themes.
     */
    public String themeName="";
    public boolean isOnlineLoading=false;
    public ArrayList<Caption> categories=new ArrayList<>();
    public int selectedCategoryPos=-1;
    public String pendingPath="";
    public boolean rateUsShown;
    public ArrayList<Clip> availableThemes=new ArrayList<>();
    /**
     * currentThemeIndex is the position the previous/next buttons and swipes move from, and it
     * decides their visibility. clickedThemeIndex is the last position that actually loaded and is
     * the value used for rollback.
     */
    public int currentThemeIndex=0,clickedThemeIndex=0;
    /**
     * Height divided by width of the playing theme's frame: 1.25 for 4:5, 1.7778 for 9:16, 1.0 for
     * 1:1. applyTheme and loadNotificationTheme overwrite it, and the create JSON sends it as
     * dripeSize.
     */
    public double aspectRatio=1.25;
    /**
     * isPremiumTheme mirrors the applied theme's isEnabled flag. isOfflineThemeLoaded tells
     * loadThemeAfterAds to keep the category that loadDownloadedThemes chose. hasNotification is
     * true while a notification's details extra still has to be handled.
     */
    public boolean isPremiumTheme=false,isOfflineThemeLoaded=false,hasNotification=false,isOffline=false;
    public RelativeLayout adOverlayLayout,loadingLayout;
    public LoadingDialog loadingDialog;
    /**
     * Set when the default theme is started. The next loadThemesForCategory call consumes it and
     * returns before auto-selecting a theme, so the default theme keeps playing through that first
     * list load.
     */
    public boolean isOnlineLoading1=false;
    public RateUsDialog rateUsDialog;
    public Button retryButton;
    public BottomSheetDialog noInternetDialog;
    public LoadingView loadingView;
    /**
     * True from startDefaultThemeLoad until loadThemeAfterAds next runs. While it is true, the
     * create button goes straight to launchImageSelection and shows no interstitial.
     */
    public boolean isDefaultThemeLoaded=false;
    /**
     * Image count and size used for type-1 themes in the create JSON and the image-selection
     * extras. Nothing in this class reassigns them.
     */
    public int imageCount=6,imageWidth=720,imageHeight=1280;
    /**
     * themePath holds either "bundle?prefab?song" for drip themes or a JSON object string for
     * fast-transition themes, as applyTheme writes it. onAlarmTriggered opens the crop dialog for
     * a type-1 theme only when dripType is "1".
     */
    public String themePath,dripType="0";
    /**
     * Set just before a theme-switch interstitial is shown and cleared at the end of
     * loadThemeAfterAds. While it is set, onUnityResumed does not resend the current theme to
     * Unity.
     */
    public boolean isPendingThemeAd=false;
    /**
     * Per-activity count of downloaded themes opened without an ad. selectTheme compares it with
     * the app's clickCountLimit, alongside the app-wide themeClickCount that almost every button
     * here increments.
     */
    public int themeClickCount=0;
    public int selectedTemplateId=-1;
    /**
     * Tells themeAdCallback where to go after an interstitial closes: 1, set by the create button,
     * continues to launchImageSelection, and 0, set by the theme-switch path, continues to
     * loadThemeAfterAds.
     */
    public int launchMode;
    /**
     * Set when the banner mediation method is not "0"; in that case onResume attaches the app's
     * shared singleBanner view instead of building a banner in loadAdptiveBanner.
     */
    public boolean bannerDeferred;
    public View exitAdView;
    public audio.ThemeJsonParser themeParser;
    public FaceDetector faceDetector;
    public FaceDetectionDb imageSelectionHelper;
    public VideoView videoView;
    public int videoPosition;
    public String selectedImagePaths;
    public String selectedImageIds;
    public ArrayList<Transfer> cameraImages;
    /**
     * One listener serves both interstitial flows. Both flows store it in
     * MyApplication.homeThemeCallback before the ad is shown, and the create button also calls
     * onAdClosed on it directly when no ad is due.
     */
    public AdCallbackListener themeAdCallback=new AdCallbackListener()  {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdClosed() {
            MyApplication.getInstance().themeClickCount = 0;
            // isRewardedOk is true only on the theme-switch path (selectTheme sets it, the create
            // button clears it), so the interstitial is preloaded again only after a theme-switch
            // ad.
            if (MyApplication.getInstance().isRewardedOk) {
                AdLog.logDebug("ThemeClick", "-----------Load Call After ads Close-------------" + launchMode);
                MyApplication.getInstance().loadHomeThemeInterstitial(FullScreenUnityPlayerActivity.this);
            } else {
                AdLog.logDebug("ThemeClick", "-----------Not Load Call After ads Close-------------" + launchMode);
            }
            if (launchMode==1) {
                launchImageSelection();
            }else {
                loadThemeAfterAds();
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
     * Registered as backFromPreviewCallback just before the see-all screen opens. When that
     * interstitial closes, the exit screen is started as a new task.
     */
    public AdCallbackListener exitAdCallback=new AdCallbackListener() {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdClosed() {
            MyApplication.getInstance().themeClickCount = 0;
            MyApplication.getInstance().setCurrentAppCompatActivity(FullScreenUnityPlayerActivity.this);
            Intent finishIntent = new Intent(FullScreenUnityPlayerActivity.this, ExitActivity.class);
            finishIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(finishIntent);
        }

        @Override
        public void onAdFailed() {
        }

        @Override
        public void onAdClicked() {
        }
    };
    /**
     * Path string sent to Unity for the current theme, in the same two formats as themePath; the
     * type-0 create JSON uses this one as its path.
     */
    public String themeBundlePath="";
    /**
     * Category of the theme that is playing. loadThemeAfterAds copies currentCategory into it when
     * a theme loads, unless loadDownloadedThemes already chose it.
     */
    public String selectedCategory="";
    /**
     * Category the user is browsing, set by category taps. When it differs from selectedCategory,
     * swipes jump to the first theme of the browsed list instead of stepping.
     */
    public String currentCategory="";
    /**
     * Rewarded-ad flow for a premium theme: the reward unlocks the clicked theme and goes on to
     * image selection, and every outcome closes the no-internet sheet if one was created.
     */
    public RewardAdListener themeAdListener=new RewardAdListener() {
        @Override
        public void onRewarded() {
            instance.themeItems.get(clickedThemeIndex).setEnabled(false);
            Log.e("downString",themeName);
            // Unlocked theme names build up in one pref, joined by "?": saved "A" plus theme "B"
            // gives "A?B", and an empty saved value gives just "B".
            String savedString= AdPrefs.getInstance(context).getString("pref_key_watch_bundle_ads","");
            String downString;
            if (savedString.equals("")){
                downString=themeName;
            }else {
                downString=savedString+"?"+themeName;
            }
            Log.e("downString",savedString);
            AdPrefs.getInstance(context).putString("pref_key_watch_bundle_ads",downString);
            themeAdapter.notifyItemChanged(clickedThemeIndex);
            isPremiumTheme=false;
            launchImageSelection();
            if (noInternetDialog!=null){
                loadingView.stop();
                noInternetDialog.dismiss();
            }
        }

        @Override
        public void onAdDismissed() {
            if (noInternetDialog!=null){
                loadingView.stop();
                noInternetDialog.dismiss();
            }
        }

        @Override
        public void onAdFailed() {
            if (noInternetDialog!=null){
                loadingView.stop();
                noInternetDialog.dismiss();
            }
        }
    };
    /**
     * Only values 0 and 3 let SelectedImagesTask start auto-cropping. Nothing in this class
     * changes it from 0.
     */
    public int imageSourceType = 0;
    public ArrayList<Uri> selectedUris = new ArrayList<>();
    /**
     * Counts every camera row visited by queryCameraImages; only rows counted 1 to 5 are kept in
     * cameraImages.
     */
    public int cameraImageCount = 0;
    /**
     * Position of the next entry in cameraImages to scan for faces. Each step of the scan chain
     * advances it by one, whatever the outcome of that step.
     */
    public int faceScanIndex = 0;
    /**
     * Despite its name, this holds the notification-access dialog from
     * showLocalNotificationDialog, and is checked there so that only one such dialog is shown at a
     * time.
     */
    public AlertDialog exitDialog = null;

    // The decryption key for bundled assets is derived from the app's signing certificate.
    public static String getSigningKeyHash(Context context) {
        // Each signing certificate is hashed with SHA and Base64-encoded. If the package has
        // several signatures the last one wins, because keyHash is overwritten on each pass.
        try {
            String keyHash = "";
            for (Signature signature : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT wraps output with a trailing newline, and those bytes become part
                // of the Blowfish key in decryptAssetToFile; changing the flags or the digest
                // changes the key.
                keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
            }
            return keyHash;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned on any failure, so callers get no key at all rather than a partial one.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_full_screen_unity_player;
    }

    @Override
    public void setupViews() {
        // Order matters: instance is assigned first because callbacks and loadThemeAfterAds write
        // through instance.themeName and instance.themePath.
        Log.e("initUi","initUi");

        instance=this;
        // The home-theme callback is registered before the interstitial preload so that events of
        // that ad come back to themeAdCallback. premiumRewardState is set to "1" for the app
        // object.
        MyApplication.getInstance().homeThemeCallback=themeAdCallback;
        MyApplication.getInstance().loadHomeThemeInterstitial(FullScreenUnityPlayerActivity.this);
        MyApplication.getInstance().premiumRewardState="1";
        context=this;
        bannerDeferred=false;
        loadAdptiveBanner();
        MyApplication.getInstance().loadExitNativeAd();
        // A details extra means the activity was opened from a notification. loadThemesForCategory
        // then calls handleNotificationIntent instead of selecting the first downloaded theme.
        if (getIntent().hasExtra("details")){
            Log.e("notificationHandle","notification found");
            hasNotification=true;
        }

        // launchCount is reset to 0 here, so the home_screen analytics event is logged once each
        // time the app sets launchCount to 1.
        if (MyApplication.getInstance().launchCount==1){
            MyApplication.getInstance().launchCount=0;
            Bundle bundle=new Bundle();
            bundle.putInt("day",MyApplication.getInstance().dayCount);
            bundle.putInt("session_count",MyApplication.getInstance().sessionCount);
            MyApplication.getInstance().logAnalyticsEvent("home_screen",bundle);
            Log.d("FirebaseScheme","home_screen : Day : "+MyApplication.getInstance().dayCount+" Session : "+MyApplication.getInstance().sessionCount);

        }

        faceDetector = FaceDetection.getClient(new FaceDetectorOptions.Builder().setPerformanceMode(1).setLandmarkMode(1).setClassificationMode(1).build());
        imageSelectionHelper = new FaceDetectionDb(this);

        // initViews binds the layouts and buttons that init touches: loadThemeList may show the
        // no-internet layout, and init attaches the swipe listener. initClickListeners wires
        // previous/next to the swipeListener that init creates.
        initViews();
        init();
        initClickListeners();
        // The MediaStore query runs on the AsyncTask's worker thread; when it finds camera photos
        // it starts the face-scan chain itself.
        new LoadCameraImagesTask().execute();

    }

    public void loadAdptiveBanner() {
        try {
            findViewById(R.id.fb_ads).setVisibility(View.GONE);
            bannerContainer=findViewById(R.id.bannerContainer);
            // An active subscription hides the banner and ends the method before any ad is built.
            if (AdPrefs.getInstance(FullScreenUnityPlayerActivity.this).
                    getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")){
                bannerContainer.setVisibility(View.GONE);
                return;
            }
            // When isBannerAdsFree is true, a per-screen mediation pref decides: "off" hides the
            // banner, method "0" builds one now, and any other method defers attaching it to
            // onResume. When it is false the banner container is simply hidden.
            if (MyApplication.isBannerAdsFree) {
                String banner_mediation = AdPrefs.getInstance(FullScreenUnityPlayerActivity.this).getString("pixpoz_banner_mediation_for_home_preview", "0");
                if (!banner_mediation.equalsIgnoreCase("off")) {
                    if (MyApplication.admobBannerMethod.equalsIgnoreCase("0")) {
                        Log.d("BannerAd","Screen Wise Load : "+MyApplication.admobBannerMethod);
                        BannerAdView bannerAdView = new BannerAdView(FullScreenUnityPlayerActivity.this, MyApplication.getInstance().singleBannerId,getString(R.string.home_screen),MyApplication.getInstance().adxBannerBottomId,banner_mediation);
                        View adView= bannerAdView.getBannerView();
                        if (adView!=null){
                            bannerContainer.removeAllViews();
                            bannerContainer.addView(adView);
                        }
                    } else {
                        if (!MyApplication.admobBannerMethod.equalsIgnoreCase("0")) {
                            Log.d("BannerAd","MyApplication.bannerMethod : "+MyApplication.admobBannerMethod );
                            bannerDeferred=true;
                        }
                    }
                }else{
                    findViewById(R.id.fb_ads).setVisibility(View.GONE);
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
    public void onBackPressed() {
        Log.e("onBackPressed","Activity");
        MyApplication.getInstance().setCurrentAppCompatActivity(this);
        showExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before any content view is set, so it runs ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds a fresh exit dialog on every back press. It cannot be cancelled by touching outside,
     * so one of its three actions has to be chosen.
     */
    public final void showExitDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FullScreenUnityPlayerActivity.this);
        View view = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_exit, null);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setCancelable(false);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        final AppCompatButton no_button=view.findViewById(R.id.noBTN);
        AppCompatButton rate_button=view.findViewById(R.id.rate_button);

        TextView txtNo=view.findViewById(R.id.txtNo);

        SpannableString content = new SpannableString("No - I Want To Exit");

        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

        txtNo.setText(content);

        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                // Unity teardown, finish and dismiss each sit in their own try, so a failure in
                // one step still lets the later ones run.
                try {
                    MyApplication.getInstance().unityPlayer.destroy();
                } catch (Exception e) {
                    Log.d("ExitDailog"," Error 1 : "+e.getMessage());
                    e.printStackTrace();
                }
                try {
                    finish();
                } catch (Exception e) {
                    Log.d("ExitDailog"," Error 2 : "+e.getMessage());
                    e.printStackTrace();
                }
                try {
                    alertDialog.dismiss();
                } catch (Exception e) {
                    Log.d("ExitDailog"," Error 3 : "+e.getMessage());
                    e.printStackTrace();
                }
            }
        });
        RelativeLayout layoutExitNative=view.findViewById(R.id.layoutExitNative);
        // The exit native ad is built elsewhere and reused by each new dialog; if there is no ad,
        // or the layout or ad view is missing, the ad area is hidden.
        if (MyApplication.getInstance().exitNativeAd != null) {
            View adView = exitAdView = MyApplication.getInstance().exitNativeAd.getAdView();
            if (layoutExitNative != null && adView != null) {
                layoutExitNative.setVisibility(View.VISIBLE);
                // A View can have only one parent, so the ad view is detached from the previous
                // dialog's layout before it is added to this one.
                if (exitAdView.getParent() != null) {
                    AdLog.logDebug("ExitDailog","ad View Set");
                    ((ViewGroup) exitAdView.getParent()).removeView(exitAdView);
                }
                layoutExitNative.removeAllViews();
                layoutExitNative.addView(exitAdView);
            } else {
                AdLog.logDebug("ExitDailog","ad View Not Set");
                layoutExitNative.setVisibility(View.GONE);
            }
        } else {
            AdLog.logDebug("ExitDailog","ad View Not Set 1");
            layoutExitNative.setVisibility(View.GONE);
        }
        // The no button only closes the dialog and keeps the user on this screen.
        no_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                alertDialog.dismiss();
            }
        });
        rate_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                // Opens the store details page for this package; a device with no app to handle it
                // gets a toast instead of a crash.
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(FullScreenUnityPlayerActivity.this, getString(R.string.no_app_found), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private  void initViews() {
        adOverlayLayout=findViewById(R.id.adOverlayLayout);
        themeRecycler=findViewById(R.id.themeRecycler);
        bottomLayout=findViewById(R.id.bottomLayout);
        bottomBar=findViewById(R.id.bottomBar);
        categoryRecycler=findViewById(R.id.categoryRecycler);
        contentConstraintLayout=findViewById(R.id.contentConstraintLayout);
        settingsButton=findViewById(R.id.settingsButton);
        myCreationButton=findViewById(R.id.myCreationButton);
        themeListLayout=findViewById(R.id.themeListLayout);
        videoContainer=findViewById(R.id.videoContainer);
        nextButton=findViewById(R.id.nextButton);
        previousButton=findViewById(R.id.previousButton);
        loadingLayout=findViewById(R.id.loadingLayout);
        shareButton=findViewById(R.id.shareButton);
        contentLayout=findViewById(R.id.contentLayout);
        noInternetLayout=findViewById(R.id.noInternetLayout);
        retryButton=findViewById(R.id.retryButton);
    }

    /**
     * Picks the largest power of two that keeps both halved sides at or above the request. For a
     * 4000x3000 image and 720x720: halves are 2000 and 1500; size 2 gives 1000 and 750, both at
     * least 720, so size 4; then 500 and 375 fail, and 4 is returned, decoding to 1000x750.
     */
    public  static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Every click handler here adds one to the app-wide themeClickCount, the counter that the
     * create button and selectTheme compare with maxSessions before showing an interstitial.
     */
    private  void initClickListeners() {
        previousButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                // Previous maps to a right swipe and next to a left swipe, so buttons and gestures
                // share the same index and category rules.
                swipeListener.onSwipeRight();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                swipeListener.onSwipeLeft();
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                Intent settingIntent=new Intent(FullScreenUnityPlayerActivity.this, SettingActivity.class);
                startActivity(settingIntent);
            }
        });

        myCreationButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                // The back-from-preview interstitial is preloaded before My Creation opens.
                MyApplication.getInstance().loadBackFromPreviewInterstitial(FullScreenUnityPlayerActivity.this);
                Intent myCreationIntent=new Intent(FullScreenUnityPlayerActivity.this, MyCreationActivity.class);
                startActivity(myCreationIntent);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The create flow: resets the retry count, preloads the crop interstitial, puts
                // Unity's loading panel up, clears isRewardedOk so no home-theme reload follows,
                // and sets launchMode 1 so themeAdCallback continues to launchImageSelection.
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                MyApplication.getInstance().retryCount = 0;
                MyApplication.getInstance().loadCropPhotoInterstitial(FullScreenUnityPlayerActivity.this);
                Log.e("Fullsscreen", "ThemeIsReadyToShare" + " : "+MyApplication.getInstance().isFirstRun);
                UnityPlayer.UnitySendMessage("SettingController", "ActiveLoadingPanel","");
                MyApplication.getInstance().isRewardedOk=false;
                launchMode=1;
                Bundle bundle=new Bundle();
                bundle.putInt("day",MyApplication.getInstance().dayCount);
                bundle.putInt("session_count",MyApplication.getInstance().sessionCount);
                bundle.putString("category",selectedCategory);
                bundle.putInt("template_id",selectedTemplateId);
                bundle.putString("template_Name",themeName);
                MyApplication.getInstance().logAnalyticsEvent("home_template_create",bundle);
                Log.d("FirebaseScheme", "home_template_create : " + "Day : " + MyApplication.getInstance().dayCount + " Session : " + MyApplication.getInstance().sessionCount);
                Log.d("FirebaseScheme", "home_template_create : " + "category : " + selectedCategory + " template_id : " + selectedTemplateId + " template_Name : " + themeName);
                Log.d("ThemeClick", "isDefaultThemeLoaded : " +isDefaultThemeLoaded);
                // With the default theme playing, image selection starts at once. Otherwise a
                // subscriber, or an app count at or below maxSessions, goes through onAdClosed
                // directly, and only an app count above maxSessions shows the interstitial.
                if (!isDefaultThemeLoaded) {
                   if (AdPrefs.getInstance(FullScreenUnityPlayerActivity.this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
                        themeAdCallback.onAdClosed();
                    } else if (MyApplication.getInstance().themeClickCount > MyApplication.getInstance().maxSessions) {
                        MyApplication.getInstance().homeThemeCallback = themeAdCallback;
                        adOverlayLayout.setVisibility(View.VISIBLE);
                        ((LoadingView) findViewById(R.id.pr)).start();
                        // The overlay and spinner stay up for 1500 ms before the interstitial is
                        // shown, and both are hidden before it appears.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("ThemeClick", "Ad Show For Theme Click : " + themeClickCount);
                                ((LoadingView) findViewById(R.id.pr)).stop();
                                adOverlayLayout.setVisibility(View.GONE);
                                MyApplication.getInstance().showHomeThemeInterstitial(FullScreenUnityPlayerActivity.this);
                            }
                        }, 1500);
                    } else {
                        themeAdCallback.onAdClosed();
                    }
                }
                else {

                    launchImageSelection();
                }
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                // Retry shows the content again and asks for an online refresh.
                // loadThemeList(true) still reads from the cache if the last API call is recent
                // enough.
                if (NetworkChecker.isNetworkConnected(FullScreenUnityPlayerActivity.this)){
                    contentLayout.setVisibility(View.VISIBLE);
                    noInternetLayout.setVisibility(View.GONE);
                    loadThemeList(true);
                }else {
                    Toast.makeText(context, getApplicationContext().getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    private  void init() {
        String deviceOSVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
        int statusBarHeight;
        // The system dimen id is looked up at runtime, and 0 is used when the resource does not
        // exist.
        int res = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (res > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(res);
        } else {
            statusBarHeight = 0;
        }
        // Integer division happens before the double conversion: a 97 px status bar gives 48.0,
        // not 48.5. Unity receives this value as its safe-area offset.
        double height_status = (statusBarHeight / 2);
        Log.d("AndroidPlugibClass", "CheckVersion : " + deviceOSVersion);
        Log.d("AndroidPlugibClass", "height_status : " + height_status);
        UnityPlayer.UnitySendMessage("SettingController", "CheckAndroidVersion", deviceOSVersion);
        UnityPlayer.UnitySendMessage("SettingController", "ReceiveSafeArea", String.valueOf(height_status));
        loadingDialog = new LoadingDialog(this);
        themeParser =new audio.ThemeJsonParser();

        // Loading the category and theme data here starts, directly or after the API call, the
        // default theme or the first downloaded theme.
        loadThemeList(true);

        swipeListener = new OnSwipeTouchListener(FullScreenUnityPlayerActivity.this) {
            @Override
            public void onSwipeRight() {
                // isThemeLoading is set while a theme is applying or after onAlarmTriggered, and
                // onBottomEnable clears it; until then swipes are ignored.
                if (isThemeLoading) return;
                Log.e("videoIndex", "right : " + currentThemeIndex);
                if (themeItems != null) {
                    // An empty theme list closes the activity on any swipe.
                    if (themeItems.size() == 0) {
                        finish();
                        return;
                    }
                    if (currentThemeIndex - 1 >= 0) {

                        // Stepping back is allowed only within the category that is playing. While
                        // another category is browsed, the swipe jumps to index 0 of that list;
                        // for example, playing A at 3 while browsing B selects B's first theme.
                        if (currentCategory.equalsIgnoreCase(selectedCategory)){
                            currentThemeIndex--;
                        }else {
                            currentThemeIndex=0;
                        }
                        Log.e("videoIndex", "if right : " + currentThemeIndex);
                        Clip selectedTheme = themeItems.get(currentThemeIndex);
                        selectTheme(selectedTheme,currentThemeIndex);

                    } else if (!currentCategory.equalsIgnoreCase(selectedCategory)) {
                        currentThemeIndex=0;
                        Clip selectedTheme = themeItems.get(0);
                        selectTheme(selectedTheme,currentThemeIndex);
                    }
                }
            }

            @Override
            public void onSwipeUp() {
            }

            @Override
            public void onSwipeDown() {
            }

            @Override
            public void onSwipeLeft() {
                if (isThemeLoading) return;
                Log.e("videoIndex", "left : " + currentThemeIndex);
                if (themeItems != null) {
                    Log.e("videoIndex", "left : " + currentThemeIndex);
                    if (themeItems.size() == 0) {
                        finish();
                        return;
                    }
                    if (currentThemeIndex >= 0) {
                        themeItems.size();
                    }
                    // Forward steps mirror onSwipeRight: advance within the playing category, jump
                    // to index 0 in a browsed one, and do nothing at the last index of the playing
                    // category.
                    if (currentThemeIndex + 1 < themeItems.size()) {

                        if (currentCategory.equalsIgnoreCase(selectedCategory)){
                            currentThemeIndex++;
                        }else {
                            currentThemeIndex=0;
                        }
                        Clip selectedTheme = themeItems.get(currentThemeIndex);
                        selectTheme(selectedTheme,currentThemeIndex);
                    } else if (!currentCategory.equalsIgnoreCase(selectedCategory)) {
                        currentThemeIndex=0;
                        Clip selectedTheme = themeItems.get(0);
                        selectTheme(selectedTheme,currentThemeIndex);
                    }
                } else {
                    Toast.makeText(FullScreenUnityPlayerActivity.this, "null", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Swipes on the Unity surface itself drive theme changes.
        surfaceView.setOnTouchListener(swipeListener);
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                // Closing the swipe hint stores a pref, so the hint stays hidden on later launches
                // as the check below shows.
                AdPrefs.getInstance(FullScreenUnityPlayerActivity.this).putBoolean("pref_user_home_screen_swipe_info", true);
                findViewById(R.id.dialog_close).setVisibility(View.GONE);
                findViewById(R.id.swipe_text).setVisibility(View.GONE);
            }
        });
        if (AdPrefs.getInstance(FullScreenUnityPlayerActivity.this).getBoolean("pref_user_home_screen_swipe_info", false)){
            findViewById(R.id.swipe_text).setVisibility(View.GONE);
            findViewById(R.id.dialog_close).setVisibility(View.GONE);

        }else {
            findViewById(R.id.swipe_text).setVisibility(View.VISIBLE);
            findViewById(R.id.dialog_close).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both flags are set before the task starts: isOnlineLoading1 makes the next category load
     * skip auto-selection, and isDefaultThemeLoaded lets the create button skip the ad.
     */
    public final void startDefaultThemeLoad() {
        isOnlineLoading1 = true;
        isDefaultThemeLoaded = true;
        new LoadDefaultThemeTask().execute();
    }

    /**
     * Builds the create JSON from the playing theme and opens the next screen. A first run goes
     * straight to UnityPlayerActivity with the JSON and resets launchMode and the cut path; later
     * runs open a picker.
     */
    private  void launchImageSelection()  {
        // Type 0, meaning getHeight() == 0 (drip themes and the default theme), sends
        // themeBundlePath, themeType 0, one image and the fixed 16 and 9 size values, and opens
        // the swipe gallery.
        if (selectedTheme.getHeight() == 0) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("path", themeBundlePath);
                jsonObject.put("name", themeName);
                // An empty selectedCategory falls back to the browsed category for the category
                // field; the same rule appears in showCropDialog and SelectedImagesTask.
                if (selectedCategory.equals("")){
                    jsonObject.put("category", currentCategory);
                }else {
                    jsonObject.put("category", selectedCategory);
                }

                jsonObject.put("dripeSize", aspectRatio);
                jsonObject.put("themeType", 0);
                jsonObject.put("imageCount", 1);
                jsonObject.put("imageHeight", 16);
                jsonObject.put("imageWidth", 9);
                Log.e("isSelectPremiumTheme",""+isPremiumTheme);
                // cachedPath carries the theme name only for premium themes and is emptied
                // otherwise.
                if (isPremiumTheme) {
                    MyApplication.getInstance().cachedPath = instance.themeName;
                } else {
                    MyApplication.getInstance().cachedPath = "";
                }

                Log.e("ThemeIsReadyToShare", " : "+MyApplication.getInstance().isFirstRun);
                if (!MyApplication.getInstance().isFirstRun) {
                    Intent intent = new Intent(FullScreenUnityPlayerActivity.this, SwipeGallryMainActivity.class);
                    intent.putExtra("isFromBackPress", false);
                    intent.putExtra("NoOfImages", 1);
                    intent.putExtra("isFrom", "Drip");
                    intent.putExtra("extra_from_preview", false);
                    intent.putExtra("json", jsonObject.toString());
                    UnityPlayer.UnitySendMessage("SettingController", "ActiveLoadingPanel", "");
                    startActivity(intent);
                } else {
                    launchMode=0;
                    CutPathHolder.cutPath = "";
                    Intent intent = new Intent(FullScreenUnityPlayerActivity.this, UnityPlayerActivity.class);
                    intent.putExtra("json", jsonObject.toString());
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Type-1 themes send themePath (a JSON string after applyTheme), themeType 1 and the
            // configured count and size, and open ImageSelectionActivity with the same values as
            // extras plus dripType.
            if (isPremiumTheme) {
                MyApplication.getInstance().cachedPath = instance.themeName;
            } else {
                MyApplication.getInstance().cachedPath = "";
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("path", themePath);
                jsonObject.put("name", themeName);
                if (selectedCategory.equals("")){
                    jsonObject.put("category", currentCategory);
                }else {
                    jsonObject.put("category", selectedCategory);
                }
                jsonObject.put("dripeSize", aspectRatio);
                jsonObject.put("themeType", 1);
                jsonObject.put("imageCount", imageCount);
                jsonObject.put("imageHeight", imageHeight);
                jsonObject.put("imageWidth", imageWidth);
                if (!MyApplication.getInstance().isFirstRun) {

                    Intent intent = new Intent(FullScreenUnityPlayerActivity.this, ImageSelectionActivity.class);
                    intent.putExtra("NoOfImages", imageCount);
                    intent.putExtra("extra_from_preview", false);
                    intent.putExtra("hight", imageHeight);
                    intent.putExtra("width", imageWidth);
                    intent.putExtra("dripType", dripType);
                    intent.putExtra("json", jsonObject.toString());
                    startActivity(intent);
                } else {
                    launchMode=0;
                    CutPathHolder.cutPath = "";
                    Intent intent = new Intent(FullScreenUnityPlayerActivity.this, UnityPlayerActivity.class);
                    intent.putExtra("json", jsonObject.toString());
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Ignores calls while a theme is loading. It records the theme and position, then either shows
     * an interstitial first or goes straight to loadThemeAfterAds.
     */
    public void selectTheme(Clip theme,int position) {
        Log.d("ThemeClick", "loaddata: "+theme.isVisible());
        Log.d("ThemeClick", "isLoading: "+isThemeLoading);
        if (!isThemeLoading) {
            selectedTheme=theme;
            selectedThemeIndex=position;
            // The ad is due when the local count equals clickCountLimit and the app count exceeds
            // maxSessions. The check comes before the increment: with a limit of 3, three
            // downloaded themes count 0 to 3, and the fourth selection shows the ad.
            if (themeClickCount ==MyApplication.getInstance().clickCountLimit && MyApplication.getInstance().themeClickCount > MyApplication.getInstance().maxSessions) {
                // Themes not yet downloaded never trigger the ad; they go to loadThemeAfterAds to
                // start a download.
                if (theme.isVisible()) {
                    if (AdPrefs.getInstance(FullScreenUnityPlayerActivity.this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
                        MyApplication.getInstance().themeClickCount=0;
                        themeClickCount=0;
                        loadThemeAfterAds();
                    } else {
                        adOverlayLayout.setVisibility(View.VISIBLE);
                        final LoadingView loadingView = findViewById(R.id.pr);
                        loadingView.start();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("ThemeClick", "Ad Show For Theme Click : " + themeClickCount);
                                themeClickCount = 0;
                                // isRewardedOk true and launchMode 0 make themeAdCallback reload
                                // the interstitial and continue to loadThemeAfterAds.
                                // isPendingThemeAd keeps onUnityResumed from resending the old
                                // theme while the ad is up.
                                MyApplication.getInstance().isRewardedOk = true;
                                launchMode = 0;
                                loadingView.stop();
                                adOverlayLayout.setVisibility(View.GONE);
                                MyApplication.getInstance().homeThemeCallback = themeAdCallback;
                                isPendingThemeAd = true;
                                MyApplication.getInstance().showHomeThemeInterstitial(FullScreenUnityPlayerActivity.this);
                            }
                        }, 1500);
                    }
                } else {
                    loadThemeAfterAds();
                }

            } else {
                Log.d("ThemeClick", "Ad Not Show For Theme Click : " + themeClickCount);
                // Only downloaded themes count toward the ad limit.
                if (theme.isVisible()) {
                    themeClickCount++;
                }
                loadThemeAfterAds();
            }
        }

    }

    /**
     * Reads the whole file into one string. An IOException yields "", which loadDownloadedThemes
     * treats the same as an empty list.
     */
    public final String readFileAsString(File file) {
        try {
            FileInputStream fin = new FileInputStream(file);
            byte[] text = new byte[fin.available()];
            fin.read(text);
            fin.close();
            String resultCategory = new String(text);
            return resultCategory;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads category/assetName from the app assets in one buffer, decrypts it with Blowfish keyed
     * by getSigningKeyHash, and writes the plain bytes to outFile.
     */
    public static void decryptAssetToFile(Context context, String assetName, File outFile,String categoryName) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(getSigningKeyHash(context).getBytes(), "Blowfish");
        final Cipher cipher = Cipher.getInstance("Blowfish");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        AssetManager am = context.getAssets();

        InputStream inputStream = am.open(categoryName + "/" + assetName);
        byte[] inputBuffer = new byte[inputStream.available()];
        inputStream.read(inputBuffer);
        byte[] decryptedBytes = cipher.doFinal(inputBuffer);
        FileOutputStream fos = new FileOutputStream(outFile);
        fos.write(decryptedBytes);
        inputStream.close();
        fos.close();

    }

    /**
     * ratio is height over width, so videoProportion works out to about 1/ratio, and the surface
     * is fitted inside the layout box. Example: ratio 1.25 in 1080x1600 gives a proportion of 0.8,
     * above 1080/1600 = 0.675, so the width stays 1080 and the height becomes 1080/0.8 = 1350.
     */
    public void setVideoSize(double ratio, int layoutWidth, int layoutHeight) {
        Log.e("setVideoSize","ratio : "+ratio+"  layoutWidth : "+layoutWidth+"  layoutHeight :"+layoutHeight);
        int fullWidth =ScreenUtils.getScreenWidth();
        Log.e("setVideoSize","fullWidth : "+fullWidth);
        int height = (int) (fullWidth * ratio);
        Log.e("setVideoSize","videoHeight : "+height);
        float videoProportion = (float) fullWidth / (float) height;
        Log.e("setVideoSize","videoProportion : "+videoProportion);

        float screenWidth = layoutWidth;
        float screenHeight = layoutHeight;
        float screenProportion = videoProportion;
        Log.e("setVideoSize","screenProportion : "+screenProportion);
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        if (screenProportion > screenWidth / screenHeight) {
            params.width = layoutWidth;
            params.height = (int) (screenWidth / videoProportion);


        } else {
            // When the box is wider than the video proportion, the height is kept and the width is
            // scaled instead; for example, 1:1 in 1080x900 gives 900x900.
            params.width = (int) (screenHeight * videoProportion);
            params.height = layoutHeight;
        }
        surfaceView.setLayoutParams(params);
    }

    public void openNotificationListenerSettings(Context context) {
        // The settings screen opens only when the listener list can be read and does not already
        // contain this package.
        if (Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners") != null
                && !Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners").contains(context.getApplicationContext().getPackageName())) {
            context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        }
    }

    public boolean isNotificationListenerEnabled(Context context) {
        // Below API 23 this reports true, so the notification-access prompt in onUnityResumed is
        // never shown there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return NotificationManagerCompat.getEnabledListenerPackages(context.getApplicationContext()).contains(context.getApplicationContext().getPackageName());
        } else {
            return true;
        }
    }

    /**
     * Download finished: the visible strip item with this name is marked downloaded and idle, the
     * wait dialog closes, and the theme is selected at once.
     */
    public void onDripDownloadComplete(String name) {
        if (themeRecycler != null && themeAdapter != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) themeRecycler.getLayoutManager();
            // Clearing isWatermarkFlag lets loadThemeAfterAds start another download.
            MyApplication.getInstance().isWatermarkFlag = false;

            if (layoutManager != null) {
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // The layout manager reports -1 when no rows are laid out, and then nothing is
                // updated.
                if (firstVisibleItem == -1 || lastVisibleItem == -1) {
                    return;
                }
                // Only rows on screen are searched, so an item scrolled out of view keeps its old
                // flags until the list is rebuilt.
                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                    if (i < themeItems.size()) {

                        // Downloads are matched to items by theme name (getThumbnail), not by
                        // position.
                        if (themeItems.get(i).getThumbnail().equals(name)) {

                            themeItems.get(i).setFeatured(false);
                            themeItems.get(i).setVisible(true);
                            themeItems.get(i).setRank(0);
                            themeAdapter.notifyItemChanged(i);
                            if (!isFinishing() && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            Log.d("loaddata", "backGroundDripDownloadComplete: ");
                            selectTheme(themeItems.get(i),i);
                        }

                    }
                }
            }
        }
    }

    /**
     * Download failed: falls back to the default theme if nothing has loaded yet, restores the
     * last applied index and button visibility, and marks the visible item as not downloaded and
     * idle.
     */
    public void onDripDownloadError(String name) {
        if (!isFinishing()&&loadingDialog.isShowing()&&loadingDialog!=null){
            loadingDialog.dismiss();
        }
        String currentPath = instance.themePath;
        if (currentPath==null||currentPath.equalsIgnoreCase("")){
            startDefaultThemeLoad();
            Log.e("Default","backGroundDripDownloadError: ");
        }
        currentThemeIndex = clickedThemeIndex;
        themeAdapter.notifyDataSetChanged();
        if (currentThemeIndex == 0) {
            previousButton.setVisibility(View.GONE);
        } else {
            previousButton.setVisibility(View.VISIBLE);
        }
        if (currentThemeIndex >= themeItems.size() - 1) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
        if (themeRecycler != null && themeAdapter != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) themeRecycler.getLayoutManager();
            MyApplication.getInstance().isWatermarkFlag = false;

            if (layoutManager != null) {
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                if (firstVisibleItem == -1 || lastVisibleItem == -1) {
                    return;
                }
                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                    if (i < themeItems.size()) {

                        if (themeItems.get(i).getThumbnail().equals(name)) {

                            themeItems.get(i).setFeatured(false);
                            themeItems.get(i).setVisible(false);
                            themeItems.get(i).setRank(0);
                            themeAdapter.notifyItemChanged(i);

                        }
                    }
                }
            }
        }
    }

    /**
     * During a download the item is flagged featured (in progress), not visible (not usable), and
     * its rank holds the reported progress for the adapter.
     */
    public void onDripDownloadProgress(String name, int progress) {
        if (themeRecycler != null && themeAdapter != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) themeRecycler.getLayoutManager();
            MyApplication.getInstance().isWatermarkFlag = true;
            if (layoutManager != null) {
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                if (firstVisibleItem == -1 || lastVisibleItem == -1) {
                    return;
                }
                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                    if (i < themeItems.size()) {

                        if (themeItems.get(i).getThumbnail().equals(name)) {

                            themeItems.get(i).setFeatured(true);
                            themeItems.get(i).setVisible(false);
                            themeItems.get(i).setRank(progress);
                            themeAdapter.notifyItemChanged(i);

                        }
                    }
                }

            }
        }
    }

    /**
     * Start of a download: the same in-progress flags as a progress update, with rank reset to 0.
     */
    public void onDripDownloadStarted(String name) {
        if (themeRecycler != null && themeAdapter != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) themeRecycler.getLayoutManager();
            MyApplication.getInstance().isWatermarkFlag = true;

            if (layoutManager != null) {
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                if (firstVisibleItem == -1 || lastVisibleItem == -1) {
                    return;
                }
                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                    if (i < themeItems.size()) {

                        if (themeItems.get(i).getThumbnail().equals(name)) {

                            themeItems.get(i).setFeatured(true);
                            themeItems.get(i).setVisible(false);
                            themeItems.get(i).setRank(0);
                            themeAdapter.notifyItemChanged(i);
                        }
                    }

                }

            }
        }
    }

    /**
     * Blocks swipes and selection until onBottomEnable. If the app has a pending alarm, it clears
     * it and, one second later on the main thread, opens the crop flow for type-0 themes or for
     * type-1 themes whose dripType is "1".
     */
    public void onAlarmTriggered() {
        Log.d("ThemeClick", "bottomDisable Call : " + isThemeLoading);
        isThemeLoading = true;
        Log.e("isAlaram", "Full -->" + MyApplication.getInstance().alarmPending);
        if (MyApplication.getInstance().alarmPending) {
            MyApplication.getInstance().alarmPending = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("isAlaram", "dripType else -->" + dripType);
                            if (selectedTheme.getHeight() == 0) {
                                showCropDialog();
                            } else {
                                if (dripType.equals("1")) {
                                    showCropDialog();
                                }
                            }
                        }
                    }, 1000);

                }
            });
        }
    }

    /**
     * Type-0 themes store their create JSON in the app's lastStatusCode field and show
     * BackgroundCutDialog; type-1 themes collect gallery images in SelectedImagesTask instead.
     */
    public final void showCropDialog() {
        if (selectedTheme.getHeight() == 0) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("path", themeBundlePath);
                jsonObject.put("name", themeName);
                if (selectedCategory.equals("")){
                    jsonObject.put("category", currentCategory);
                }else {
                    jsonObject.put("category", selectedCategory);
                }
                jsonObject.put("dripeSize", aspectRatio);
                jsonObject.put("themeType", 0);
                jsonObject.put("imageCount", 1);
                jsonObject.put("imageHeight", 16);
                jsonObject.put("imageWidth", 9);
                if (isPremiumTheme) {
                    MyApplication.getInstance().cachedPath = instance.themeName;
                } else {
                    MyApplication.getInstance().cachedPath = "";
                }
                MyApplication.getInstance().lastStatusCode = jsonObject.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            BackgroundCutDialog backgroundCutDialog = new  BackgroundCutDialog();
            backgroundCutDialog.show(getSupportFragmentManager(), "NotificationCropDilog");
        } else {
            new SelectedImagesTask().execute();
        }
    }

    /**
     * Counterpart of onAlarmTriggered and of loadThemeAfterAds setting isThemeLoading; swipes and
     * selectTheme work again afterwards.
     */
    public void onBottomEnable() {
        isThemeLoading = false;
    }

    /**
     * Chooses between the API and the cache. themeList is recreated on each call, and
     * loadOfflineCategories appends to it.
     */
    public final void loadThemeList(boolean onlineData) {
        String catJsonSource = OfflineJsonStore.readTabJson();
        themeList =new ArrayList<>();
        themeList.clear();
        if (catJsonSource != null) {
            long currentTimeStamp = System.currentTimeMillis();
            long lastCallTimeStamp = Long.parseLong(AdPrefs.getInstance(context).getString("pref_last_load_time_api", "1570007491990"));
            long gapTime = currentTimeStamp - lastCallTimeStamp;
            long differenceHours = TimeUnit.MILLISECONDS.toHours(gapTime);

            // The API is called only when the cache is older than apiCallingTime hours and
            // onlineData is true. For example, with apiCallingTime 6 and the last call 8 hours
            // ago, an online refresh starts; within 6 hours the cached categories are used.
            if (differenceHours > MyApplication.getInstance().apiCallingTime) {
                if (onlineData) {
                    isOffline = false;
                    loadOnlineData();
                } else {
                    isOffline = true;
                    loadOfflineCategories();
                }
            } else {
                isOffline = true;
                loadOfflineCategories();
            }
        } else {
            // With no cached category JSON, the API is the only source; when a later attempt also
            // fails (onlineData false), the no-internet layout is shown.
            if (onlineData) {
                isOffline = false;
                loadOnlineData();
            } else {
                showNoInternet();
            }
        }
    }

    /**
     * Decodes a downscaled bitmap and rotates it upright from EXIF. Returns null on file or IO
     * errors, and callers then skip the image.
     */
    public Bitmap decodeBitmapFromUri(Uri imgUri, String realPath, int reqWidth, int reqHeight) {

        try {

            InputStream input = getContentResolver().openInputStream(imgUri);
            BitmapFactory.Options optionsThumb = new BitmapFactory.Options();
            // The first pass reads only bounds to compute inSampleSize; the stream is consumed by
            // it, so it is reopened for the real decode.
            optionsThumb.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, optionsThumb);
            int inSampleSize = calculateInSampleSize(optionsThumb, reqWidth, reqHeight);
            optionsThumb.inSampleSize = inSampleSize;
            optionsThumb.inJustDecodeBounds = false;
            input = getContentResolver().openInputStream(imgUri);
            Bitmap bitmapselectedImage = BitmapFactory.decodeStream(input, null, optionsThumb);

            ExifInterface ei;
            // From API 24 EXIF is read from a fresh content stream; older versions read it from
            // the file path in realPath.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                ei = new ExifInterface(getContentResolver().openInputStream(imgUri));
            else
                ei = new ExifInterface(realPath);

            int orientation = ei.getAttributeInt("Orientation", 1);
            Matrix matrix = new Matrix();
            // EXIF orientation 6, 3 and 8 map to 90, 180 and 270 degree rotations; any other value
            // leaves the matrix as identity.
            if (orientation == 6)
                matrix.postRotate(90);
            else if (orientation == 3)
                matrix.postRotate(180);
            else if (orientation == 8)
                matrix.postRotate(270);
            input.close();
            return Bitmap.createBitmap(bitmapselectedImage, 0, 0, bitmapselectedImage.getWidth(), bitmapselectedImage.getHeight(), matrix, true);

        } catch (FileNotFoundException e) {
            Log.e("", "ERR " + e);
        } catch (IOException e) {
            Log.e("", "ERR " + e);
        }
        return null;

    }

    /**
     * Adds 4 dp above and to the right of every strip item, and 4 dp on the left of every item
     * except the first, so the strip starts flush at the left edge.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = 0;
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = 0;
            }else {
                outRect.left = CutPathHolder.dpToPx(4);
            }
            outRect.top = CutPathHolder.dpToPx(4);
            outRect.right = CutPathHolder.dpToPx(4);
        }
    }

    /**
     * Gathers up to six face-scanned gallery images into the app's ogList in the background, then
     * on the main thread builds the type-1 create JSON and starts auto-cropping when some images
     * still need a crop.
     */
    public class SelectedImagesTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            if (imageSelectionHelper.getAllImageUris() != null || imageSelectionHelper.getAllImageUris().size() != 0) {
                ArrayList<Uri> galleryImages = new ArrayList<>();
                for (int i = 0; i < imageSelectionHelper.getAllImageUris().size(); i++) {
                    // The check i <= 5 keeps indices 0 to 5, so at most six URIs are taken, in the
                    // order getAllImageUris returns them.
                    if (i <= 5) {
                        galleryImages.add((Uri) imageSelectionHelper.getAllImageUris().get(i));
                    }
                }
                selectedUris.clear();
                selectedUris = galleryImages;
                // ogList is rebuilt from scratch; null URIs are skipped.
                MyApplication.getInstance().getOgList().clear();
                for (Uri uri : selectedUris) {
                    if (uri != null) {
                        Transfer galleryItem = new Transfer();
                        galleryItem.setSource(uri);

                        MyApplication.getInstance().addOgItem(galleryItem);
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void x) {

            if (isPremiumTheme) {
                MyApplication.getInstance().cachedPath = instance.themeName;
            } else {
                MyApplication.getInstance().cachedPath = "";
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("path", themePath);
                jsonObject.put("name", themeName);
                if (selectedCategory.equals("")){
                    jsonObject.put("category", currentCategory);
                }else {
                    jsonObject.put("category", selectedCategory);
                }
                jsonObject.put("dripeSize", aspectRatio);
                jsonObject.put("themeType", 1);
                jsonObject.put("imageCount", imageCount);
                jsonObject.put("imageHeight", imageHeight);
                jsonObject.put("imageWidth", imageWidth);
                Log.e("FASTIMAGE", "1-->" + MyApplication.getInstance().getOgList().size());
                if (MyApplication.getInstance().getOgList().size() != 0) {
                    Log.e("FASTIMAGE", "2-->");

                    // Images that already have a cropped attachment in recentItems are reused as
                    // they are. Only the rest are joined into selectedImagePaths with
                    // MyApplication.pathSeparator as the separator, for auto-cropping.
                    // selectedImagePaths is reset afterwards so the next run starts empty.
                    ArrayList<Object> tempList = new ArrayList<Object>(MyApplication.recentItems);
                    // recentItems is emptied and refilled below only with attachments whose URI is
                    // still in ogList, in ogList order; cropped results for images no longer
                    // selected are dropped.
                    MyApplication.recentItems.clear();
                    int i = 0;
                    for (Object item : MyApplication.getInstance().getOgList()) {
                        Transfer galleryItem = (Transfer) item;
                        boolean isCropped = false;
                        int croppedIndex = -1;
                        for (int j = 0; j < tempList.size(); j++) {
                            // Matching compares the URI strings without regard to case.
                            if (galleryItem.getSource().toString().equalsIgnoreCase(((Attachment) tempList.get(j)).getUri().toString())) {
                                isCropped = true;
                                croppedIndex = j;
                                break;
                            }
                        }
                        AdLog.logError("isCropped", "  " + isCropped);
                        if (!isCropped) {

                            if (selectedImagePaths == null) {
                                selectedImageIds = i + "";
                                selectedImagePaths = galleryItem.getSource().toString();
                            } else {
                                selectedImageIds = selectedImageIds + MyApplication.pathSeparator + i;
                                selectedImagePaths = selectedImagePaths + MyApplication.pathSeparator + galleryItem.getSource();
                            }
                        } else {
                            MyApplication.recentItems.add((Attachment) tempList.get(croppedIndex));

                        }
                        i++;
                    }

                    // selectedImagePaths only decides whether auto-cropping runs. The string
                    // handed to AutoCropper is built from every ogList item, cropped or not.
                    if ((imageSourceType == 0 || imageSourceType == 3) && selectedImagePaths != null && !selectedImagePaths.equals("")) {
                        if (MyApplication.ogList.size() > 0) {

                            // Sources are joined with pathSeparator: u0, u1 and u2 become "u0" +
                            // separator + "u1" + separator + "u2".
                            String temp = "";
                            for (int index = 0; index < MyApplication.ogList.size(); index++) {
                                if (index == 0) {
                                    temp = MyApplication.ogList.get(index).getSource().toString();
                                } else {
                                    temp = temp + MyApplication.pathSeparator + MyApplication.ogList.get(index).getSource().toString();
                                }
                            }
                            Log.e("FASTIMAGE", "3-->");
                            new AutoCropper().startAutoCrop(FullScreenUnityPlayerActivity.this, temp, imageWidth, imageHeight, jsonObject.toString());

                        } else {
                            Toast.makeText(FullScreenUnityPlayerActivity.this, getString(R.string.SelectMinImage), Toast.LENGTH_SHORT).show();
                        }

                        // Cleared after each run so the next run starts a new list;
                        // selectedImageIds is not cleared.
                        selectedImagePaths = null;

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs ML Kit face detection on one decoded photo and records the face count for it. A null
     * bitmap or a thrown exception skips the image, so the chain still moves to the next one.
     */
    public final void detectFaces(Bitmap bitmap, Transfer image) {
        try {
            if (bitmap != null) {
                // Rotation 0 is passed because decodeBitmapFromUri has already turned the bitmap
                // upright.
                InputImage image1 = InputImage.fromBitmap(bitmap, 0);
                faceDetector.process(image1)
                        .addOnSuccessListener(
                                new OnSuccessListener<List<?>>() {
                                    @Override
                                    public void onSuccess(List<?> faces) {
                                        Log.d("Facerecognization", "processImage Face Sz => -> " + faces.size());
                                        // One face or any other count, the image is stored with
                                        // its count and the index advances; the branches differ
                                        // only in whether the next scan is scheduled before or
                                        // after the insert.
                                        if (faces.size() == 1) {
                                            ++faceScanIndex;
                                            imageSelectionHelper.insertFace(image.getSubtitle(), image.getTitle(), image.getSource().toString(), faces.size());
                                            scanNextImageForFaces();
                                        } else {
                                            ++faceScanIndex;
                                            scanNextImageForFaces();
                                            imageSelectionHelper.insertFace(image.getSubtitle(), image.getTitle(), image.getSource().toString(), faces.size());
                                        }
                                    }
                                });
            } else {
                ++faceScanIndex;
                scanNextImageForFaces();
            }

        } catch (Exception e) {
            ++faceScanIndex;
            scanNextImageForFaces();
            e.printStackTrace();
        }
    }

    /**
     * Each step runs on a new single-thread executor and schedules the next step itself, so images
     * are handled one after another until faceScanIndex passes the end of cameraImages.
     */
    public final void scanNextImageForFaces() {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Log.d("FaceDetection", "findFaceFromAllImages Size -> " + cameraImages.size());
                try {
                    if (faceScanIndex <= cameraImages.size() - 1) {
                        Log.d("FaceDetection", "findFaceFromAllImages Current Pos -> " + faceScanIndex);
                        Transfer image = cameraImages.get(faceScanIndex);
                        // Photos whose file path (getTitle) is already in the face database are
                        // skipped without decoding.
                        if (imageSelectionHelper.getAllImagePaths().contains(image.getTitle())) {
                            Log.d("FaceDetection", "findFaceFromAllImages Face Skippp =>");
                            faceScanIndex++;
                            scanNextImageForFaces();
                            return;
                        }
                        loadAndDetectFaces(image);
                    } else {
                        Log.d("FaceDetection", "Complate");
                    }
                } catch (Exception e) {
                    Log.d("FaceDetection", "findFaceFromAllImages Exe -> " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    public final void loadAndDetectFaces(Transfer image) {
        try {
            // Decoding is capped near 720x720 through calculateInSampleSize to keep face detection
            // light.
            Bitmap imageBitmap = decodeBitmapFromUri(image.getSource(), image.getTitle(), 720, 720);
            if (imageBitmap != null) {
                detectFaces(imageBitmap, image);
            } else {
                ++faceScanIndex;
                scanNextImageForFaces();
            }
        } catch (Exception e) {
            ++faceScanIndex;
            scanNextImageForFaces();
            e.printStackTrace();
        }
    }

    /**
     * Lists images under DCIM/Camera on external storage, newest first, keeps the first five as
     * Transfer items (content URI, file path, title) and starts the face scan if any row was
     * found.
     */
    public final void queryCameraImages() {
        cameraImages = new ArrayList<>();
        cameraImages.clear();
        Uri collection;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            collection =
                    MediaStore.Images.Media.getContentUri(
                            MediaStore.VOLUME_EXTERNAL);
        } else {
            collection =
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        final String selection =
                MediaStore.Images.Media.DATA + " like ? ";
        // LIKE pattern with wildcards on both sides: it matches any DATA path containing the DCIM
        // directory followed by /Camera/.
        final String[] selectionArgs = {
                "%" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator + "%"
        };
        final String sortOrder =
                MediaStore.Images.Media.DATE_MODIFIED + " DESC";

        final String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.MIME_TYPE
        };
        Cursor cursor = getContentResolver().query(
                collection,
                projection,
                selection,
                selectionArgs,
                sortOrder
        );
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    if (cursor.getCount() > 0) {
                        Log.d("recordAudioPath", "Count -> " + cursor.getCount());
                        long idColumn = cursor.getLong(cursor.getColumnIndexOrThrow(
                                MediaStore.Images.Media._ID));

                        String titleColumn = cursor.getString(cursor.getColumnIndexOrThrow(
                                MediaStore.Images.Media.TITLE));

                        String dataColumn = cursor.getString(cursor.getColumnIndexOrThrow(
                                MediaStore.Images.Media.DATA)
                        );
                        // The content URI is rebuilt from the row id so the image can be opened
                        // through the content resolver.
                        Uri contentUri = ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, idColumn);
                        cameraImageCount++;
                        if (cameraImageCount <= 5) {
                            Transfer galleryItem = new Transfer();
                            galleryItem.setSource(contentUri);
                            galleryItem.setTitle(dataColumn);
                            galleryItem.setSubtitle(titleColumn);
                            cameraImages.add(galleryItem);
                        }
                    }
                } while (cursor.moveToNext());
                // The scan starts only when the cursor had at least one row.
                scanNextImageForFaces();
                Log.e("TEMP_DATA", "-- >" + new Gson().toJson(cameraImages));
            }
        }
    }

    /**
     * Wraps queryCameraImages so the MediaStore query stays off the main thread; nothing needs to
     * happen on completion.
     */
    public class LoadCameraImagesTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            queryCameraImages();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {

        }
    }

    /**
     * Decrypts the bundled default theme from assets/defaultTheme into files/defaultTheme, giving
     * the bundle file a .unity3d name and song.mbit the name song.mp3, which are the names
     * LoadDefaultThemeTask later points Unity to.
     */
    public final void copyDefaultThemeAssets() {
        File f = new File(getFilesDir(), "defaultTheme");
        f.mkdir();
        try {
            String[] files = getAssets().list("defaultTheme");
            for (String filename : files) {
                Log.e("filename", filename);
                String outName = "";
                if (filename.equalsIgnoreCase("6awd14202111awd5110AMwdsAEE.mbit")) {
                    outName = "6awd14202111awd5110AMwdsAEE.unity3d";
                } else if (filename.equalsIgnoreCase("song.mbit")) {
                    outName = "song.mp3";
                }
                File outFile = new File(f, outName);
                // Each asset is decrypted in its own try, so one failure does not stop the other
                // files.
                try {
                    decryptAssetToFile(FullScreenUnityPlayerActivity.this, filename, outFile, "defaultTheme");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the strip with a category's cached themes. Only the startup call (menuLoad true) also
     * picks a theme to play: the notification's theme, the first downloaded theme, or one from
     * loadDownloadedThemes.
     */
    public void loadThemesForCategory(String catName, int selectedCategoryPos, boolean menuLoad) {

        Log.e("LoadDripData", "" + catName);

        Log.d("WWW", "manageOfflineCatData() called");
        String offlineCat = OfflineJsonStore.readThemeJson(catName);
        // A category with no cached JSON leaves the strip and all state unchanged.
        if (offlineCat != null) {
            if (themeItems == null)
                themeItems = new ArrayList<>();
            themeItems.clear();
            themeItems.addAll(themeParser.buildThemeList(offlineCat));
            updateAvailableThemes();

            int width = ScreenUtils.getScreenWidth();
            // Strip items are 1/4.2 of the screen width, about 257 px on a 1080 px screen. The
            // adapter is built once; later calls only refresh it.
            int itemWidth2 = (int) (width / 4.2);
            if (themeAdapter == null) {
                themeAdapter = new ThemeAdapter(FullScreenUnityPlayerActivity.this, itemWidth2);
                themeRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                themeRecycler.addItemDecoration(new SpacingItemDecoration());
                themeRecycler.setAdapter(themeAdapter);
            } else {
                themeAdapter.notifyDataSetChanged();
            }
            // The first load after the default theme starts returns here, so the default theme is
            // not replaced by an automatic selection.
            if (isOnlineLoading1) {

                isOnlineLoading1 = false;
                return;
            }
            if (menuLoad) {
                if (hasNotification){
                    Log.e("notificationHandle","notification found");
                    hasNotification=true;
                    handleNotificationIntent();
                    menuLoad=false;
                }else {
                    // Finds where the first downloaded theme sits in the full list; the loop does
                    // not stop at a match, so the last item with that name wins.
                    if (availableThemes.size()>0){
                        String firstThemeName=availableThemes.get(0).getThumbnail();
                        for (int i=0;i<themeItems.size();i++){
                            if (firstThemeName.equalsIgnoreCase(themeItems.get(i).getThumbnail())){
                                currentThemeIndex=i;
                            }
                        }
                    }else {
                        loadDownloadedThemes();
                        menuLoad=false;
                    }

                }

            }
            Log.e("loaddata",catName+" :::  "+menuLoad);
            Log.e("loaddata",""+catName);
            if (menuLoad) {
                final Clip selectedTheme = themeItems.get(currentThemeIndex);
                // Posting to the RecyclerView runs the selection after the new data has been laid
                // out, which the visible-row search in the download callbacks depends on.
                themeRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("loaddata","post");
                        selectTheme(selectedTheme,currentThemeIndex);
                    }
                });
            }


        }
    }

    public final void showNoInternet() {
        Log.e("onBackPressed","noInternetConnection");
        noInternetLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Looks for the first entry in the downloaded-themes JSON whose song and bundle files both
     * exist, switches selectedCategory to its category and selects it. Every other outcome,
     * including a missing file, an empty list or a bad JSON, starts the default theme.
     */
    public final void loadDownloadedThemes() {
        if (loadingDialog!=null&&!loadingDialog.isShowing()){
            loadingDialog.show();
        }
        File folder=new File(FileUtils.getDownloadedJsonPath());
        if (folder.exists()){
            String downList=readFileAsString(folder);
            if (!downList.equals("")){
                try {
                    JSONArray jsonArray=new JSONArray(downList);
                    int bundlePos=0;
                    for (int a=0;a<jsonArray.length();a++){
                        JSONObject jsonObject=jsonArray.getJSONObject(a);
                        Log.e("loadDownloadedTheme",jsonObject.getString("catName"));
                        // Only the first entry whose files exist is considered; the method returns
                        // after it whether or not the theme is found in its category list.
                        if (new File(jsonObject.getString("songLoclePath")).exists()&&new File(jsonObject.getString("bundleLoclePath")).exists()){
                            Log.e("loadDownloadedTheme",jsonObject.getString("Theme_Name")+" avalableOffline");
                            selectedCategory=jsonObject.getString("catName");
                            ArrayList<Clip> localThemeItem= new ArrayList<>();
                            String offlineCat = OfflineJsonStore.readThemeJson(selectedCategory);
                            if (offlineCat!=null){
                                Log.e("loadDownloadedTheme",offlineCat);
                                localThemeItem.addAll(themeParser.buildThemeList(offlineCat));
                                Log.e("loadDownloadedTheme",""+localThemeItem.size());
                                Clip foundTheme = null;
                                for (;bundlePos<localThemeItem.size();bundlePos++){
                                    Log.e("loadDownloadedTheme",""+localThemeItem.get(bundlePos).getThumbnail());
                                    if (jsonObject.getString("Theme_Name").equalsIgnoreCase(localThemeItem.get(bundlePos).getThumbnail())){
                                        currentThemeIndex=bundlePos;
                                        Log.e("loadDownloadedTheme",currentThemeIndex+" : Index");
                                        foundTheme=localThemeItem.get(bundlePos);
                                        foundTheme.setVisible(true);
                                        break;
                                    }
                                }
                                if (foundTheme!=null){
                                    // Marks this as an offline pick so loadThemeAfterAds keeps
                                    // selectedCategory instead of copying currentCategory over it.
                                    isOfflineThemeLoaded=true;
                                    selectTheme(foundTheme,currentThemeIndex);
                                    return;
                                }
                                startDefaultThemeLoad();
                                return;
                            }
                            startDefaultThemeLoad();
                            return;
                        }
                    }
                    startDefaultThemeLoad();
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    startDefaultThemeLoad();
                }
            }else {
                startDefaultThemeLoad();
            }
        }else {
            startDefaultThemeLoad();
        }
    }

    /**
     * Plays the notification's theme if its files are already downloaded, otherwise downloads it.
     * Unparseable data falls back to the normal category load through handleNotificationError.
     */
    public final void handleNotificationIntent() {
        String jsonData=getIntent().getStringExtra("details");
        try {
            Clip nt= parseThemeFromNotification(new JSONObject(jsonData));
            if (nt!=null){
                File local = new File(nt.getAuthor());
                File songFile = new File(nt.getSubtitle());
                // Downloaded means both the song file (getAuthor) and the bundle file
                // (getSubtitle) exist.
                nt.setVisible(local.exists() && songFile.exists());
                if (nt.isVisible()){
                    Log.e("Notification"," alraedy> ");
                    loadNotificationTheme(nt);
                }else {
                    Log.e("Notification"," No> ");
                    startThemeDownload(nt,true);
                }
            }else {
                hasNotification=false;
                handleNotificationError();
            }
        } catch (JSONException e) {
            handleNotificationError();
            e.printStackTrace();
        }
    }

    /**
     * hasNotification is cleared first, so the loadThemesForCategory call below takes the
     * non-notification branch instead of coming back here.
     */
    public final void handleNotificationError() {
        Log.e("notificationHandle","notificationDataError");
        hasNotification=false;
        loadThemesForCategory(selectedCategory,0,true);
    }

    /**
     * Builds a Clip from notification JSON: the premium flag, type, ratio and version from
     * Theme_Info, and every local path derived from the bundle and song file names. Returns null
     * and clears hasNotification when a required key is missing.
     */
    public final Clip parseThemeFromNotification(JSONObject jsonObject) {
        try {
            Double.parseDouble(MyApplication.getInstance().getPackageManager()
                    .getPackageInfo(MyApplication.getInstance().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        FileUtils fileUtils = new FileUtils();
        String bundleDir = new File(fileUtils.getDataDir()).getAbsolutePath();
        String songDir = fileUtils.getSongDir();
        String unityDir = fileUtils.getSingleBundleDir();
        String mp3Dir = fileUtils.getAssetSongDir();
        String zipDir = fileUtils.getZipDir();
        Clip theme = new Clip();
        try {
            theme.setThumbnail(jsonObject.getString("Theme_Name"));
            // An Is_Preimum value of "0" means free (isEnabled false); any other value marks the
            // theme premium.
            if (jsonObject.getString("Is_Preimum").equals("0")) {
                theme.setEnabled(false);
            } else {
                theme.setEnabled(true);
            }
            theme.setKey(jsonObject.getString("Theme_Bundle"));
            theme.setDescription(jsonObject.getString("Thumnail_Small"));
            if (!jsonObject.isNull("Theme_Info")) {
                try {
                    Log.e("Notification", "TI - > " + jsonObject.getString("Theme_Info"));
                    JSONObject themeInfo = new JSONObject(jsonObject.getString("Theme_Info"));
                    theme.setHeight(Integer.parseInt(themeInfo.getString("theme_type")));
                    theme.setRatio(themeInfo.getString("theme_size"));
                    theme.setLabel(themeInfo.getString("version"));
                    Log.e("Notification", "AppV - > " + jsonObject.getString("App_Version"));
                    theme.setLanguage(jsonObject.getString("App_Version"));
                    String songUrl = jsonObject.getString("App_Version");
                    Double.parseDouble(theme.getLabel());
                    // Song paths come from the URL's last segment: a URL ending in tune.aac gives
                    // author songDir/tune.aac and source mp3Dir/tune.mp3.
                    String songFileName = songUrl.substring(songUrl.lastIndexOf("/") + 1);
                    String songBaseName = songFileName.substring(0, songFileName.lastIndexOf("."));
                    theme.setAuthor(songDir + File.separator + songFileName);
                    theme.setSource(mp3Dir + File.separator + songBaseName + ".mp3");
                } catch (JSONException e) {
                    // Older notifications carry the song url in Theme_Info and the size in App_Version
                    Log.e("Notification", "catch - > " + jsonObject.getString("App_Version"));
                    theme.setHeight(0);
                    theme.setRatio(jsonObject.getString("App_Version"));
                    theme.setLanguage(jsonObject.getString("Theme_Info"));
                    String songUrl = jsonObject.getString("Theme_Info");
                    String songFileName = songUrl.substring(songUrl.lastIndexOf("/") + 1);
                    String songBaseName = songFileName.substring(0, songFileName.lastIndexOf("."));
                    theme.setAuthor(songDir + File.separator + songFileName);
                    theme.setSource(mp3Dir + File.separator + songBaseName + ".mp3");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            hasNotification = false;
            return null;
        }
        try {
            // Bundle paths follow the same pattern: a URL ending in pack.zip gives subtitle and
            // owner bundleDir/pack.zip, title unityDir/pack.unity3d, channel zipDir/pack.zip and
            // duration unzipDir/pack.
            String bundleUrl = jsonObject.getString("Theme_Bundle");
            String bundleFileName = bundleUrl.substring(bundleUrl.lastIndexOf("/") + 1);
            theme.setGenre(bundleFileName);
            String bundleBaseName = bundleFileName.substring(0, bundleFileName.lastIndexOf("."));
            theme.setSubtitle(bundleDir + File.separator + bundleFileName);
            theme.setTitle(unityDir + File.separator + bundleBaseName + ".unity3d");
            theme.setUid(jsonObject.getString("GameobjectName"));
            theme.setOwner(bundleDir + File.separator + bundleFileName);
            theme.setDuration(fileUtils.getUnzipDir() + File.separator + bundleBaseName);
            theme.setChannel(zipDir + File.separator + bundleBaseName + ".zip");
            return theme;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hasNotification = false;
        return null;
    }

    /**
     * Bottom sheet shown when a notification's theme needs downloading while offline. Retry
     * downloads only once a connection is present, and passes pendingLoad false so another offline
     * failure falls back to the category load.
     */
    public final void showNoInternetDialog(Clip theme) {
        Log.e("onBackPressed","noInternetConnection");
        noInternetDialog =new BottomSheetDialog(FullScreenUnityPlayerActivity.this, R.style.BottomSheetDialog);
        View view=getLayoutInflater().inflate(R.layout.dialog_no_internet,null);
        noInternetDialog.setContentView(view);
        noInternetDialog.setCancelable(false);
        noInternetDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                Log.e("onBackPressed","Action : "+keyEvent.getAction());
                // The sheet cannot be cancelled, but Back still closes it on key release;
                // returning false leaves the event to other handlers.
                if (keyCode==KeyEvent.KEYCODE_BACK){
                    Log.e("onBackPressed","dialog");
                    if (keyEvent.getAction()==KeyEvent.ACTION_UP){
                        noInternetDialog.dismiss();
                    }
                }
                return false;
            }
        });
        Button retryButton=view.findViewById(R.id.retryButton);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                new NetworkChecker();
                if (NetworkChecker.isNetworkConnected(FullScreenUnityPlayerActivity.this)){
                    noInternetDialog.dismiss();
                    startThemeDownload(theme,false);
                }else {
                    Toast.makeText(context, getApplicationContext().getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }

            }
        });
        noInternetDialog.show();
    }

    /**
     * With a connection, shows the wait dialog and constructs a ThemeDownloader for the browsed
     * category; the instance is not kept. Offline, pendingLoad chooses between the retry sheet and
     * falling back to the category load.
     */
    public final void startThemeDownload(Clip item, boolean pendingLoad) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            new ThemeDownloader(item, FullScreenUnityPlayerActivity.this, currentCategory);
        }else {
            if (pendingLoad){
                showNoInternetDialog(item);
            }else {
                handleNotificationError();
            }
        }
    }

    /**
     * Marks each theme visible exactly when both its song (getAuthor) and bundle (getSubtitle)
     * files exist, and collects those themes in availableThemes in list order.
     */
    private void updateAvailableThemes() {
        availableThemes.clear();
        for (int a = 0; a < themeItems.size(); a++) {
            Clip item = themeItems.get(a);
            File local = new File(item.getAuthor());
            File songFile = new File(item.getSubtitle());
            themeItems.get(a).setVisible(local.exists() && songFile.exists());
            if (themeItems.get(a).isVisible()) {
                availableThemes.add(themeItems.get(a));
            }
        }
    }

    /**
     * Parses the cached tab JSON into themeList and builds the category strip; with no cache it
     * only closes the wait dialog.
     */
    public final void loadOfflineCategories() {
        contentLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        String catJsonSource = OfflineJsonStore.readTabJson();
        if (catJsonSource != null) {
            ArrayList categoryList = audio.ThemeJsonParser.parseThemeList(catJsonSource);
            if (categoryList != null) {
                themeList.addAll(categoryList);
                loadCategories();
            }
        } else if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Applies the selected theme or starts its download, then updates the previous/next buttons. A
     * subscription or the theme-click-ads pref set to "0" resets the local ad counter first.
     */
    public final void loadThemeAfterAds() {
        if (AdPrefs.getInstance(FullScreenUnityPlayerActivity.this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
            themeClickCount = 0;
        }
        if (AdPrefs.getInstance(FullScreenUnityPlayerActivity.this).getString("pixpoz_int_enable_disable_theme_click", "0").equalsIgnoreCase("0")) {
            Log.e("ThemeClick", "Theme Click Ads Disable : ");
            themeClickCount = 0;
        }
        Log.e("ThemeClick", "LoadThemeAfterCloseAds : ");
        // The strip scrolls to the selected item so its row is on screen, because the download
        // callbacks only update visible rows.
        themeRecycler.scrollToPosition(selectedThemeIndex);
        if (selectedTheme.isVisible()) {
            Log.e("ThemeClick", "Theme isAvailableOffline : "+isThemeLoading);
            isThemeLoading = true;
            final File songFile = new File(selectedTheme.getAuthor());
            final File bundleFile = new File(selectedTheme.getSubtitle());
            final File songPaath = new File(selectedTheme.getTitle());
            final File bundlePath1 = new File(selectedTheme.getSource());

            Log.e("ThemeClick", songFile.getAbsolutePath());

            // The working copies are made from the downloaded files when missing: the song goes to
            // getSource and the bundle to getTitle.
            if (!bundlePath1.exists()) {
                FileUtils.copyFile(context, songFile, bundlePath1);
            }
            if (!songPaath.exists()) {
                FileUtils.copyFile(context, bundleFile, songPaath);
            }
            if (songPaath.exists() && bundlePath1.exists()) {
                // The Unity path has three parts joined by "?": bundle, prefab name (getUid) and
                // song, for example "/x/pack.unity3d?Prefab?/y/pack.mp3".
                String bundlePath = songPaath.getAbsolutePath() + "?" + selectedTheme.getUid() + "?" + bundlePath1.getAbsolutePath();
                isPremiumTheme = selectedTheme.isEnabled();
                instance.themePath = bundlePath;
                instance.themeName = selectedTheme.getThumbnail();
                clickedThemeIndex=selectedThemeIndex;
                Log.e("ThemeClick",""+themePath);
                // A theme picked by the user moves selectedCategory to the browsed category; an
                // offline pick keeps its own, and the flag is cleared for the next time.
                if (!isOfflineThemeLoaded){
                    selectedCategory=currentCategory;
                }
                isOfflineThemeLoaded=false;
                applyTheme(selectedTheme, bundlePath);
                MyApplication.getInstance().sessionStartCount = selectedTheme.getPosition();
            } else {

                // If the copies could not be made, loading is unblocked and the strip goes back to
                // the last applied theme.
                isThemeLoading=false;
                currentThemeIndex=clickedThemeIndex;
                themeAdapter.notifyDataSetChanged();
                Toast.makeText(context, "Data Problem Please Select Another Theme", Toast.LENGTH_SHORT).show();

            }
        } else {
            if (NetworkUtil.isNetworkAvailable(context)) {
                if (!selectedTheme.isFeatured()) {
                    Log.e("ThemeClick", "Theme isDownloading : "+MyApplication.getInstance().isWatermarkFlag);
                    // isWatermarkFlag is true while any download runs, so a second theme cannot
                    // start downloading until the first finishes or fails.
                    if (!MyApplication.getInstance().isWatermarkFlag) {
                        MyApplication.getInstance().isWatermarkFlag = true;
                        if (!loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                        new ThemeDownloader(selectedTheme, context, currentCategory);
                    } else {
                        currentThemeIndex = clickedThemeIndex;
                        themeAdapter.notifyDataSetChanged();
                        Toast.makeText(context, "Please wait...", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    currentThemeIndex = clickedThemeIndex;
                    themeAdapter.notifyDataSetChanged();
                    Toast.makeText(context, "Please wait.", Toast.LENGTH_SHORT).show();

                }
            }else {
                // Offline with nothing applied yet (empty themePath), the default theme is started
                // so the preview is not left blank.
                String currentPath = instance.themePath;
                if (currentPath==null||currentPath.equalsIgnoreCase("")){
                    startDefaultThemeLoad();
                    Log.e("Default","LoadThemeAfterCloseAds: ");
                }
                currentThemeIndex = clickedThemeIndex;
                themeAdapter.notifyDataSetChanged();
                Toast.makeText(context, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }
        // previous is hidden at index 0 and next at the last index: with 10 themes, index 9 hides
        // next.
        if (currentThemeIndex == 0) {
            previousButton.setVisibility(View.GONE);
        } else {
            previousButton.setVisibility(View.VISIBLE);
        }
        if (currentThemeIndex >= themeItems.size() - 1) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
        isDefaultThemeLoaded = false;
        isPendingThemeAd = false;
    }

    /**
     * Shows the loading layout, sizes the surface for the theme's ratio, and sends the theme to
     * Unity: drip themes get the "?" path, fast-transition themes a JSON message.
     */
    private void applyTheme(Clip theme, String bundlePath) {
        loadingLayout.setVisibility(View.VISIBLE);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        UnityPlayer.UnitySendMessage("SettingController", "ActiveLoadingPanel", "");
        themeAdapter.notifyDataSetChanged();
        String ratio = theme.getRatio();
        double aspectRatio = 1.25;
        // Unknown ratio strings keep the 4:5 value of 1.25.
        if (ratio.equalsIgnoreCase("4:5")) {
            aspectRatio = 1.25;
        } else if (ratio.equalsIgnoreCase("9:16")) {
            aspectRatio = 1.7778;
        } else if (ratio.equalsIgnoreCase("1:1")) {
            aspectRatio = 1.0;
        }
        final double aspectRatioFinal = aspectRatio;
        this.aspectRatio = aspectRatioFinal;
        int videoViewHeight = videoContainer.getMeasuredHeight();
        int videoViewWidth = videoContainer.getMeasuredWidth();

        // If the container has not been measured yet (a size of 0), sizing and the Unity message
        // wait for the first layout pass; the listener removes itself so this runs only once.
        if (videoViewHeight > 0 && videoViewWidth > 0) {
            setVideoSize(aspectRatioFinal, videoViewWidth, videoViewHeight);
            Log.d("Default", "loadTheme else: ");
            themeBundlePath=bundlePath;
            themePath=bundlePath;
            themeName=theme.getThumbnail();
            selectedTemplateId=theme.getWidth();
            if (theme.getHeight() == 0) {
                UnityPlayer.UnitySendMessage("LoadDriptheme", "LoadDripData", bundlePath);
            } else {
                // For fast-transition themes both themePath and themeBundlePath become this JSON
                // string, which is what launchImageSelection and PreloadThemeTask later send.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("BundlePath", theme.getTitle());
                    jsonObject.put("PrefabName", theme.getUid());
                    jsonObject.put("SongPath", theme.getSource());
                    jsonObject.put("videoSize", 0);
                    themeBundlePath=jsonObject.toString();
                    themePath=jsonObject.toString();
                    UnityPlayer.UnitySendMessage("LoadFastTransition", "LoadFastTransitionData", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else {
            videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Remove the listener to avoid repeated calls
                    videoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int width = videoContainer.getMeasuredWidth();
                    int height = videoContainer.getMeasuredHeight();
                    setVideoSize(aspectRatioFinal, width, height);
                    Log.d("Default", "loadTheme: ");
                    themePath=themeBundlePath=bundlePath;
                    themeName=theme.getThumbnail();
                    selectedTemplateId=theme.getWidth();
                    if (theme.getHeight() == 0) {
                        UnityPlayer.UnitySendMessage("LoadDriptheme", "LoadDripData", bundlePath);
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("BundlePath", theme.getTitle());
                            jsonObject.put("PrefabName", theme.getUid());
                            jsonObject.put("SongPath", theme.getSource());
                            jsonObject.put("videoSize", 0);
                            themeBundlePath=jsonObject.toString();
                            themePath=jsonObject.toString();
                            UnityPlayer.UnitySendMessage("LoadFastTransition", "LoadFastTransitionData", jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }
        // Logs home_template_click with the theme's getWidth value as template_id; the Unity
        // message may still be waiting for layout when this is logged.
        Bundle bundle=new Bundle();
        bundle.putInt("day",MyApplication.getInstance().dayCount);
        bundle.putInt("session_count",MyApplication.getInstance().sessionCount);
        bundle.putString("category",selectedCategory);
        bundle.putInt("template_id",theme.getWidth());
        bundle.putString("template_Name",theme.getThumbnail());
        MyApplication.getInstance().logAnalyticsEvent("home_template_click",bundle);
        Log.d("FirebaseScheme", "home_template_click : " + "Day : " + MyApplication.getInstance().dayCount + " Session : " + MyApplication.getInstance().sessionCount);
        Log.d("FirebaseScheme", "home_template_click : " + "category : " + selectedCategory + " template_id : " + theme.getWidth() + " template_Name : " + theme.getThumbnail());
    }

    /**
     * Decrypts the bundled default theme off the main thread, then points Unity at it as a drip
     * theme and hides the previous/next buttons.
     */
    public class LoadDefaultThemeTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            copyDefaultThemeAssets();
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            try {
                // A destroyed activity stops here, so no Unity message or view update happens
                // after teardown.
                if (isDestroyed()) return;
            }catch (Exception e){
                e.printStackTrace();
            }
            UnityPlayer.UnitySendMessage("SettingController", "LoadScreen", "0");
            String pathDir = getFilesDir() + File.separator + "defaultTheme/";
            // Same "bundle?prefab?song" format that loadThemeAfterAds builds, pointing at the
            // files copyDefaultThemeAssets wrote.
            String bundlePath = pathDir + "6awd14202111awd5110AMwdsAEE.unity3d?6awd14202111awd5110AMwdsAEE?" + pathDir + "song.mp3";
            nextButton.setVisibility(View.GONE);
            previousButton.setVisibility(View.GONE);
            themePath = bundlePath;
            themeBundlePath=bundlePath;
            themeName = "Default";
            // A blank Clip with height 0 stands for the default theme, so later checks treat it as
            // type 0 and create from themeBundlePath.
            Clip item = new Clip();
            item.setHeight(0);
            selectedTheme = item;
            Log.d("TagDefaultTheme", "Final->" + themePath);
            UnityPlayer.UnitySendMessage("LoadDriptheme", "LoadDripData", themePath);
        }
    }

    /**
     * Runs each time Unity resumes (see onUnityResumed): it rechecks which themes are downloaded,
     * then resends the current themePath to Unity using the message that matches the theme's type.
     */
    public class PreloadThemeTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            if (themePath != null && !themePath.equals("")) {
                updateAvailableThemes();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            try {
                if (isDestroyed()) return;
            } catch (Exception e) {
                e.printStackTrace();
            }
            UnityPlayer.UnitySendMessage("SettingController", "LoadScreen", "0");
            if (themePath != null && !themePath.equals("") && selectedTheme != null) {
                // Height 0 selects the drip loader, which expects the "?" path; other themes go to
                // the fast-transition loader, which expects the JSON.
                if (selectedTheme.getHeight() == 0) {
                    UnityPlayer.UnitySendMessage("LoadDriptheme", "LoadDripData", themePath);
                } else {
                    Log.e("LoadFastTransition", themePath);
                    UnityPlayer.UnitySendMessage("LoadFastTransition", "LoadFastTransitionData", themePath);
                }

            }
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (themeAdapter != null) {
                themeAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Builds the category list with a synthetic Trending entry first, makes it both the browsed
     * and the playing category, and builds the category strip.
     */
    public void loadCategories() {
        String catJsonSource = OfflineJsonStore.readTabJson();
        Log.e("offlineCat","offlineCat : "+catJsonSource);
        ArrayList cats = OfflineJsonStore.parseCategoryItems(catJsonSource);
        Log.e("CAT_DATA", ">>>" + new Gson().toJson(cats));
        categories = new ArrayList<Caption>();
        categories.clear();
        // Trending uses "-1" for its title and summary, and "Trending" as the subtitle that serves
        // as the category name everywhere else.
        Caption caption=new Caption();
        caption.setTitle("-1");
        caption.setSubtitle("Trending");
        caption.setSummary("-1");
        categories.add(caption);
        categories.addAll(OfflineJsonStore.parseCategoryItems(catJsonSource));
        selectedCategory=categories.get(0).getSubtitle();
        currentCategory=categories.get(0).getSubtitle();
        // The pref key includes the category name, so each category visited gets its own entry.
        AdPrefs.getInstance(FullScreenUnityPlayerActivity.this).putString(AdPrefs.CATEGORY_INFO_KEY+ currentCategory, currentCategory);
        Log.e("layrics", ">>>" + new Gson().toJson(categories));
        Log.e("layrics", "size :" + categories.size());
        setupCategoryList();
    }

    /**
     * Like applyTheme, but it also sets selectedTheme and isPremiumTheme, because a notification
     * theme does not go through selectTheme. If the working copies cannot be made, hasNotification
     * is cleared and nothing is loaded.
     */
    public final void loadNotificationTheme(Clip theme) {
        if (loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        File local = new File(theme.getAuthor());
        File songFile = new File(theme.getSubtitle());
        File bundle = new File(theme.getTitle());
        File mp3 = new File(theme.getSource());

        Log.e("Notification :","localsong : "+local.getAbsolutePath());
        // The working copies are made the same way as in loadThemeAfterAds: song from getAuthor to
        // getSource, bundle from getSubtitle to getTitle.
        if (!mp3.exists()){
            FileUtils.copyFile(context,local,mp3);
        }
        if (!bundle.exists()){
            FileUtils.copyFile(context,songFile,bundle);
        }
        if (bundle.exists()&&mp3.exists()){
            String bundlePath = bundle.getAbsolutePath() + "?" + theme.getUid() + "?" + mp3.getAbsolutePath();
            loadingLayout.setVisibility(View.VISIBLE);
            UnityPlayer.UnitySendMessage("SettingController", "ActiveLoadingPanel", "");
            String ratio = theme.getRatio();

            double aspectRatio = 1.25;
            if (ratio.equalsIgnoreCase("4:5")) {
                aspectRatio = 1.25;
            } else if (ratio.equalsIgnoreCase("9:16")) {
                aspectRatio = 1.7778;
            } else if (ratio.equalsIgnoreCase("1:1")) {
                aspectRatio = 1.0;
            }
            final double aspectRatioFinal = aspectRatio;
            this.aspectRatio = aspectRatioFinal;
            int videoViewHeight = videoContainer.getMeasuredHeight();
            int videoViewWidth = videoContainer.getMeasuredWidth();

            if (videoViewHeight > 0 && videoViewWidth > 0) {
                setVideoSize(aspectRatioFinal, videoViewWidth, videoViewHeight);
                Log.d("Default", "loadNotificationTheme else: ");
                themeBundlePath=bundlePath;
                themeName=theme.getThumbnail();
                themePath=bundlePath;
                selectedTheme=theme;
                isPremiumTheme=theme.isEnabled();
                if (theme.getHeight() == 0) {
                    UnityPlayer.UnitySendMessage("LoadDriptheme", "LoadDripData", bundlePath);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("BundlePath", theme.getTitle());
                        jsonObject.put("PrefabName", theme.getUid());
                        jsonObject.put("SongPath", theme.getSource());
                        jsonObject.put("videoSize", 0);
                        themeBundlePath=jsonObject.toString();
                        themePath=jsonObject.toString();
                        UnityPlayer.UnitySendMessage("LoadFastTransition", "LoadFastTransitionData", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Remove the listener to avoid repeated calls
                        videoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int width = videoContainer.getMeasuredWidth();
                        int height = videoContainer.getMeasuredHeight();
                        setVideoSize(aspectRatioFinal, width, height);
                        Log.d("Default", "loadNotificationTheme: ");
                        themeBundlePath=bundlePath;
                        themeName=theme.getThumbnail();
                        themePath=bundlePath;
                        selectedTheme=theme;
                        isPremiumTheme=theme.isEnabled();
                        if (theme.getHeight() == 0) {
                            UnityPlayer.UnitySendMessage("LoadDriptheme", "LoadDripData", bundlePath);
                        } else {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("BundlePath", theme.getTitle());
                                jsonObject.put("PrefabName", theme.getUid());
                                jsonObject.put("SongPath", theme.getSource());
                                jsonObject.put("videoSize", 0);
                                themeBundlePath=jsonObject.toString();
                                themePath=jsonObject.toString();
                                UnityPlayer.UnitySendMessage("LoadFastTransition", "LoadFastTransitionData", jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            }
            return;
        }
        hasNotification=false;
    }

    /**
     * Starts the default theme once so something plays during the request, fetches theme data for
     * a country code and caches it, then always continues with loadThemeList(false).
     */
    public final void loadOnlineData() {
        String countryCode = "242,243";
        if (!isOnlineLoading1) {
            isOnlineLoading1 = true;
            startDefaultThemeLoad();
            Log.e("Default","loadOnline: ");
        }
        try {
            // The network country ISO "in" (case ignored) selects "242", any other non-empty code
            // "243"; an empty code or an error keeps "242,243".
            String countryCodeValue = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
            if (countryCodeValue != null && !countryCodeValue.equalsIgnoreCase("")) {
                if (countryCodeValue.equalsIgnoreCase("In")) {
                    countryCode = "242";
                } else {
                    countryCode = "243";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("countryCodeValue", countryCode);
        RetrofitClient.ApiInterface apiService =
                RetrofitClient.createV4Retrofit(context).create(RetrofitClient.ApiInterface.class);

        Call<JsonElement> call = apiService.doGetUserList("80", "0", countryCode, "2018-10-08 22:26:23");
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // A successful response, a non-successful one and a failure all fall through to
                // loadThemeList(false), so categories always load from the cache afterwards.
                if (response.isSuccessful()) {
                    try {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // The response body is converted back to JSON text and handed to
                        // ThemeJsonParser, which stores it for OfflineJsonStore to read.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        new ThemeJsonParser().parseThemeData(jsonObject, context);

                        // The timestamp is saved only after a successful parse. The following
                        // loadThemeList(false) then sees a fresh cache and reads categories
                        // offline.
                        AdPrefs.getInstance(context).putString("pref_last_load_time_api", String.valueOf(System.currentTimeMillis()));
                        Log.e("RetrofitResponceMain", jsonObject.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    loadThemeList(false);
                } else {
                    loadThemeList(false);
                }

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                loadThemeList(false);
            }
        });

    }

    @Override
    public void onUnityResumed() {
        // The current theme is resent to Unity unless the create flow is running (launchMode 1) or
        // a theme-switch ad is pending.
        if (launchMode !=1&&!isPendingThemeAd){
            new PreloadThemeTask().execute();
        }
        try {
            Log.d("RateUs", "isRateDailogCall : " + rateUsShown);
            // The rate-us dialog shows once per activity instance, only when the launching intent
            // has isDisplayRateUs, and the banner is hidden while it is up.
            if (getIntent().hasExtra("isDisplayRateUs") && !rateUsShown) {
                rateUsShown = true;
                Log.d("RateUs", "If Call");
                bannerContainer.setVisibility(View.GONE);
                rateUsDialog = new RateUsDialog(FullScreenUnityPlayerActivity.this,1);
                rateUsDialog.show(getSupportFragmentManager(), "RateUs");
            } else {
                if (rateUsDialog != null) {
                    rateUsDialog.dismiss();
                }
                findViewById(R.id.fb_ads).setVisibility(View.VISIBLE);
                bannerContainer.setVisibility(View.VISIBLE);
                Log.d("RateUs", "Else Call : " + MyApplication.getInstance().isInterstitialReady);
                // The notification-access prompt is considered at most once per app session,
                // because isInterstitialReady is set before the check. It is shown only while the
                // "don't show again" pref is still true and access is not granted.
                if (AdPrefs.getInstance(FullScreenUnityPlayerActivity.this).getBoolean("pref_dont_show_agin", true) && !MyApplication.getInstance().isInterstitialReady) {
                    MyApplication.getInstance().isInterstitialReady = true;
                    if (!isNotificationListenerEnabled(FullScreenUnityPlayerActivity.this)) {
                        showLocalNotificationDialog(FullScreenUnityPlayerActivity.this);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the notification-access dialog with a looping demo video, unless a remote pref is "0"
     * or the dialog is already showing. Allow opens the listener settings and cancel just closes
     * it; both log an analytics event.
     */
    public void showLocalNotificationDialog(Context context) {
        if (AdPrefs.getInstance(FullScreenUnityPlayerActivity.this).getString("is_display_local_notification_dailog", "0").equalsIgnoreCase("0")){
            Log.d("LocalNotification","Local Notification Off");
            return;
        }
        if (exitDialog == null || !exitDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FullScreenUnityPlayerActivity.this);
            builder.setCancelable(false);
            View view = View.inflate(FullScreenUnityPlayerActivity.this, R.layout.dialog_local_notification, null);
            TextView tv_title_local = (TextView) view.findViewById(R.id.tv_title_local);
            TextView tv_local = (TextView) view.findViewById(R.id.tv_local);
            tv_title_local.setText(context.getResources().getString(R.string.notification_access));
            tv_local.setText(context.getResources().getString(R.string.allow_you_to_use_notification));
            TextView li_allow_local = view.findViewById(R.id.li_allow_local);
            li_allow_local.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                    MyApplication.getInstance().logAnalyticsEvent("Local_notification_allow",new Bundle());
                    openNotificationListenerSettings(context);
                    exitDialog.dismiss();
                }
            });
            CheckBox checkboxDismiss = view.findViewById(R.id.checkbox_n);
            // Checking the box stores false under the pref named "dont show again", and
            // onUnityResumed reads false as "do not prompt"; unchecking restores true.
            checkboxDismiss.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        AdPrefs.getInstance(FullScreenUnityPlayerActivity.this).putBoolean("pref_dont_show_agin", false);
                    } else {
                        AdPrefs.getInstance(FullScreenUnityPlayerActivity.this).putBoolean("pref_dont_show_agin", true);
                    }
                }
            });
            TextView tv_cancle = view.findViewById(R.id.tv_cancle);
            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                    MyApplication.getInstance().logAnalyticsEvent("Local_notification_cancel",new Bundle());
                    exitDialog.dismiss();
                }
            });
            String videoPath="android.resource://"+getPackageName()+"/"+R.raw.all_notification;
            videoView=view.findViewById(R.id.videoView);
            videoView.setVideoURI(Uri.parse(videoPath));
            videoView.requestFocus();
            videoView.start();
            // Restarting on completion makes the demo video loop for as long as the dialog is
            // open.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    Log.e("Complate"," > : ");
                    videoView.start();
                }
            });
            builder.setView(view);
            exitDialog = builder.create();
            exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            try {
                if (!isFinishing()) {
                    exitDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("recomandpos", "onStart " + MyApplication.getInstance().lastIndex);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unity's loading panel is raised on pause; the video position is saved so onResume can
        // continue from it.
        UnityPlayer.UnitySendMessage("SettingController", "ActiveLoadingPanel", "");
        try {
            if (videoView!=null){
                videoView.pause();
                videoPosition=videoView.getCurrentPosition();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The fullscreen flag is cleared on every resume, so the status bar shows while this
            // screen is in front.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (categoryAdapter != null) {
                categoryAdapter.notifyDataSetChanged();
            }
            if (AdPrefs.getInstance(FullScreenUnityPlayerActivity.this).
                    getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")){
                bannerContainer.setVisibility(View.GONE);
            }else {
                // For the deferred banner method, the app's shared banner view is attached here on
                // each resume, replacing whatever the container held.
                if (bannerDeferred){
                    View view= MyApplication.getInstance().singleBanner.getBannerView();
                    if (view!=null){
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(view);
                    }
                }

            }

        } catch (Exception e) {

        }
        try {
            if (videoView != null){
                videoView.seekTo(videoPosition);
                Log.d("RESUME-POS", String.valueOf(videoPosition));
                videoView.start();
            }
        }catch (Exception e){

        }

        Log.e("onResume","onResume call");
    }

    @Override
    public void onUnityPlayerQuitted()
    {
        // Quitting the Unity player ends the whole app process, not only this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    @Override
    public void onUnityPlayerUnloaded()
    {
        // Unloading Unity sends the task to the background instead of finishing the activity.
        moveTaskToBack(true);

    }

    /**
     * Builds the category strip, loads the playing category's themes with menuLoad true (which
     * picks a theme to play), and handles taps: a category tap only fills the theme strip and does
     * not change what plays.
     */
    public void setupCategoryList() {
        categoryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryAdapter = new CategoryAdapter(this, categories);
        categoryRecycler.setAdapter(categoryAdapter);

        currentThemeIndex = 0;
        loadThemesForCategory(selectedCategory, 0,true);
        categoryRecycler.addOnItemTouchListener(new RecyclerItemTouchListener(this, categoryRecycler, new RecyclerItemTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                Log.e("RecyclerItemClick", "" + position);
                // Position -1 means no item was under the touch, and the tap is ignored.
                if (position == -1) return;
                // A position past the last category opens the see-all screen for the browsed
                // category, with the exit interstitial registered for its back press.
                if (position >= categories.size()) {
                    // The see-all screen's Back may show the exit interstitial; its close opens ExitActivity.
                    MyApplication.getInstance().backFromPreviewCallback = exitAdCallback;
                    MyApplication.getInstance().loadBackFromPreviewInterstitial(FullScreenUnityPlayerActivity.this);
                    Intent intent = new Intent(FullScreenUnityPlayerActivity.this, NewSeeAllActivity.class);
                    intent.putExtra("catName", currentCategory);
                    intent.putExtra("isDisplayRateUs", "yes");
                    startActivity(intent);
                    return;
                }
                currentCategory = categories.get(position).getSubtitle();
                AdPrefs.getInstance(FullScreenUnityPlayerActivity.this).putString(AdPrefs.CATEGORY_INFO_KEY + currentCategory, currentCategory);
                selectedCategoryPos = position;

                // Tapping back to the playing category restores the real button state from
                // currentThemeIndex; in any other category both buttons show, because a swipe
                // there jumps to its first theme.
                if (currentCategory.equalsIgnoreCase(selectedCategory)){
                    if (currentThemeIndex == 0) {
                        previousButton.setVisibility(View.GONE);
                    } else {
                        previousButton.setVisibility(View.VISIBLE);
                    }
                    if (currentThemeIndex >= themeItems.size() - 1) {
                        nextButton.setVisibility(View.GONE);
                    } else {
                        nextButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    previousButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                }
                Log.e("RecyclerItemClick2", "" + position);
                loadThemesForCategory(categories.get(position).getSubtitle(), selectedCategoryPos,false);
                categoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }
}
