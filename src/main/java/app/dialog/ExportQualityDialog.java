/*
 * Bottom sheet that lets the user pick an export quality and then starts a video export in the
 * Unity player. The chosen quality is saved in AdPrefs under pref_export_qulity, and startExport
 * reads it back to send the matching Export message to Unity's SettingController, then hides the
 * host activity's export views and watermark. The 480 and 360 rows export straight away. The 720
 * row closes the sheet and exports at once for subscribers; for everyone else it opens a watch-ad
 * prompt, and the rewarded ad starts the export when it is closed. The host must be a
 * UnityPlayerActivity and the sheet must come from newInstance so its string argument exists
 * before onViewCreated.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.example.imagebackgroundremove.activity.UnityPlayerActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evvario.bridge.AndroidPluginClass;
import com.unity3d.player.UnityPlayer;

import app.res.LayoutIds;
import app.res.StyleIds;
import app.res.ViewIds;
import app.resourceids.BottomSheetIdRes;
import util.AdLog;
import util.AdPrefs;

public class ExportQualityDialog extends BottomSheetDialogFragment {
    /**
     * Quality read from prefs when the quality section is shown; only onViewCreated sets it, to
     * preselect a row.
     */
    public String selectedQuality;
    /**
     * Host saved in onAttach and never cleared, so listeners that run after dismiss() still use it
     * for prefs, dialogs and casts to the activity.
     */
    public Context context;
    /**
     * Value of the "str" argument: "1" shows the quality section, any other value hides it.
     */
    public String argument;
    public RelativeLayout option720, option480, option360;
    public Button closeButton;
    /**
     * Dialog shown while the rewarded ad loads; both load callbacks dismiss it if it is visible.
     */
    public AdWaitDialog waitDialog;
    /**
     * Holds the loaded ad between onAdLoaded and show; it is set to null when loading fails and
     * again once the ad is on screen.
     */
    public RewardedAd rewardedAd;
    public LinearLayout sheetContainer, qualitySection;

    /**
     * Only str reaches the fragment, under the "str" key that readArguments reads back in
     * onViewCreated; the host context arrives later through onAttach.
     */
    public static ExportQualityDialog newInstance(Context context, String str) {
        ExportQualityDialog exportQualityDialog = new ExportQualityDialog();
        Bundle bundle = new Bundle();
        bundle.putString("str", str);
        exportQualityDialog.setArguments(bundle);
        return exportQualityDialog;
    }

    /**
     * Starts the export from the stored quality and puts the host into its exporting state.
     * context must be a UnityPlayerActivity here, because the casts below are not inside a try,
     * unlike the screen-on flag.
     */
    private void startExport() {
        try {

            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        } catch (
                Exception e) {
            e.printStackTrace();
        }
        // Defaults to 720; any value other than 720 or 480 falls through to 360, so an unknown
        // stored string exports at 360.
        String pref_export_qulity = AdPrefs.getInstance(context).getString("pref_export_qulity", "720");
        Log.e("QULITY ", "CHECK  " + pref_export_qulity);

        if (pref_export_qulity.equals("720")) {
            UnityPlayer.UnitySendMessage("SettingController", "Export", "720");

        } else if (pref_export_qulity.equals("480")) {
            com.unity3d.player.UnityPlayer.UnitySendMessage("SettingController", "Export", "480");

        } else {
            com.unity3d.player.UnityPlayer.UnitySendMessage("SettingController", "Export", "360");

        }
        // Hands the host context to the plugin's LoadIntAds before the panels are hidden.
        AndroidPluginClass.LoadIntAds(context);
        Log.e("button_cancel", "click");
        ((UnityPlayerActivity) context).renderingPanel.setVisibility(View.GONE);
        ((UnityPlayerActivity) context).flipButton.setVisibility(View.GONE);

        // Both status fields are reset to "0" each time an export starts.
        MyApplication.getInstance().lastStatus = "0";
        MyApplication.getInstance().cachedStatus = "0";
        ((UnityPlayerActivity) context).exportPanel.setVisibility(View.GONE);
        ((UnityPlayerActivity) context).watermarkLayout.setVisibility(View.GONE);
        // Turns the watermark off inside Unity as well as hiding its Android overlay above.
        UnityPlayer.UnitySendMessage("WaterMark_Canvas", "SetWaterMark", "0");
    }

    /**
     * Runs from the show listener, once the content has been measured. It sets the sheet frame's
     * height to sheetContainer's measured height and expands it, so the sheet opens at its full
     * content height.
     */
    private void sizeBottomSheet(BottomSheetDialog dialog) {
        FrameLayout bottomSheetFrame = dialog.findViewById(BottomSheetIdRes.BOTTOM_SHEET);

        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheetFrame);
        ViewGroup.LayoutParams params = bottomSheetFrame.getLayoutParams();

        if (params != null) {
            params.height = sheetContainer.getMeasuredHeight();
        }
        bottomSheetFrame.setLayoutParams(params);

        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }


    /**
     * Shows the wait dialog, then loads a rewarded ad and shows it as soon as it loads. On failure
     * the wait dialog closes and nothing is exported. On success the export starts only from
     * onAdDismissedFullScreenContent, when the user closes the ad; the reward listener only logs.
     */
    public void loadRewardedAd() {
        String adUnitId;
        // AdLog.enabled chooses which of the two ad unit ids is requested.
        if (AdLog.enabled)
            adUnitId = "ca-app-pub-3940256099942544/5224354917";
        else
            adUnitId = "YOUR_REWARDED_AD_UNIT_ID";
        AdRequest adRequest = new AdRequest.Builder().build();
        try {
            // Each call replaces the earlier wait dialog reference; if showing it throws, the ad
            // load still goes ahead.
            waitDialog = new AdWaitDialog();
            waitDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "adsWaitingDailog");
        } catch (Exception e) {
            e.printStackTrace();
        }
        RewardedAd.load(context, adUnitId,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.d("VideoAds", "onAdFailedToLoad WatchAdDailog");

                        try {
                            // isVisible keeps this from dismissing a dialog that never showed or
                            // is already gone; errors are swallowed so the field below is still
                            // cleared.
                            if (waitDialog != null && waitDialog.isVisible()) {
                                waitDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        super.onAdLoaded(ad);
                        Log.d("VideoAds", "onAdLoaded WatchAdDailog");
                        rewardedAd = ad;

                        // The callback is attached before show, so the dismissal that starts the
                        // export is caught.
                        rewardedAd.setFullScreenContentCallback
                                (new FullScreenContentCallback() {

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        Log.d("VideoAds", "Video Ads Close");
                                        startExport();

                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        Log.d("VideoAds", "Video Ads Open");
                                        // The field is cleared once the ad is on screen; the
                                        // dismissal callback still fires because it belongs to the
                                        // ad object, not to this field.
                                        rewardedAd = null;
                                    }
                                });

                        try {
                            if (waitDialog != null && waitDialog.isVisible()) {
                                waitDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (rewardedAd != null) {
                            // The host must be an Activity for the ad to be shown.
                            rewardedAd.show((Activity) context, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(RewardItem rewardItem) {
                                    Log.d("VideoAds", "OnUserEarnedReward : " + rewardItem.getAmount() + " " + rewardItem.getType());

                                }
                            });
                        }
                    }
                });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every later pref read, dialog build and activity cast depends on this having run.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 0 is DialogFragment.STYLE_NORMAL, so only the theme changes.
        setStyle(0, StyleIds.BOTTOM_SHEET_DIALOG);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment adds the returned view itself.
        return layoutInflater.inflate(LayoutIds.EXPORT_QUALITY_SHEET, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Must run before argument is read below; if there are no arguments it stays null.
        readArguments(getArguments());
        Log.e("DILOG", "INSTANCE_str" + argument);
        closeButton = (Button) view.findViewById(ViewIds.CLOSE_BUTTON);
        // The rows are bound by ids whose names differ from the fields: option480 takes V1080,
        // option720 takes HD and option360 takes V720.
        option480 = (RelativeLayout) view.findViewById(ViewIds.V1080);
        option720 = (RelativeLayout) view.findViewById(ViewIds.HD);
        option360 = (RelativeLayout) view.findViewById(ViewIds.V720);
        ImageView imgPro = (ImageView) view.findViewById(ViewIds.PRO_ICON);

        // Hides the pro badge when pixpoz_sub_active is "1"; the default "0" keeps it visible.
        if (AdPrefs.getInstance(context).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
            imgPro.setVisibility(View.GONE);
        } else {
            imgPro.setVisibility(View.VISIBLE);
        }
        sheetContainer = view.findViewById(ViewIds.EXPORT_VIDEO);
        qualitySection = view.findViewById(ViewIds.RESOLUTION_SECTION);

        // Sizing waits for onShow, because the bottom sheet frame belongs to the dialog window and
        // is only sized and measured once the dialog is showing.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                sizeBottomSheet((BottomSheetDialog) dialogInterface);
            }
        });

        Log.e("sanmjksdhajk", argument);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
            }
        });


        // argument must be non-null here, which holds when the sheet comes from newInstance with a
        // non-null str. When it is "1", the stored quality preselects its row and is also sent to
        // Unity right away, before any row is tapped.
        if (argument.equals("1")) {
            qualitySection.setVisibility(View.VISIBLE);
            selectedQuality = AdPrefs.getInstance(context).getString("pref_export_qulity", "720");
            Log.e("QULITY ", "CHECK  " + selectedQuality);

            if (selectedQuality.equals("720")) {
                option720.setSelected(true);
                UnityPlayer.UnitySendMessage("SettingController", "Export", "720");

            } else if (selectedQuality.equals("480")) {
                option480.setSelected(true);
                com.unity3d.player.UnityPlayer.UnitySendMessage("SettingController", "Export", "480");

            } else {
                option360.setSelected(true);
                com.unity3d.player.UnityPlayer.UnitySendMessage("SettingController", "Export", "360");

            }
        } else {
            qualitySection.setVisibility(View.GONE);
        }
        // This is the only row that checks the subscription. The sheet closes first, then
        // subscribers export at once and others get the watch-ad prompt. The quality is saved
        // before either path, so startExport will read 720.
        option720.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // themeClickCount rises on every row tap, before any export or prompt.
                MyApplication.getInstance().themeClickCount++;
                dismiss();

                AdPrefs.getInstance(context).putString("pref_export_qulity", "720");

                if (AdPrefs.getInstance(context).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
                    startExport();
                } else {
                    showWatchAdPrompt();

                }


            }
        });
        option480.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount++;
                // The 480 and 360 rows keep the sheet open and leave exactly one row selected
                // before exporting.
                option720.setSelected(false);
                option480.setSelected(true);
                option360.setSelected(false);
                // Saved before startExport, which reads the quality back from prefs rather than
                // from this click.
                AdPrefs.getInstance(context).putString("pref_export_qulity", "480");
                startExport();

            }
        });
        // The 360 option, like 480, exports at once with no ad gate.
        option360.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount++;
                option720.setSelected(false);
                option480.setSelected(false);
                option360.setSelected(true);
                AdPrefs.getInstance(context).putString("pref_export_qulity", "360");
                startExport();

            }
        });
    }


    /**
     * Non-cancelable dialog with two ways out: the close icon only dismisses it, and the watch
     * button dismisses it and calls loadRewardedAd. It is built from context, which is still set
     * after the 720 row has dismissed the sheet.
     */
    public final void showWatchAdPrompt() {


        AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleIds.ALERT_DIALOG);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(LayoutIds.WATCH_AD_DIALOG, null);
        builder.setView(layout);
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        // The buttons are looked up in the inflated layout after show; that layout is the dialog's
        // content view.
        alertDialog.show();


        androidx.appcompat.widget.AppCompatButton btnWatchAd = layout.findViewById(ViewIds.WATCH_AD_BUTTON);
        ImageView imgClose = layout.findViewById(ViewIds.CLOSE_ICON);

        imgClose.setOnClickListener(v ->

                {
                    alertDialog.dismiss();
                }

        );
        btnWatchAd.setOnClickListener(v ->

                {
                    alertDialog.dismiss();
                    loadRewardedAd();
                }

        );


    }

    /**
     * A null bundle leaves argument unchanged, which is null on a fresh instance.
     */
    public final void readArguments(Bundle bundle) {
        if (bundle != null) {
            this.argument = bundle.getString("str");
        }
    }
}
