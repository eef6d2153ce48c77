/*
 * Runs the launch screen: it checks connectivity, gathers ad consent through the User Messaging
 * Platform, starts the ad SDKs, may show one interstitial, and then hands off to the next screen.
 * When the device is online, onCreate goes straight to initConsentAndAds. When it is offline, a
 * Timer polls every two seconds through ConnectionCheckTask until a connection appears. Consent
 * leads to onConsentResult, then initAds, then the MobileAds init callback, which either loads the
 * splash interstitial or calls navigateNext. The ad callbacks, delayed fallbacks and direct routes
 * all share the static redirectDone and adFinished flags, so the first path to route wins and
 * later ones return without starting a second screen.
 */
package com.example.imagebackgroundremove.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.fullscreenunityplayer.activity.FullScreenUnityPlayerActivity;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.messaging.FirebaseMessaging;

import ads.BannerAdView;
import dialog.LoadingDialog;
import helper.ActivityHelper;
import app.res.LayoutIds;
import app.res.ViewIds;
import util.AdDataLoader;
import util.AdLog;
import util.AdPrefs;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity {
    /**
     * Set to true once an interstitial has loaded and is about to be shown, or when ads are
     * switched off. The delayed fallback in navigateNext does nothing while this is true. It is
     * static, so it outlives the instance, and onCreate resets it.
     */
    public static boolean adFinished;
    /**
     * Guards against routing twice. Each routing path checks it and sets it before starting the
     * next activity, so later callbacks (ad closed, ad failed, delayed fallbacks) return without
     * acting. handleDeeplink does not set it itself; its callers do.
     */
    public static boolean redirectDone;
    public Button actionButton;
    /**
     * Created only when an interstitial loads in time. It is shown for 1500 ms and then dismissed
     * and set to null before the ad is displayed.
     */
    public LoadingDialog loadingDialog;
    public BroadcastReceiver messageReceiver;
    public TextView subtitleText;
    public TextView titleText;
    public FrameLayout bannerContainer;
    /**
     * Lets the body of navigateNext run only once per instance, even if navigateNext is reached
     * again.
     */
    public boolean splashStarted;
    /**
     * Filled from the "imageUri" extra in handleIntentExtras. openMediaScreen passes it on
     * unchanged, so it may still be null when the payload lacked the key.
     */
    public String imageUri;
    /**
     * Assigned in initConsentAndAds. onConsentResult reads it, so onConsentResult can only run
     * after that assignment.
     */
    public ConsentInformation consentInfo;
    /**
     * Created only when onCreate finds no connection. It is cancelled by ConnectionCheckTask once
     * online and again in onDestroy, which is why onDestroy checks it for null.
     */
    public Timer connectionTimer;
    public boolean isFirstTime;
    /**
     * Makes initAds run its body once. initAds can be reached from both initConsentAndAds and
     * onConsentResult during the same launch.
     */
    public boolean adInitStarted = false;
    /**
     * Kept so that showNoInternetDialog does not stack a second dialog and so that
     * dismissNoInternetDialog can close it.
     */
    public AlertDialog noInternetDialog;
    public RelativeLayout rootLayout;
    /**
     * Set in onAdLoaded. It is cleared on load failure, on show failure and after dismissal. If it
     * is non-null when loadInterstitialAd starts, no new load happens and the screen routes at
     * once.
     */
    public InterstitialAd interstitialAd;
    public boolean isPaused = false;
    /**
     * True when the push payload type is "image" or "text". The routing paths then call
     * openMediaScreen instead of opening Home.
     */
    public boolean openedFromMedia = false;
    public final AtomicBoolean pendingCheck = new AtomicBoolean(false);
    public TextView footerText;
    public String textContent;
    public Handler handler = new Handler();
    /**
     * Set by handleIntentExtras. It selects the notification interstitial unit and the
     * notification analytics event names, and makes Home receive notificationDetails as the
     * "details" extra.
     */
    public boolean fromNotification = false;
    /**
     * Holds either the raw "isFromNotification" string or the JSON built from the seven theme
     * keys. It stays empty otherwise.
     */
    public String notificationDetails = "";
    /**
     * Read from the "Type_Video_Image_Text" extra. The empty default keeps the equalsIgnoreCase
     * checks from running on null when the key is absent.
     */
    public String mediaType = "";

    /**
     * Checks connectivity off the UI thread and reacts on the UI thread. A new instance is made
     * for every timer tick, because an AsyncTask instance can execute only once.
     */
    public class ConnectionCheckTask extends AsyncTask<Void, Void, Boolean> {
        public ConnectionCheckTask() {
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            return Boolean.valueOf(SplashScreen.this.isNetworkConnected());
        }

        @Override
        public void onPostExecute(Boolean isConnected) {
            // Skips the check once the activity is destroyed, such as after the user backs out
            // while offline. Nothing then touches a dead window or restarts consent.
            if (isConnected.booleanValue() && !SplashScreen.this.isDestroyed()) {
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(SplashScreen.this, "Please wait, app starting soon!", 0).show();
                SplashScreen.this.dismissNoInternetDialog();
                // Cancelling stops further two-second polls before consent starts, so each
                // successful check does not begin another consent request.
                SplashScreen.this.connectionTimer.cancel();
                SplashScreen.this.initConsentAndAds();
            }
        }
    }

    /**
     * Reads the launch extras in one of two shapes. The first is an explicit "isFromNotification"
     * string, taken as-is. The second is push data keys, matched without regard to case. Payload
     * types "image" and "text" mark the media route. Otherwise all seven theme keys must be
     * present to build the JSON details. Only navigateNext calls this.
     */
    public final void handleIntentExtras() {
        // The daily notification's "isAlaram" is what the full-screen home's alarm flow waits for.
        MyApplication.getInstance().alarmPending = getIntent().getBooleanExtra("isAlaram", false);
        // This extra takes priority: the other extras are not read, so mediaType stays empty and
        // openedFromMedia stays false.
        if (getIntent().hasExtra("isFromNotification")) {
            this.fromNotification = true;
            this.notificationDetails = getIntent().getStringExtra("isFromNotification");
            MyApplication.getInstance().logAnalyticsEvent("notification_open", new Bundle());
        } else if (getIntent().getExtras() != null) {
            String Theme_Name = null;
            String Is_Preimum = null;
            String Theme_Bundle = null;
            String Theme_Info = null;
            String Thumnail_Small = null;
            String App_Version = null;
            String GameobjectName = null;
            // Each key is compared ignoring case, so "IMAGEURI" and "imageUri" both fill imageUri.
            // When two keys differ only in case, whichever the loop meets last wins.
            for (String key : getIntent().getExtras().keySet()) {
                if (key.equalsIgnoreCase("Type_Video_Image_Text")) {
                    this.mediaType = getIntent().getExtras().getString(key);
                    AdLog.logError("firebase", "Theme_Name : " + getIntent().getExtras().getString(key));
                }
                if (key.equalsIgnoreCase("imageUri")) {
                    this.imageUri = getIntent().getExtras().getString(key);
                    AdLog.logError("firebase", "imageUri : " + getIntent().getExtras().getString(key));
                }
                if (key.equalsIgnoreCase("text")) {
                    this.textContent = getIntent().getExtras().getString(key);
                    AdLog.logError("firebase", "imageUri : " + getIntent().getExtras().getString(key));
                }
                if (key.equalsIgnoreCase("Theme_Name")) {
                    Theme_Name = getIntent().getExtras().getString(key);
                    AdLog.logError("firebase", "Theme_Name : " + getIntent().getExtras().getString(key));
                }
                if (key.equalsIgnoreCase("Is_Preimum")) {
                    Is_Preimum = getIntent().getExtras().getString(key);
                    AdLog.logError("firebase", "Is_Preimum : " + getIntent().getExtras().getString(key));
                }
                if (key.equalsIgnoreCase("Theme_Bundle")) {
                    Theme_Bundle = getIntent().getExtras().getString(key);
                    AdLog.logError("firebase", "Theme_Bundle : " + getIntent().getExtras().getString(key));
                }
                if (key.equalsIgnoreCase("Theme_Info")) {
                    Theme_Info = getIntent().getExtras().getString(key);
                    AdLog.logError("firebase", "Theme_Info : " + getIntent().getExtras().getString(key));
                }
                if (key.equalsIgnoreCase("Thumnail_Small")) {
                    Thumnail_Small = getIntent().getExtras().getString(key);
                    AdLog.logError("firebase", "Thumnail_Small : " + getIntent().getExtras().getString(key));
                }
                if (key.equalsIgnoreCase("App_Version")) {
                    App_Version = getIntent().getExtras().getString(key);
                    AdLog.logError("firebase", "App_Version : " + getIntent().getExtras().getString(key));
                }
                if (key.equalsIgnoreCase("GameobjectName")) {
                    GameobjectName = getIntent().getExtras().getString(key);
                    AdLog.logError("firebase", "GameobjectName : " + getIntent().getExtras().getString(key));
                }
            }
            // Both "image" and "text" set the same two flags. The concrete screen is picked later,
            // in openMediaScreen, from mediaType.
            if (this.mediaType.equalsIgnoreCase("image")) {
                this.fromNotification = true;
                this.openedFromMedia = true;
            } else if (this.mediaType.equalsIgnoreCase("text")) {
                this.fromNotification = true;
                this.openedFromMedia = true;
            } else if (App_Version == null || Theme_Name == null || Theme_Info == null || GameobjectName == null || Is_Preimum == null || Theme_Bundle == null || Thumnail_Small == null) {
                AdLog.logError("firebase", "Notification Null : ");
            } else {
                try {
                    // The resulting string, such as {"Theme_Name":"...","Is_Preimum":"...",...},
                    // becomes notificationDetails. The routing paths later hand it to Home as the
                    // "details" extra.
                    JSONObject single = new JSONObject();
                    single.put("Theme_Name", Theme_Name);
                    single.put("Is_Preimum", Is_Preimum);
                    single.put("Theme_Bundle", Theme_Bundle);
                    single.put("Theme_Info", Theme_Info);
                    single.put("Thumnail_Small", Thumnail_Small);
                    single.put("App_Version", App_Version);
                    single.put("GameobjectName", GameobjectName);
                    AdLog.logError("firebase", "mNotificationThemeInfo : " + single.toString());
                    this.notificationDetails = single.toString();
                    this.fromNotification = true;
                    MyApplication.getInstance().logAnalyticsEvent("notification_open", new Bundle());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** A launch from the daily notification ends in the full-screen home, where its alarm flow runs, not in Home. */
    @Override
    public void startActivity(Intent intent) {
        // Every intent this class starts is built with an explicit class, so getComponent() names
        // it. Only the target class is swapped, so the extras, such as "details" or
        // "fromDeepLink", travel to the full-screen activity.
        if (MyApplication.getInstance().alarmPending && HomeScreenActivity.class.getName().equals(intent.getComponent().getClassName()))
            intent.setClass(this, FullScreenUnityPlayerActivity.class);
        super.startActivity(intent);
    }

    /**
     * Closes the offline dialog only while the activity is not finishing and the dialog is
     * actually on screen. Any exception from dismiss is wrapped and rethrown instead of being
     * swallowed.
     */
    public final void dismissNoInternetDialog() {
        try {
            if (!isFinishing() && this.noInternetDialog != null && this.noInternetDialog.isShowing()) {
                this.noInternetDialog.dismiss();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Starts the share screen that matches mediaType and finishes the splash. For any other
     * mediaType it starts nothing and does not finish, so the splash stays open.
     */
    public final void openMediaScreen() {
        if (this.mediaType.equalsIgnoreCase("image")) {
            Intent intent = new Intent(this, OnlyShareImageActivity.class);
            intent.putExtra("imageUri", this.imageUri);
            startActivity(intent);
            finish();
        } else if (this.mediaType.equalsIgnoreCase("text")) {
            Intent intent = new Intent(this, OnlyShareTexteActivity.class);
            intent.putExtra("text", this.textContent);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Starts the ad SDKs once per instance. In the MobileAds init callback it loads the banner. On
     * a first run (the onboarding pref is still "0", which is also its default) it preloads the
     * language and home native ads and loads the splash interstitial. Otherwise it calls
     * navigateNext. On the first-run path navigateNext is not called, so the intent extras are not
     * parsed and no fallback timer is armed. Routing then depends on the interstitial callbacks or
     * the subscription delay.
     */
    public final void initAds() {
        if (!this.adInitStarted) {
            this.adInitStarted = true;
            // The app's own (house) ad list is fetched, or read from its cache, with the ad networks.
            new AdDataLoader(this, true);
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    AdLog.logDebug("AdmobInitialise", "onInitializationComplete : " + MobileAds.getInitializationStatus().toString());
                    MyApplication.getInstance().setTestDeviceIds2();
                    SplashScreen.this.loadAdptiveBanner();
                    // The onboarding pref is read twice with the same key and default. Both checks
                    // therefore agree unless something writes the pref between them.
                    if (AdPrefs.getInstance(SplashScreen.this).getString("first_time_onbording_screen", "0").equalsIgnoreCase("0")) {
                        MyApplication.getInstance().loadLanguageNativeAd();
                        MyApplication.getInstance().loadHomeNativeAd();
                    }
                    if (AdPrefs.getInstance(SplashScreen.this).getString("first_time_onbording_screen", "0").equalsIgnoreCase("0")) {
                        SplashScreen.this.loadInterstitialAd(MyApplication.getInstance().splashIntId);
                    } else {
                        SplashScreen.this.navigateNext();
                    }
                }
            });
        }
    }

    /**
     * Returns true only when a ConnectivityManager exists and it reports an active, connected
     * network. "connectivity" is the value of Context.CONNECTIVITY_SERVICE. It is called on the UI
     * thread from onCreate and on a background thread from ConnectionCheckTask.
     */
    public final boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService("connectivity");
        boolean connected = false;
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                connected = true;
            }
        }
        return connected;
    }

    /**
     * Called after the consent form closes or the consent update fails. Ads start only if consent
     * allows it; an error is logged but does not block the canRequestAds check.
     */
    public final void onConsentResult(FormError consentError) {
        if (consentError != null) {
            AdLog.logWarning("GDPR", String.format("%s: %s", new Object[]{Integer.valueOf(consentError.getErrorCode()), consentError.getMessage()}));
        }
        // When consent allows ads, initAds runs. If initConsentAndAds already started ads from the
        // stored consent, the adInitStarted flag turns this second call into a no-op.
        if (this.consentInfo.canRequestAds()) {
            AdLog.logDebug("GDPR", ".....Load Admob SDK Call....");
            initAds();
        } else if (!redirectDone) {
            // No ads may be requested, so nothing else would route: the splash leaves for
            // Language on a first run, otherwise Home.
            redirectDone = true;
            startActivity(new Intent(this, AdPrefs.getInstance(this).getString("first_time_onbording_screen", "0").equalsIgnoreCase("0") ? LanguageActivity.class : HomeScreenActivity.class));
            finish();
        }
    }

    /**
     * The UMP call shows the form only when the consent status requires it. Its dismissed listener
     * passes a FormError or null to onConsentResult, which then decides between starting ads and
     * routing directly.
     */
    public final void showConsentForm() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, new ConsentForm.OnConsentFormDismissedListener() {
            @Override
            public void onConsentFormDismissed(FormError formError) {
                SplashScreen.this.onConsentResult(formError);
            }
        });
    }

    /**
     * Formats the error as "code: message"; for example, error code 2 with message "timeout" logs
     * "2: timeout". It is static because it uses no instance state. The failure listener calls it
     * before handing onConsentResult a null error, so the error is not logged twice.
     */
    public static void logConsentError(FormError consentError) {
        AdLog.logWarning("GDPR", String.format("%s: %s", new Object[]{Integer.valueOf(consentError.getErrorCode()), consentError.getMessage()}));
    }

    /**
     * Called from the Timer thread every two seconds while offline. Each call creates a fresh task
     * for the check.
     */
    public final void startConnectionTask() {
        new ConnectionCheckTask().execute(new Void[0]);
    }

    /**
     * URLs that contain the campaign marker open home with the deeplink extra. Any other URL
     * takes the normal route: the language screen on a first run, else home.
     */
    public void handleDeeplink(String deeplinkUrl) {
        AdLog.logDebug("PixPoz", "Deeplink Funcation call : " + deeplinkUrl);
        String lowerCampaign = "mbitvideostatus";
        // The match is case-sensitive, so a URL that holds the marker in capitals takes the normal
        // route. A matching URL always opens Home with the "fromDeepLink" extra, even on a first
        // run.
        if (deeplinkUrl.contains(lowerCampaign)) {
            MyApplication.getInstance().logAnalyticsEvent("fromDeepLink_mbitvideostatus", new Bundle());
            startActivity(new Intent(this, HomeScreenActivity.class).putExtra("fromDeepLink", "yes"));
            finish();
        } else if (AdPrefs.getInstance(this).getString("first_time_onbording_screen", "0").equalsIgnoreCase("0")) {
            startActivity(new Intent(this, LanguageActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, HomeScreenActivity.class));
            finish();
        }
    }

    /**
     * Returns the MD5 digest of the string's bytes, which use the platform default charset, as 32
     * lowercase hex characters. Each byte is masked to 0..255 and padded to two digits; for
     * example, byte -1 gives 255, which is "ff", and byte 10 gives "a", which is padded to "0a".
     * It returns an empty string if the MD5 algorithm is unavailable.
     */
    public String md5Hex(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (byte b : messageDigest) {
                String h = Integer.toHexString(b & 255);
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Sends the "splash_screen" event with the day and session counters held by MyApplication.
     * Exceptions are printed and swallowed, so analytics cannot stop onCreate.
     */
    public void logSplashEvent() {
        try {
            Bundle params_splash = new Bundle();
            params_splash.putInt("day", MyApplication.getInstance().dayCount);
            params_splash.putInt("session_count", MyApplication.getInstance().sessionCount);
            MyApplication.getInstance().logAnalyticsEvent("splash_screen", params_splash);
            AdLog.logDebug("FirebaseScheme", "Day : " + MyApplication.getInstance().dayCount + " Session : " + MyApplication.getInstance().sessionCount);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Logs an app event through the Facebook SDK. Any exception is rethrown unchecked.
     * navigateNext calls this on every entry, before its splashStarted guard.
     */
    public void logFriendRequestEvent() {
        try {
            AppEventsLogger.newLogger(this).logEvent("sentFriendRequest");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Decides the route once per instance after the extras are parsed. There are three cases: a
     * notification launch (which loads the notification interstitial unless its pref is "off"), a
     * normal launch with splash ads on (which routes a deep link at once, or else loads the splash
     * interstitial), and splash ads off (which routes at once). After that it always arms a
     * delayed fallback, which acts only if nothing has routed yet.
     */
    public void navigateNext() {
        String defaultValue = "0";
        String tag_pixpoz_splash_act_internal_ads_free = "pixpop_int_for_splash";
        String logTag = "PixPoz";
        logFriendRequestEvent();
        if (!this.splashStarted) {
            this.splashStarted = true;
            handleIntentExtras();
            try {
                if (this.fromNotification) {
                    getIntent().getStringExtra("details");
                    AdLog.logDebug(logTag, "Notification Ads ....");
                    // The interstitial is skipped only when the pref equals "off", ignoring case.
                    // The default "0", and any other value, keeps it.
                    if (!AdPrefs.getInstance(this).getString("pixpop_int_for_notification", defaultValue).equalsIgnoreCase("off")) {
                        loadInterstitialAd(MyApplication.getInstance().notificationIntId);
                    } else {
                        redirectDone = true;
                        adFinished = true;
                        if (this.openedFromMedia) {
                            openMediaScreen();
                        } else {
                            // This direct route opens Home even on a first run; no language-screen
                            // check is made here.
                            startActivity(new Intent(this, HomeScreenActivity.class).putExtra("details", this.notificationDetails));
                            finish();
                        }
                    }
                } else if (!AdPrefs.getInstance(this).getString(tag_pixpoz_splash_act_internal_ads_free, defaultValue).equalsIgnoreCase("off")) {
                    // With splash ads on, a deep link skips the interstitial entirely.
                    // redirectDone is set first, so the fallback below returns without acting.
                    if (getIntent().hasExtra("deeplinkurl")) {
                        redirectDone = true;
                        handleDeeplink(getIntent().getStringExtra("deeplinkurl"));
                    } else {
                        loadInterstitialAd(MyApplication.getInstance().splashIntId);
                    }
                } else {
                    // Both flags are set so that the fallback becomes a no-op. Like the
                    // notification branch above, this opens Home without the first-run language
                    // check.
                    redirectDone = true;
                    adFinished = true;
                    if (getIntent().hasExtra("deeplinkurl")) {
                        handleDeeplink(getIntent().getStringExtra("deeplinkurl"));
                    } else {
                        startActivity(new Intent(this, HomeScreenActivity.class));
                        finish();
                    }
                }
            } catch (Exception e) {
                AdLog.logDebug(logTag, "Error : " + e.getMessage());
                e.printStackTrace();
            }
            // The waiting time defaults to 10000 ms. A pref of "5000" gives a 5-second fallback,
            // while a non-numeric value such as "abc" fails to parse and keeps 10000.
            int milliseconds = 10000;
            try {
                milliseconds = Integer.parseInt(AdPrefs.getInstance(this).getString("tag_pixpoz_story_splash_waiting_time", "10000"));
            } catch (NumberFormatException e4) {
                e4.printStackTrace();
            }
            AdLog.logDebug(logTag, "Waiting Time : " + milliseconds);
            final int i = milliseconds;
            // Fallback redirect when no interstitial was shown within the waiting time
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fallback acts only if no ad has loaded (adFinished) and no path has
                    // routed. Because adFinished is set as soon as an ad loads, an ad that takes
                    // long to show is not cut off by this timer.
                    if (adFinished || redirectDone) {
                        AdLog.logDebug("PixPoz", "postDelayed call but not redirect");
                        return;
                    }
                    redirectDone = true;
                    AdLog.logDebug("PixPoz", "postDelayed call and redirect");
                    // Like the ad load callbacks, the fallback reports to the application that the
                    // splash ad step is over before it routes.
                    MyApplication.getInstance().onSplashAdHandled(SplashScreen.this);
                    if (SplashScreen.this.getIntent().hasExtra("deeplinkurl")) {
                        SplashScreen.this.handleDeeplink(SplashScreen.this.getIntent().getStringExtra("deeplinkurl"));
                    } else if (SplashScreen.this.openedFromMedia) {
                        SplashScreen.this.openMediaScreen();
                    } else {
                        Intent i = new Intent(SplashScreen.this, HomeScreenActivity.class);
                        if (SplashScreen.this.fromNotification) {
                            i.putExtra("details", SplashScreen.this.notificationDetails);
                        }
                        SplashScreen.this.startActivity(i);
                        SplashScreen.this.finish();
                    }
                }
            }, (long) i);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String tag_string;
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_splash);
        MyApplication.getInstance().hideSystemUi(this);
        logSplashEvent();
        this.titleText = (TextView) findViewById(ViewIds.title_text);
        this.actionButton = (Button) findViewById(ViewIds.action_button);
        this.subtitleText = (TextView) findViewById(ViewIds.subtitle_text);
        this.footerText = (TextView) findViewById(ViewIds.footer_text);
        this.rootLayout = (RelativeLayout) findViewById(ViewIds.root_layout);
        AdLog.logDebug("PixPoz", "SplashScreen call");
        // The flags are static and can still be true from an earlier splash in the same process.
        // Left unreset, every routing guard would treat this launch as already routed.
        redirectDone = false;
        adFinished = false;
        this.splashStarted = false;
        // On "registrationComplete" it subscribes to a messaging topic and logs the token extra.
        // On "pushNotification" it only logs the message. Any exception, such as from an intent
        // with no action, is caught and printed.
        this.messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (intent.getAction().equals("registrationComplete")) {
                        AdLog.logDebug("PixPoz", "Subscribe Call");
                        FirebaseMessaging.getInstance().subscribeToTopic("pixpopv1");
                        AdLog.logDebug("FCM", "Token 2 : " + intent.getStringExtra("token"));
                        return;
                    }
                    String tag_string_notification = "pushNotification";
                    if (intent.getAction().equals(tag_string_notification)) {
                        AdLog.logDebug("PixPoz", " " + intent.getStringExtra("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        String tag_first_time = "tag_is_first_time_new";
        // Example: with "tag_is_first_time_new" absent or "off", the user is marked as new and
        // isFirstTime is true. With that tag set and the privacy pref still "0", isFirstTime
        // copies whether "is_new_user" is "yes". Once the privacy pref differs from "0",
        // isFirstTime is false.
        if (AdPrefs.getInstance(this).getString(tag_first_time, "off").equalsIgnoreCase("off")) {
            tag_string = "is_new_user";
            AdPrefs.getInstance(this).putString(tag_string, "yes");
            this.isFirstTime = true;
            AdLog.logDebug("PixPoz", "isFirstTime 1: " + this.isFirstTime);
        } else {
            String privacyKey = "acccept_privacy_new";
            String defaultValue = "0";
            if (AdPrefs.getInstance(this).getString(privacyKey, defaultValue).equalsIgnoreCase(defaultValue)) {
                String newUserKey = "is_new_user";
                String defaultNewUser = "no";
                if (AdPrefs.getInstance(this).getString(newUserKey, defaultNewUser).equalsIgnoreCase("yes")) {
                    this.isFirstTime = true;
                    AdLog.logDebug("PixPoz", "isFirstTime 2: " + this.isFirstTime);
                } else {
                    this.isFirstTime = false;
                    AdLog.logDebug("PixPoz", "isFirstTime 3: " + this.isFirstTime);
                }
            } else {
                this.isFirstTime = false;
                AdLog.logDebug("PixPoz", "isFirstTime 4: " + this.isFirstTime);
            }
        }
        // Online at start: consent begins at once, and the early return skips the dialog and the
        // timer, so connectionTimer stays null.
        if (isNetworkConnected()) {
            MyApplication.getInstance().logAnalyticsEvent("GMP Dilog", new Bundle());
            initConsentAndAds();
            return;
        }
        showNoInternetDialog();
        this.connectionTimer = new Timer();
        final TimerTask connectionCheckTask = new TimerTask() {
            @Override
            public void run() {
                AdLog.logDebug("GDPR", "Check Internet Connection Call...");
                SplashScreen.this.startConnectionTask();
            }
        };
        // The first check runs immediately and then every 2000 ms. The TimerTask runs on the
        // Timer's own thread and hands each check to an AsyncTask.
        this.connectionTimer.scheduleAtFixedRate(connectionCheckTask, 0, 2000);
    }

    /**
     * Requests a consent status update with default debug settings and the under-age tag off. On
     * success it goes to showConsentForm. On failure it logs the error and calls onConsentResult
     * with null, which then judges by the stored status. Independently of that callback, ads start
     * at once when the stored status already allows them.
     */
    public void initConsentAndAds() {
        String androidIdKey = "android_id";
        md5Hex(Settings.Secure.getString(getContentResolver(), androidIdKey)).toUpperCase();
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this).build();
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setConsentDebugSettings(debugSettings).setTagForUnderAgeOfConsent(false).build();
        this.consentInfo = UserMessagingPlatform.getConsentInformation(this);
        this.consentInfo.requestConsentInfoUpdate(this, params, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
            @Override
            public void onConsentInfoUpdateSuccess() {
                SplashScreen.this.showConsentForm();
            }
        }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
            @Override
            public void onConsentInfoUpdateFailure(FormError formError) {
                SplashScreen.logConsentError(formError);
                SplashScreen.this.onConsentResult(null);
            }
        });
        // The update request above is asynchronous, so this check reads the consent status already
        // stored on the device, for example from an earlier launch. A returning user with consent
        // can therefore start ads without waiting for the form.
        if (this.consentInfo.canRequestAds()) {
            try {
                AudienceNetworkAds.initialize(this);
                MyApplication.getInstance();
                MyApplication.configureAdTestMode();
            } catch (Exception e) {
                e.printStackTrace();
            }
            initAds();
        }
    }

    /**
     * Builds and shows a dialog only when none is showing. Its OK button closes just the dialog;
     * the timer keeps polling and routes once a connection appears.
     */
    public final void showNoInternetDialog() {
        AlertDialog dialog = this.noInternetDialog;
        if (dialog == null || !dialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No Internet Connection").setMessage("Please check your internet connection.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            this.noInternetDialog = builder.create();
            this.noInternetDialog.show();
        }
    }

    /**
     * Follows one of three routes. With the subscription pref at "1", no ad is requested and the
     * screen routes after 2000 ms. If an ad is already held, it routes immediately. Otherwise it
     * requests an interstitial for the given unit, and the load and show callbacks do the routing.
     * Every routed path except the held-ad branch checks redirectDone before it routes.
     */
    public void loadInterstitialAd(final String adUnitId) {
        if (AdPrefs.getInstance(this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A deep link, the fallback or another callback may already have routed during
                    // the two-second delay; in that case nothing happens here.
                    if (redirectDone) {
                        return;
                    }
                    redirectDone = true;
                    if (SplashScreen.this.getIntent().hasExtra("deeplinkurl")) {
                        SplashScreen.this.handleDeeplink(SplashScreen.this.getIntent().getStringExtra("deeplinkurl"));
                    } else if (SplashScreen.this.openedFromMedia) {
                        SplashScreen.this.openMediaScreen();
                    } else if (AdPrefs.getInstance(SplashScreen.this).getString("first_time_onbording_screen", "0").equalsIgnoreCase("0")) {
                        Intent i = new Intent(SplashScreen.this, LanguageActivity.class);
                        SplashScreen.this.startActivity(i);
                        SplashScreen.this.finish();
                    } else {
                        Intent i2 = new Intent(SplashScreen.this, HomeScreenActivity.class);
                        if (SplashScreen.this.fromNotification) {
                            AdLog.logDebug("PixPoz", "onAdClosed Notification");
                            i2.putExtra("details", SplashScreen.this.notificationDetails);
                        } else {
                            AdLog.logDebug("PixPoz", "onAdClosed Splash 3");
                        }
                        SplashScreen.this.startActivity(i2);
                        SplashScreen.this.finish();
                    }
                }
            }, 2000);
        } else if (this.interstitialAd != null) {
            // An ad that was already held is not shown again. The screen routes now, and on a
            // later run Home opens with NEW_TASK and CLEAR_TOP.
            redirectDone = true;
            if (AdPrefs.getInstance(this).getString("first_time_onbording_screen", "0").equalsIgnoreCase("0")) {
                startActivity(new Intent(this, LanguageActivity.class));
                finish();
                return;
            }
            Intent i3 = new Intent(this, HomeScreenActivity.class);
            i3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i3);
            finish();
        } else {
            final AdRequest adRequest = new AdRequest.Builder().build();
            // runOnUiThread runs the load at once when already on the UI thread and posts it
            // otherwise, so the load is always issued from the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InterstitialAd.load(SplashScreen.this, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            // The application is told the splash ad step is over before the ad is
                            // stored and its listeners are attached. The show below happens only
                            // if no other path has routed yet.
                            MyApplication.getInstance().onSplashAdHandled(SplashScreen.this);
                            SplashScreen.this.interstitialAd = ad;
                            ad.setOnPaidEventListener(new OnPaidEventListener() {
                                @Override
                                public void onPaidEvent(AdValue adValue) {
                                    try {
                                        // AdValue reports revenue in micros; for example, 0.0025
                                        // in the reported currency arrives as 2500. The same
                                        // bundle goes to the general paid-impression event and to
                                        // either the notification or the splash variant.
                                        AdLog.logDebug("PixpozPaidEvent", "Banner Ads setOnPaidEventListener Call : valuemicros " + adValue.getValueMicros() + " precision : " + adValue.getPrecisionType());
                                        Bundle params_purchase_ad = new Bundle();
                                        params_purchase_ad.putLong("valuemicros", adValue.getValueMicros());
                                        params_purchase_ad.putString("currency", adValue.getCurrencyCode());
                                        params_purchase_ad.putInt("precision", adValue.getPrecisionType());
                                        params_purchase_ad.putString("adunitid", adUnitId);
                                        params_purchase_ad.putString("network", SplashScreen.this.interstitialAd.getResponseInfo().getMediationAdapterClassName());
                                        MyApplication.getInstance().logAnalyticsEvent("paid_ad_impression", params_purchase_ad);
                                        if (SplashScreen.this.fromNotification) {
                                            MyApplication.getInstance().logAnalyticsEvent("notification_paid_ad_impression", params_purchase_ad);
                                        } else {
                                            MyApplication.getInstance().logAnalyticsEvent("splash_paid_ad_impression", params_purchase_ad);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            SplashScreen.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // When showing fails, the held ad is cleared and the screen
                                    // routes with the same rules as a load failure: deep link,
                                    // then media, then the language screen on a first run, else
                                    // Home.
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    SplashScreen.this.interstitialAd = null;
                                    if (!redirectDone) {
                                        redirectDone = true;
                                        if (SplashScreen.this.getIntent().hasExtra("deeplinkurl")) {
                                            SplashScreen.this.handleDeeplink(SplashScreen.this.getIntent().getStringExtra("deeplinkurl"));
                                        } else if (SplashScreen.this.openedFromMedia) {
                                            SplashScreen.this.openMediaScreen();
                                        } else if (AdPrefs.getInstance(SplashScreen.this).getString("first_time_onbording_screen", "0").equalsIgnoreCase("0")) {
                                            Intent i = new Intent(SplashScreen.this, LanguageActivity.class);
                                            SplashScreen.this.startActivity(i);
                                            SplashScreen.this.finish();
                                        } else {
                                            Intent i2 = new Intent(SplashScreen.this, HomeScreenActivity.class);
                                            if (SplashScreen.this.fromNotification) {
                                                AdLog.logDebug("PixPoz", "onAdClosed Notification");
                                                i2.putExtra("details", SplashScreen.this.notificationDetails);
                                            } else {
                                                AdLog.logDebug("PixPoz", "onAdClosed Splash 1");
                                            }
                                            SplashScreen.this.startActivity(i2);
                                            SplashScreen.this.finish();
                                        }
                                    }
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    // Routing happens only if nothing else has already done it.
                                    // The close analytics events are sent only on the Home branch,
                                    // split into notification and splash variants.
                                    if (!redirectDone) {
                                        redirectDone = true;
                                        if (SplashScreen.this.getIntent().hasExtra("deeplinkurl")) {
                                            SplashScreen.this.handleDeeplink(SplashScreen.this.getIntent().getStringExtra("deeplinkurl"));
                                        } else if (SplashScreen.this.openedFromMedia) {
                                            SplashScreen.this.openMediaScreen();
                                            return;
                                        } else if (AdPrefs.getInstance(SplashScreen.this).getString("first_time_onbording_screen", "0").equalsIgnoreCase("0")) {
                                            Intent i = new Intent(SplashScreen.this, LanguageActivity.class);
                                            SplashScreen.this.startActivity(i);
                                            SplashScreen.this.finish();
                                        } else {
                                            Intent i2 = new Intent(SplashScreen.this, HomeScreenActivity.class);
                                            if (SplashScreen.this.fromNotification) {
                                                AdLog.logDebug("PixPoz", "onAdClosed Notification");
                                                i2.putExtra("details", SplashScreen.this.notificationDetails);
                                                MyApplication.getInstance().logAnalyticsEvent("int_close_notification_screen", new Bundle());
                                            } else {
                                                AdLog.logDebug("PixPoz", "onAdClosed Splash 2");
                                                MyApplication.getInstance().logAnalyticsEvent("int_splash_close", new Bundle());
                                            }
                                            SplashScreen.this.startActivity(i2);
                                            SplashScreen.this.finish();
                                        }
                                    }
                                    SplashScreen.this.interstitialAd = null;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Logs the interstitial impression with the day and session
                                    // counters, under the notification event name when the launch
                                    // came from a push.
                                    super.onAdShowedFullScreenContent();
                                    if (SplashScreen.this.fromNotification) {
                                        Bundle bundle_noti = new Bundle();
                                        bundle_noti.putInt("day", MyApplication.getInstance().dayCount);
                                        bundle_noti.putInt("session_count", MyApplication.getInstance().sessionCount);
                                        MyApplication.getInstance().logAnalyticsEvent("splash_notification_interstitial", bundle_noti);
                                        return;
                                    }
                                    Bundle bundle_act = new Bundle();
                                    bundle_act.putInt("day", MyApplication.getInstance().dayCount);
                                    bundle_act.putInt("session_count", MyApplication.getInstance().sessionCount);
                                    MyApplication.getInstance().logAnalyticsEvent("splash_interstitial", bundle_act);
                                    AdLog.logDebug("FirebaseScheme", "splash_interstitial : Day : " + MyApplication.getInstance().dayCount + " Session : " + MyApplication.getInstance().sessionCount);
                                }
                            });
                            // By the time the ad arrives, the fallback or another path may already
                            // have routed; then the ad is stored but never shown. Setting
                            // adFinished here makes the pending fallback return without acting.
                            if (!redirectDone && SplashScreen.this.interstitialAd != null) {
                                adFinished = true;
                                if (SplashScreen.this.fromNotification) {
                                    MyApplication.getInstance().logAnalyticsEvent("int_load_notification_screen", new Bundle());
                                    AdLog.logDebug("PixPoz", "OnAdLoaded Notification");
                                } else {
                                    MyApplication.getInstance().logAnalyticsEvent("int_splash_load", new Bundle());
                                    AdLog.logDebug("PixPoz", "OnAdLoaded Splash");
                                }
                                SplashScreen.this.loadingDialog = new LoadingDialog(SplashScreen.this);
                                SplashScreen.this.loadingDialog.show();
                                // Show a short loading dialog before the interstitial appears
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (SplashScreen.this.loadingDialog != null && SplashScreen.this.loadingDialog.isShowing()) {
                                                SplashScreen.this.loadingDialog.dismiss();
                                                SplashScreen.this.loadingDialog = null;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // This runs 1500 ms after load. The loading dialog is
                                        // removed first so that it does not stay behind the
                                        // full-screen ad.
                                        SplashScreen.this.interstitialAd.show(SplashScreen.this);
                                    }
                                }, 1500L);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            MyApplication.getInstance().onSplashAdHandled(SplashScreen.this);
                            if (!redirectDone) {
                                redirectDone = true;
                                if (SplashScreen.this.getIntent().hasExtra("deeplinkurl")) {
                                    SplashScreen.this.handleDeeplink(SplashScreen.this.getIntent().getStringExtra("deeplinkurl"));
                                } else if (SplashScreen.this.openedFromMedia) {
                                    SplashScreen.this.openMediaScreen();
                                    return;
                                } else if (AdPrefs.getInstance(SplashScreen.this).getString("first_time_onbording_screen", "0").equalsIgnoreCase("0")) {
                                    Intent i = new Intent(SplashScreen.this, LanguageActivity.class);
                                    SplashScreen.this.startActivity(i);
                                    SplashScreen.this.finish();
                                } else {
                                    Intent i2 = new Intent(SplashScreen.this, HomeScreenActivity.class);
                                    if (SplashScreen.this.fromNotification) {
                                        AdLog.logDebug("PixPoz", "int_failed_notification_screen");
                                        i2.putExtra("details", SplashScreen.this.notificationDetails);
                                        Bundle bundle_int_load_failed = new Bundle();
                                        try {
                                            bundle_int_load_failed.putString("failed_int_msg", loadAdError.getMessage().replace(" ", "_"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        MyApplication.getInstance().logAnalyticsEvent("int_failed_notification_screen", bundle_int_load_failed);
                                    } else {
                                        AdLog.logDebug("PixPoz", "int_failed_splash");
                                        Bundle bundle_int_load_failed2 = new Bundle();
                                        try {
                                            bundle_int_load_failed2.putString("failed_int_msg", loadAdError.getMessage().replace(" ", "_"));
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                        MyApplication.getInstance().logAnalyticsEvent("int_failed_splash", bundle_int_load_failed2);
                                        if (AdPrefs.getInstance(SplashScreen.this).getString("pixpoz_api_calling_time", "60").equalsIgnoreCase("60")) {
                                            try {
                                                MyApplication.getInstance().logAnalyticsEvent("pixpoz_" + loadAdError.getMessage().replace(" ", "_"), new Bundle());
                                            } catch (Exception e3) {
                                                e3.printStackTrace();
                                            }
                                        }
                                    }
                                    SplashScreen.this.startActivity(i2);
                                    SplashScreen.this.finish();
                                }
                            }
                            SplashScreen.this.interstitialAd = null;
                        }
                    });
                }
            });
        }
    }

    /**
     * Hides the banner area when the subscription pref is "1" or MyApplication.isBannerAdsFree is
     * false. Otherwise it adds a BannerAdView unless the splash banner pref is "off". The unit id
     * depends on AdLog.enabled. A value of 8 is View.GONE. Exceptions are swallowed, so the init
     * callback that calls this still goes on to load the interstitial or route.
     */
    public void loadAdptiveBanner() {
        try {
            String Pubisher_Id = AdLog.enabled ? "ca-app-pub-3940256099942544/6300978111" : "YOUR_BANNER_AD_UNIT_ID";
            this.bannerContainer = (FrameLayout) findViewById(ViewIds.banner_container);
            if (AdPrefs.getInstance(this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
                this.bannerContainer.setVisibility(8);
            } else if (MyApplication.isBannerAdsFree) {
                String bannerOpt = AdPrefs.getInstance(this).getString("pixpoz_banner_mediation_for_spalsh_act", "0");
                if (!bannerOpt.equalsIgnoreCase("off")) {
                    Log.d("BannerAd", "Screen Wise Load : " + MyApplication.admobBannerMethod);
                    View v = new BannerAdView(this, Pubisher_Id, "YOUR_PLACEMENT_ID", Pubisher_Id, bannerOpt).getBannerView();
                    if (v != null) {
                        this.bannerContainer.removeAllViews();
                        this.bannerContainer.addView(v);
                    }
                } else {
                    findViewById(ViewIds.banner_layout).setVisibility(8);
                    this.bannerContainer.setVisibility(8);
                }
            } else {
                this.bannerContainer.setVisibility(8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        finishAffinity();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isPaused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.connectionTimer != null) {
            this.connectionTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            LocalBroadcastManager.getInstance(this).registerReceiver(this.messageReceiver, new IntentFilter("registrationComplete"));
            LocalBroadcastManager.getInstance(this).registerReceiver(this.messageReceiver, new IntentFilter("pushNotification"));
            ActivityHelper.onResumed(this);
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.logDebug("PixPoz", e.getMessage());
        }
    }
}
