/*
 * Static entry points that let the app's player screens report events and hand off media work,
 * each taking a Context that most methods cast to Activity and then to one of several activity
 * types chosen by instanceof. UI changes are posted with runOnUiThread, while file saving copies a
 * finished file into DCIM under the app folder, through MediaStore on Android Q and later or by a
 * direct file copy below it. The class keeps shared static state: savedMediaUri and savedFileName
 * record the latest save, and LoadImage reads savedMediaUri to open the image share screen.
 * interstitialAd must be built by LoadIntAds before ShowIntAd can show it, and closing that ad
 * calls finishCreation. LoadVideo therefore ends in ShowIntAd, which either shows the ad and
 * finishes later or calls finishCreation at once.
 */
package com.evvario.bridge;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.imagebackgroundremove.activity.FullScreenPreviewActivity;
import com.example.imagebackgroundremove.activity.ShareImageActivity;
import com.example.imagebackgroundremove.activity.ShareVideoPlayerActivity;
import com.example.imagebackgroundremove.activity.UnityPlayerActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.fullscreenunityplayer.activity.FullScreenUnityPlayerActivity;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.unity3d.player.UnityPlayer;

import ads.mediation.AdCallbackListener;
import ads.mediation.InterstitialAdManager;

import app.cutpath.CutPathHolder;
import app.datepicker.DateBottomSheet;
import dialog.LoadingDialog;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.StyleIds;
import app.res.ViewIds;
import video.VideoProcessor;

import util.AdLog;
import util.AdPrefs;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state, and every member is static, so all callers share savedMediaUri,
 * savedFileName, videoFilePath, interstitialAd and loadingDialog. Methods that cast the Context to
 * Activity before any instanceof check need a real Activity, or they throw ClassCastException on
 * the caller's thread.
 */
public class AndroidPluginClass {
    /**
     * Created and shown by ShowIntAd just before an interstitial. The delayed runnable there
     * dismisses it after 1500 ms and sets it back to null, so each ShowIntAd call builds a fresh
     * dialog.
     */
    public static LoadingDialog loadingDialog;

    /**
     * Latest saved media location, read by LoadImage. moveFile and moveFileImage set it to the
     * MediaStore insert result on Q and later, or to a file URI below Q. RefressGellaryForImage
     * sets it to a file URI below Q, and the RefressGellary scan callback sets it when the scan
     * completes. moveFileImageEraser leaves it unchanged.
     */
    public static Uri savedMediaUri;

    /**
     * Shows the text-not-available bottom sheet. The context must be a UnityPlayerActivity,
     * because its layout inflater comes from that cast. NullEditInput calls it on the UI thread,
     * which the dialog needs. Only the OK button counts toward themeClickCount, and a cancel just
     * closes the sheet.
     */
    private static void DilogTextNotAvilable(Context context) {
        // Create a BottomSheetDialog
        BottomSheetDialog dialog = new BottomSheetDialog(context, StyleIds.bottomSheetDialogTheme);

        // Inflate the custom layout view
        View view = ((UnityPlayerActivity) context).getLayoutInflater().inflate(LayoutIds.textNotAvailableSheet, null);

        // Apply the view to the dialog
        dialog.setContentView(view);

        Button btnNetworkOk = (Button) view.findViewById(ViewIds.okButton);

        TextView txtPlayBackSlow_normal = (TextView) view.findViewById(ViewIds.messageText);
        // The message is set as a literal here rather than from a string resource, so it is not
        // localized like the toast texts in EditInput.
        txtPlayBackSlow_normal.setText("Sorry,This Template do not");


        // Set click listener for OK button
        btnNetworkOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ShowIntAd compares themeClickCount against maxSessions. With maxSessions 2, the
                // third OK tap makes the count 3, and the next ShowIntAd then shows the ad.
                MyApplication.getInstance().themeClickCount =  MyApplication.getInstance().themeClickCount + 1;
                dialog.dismiss();
            }
        });

        // Dismiss the dialog when it is canceled
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // A back press or outside tap lands here and leaves themeClickCount unchanged,
                // unlike the OK button.
                dialog.dismiss();
            }
        });

        // Show the dialog
        dialog.show();
    }





    /**
     * createVideo sets this to the absolute path DCIM/<appFolderName>/<videoName> under the
     * external storage root.
     */
    public static String videoFilePath = "";
    /**
     * Written by MDripImageSave before its background copy finishes. WithAudiocreateVideo writes
     * it only after moveFile returns without throwing, and createVideo writes it at the start.
     */
    public static String savedFileName = "";
    /**
     * Built by LoadIntAds and replaced on each call that gets past its checks. ShowIntAd checks it
     * for null before showing and reads it again when its delayed runnable runs.
     */
    public static InterstitialAdManager interstitialAd;

    /**
     * Hides the loading layout only for the two full-screen activity types, and any other context
     * does nothing. The instanceof check runs before the Activity cast, so a non-Activity context
     * is simply ignored here.
     */
    public static void DeActiveLoadingPanel(Context context) {
        Log.e("DeActiveLoadingPanel", "DeActiveLoadingPanel");
        if (context instanceof FullScreenUnityPlayerActivity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    ((FullScreenUnityPlayerActivity) context).loadingLayout.setVisibility(View.GONE);
                }
            });
        } else if (context instanceof FullScreenPreviewActivity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    ((FullScreenPreviewActivity) context).loadingLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * The position argument is only logged. The two activity types take different methods,
     * disableFooter and onAlarmTriggered. The Activity cast runs before any instanceof test, so
     * the context must be an Activity.
     */
    public static void DisableFooter(Context context, String position) {
        Log.i("ThemeClick", "DisableFooter : " + context);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (context instanceof UnityPlayerActivity) {
                    ((UnityPlayerActivity) context).disableFooter();
                } else if (context instanceof FullScreenUnityPlayerActivity) {
                    ((FullScreenUnityPlayerActivity) context).onAlarmTriggered();
                }

            }
        });
    }

    /**
     * Expects a JSON object with a "data" array. A null string, an empty array, or a JSONException
     * from a missing "data" key or bad text each show the no-editable-text toast. For example,
     * {"data":[]} gives the toast, while {"data":[{}]} passes the whole original string to
     * DateBottomSheet. The sheet path casts to UnityPlayerActivity for its fragment manager.
     */
    public static void EditInput(Context context, String json) {
        Log.e("AndroidPlugibClass", ">>> EditInput" + json);
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (json != null) {
                        JSONObject jsonObj = new JSONObject(json);
                        Log.e("jsonObj", " : " + jsonObj);
                        JSONArray arrayObj = jsonObj.getJSONArray("data");
                        // An empty array shows the same toast as a null or unparseable input, so
                        // all three cases look alike to the user.
                        if(arrayObj.length()==0){
                            Toast.makeText(context,context.getString(StringIds.noEditableText),Toast.LENGTH_SHORT).show();
                        }else{
                            DateBottomSheet dialog = DateBottomSheet.newInstance(json);
                            // The fragment tag "EditTextDialog" identifies this sheet in the
                            // UnityPlayerActivity fragment manager.
                            dialog.show(((UnityPlayerActivity) context).getSupportFragmentManager(), "EditTextDialog");


                        }
                        Log.e("sdfhak", "sfdfsdf" + arrayObj.length());
                    } else {
                        Toast.makeText(context, context.getString(StringIds.noEditableText), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getString(StringIds.noEditableText), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same dispatch as DisableFooter, but it also covers FullScreenPreviewActivity, and each
     * activity type has its own method. position is only logged.
     */
    public static void EnableFooter(Context context, String position) {
        Log.i("VVV", "EnableFooter");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (context instanceof UnityPlayerActivity) {
                    ((UnityPlayerActivity) context).enableFooter();
                } else if (context instanceof FullScreenUnityPlayerActivity) {
                    ((FullScreenUnityPlayerActivity) context).onBottomEnable();
                } else if (context instanceof FullScreenPreviewActivity) {
                    ((FullScreenPreviewActivity) context).enableFooter();
                }
            }
        });
    }

    /**
     * Only acts for UnityPlayerActivity, and only once its flipButton exists. "1" selects the
     * flipped drawable and any other value selects the unflipped one, so position must be
     * non-null, or equals throws on the UI thread.
     */
    public static void FlipImage(final Context context, final String position) {
        if (context != null) {
            if (context instanceof UnityPlayerActivity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((UnityPlayerActivity) context).flipButton != null) {
                            if (position.equals("1")) {
                                ((UnityPlayerActivity) context).flipButton.setImageResource(DrawableRes.flipSelected);
                            } else {
                                ((UnityPlayerActivity) context).flipButton.setImageResource(DrawableRes.flipUnselected);
                            }
                        }
                    }
                });

            }

        }
    }

    /**
     * "0" in any case turns isEnabled off and every other value turns it on. For example, "1" and
     * "yes" both give true. The argument must be non-null, and context is not used.
     */
    public static void IsThemeLoadFromUnity(Context context, String LoadFromUnity) {
        Log.e("IsThemeLoadFromUnity", "IsThemeLoadFromUnity : " + LoadFromUnity);
        if (LoadFromUnity.equalsIgnoreCase("0")) {
            MyApplication.getInstance().isEnabled = false;
        } else {
            MyApplication.getInstance().isEnabled = true;
        }
    }

    /**
     * Sets mediaType to "1", then on the UI thread drops the keep-screen-on flag, logs the event,
     * calls loadBackFromPlayerInterstitial, and replaces this activity with ShareImageActivity.
     * savedMediaUri must already be set by an earlier save. One try covers the whole block, so an
     * exception at any step stops the rest and the current screen stays open.
     */
    public static void LoadImage(Context context) {
        Log.i("AndroidPlugibClass", "LoadImage : " + context);
        try {
            MyApplication.getInstance().mediaType = "1";
            Log.i("LoadImage", "videopathhhh" + savedMediaUri);

        } catch (Exception e) {
            e.printStackTrace();
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    MyApplication.getInstance().logAnalyticsEvent("Pixpoz_image_create", new Bundle());
                    MyApplication.getInstance().loadBackFromPlayerInterstitial(context);
                    Intent intent = new Intent(context, ShareImageActivity.class);
                    intent.putExtra("imagepath", savedMediaUri.toString());
                    context.startActivity(intent);
                    ((Activity) context).finish();
                } catch (Exception E) {
                }
            }
        });


    }

    /**
     * Builds the interstitial used after a video is saved. It returns before touching any ad state
     * when the first preference flag reads "1". Otherwise it resets premiumRewardState and, only
     * when isIntAdsFree is true, creates interstitialAd from the after-save setting.
     */
    public static void LoadIntAds(Context context) {
        if (AdPrefs.getInstance(context).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {

            return;
        }
        MyApplication.getInstance();
        // Reset before the isIntAdsFree check, so it runs even when no ad gets built.
        MyApplication.premiumRewardState = "0";
        if (MyApplication.isIntAdsFree) {
            // The setting defaults to "0". "off" in any case skips building the ad. Any other
            // value is parsed as maxSession, so "3" gives 3, while "abc" throws
            // NumberFormatException, which the catch below logs, leaving interstitialAd as it was.
            String intAdAfterSave = AdPrefs.getInstance(context).getString("pixpop_int_for_after_save_video", "0");
            if (!intAdAfterSave.equalsIgnoreCase("off")) {
                try {
                    int maxSession = Integer.parseInt(intAdAfterSave);
                    // The manager gets three ad-unit ids from MyApplication plus maxSession. The
                    // callbacks below do the follow-up work: onAdShown attaches revenue logging,
                    // and onAdClosed resets the click count and leaves for the share screen.
                    interstitialAd = new InterstitialAdManager(context, MyApplication.getInstance().afterSaveVideoIntId, MyApplication.getInstance().fanIntAfterCreateVideoId, MyApplication.getInstance().adxIntAfterSaveVideoId, maxSession, new AdCallbackListener() {
                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdFailed() {

                        }

                        @Override
                        public void onAdShown() {
                            // The paid-event listener goes on admobAd only once the ad is shown,
                            // so revenue is reported for displayed ads. Any exception, for example
                            // from missing response info, is caught inside so it never escapes the
                            // callback.
                            interstitialAd.admobAd.setOnPaidEventListener(new OnPaidEventListener() {
                                @Override
                                public void onPaidEvent(AdValue adValue) {
                                    try {
                                        util.AdLog.logDebug("PixpozPaidEvent", "Banner Ads setOnPaidEventListener Call : valuemicros " + adValue.getValueMicros() + " precision : " + adValue.getPrecisionType());
                                        Bundle bundle = new Bundle();
                                        // Value is in micros, for example 1500 for 0.0015 of the
                                        // currency unit. The same bundle is logged under two event
                                        // names, one generic and one for this placement.
                                        bundle.putLong("valuemicros", adValue.getValueMicros());
                                        bundle.putString("currency", adValue.getCurrencyCode());
                                        bundle.putInt("precision", adValue.getPrecisionType());
                                        bundle.putString("adunitid", MyApplication.getInstance().afterSaveVideoIntId);
                                        bundle.putString("network", interstitialAd.admobAd.getResponseInfo().getMediationAdapterClassName());
                                        MyApplication.getInstance().logAnalyticsEvent("paid_ad_impression", bundle);
                                        MyApplication.getInstance().logAnalyticsEvent("after_create_video_paid_ad_impression", bundle);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAdClosed() {
                            // Resetting to 0 means themeClickCount has to climb past maxSessions
                            // again before ShowIntAd shows another interstitial.
                            MyApplication.getInstance().themeClickCount = 0;
                            try {
                                // Closing the ad is the only path from the ad branch of ShowIntAd
                                // to the share screen, so without this call the user would stay on
                                // the player after dismissing it.
                                AndroidPluginClass.finishCreation(context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }

    }

    /**
     * Ends video creation on the UI thread. It copies any cut-out image, logs the event, resets
     * VideoProcessor, hides the create-video views, then calls ShowIntAd. The views are hidden
     * before ShowIntAd because that call may call finishCreation and finish the activity at once.
     */
    public static void LoadVideo(Context context) {
        Log.i("AndroidPlugibClass", "LoadVideo");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null and an empty path both skip the copy, so no empty file entry is made in
                // CutPhotos.
                if (CutPathHolder.path != null && (!CutPathHolder.path.equalsIgnoreCase(""))) {
                    try {

                        moveFileImageEraser(new File(CutPathHolder.path), context);


                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                MyApplication.getInstance().logAnalyticsEvent("Pixpoz_video_create", new Bundle());
                VideoProcessor.reset();

                // The cast only fits UnityPlayerActivity, and for other types the
                // ClassCastException is logged so ShowIntAd still runs.
                try {
                    ((UnityPlayerActivity) context).createVideoLayout.setVisibility(View.GONE);
                    ((UnityPlayerActivity) context).createVideoOverlay.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called from inside runOnUiThread, which gives ShowIntAd the Looper its new
                // Handler needs.
                ShowIntAd(context);
            }
        });

    }

    /**
     * The two copies run on a background thread through AsyncTask.execute. The main image is
     * copied first and its source deleted, then any cut-out image is copied and its source kept.
     * Meanwhile the caller's thread sets savedFileName and asks for a media scan right away,
     * without waiting for the copies.
     */
    public static void MDripImageSave(final Context context, final String currentFilePath, final String filename) {
        Log.i("AndroidPlugibClass_", "MDripImageSave");
        Log.e("AndroidPlugibClass_", currentFilePath + "/" + filename);
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                try {


                    // moveFileImage updates savedMediaUri. The cut-out copy after it leaves that
                    // field alone, so LoadImage still gets the main image.
                    moveFileImage(new File(currentFilePath, filename), context);


                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The cut-out copy runs even if the main copy threw, because that exception is
                // caught just above.
                if (CutPathHolder.path != null && (!CutPathHolder.path.equalsIgnoreCase(""))) {
                    try {

                        moveFileImageEraser(new File(CutPathHolder.path), context);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        savedFileName = filename;
        try {
            // Environment.DIRECTORY_DCIM is a directory name, not an absolute path, so this path
            // is relative and is not rooted at external storage, unlike the paths built in
            // moveFileImage.
            final String videoPath = Environment.DIRECTORY_DCIM + File.separator + MyApplication.getInstance().appFolderName + File.separator + filename;
            Log.e("isVideoExist", new File(videoPath).exists() + "  " + videoPath);
            MediaScannerConnection.scanFile(context, new String[]{videoPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(final String path, final Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + videoPath + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards value to hideMusicButton only for UnityPlayerActivity, on the UI thread. Other
     * Activity types do nothing, but a non-Activity context fails at the cast.
     */
    public static void MusicButtonHide(Context context, String value) {
        Log.e("AndroidPlugibClass", ">>> MusicButtonHide" + context);
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                if (context instanceof UnityPlayerActivity) {
                    ((UnityPlayerActivity) context).hideMusicButton(value);

                }
            }
        });
    }

    /**
     * value is only logged. The bottom sheet is built on the UI thread, as dialog creation needs.
     */
    public static void NullEditInput(Context context, String value) {
        Log.e("AndroidPlugibClass", ">>> CloseNullEditInput");
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                DilogTextNotAvilable(context);
            }
        });
    }

    /**
     * Only acts below Q. There it scans the absolute DCIM/<appFolderName>/<filename> file, and the
     * callback later sets savedMediaUri to the scanner's URI. On Q and later nothing happens
     * besides the log, and savedMediaUri comes from the MediaStore insert in moveFile instead.
     */
    public static void RefressGellary(Context context, String filename) {
        Log.d("AndroidPlugibClass", "RefressGellaryss : " + filename);
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + MyApplication.getInstance().appFolderName + File.separator + filename);

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            try {
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(final String path, final Uri uri) {
                                // Set asynchronously when the scan completes. A read of
                                // savedMediaUri before then still sees the earlier value.
                                savedMediaUri = uri;
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Below Q, savedMediaUri is set to the file URI at once, so LoadImage can use it without
     * waiting for the scan. The scan is requested on every version, and three cached lists in
     * MyApplication are then cleared.
     */
    public static void RefressGellaryForImage(Context context, String filename) {
        Log.d("AndroidPlugibClass", "RefressGellaryForImage : " + filename);
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + MyApplication.getInstance().appFolderName + File.separator + filename);

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            // On Q and later savedMediaUri is left as moveFileImage set it, which is the
            // MediaStore content URI.
            savedMediaUri = Uri.fromFile(file);
        }

        Log.d("AndroidPlugibClass", "RefressGellaryForImage : " + filename);
        try {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(final String path, final Uri uri) {

                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The lists are cleared right after the scan is queued, not in its callback, so they are
        // already empty when this method returns.
        MyApplication.getInstance().getOgList().clear();
        MyApplication.ogList.clear();
        MyApplication.recentItems.clear();
    }

    public static void RemoveWaterMark(Context context) {

        Log.e("RemoveWaterMark", "RemoveWaterMark call");


    }

    /**
     * The mapping is inverted: "1" in any case clears soundButton's selected state, and any other
     * value sets it. Only UnityPlayerActivity is handled, and status must be non-null.
     */
    public static void ResetTheSound(Context context, String status) {
        Log.e("RestoreImage", "ResetTheSound : " + status);
        if (context instanceof UnityPlayerActivity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    if (status.equalsIgnoreCase("1")) {
                        ((UnityPlayerActivity) context).soundButton.setSelected(false);
                    } else {
                        ((UnityPlayerActivity) context).soundButton.setSelected(true);
                    }
                }
            });
        }
    }

    /**
     * Same inverted mapping as ResetTheSound, applied to restoreImageButton. "1" gives not
     * selected, and anything else gives selected.
     */
    public static void RestoreImage(Context context, String status) {
        Log.e("RestoreImage", "RestoreImage : " + status);
        if (context instanceof UnityPlayerActivity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    if (status.equalsIgnoreCase("1")) {
                        ((UnityPlayerActivity) context).restoreImageButton.setSelected(false);
                    } else {
                        ((UnityPlayerActivity) context).restoreImageButton.setSelected(true);
                    }
                }
            });
        }
    }

    /**
     * Stores the background-removal index lists in MyApplication, then copies the image count,
     * size and dripType into whichever activity type matches. Only UnityPlayerActivity gets
     * refreshUi. Nothing is posted to the UI thread here, so refreshUi runs on the caller's
     * thread, and videolength is only logged.
     */
    public static void SetThemeData(Context context, int imagecount, int videolength, int imageheight, int imagewidth, String file, String backGroundRemoveIndex, String backGroundRemoveOrignalImageIndex) {
        Log.e("SetThemeData", "totalImage : " + imagecount + "  videoLenght : " + videolength + " imageCropHeight:  " + imageheight + "  imageCropWidth: " + imagewidth);
        Log.e("SetThemeData", "DripTYpe : " + file);
        Log.e("SetThemeData", "backGroundRemoveIndex : " + backGroundRemoveIndex);
        Log.e("SetThemeData", "backGroundRemoveOrignalImageIndex : " + backGroundRemoveOrignalImageIndex);
        // The separator is escaped because split takes a regex. If bundleSeparator were "|", then
        // "0|2" would give ["0","2"], and an empty string would give [""].
        MyApplication.getInstance().backgroundRemoveIndexes = backGroundRemoveIndex.split("\\" + MyApplication.bundleSeparator);
        // Both index strings must be non-null, or split throws before any activity field is set.
        MyApplication.getInstance().backgroundRemoveOriginalIndexes = backGroundRemoveOrignalImageIndex.split("\\" + MyApplication.bundleSeparator);
        // The branch order matters: the first matching instanceof wins, and only the
        // UnityPlayerActivity branch calls refreshUi.
        if (context instanceof FullScreenUnityPlayerActivity) {
            (( FullScreenUnityPlayerActivity) context).imageCount = imagecount;
            (( FullScreenUnityPlayerActivity) context).imageHeight = imageheight;
            ((FullScreenUnityPlayerActivity) context).imageWidth = imagewidth;
            ((FullScreenUnityPlayerActivity) context).dripType = file;
        } else if (context instanceof FullScreenPreviewActivity) {
            (( FullScreenPreviewActivity) context).imageCount = imagecount;
            (( FullScreenPreviewActivity) context).imageHeight = imageheight;
            ((FullScreenPreviewActivity) context).imageWidth = imagewidth;
            ((FullScreenPreviewActivity) context).dripType = file;
        } else if (context instanceof UnityPlayerActivity) {
            (( UnityPlayerActivity) context).imageCount = imagecount;
            (( UnityPlayerActivity) context).imageHeight  = imageheight;
            ((UnityPlayerActivity) context).imageWidth = imagewidth;
            ((UnityPlayerActivity) context).dripType = file;
            ((UnityPlayerActivity) context).refreshUi();
        }

    }

    /**
     * Three outcomes. When the first preference flag reads "1", it calls finishCreation at once.
     * When isIntAdsFree is true, interstitialAd exists and themeClickCount exceeds maxSessions, it
     * shows a loading dialog and then the ad. Otherwise it calls finishCreation directly. For
     * example, with maxSessions 2, a count of 3 shows the ad and a count of 2 skips it.
     */
    public static void ShowIntAd(Context context) {

        if (AdPrefs.getInstance(context).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
            try {
                finishCreation(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        if (MyApplication.isIntAdsFree && interstitialAd != null && MyApplication.getInstance().themeClickCount > MyApplication.getInstance().maxSessions) {

            // The loading dialog needs an Activity, so the context is cast here.
            loadingDialog = new LoadingDialog((Activity) context);
            loadingDialog.show();
            // new Handler() binds to the calling thread's Looper, so the caller must be on a
            // Looper thread such as the UI thread, as LoadVideo is. 1500 ms is how long the
            // loading dialog stays up before the ad.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The check and the reset to null mean the runnable never dismisses a
                        // dialog twice, and a later call starts from a clean field.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                    // interstitialAd is read when the delay ends, not when it was posted, so a
                    // LoadIntAds call in between changes which ad shows. After it closes, the
                    // onAdClosed callback from LoadIntAds calls finishCreation.
                    interstitialAd.showAd(context);
                }
            }, 1500);
        } else {
            try {
                finishCreation(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * "0" in any case sets isFirstRun to true and every other value sets it to false, which is the
     * opposite mapping from IsThemeLoadFromUnity. The argument must be non-null.
     */
    public static void ThemeIsReadyToShare(Context context, String LoadFromUnity) {
        if (LoadFromUnity.equalsIgnoreCase("0")) {
            MyApplication.getInstance().isFirstRun = true;
        } else {
            MyApplication.getInstance().isFirstRun = false;
        }
    }

    /**
     * Hides loadingLayout for three activity types on the UI thread, each inside its own try. It
     * covers UnityPlayerActivity too, which DeActiveLoadingPanel does not. position is only
     * logged.
     */
    public static void ThemeSize(Context context, String position) {
        Log.e("setVideoSize", "ThemeSize : " + position);
        if (context instanceof FullScreenUnityPlayerActivity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        ((FullScreenUnityPlayerActivity) context).loadingLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (context instanceof FullScreenPreviewActivity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        ((FullScreenPreviewActivity) context).loadingLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (context instanceof UnityPlayerActivity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        ((UnityPlayerActivity) context).loadingLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Queues the "addAudioSuccess" message to the "addAudio" object on the UI thread, then moves
     * the finished video into DCIM/<appFolderName> and asks for a scan. The message is queued
     * before the move, so it goes out whatever the move does.
     */
    public static void WithAudiocreateVideo(Context context, String currentFilePath, String filename) {
        Log.i("AndroidPlugibClass", "WithAudiocreateVideo");
        Log.e("unityVideoPath", currentFilePath + "/" + filename);
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        UnityPlayer.UnitySendMessage("addAudio", "addAudioSuccess", "1");
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
            });


            File destinationFolder = new File(Environment.DIRECTORY_DCIM + File.separator + MyApplication.getInstance().appFolderName);


            // On Q and later moveFile catches its own errors, so an IOException reaches the catch
            // here only from the copy below Q.
            moveFile(new File(currentFilePath, filename), destinationFolder, context);

            // Set only after moveFile returns normally. On an IOException the method returns
            // before this and before the scan.
            savedFileName = filename;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try {

            // Same relative DCIM path form as in MDripImageSave, rather than the absolute path
            // moveFile writes to below Q.
            final String videoPath = Environment.DIRECTORY_DCIM + File.separator + MyApplication.getInstance().appFolderName + File.separator + filename;

            Log.e("isVideoExist", new File(videoPath).exists() + "  " + videoPath);

            MediaScannerConnection.scanFile(context, new String[]{videoPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(final String path, final Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + videoPath + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void backToMain(Context context) {
        Log.e("BACK", ">>> MAIN");
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {

            }
        });

    }

    /**
     * Records savedFileName and an absolute videoFilePath under DCIM/<appFolderName>, asks for a
     * scan of imagePath/videoName, then 3000 ms later hands all four arguments to
     * VideoProcessor.createVideo. The Handler uses the calling thread's Looper, so the caller must
     * be on a Looper thread.
     */
    public static void createVideo(final Context context, final String videoPath, final String
            imagePath, final String videoName) {
        Log.d("AndroidPlugibClass", "createVideo Call : " + imagePath);

        Log.d("createVideo", "createVideo call");

        savedFileName = videoName;
        try {

            // The scan targets the file under imagePath, not the DCIM path stored in
            // videoFilePath.
            String scanPath = imagePath + File.separator + videoName;

            videoFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + MyApplication.getInstance().appFolderName + File.separator + videoName;
            Log.d("AndroidPlugibClass", "RefressGellary : " + scanPath);
            MediaScannerConnection.scanFile(context, new String[]{scanPath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(final String path, final Uri uri) {

                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The scan runs asynchronously, so it may or may not finish within this 3000 ms wait
        // before video creation starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoProcessor.createVideo(context, videoPath, imagePath, videoName);
            }
        }, 3000);

    }

    /**
     * Leaves the player for the video share screen. It clears two MyApplication flags, marks the
     * first-time language preference true, drops keep-screen-on, loads the back interstitial,
     * starts ShareVideoPlayerActivity and finishes this activity. ShowIntAd and the ad-closed
     * callback in LoadIntAds call it. The outer try means a failure before startActivity leaves
     * the user on the current screen.
     */
    public static void finishCreation(Context context) {
        try {

            MyApplication.getInstance().isEnabledFlag = false;
            MyApplication.getInstance().mediaType = "1";
            AdPrefs.getInstance(context).putBoolean("pref_key_language_first_time", true);
            // Wrapped separately so a failure clearing the window flag does not stop the
            // navigation below.
            try {
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } catch (Exception e) {
                e.printStackTrace();
            }
            MyApplication.getInstance().loadBackFromPlayerInterstitial(context);
            Intent intent = new Intent(context, ShareVideoPlayerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The extras travel as a nested Bundle under "video_info" holding is_from_preview true
            // and video_index 0, so the receiver has to read that bundle rather than top-level
            // extras.
            Bundle extras = new Bundle();
            extras.putBoolean("is_from_preview", true);
            extras.putInt("video_index", 0);
            intent.putExtra("video_info", extras);
            context.startActivity(intent);
            ((Activity) context).finish();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Calls hideUiWhenRecord only for UnityPlayerActivity, on the UI thread, and logs any
     * exception instead of letting it reach the looper.
     */
    public static void hideUIWhenRecord(Context context) {
        Log.d("AndroidPlugibClass", "Hideui : ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (context instanceof UnityPlayerActivity) {
                        ((UnityPlayerActivity) context).hideUiWhenRecord();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Moves a video into DCIM/<appFolderName> and deletes the source after copying. On Q and later
     * it inserts a MediaStore video row with a relative path and copies through the row's file
     * descriptor, catching every exception inside. Below Q it creates the folders, inserts a row
     * carrying the absolute DATA path, and copies with FileChannel. There an IOException from the
     * copy reaches the caller.
     */
    private static void moveFile(File file, File dir, Context context)
            throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ParcelFileDescriptor parcelFileDescriptor;
            FileInputStream inputStream;
            FileOutputStream outputStream = null;
            try {

                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/*");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + MyApplication.getInstance().appFolderName);
                // The insert returns null if MediaStore refuses the row. openFileDescriptor then
                // throws, the inner catch logs it, and savedMediaUri is left null.
                Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), values);
                savedMediaUri = uri;

                try {
                    inputStream = new FileInputStream(file);
                    // Mode "rwt" opens for writing and truncates, so any existing content at the
                    // URI is replaced.
                    parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "rwt");
                    outputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                    FileChannel inChannel = inputStream.getChannel();
                    FileChannel outChannel = outputStream.getChannel();
                    inChannel.transferTo(0, inChannel.size(), outChannel);
                    inputStream.close();
                    outputStream.flush();
                    outputStream.close();
                    if (file.exists()) {
                        file.delete();
                        Log.e("isFileExist", file.exists() + "");
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }

                values.clear();
                // Setting IS_PENDING to 0 makes the row visible to other apps once the copy step
                // has run.
                values.put(MediaStore.Video.Media.IS_PENDING, 0);
                context.getContentResolver().update(uri, values, null, null);
                Log.e("moveFile", "File created successfully");

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("moveFile", "Fail to create file");
            }
        } else {
            // Below Q, savedMediaUri points at the target file before the copy starts, so it is
            // already set even if the copy then throws.
            savedMediaUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + MyApplication.getInstance().appFolderName + File.separator + file.getName()));
            File folder = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM);
            // mkdir creates a single level, so DCIM is made first and the app folder under it
            // next.
            if (!(folder.exists())) {
                folder.mkdir();
            }
            Log.e("moveFile", folder.getAbsolutePath() + "  " + folder.exists());

            File customFolder = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + MyApplication.getInstance().appFolderName);
            if (!(customFolder.exists())) {
                customFolder.mkdir();
            }
            Log.e("moveFile", customFolder.getAbsolutePath() + "  " + customFolder.exists());
            // 7 is only the initial capacity of the ContentValues map and does not limit the
            // columns.
            ContentValues values = new ContentValues(7);
            String TARGET_BASE_PATH = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + MyApplication.getInstance().appFolderName + File.separator + file.getName();
            values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
            // Below Q the DATA column carries the absolute target path, which is how this row is
            // tied to the file written next.
            values.put(MediaStore.Video.Media.DATA, TARGET_BASE_PATH);
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

            FileChannel outputChannel = null;
            FileChannel inputChannel = null;
            try {
                // FileOutputStream creates the target or truncates an existing file with the same
                // name.
                outputChannel = new FileOutputStream(TARGET_BASE_PATH).getChannel();
                inputChannel = new FileInputStream(file).getChannel();
                inputChannel.transferTo(0, inputChannel.size(), outputChannel);
                inputChannel.close();
                // The source is deleted only after transferTo returns. Closing inputChannel again
                // in finally has no effect because the channel is already closed.
                file.delete();
            } finally {
                if (inputChannel != null) inputChannel.close();
                if (outputChannel != null) outputChannel.close();
            }
        }
    }

    public static void moveFileImage(File file, Context context) throws IOException {
        Log.e("moveFile", "Image Folder ");
        ParcelFileDescriptor parcelFileDescriptor;
        FileInputStream inputStream;
        FileOutputStream outputStream;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + MyApplication.getInstance().appFolderName);
                // A null URI here makes openFileDescriptor throw, which the inner catch logs, and
                // savedMediaUri is left null.
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), values);
                savedMediaUri = uri;
                Log.e("moveFile_image", "Uri " + uri + "File created successfully");

                try {
                    inputStream = new FileInputStream(file);
                    parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "rwt");
                    outputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                    FileChannel inChannel = inputStream.getChannel();
                    FileChannel outChannel = outputStream.getChannel();
                    inChannel.transferTo(0, inChannel.size(), outChannel);
                    inputStream.close();
                    outputStream.flush();
                    outputStream.close();
                    if (file.exists()) {
                        file.delete();
                        Log.e("isFileExist", file.exists() + "");
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }

                values.clear();
                // Clears the pending flag after the copy step, as moveFile does for videos.
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                context.getContentResolver().update(uri, values, null, null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Below Q, savedMediaUri is set to the file URI before folders or copy, so LoadImage
            // can find the image at this location.
            savedMediaUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + MyApplication.getInstance().appFolderName + File.separator + file.getName()));
            File folder = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM);
            if (!(folder.exists())) {
                folder.mkdir();
            }
            Log.e("moveFile_image", folder.getAbsolutePath() + "  " + folder.exists());

            // Second mkdir level; the DCIM folder must exist first for mkdir to succeed here.
            File customFolder = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + MyApplication.getInstance().appFolderName);
            if (!(customFolder.exists())) {
                customFolder.mkdir();
            }
            Log.e("moveFile_image", customFolder.getAbsolutePath() + "  " + customFolder.exists());
            ContentValues values = new ContentValues(7);
            String TARGET_BASE_PATH = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + MyApplication.getInstance().appFolderName + File.separator + file.getName();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            values.put(MediaStore.Images.Media.DATA, TARGET_BASE_PATH);
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Log.e("moveFile_image", "File created successfully_belo10");

            FileChannel outputChannel = null;
            FileChannel inputChannel = null;
            try {
                outputChannel = new FileOutputStream(TARGET_BASE_PATH).getChannel();
                inputChannel = new FileInputStream(file).getChannel();
                inputChannel.transferTo(0, inputChannel.size(), outputChannel);
                inputChannel.close();
                // The source is removed once the copy into DCIM returns.
                file.delete();
            } finally {
                if (inputChannel != null) inputChannel.close();
                if (outputChannel != null) outputChannel.close();
            }
        }
    }

    // Copies the cut-out image into the CutPhotos folder, keeping the source file
    public static void moveFileImageEraser(File file, Context context) throws IOException {
        // Targets DCIM/<appFolderName>/CutPhotos. It does not set savedMediaUri, so calling it
        // after moveFileImage, as MDripImageSave and LoadVideo do, leaves the main image as the
        // one LoadImage shares.
        Log.e("moveFile", "Image Folder ");
        FileInputStream inputStream;
        FileOutputStream outputStream;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + MyApplication.getInstance().appFolderName + File.separator + "CutPhotos");
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), values);
                Log.e("moveFile_image", "Uri " + uri + "File created successfully");

                try {
                    inputStream = new FileInputStream(file);

                    // The descriptor comes from the "rwt" open, so the new row's file is written
                    // from its start.
                    FileDescriptor fileDescriptor = context.getContentResolver().openFileDescriptor(uri, "rwt").getFileDescriptor();
                    outputStream = new FileOutputStream(fileDescriptor);


                    FileChannel inChannel = inputStream.getChannel();
                    FileChannel outChannel = outputStream.getChannel();
                    inChannel.transferTo(0, inChannel.size(), outChannel);
                    inputStream.close();
                    outputStream.flush();
                    outputStream.close();
                    // Only logs that the source still exists; no delete follows, unlike moveFile
                    // and moveFileImage.
                    if (file.exists()) {
                        Log.e("isFileExist", file.exists() + "");
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }

                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                context.getContentResolver().update(uri, values, null, null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            File folder = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM);
            if (!(folder.exists())) {
                folder.mkdir();
            }
            Log.e("moveFile_image", folder.getAbsolutePath() + "  " + folder.exists());

            File customFolder = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + MyApplication.getInstance().appFolderName);
            if (!(customFolder.exists())) {
                customFolder.mkdir();
            }


            // Below Q the folders are made one level at a time, DCIM, then the app folder, then
            // CutPhotos, since each mkdir needs its parent to exist.
            File customFolder_eraser = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + MyApplication.getInstance().appFolderName + File.separator + "CutPhotos");
            if (!(customFolder_eraser.exists())) {
                customFolder_eraser.mkdir();
            }

            Log.e("moveFile_image", customFolder_eraser.getAbsolutePath() + "  " + customFolder_eraser.exists());

            ContentValues values = new ContentValues(7);
            // A file with the same name already in CutPhotos is overwritten by the
            // FileOutputStream below.
            String TARGET_BASE_PATH = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + MyApplication.getInstance().appFolderName + File.separator + "CutPhotos" + File.separator + file.getName();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            values.put(MediaStore.Images.Media.DATA, TARGET_BASE_PATH);
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Log.e("moveFile_image", "File created successfully_belo10");

            FileChannel outputChannel = null;
            FileChannel inputChannel = null;
            try {
                outputChannel = new FileOutputStream(TARGET_BASE_PATH).getChannel();
                inputChannel = new FileInputStream(file).getChannel();
                inputChannel.transferTo(0, inputChannel.size(), outputChannel);
                inputChannel.close();
            } finally {
                if (inputChannel != null) inputChannel.close();
                if (outputChannel != null) outputChannel.close();
            }
        }
    }


    /**
     * Keeps only the part of inputForAudio before the first bundleSeparator. For example, with
     * separator "|", "a.mp3|b.mp3" becomes "a.mp3". It then passes the result, videoInput, output
     * and musicTime to VideoProcessor.mergeAudio on the caller's thread.
     */
    public static void prepareSongForCreateVideo(Context context, String inputForAudio, String videoInput, String output, float musicTime) {
        Log.d("AndroidPlugibClass", "prepareSongForCreateVideo : ");
        Log.d("AndroidPlugibClass", "path : " + videoInput);
        Log.d("AndroidPlugibClass", "outputpath : " + output);
        Log.d("AndroidPlugibClass", "Time : " + musicTime);
        Log.e("audio_vide", "audioInput " + inputForAudio);
        Log.e("audio_vide1", "videoInput1 " + videoInput);
        Log.e("audio_vide2", "output1 " + output);
        Log.e("audio_vide3", "time " + musicTime);

        try {
            // A null inputForAudio throws here, the catch logs it, and null is passed on
            // unchanged. A string without the separator is passed on whole.
            inputForAudio = inputForAudio.split("\\" + MyApplication.bundleSeparator)[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        VideoProcessor.mergeAudio(context, inputForAudio, videoInput, output, musicTime);

    }

}
