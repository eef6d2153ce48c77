/*
 * Shows a non-cancelable dialog that downloads a clip's files, fills a donut progress bar, then
 * lets the user open a full-screen preview. onCreate inflates the layout, loads a native ad and
 * starts a one-second animator whose end calls prepareSong. prepareSong either runs downloadSong,
 * which fills 0–50% and chains into trackProgress(false) for 50–100%, or, when the getAuthor()
 * path already exists, runs trackProgress(true) alone over 0–100%. On the final completion,
 * animateProgressComplete enables the action button after two seconds, and clicking it dismisses
 * the dialog and calls openPreview. Every error, the final completion and the close button clear
 * MyApplication's isDownloading flag.
 */
package download2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import util.AdLog;
import util.AdPrefs;

import com.example.imagebackgroundremove.activity.FullScreenPreviewActivity;
import com.example.imagebackgroundremove.activity.HomeScreenActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.view.DonutProgressWhite;

import app.adapter2.HomeThemeAdapter;
import app.ads.NativeAdEventListener;
import app.ads.NativeAdTemplate;
import app.category.CategoryFragment;
import app.media.FileUtils;
import app.media.NetworkChecker;
import app.media2.Clip;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.StyleIds;
import app.res.ViewIds;

import downloader.DownloadBuilder;
import downloader.DownloadError;
import downloader.DownloadProgress;
import downloader.OnDownloadListener;
import downloader.OnPauseListener;
import downloader.OnProgressListener;
import downloader.OnStartListener;

import java.io.File;

public class DownloadDialog extends AppCompatDialog {

    public DonutProgressWhite progressView;
    public Button actionButton;
    public ImageView closeButton;
    /**
     * Set only by the final download's completion; the close button reads it to decide whether the
     * row's lock icon stays hidden.
     */
    public boolean completed = false;
    public String statusText = "";
    /**
     * The constructor's clip; prepareSong copies it into song, which both download methods read,
     * so they must not run before prepareSong.
     */
    public Clip songInfo;
    public Context context;
    /**
     * Its themeItems are scanned by openPreview and it receives completion and cancel callbacks;
     * the close button and openPreview use it without a null check, so it must be non-null there.
     */
    public CategoryFragment listener;
    public int position;
    /**
     * Created in prepareSong; supplies the target directories for both downloads.
     */
    public FileUtils downloader;
    public Clip song;

    public LinearLayout adContainer;
    public NativeAdTemplate nativeAd;
    public String outputName;

    /**
     * Row in the home list whose lock icon and progress indicator are toggled on close, on the
     * final download's error and on completion.
     */
    public HomeThemeAdapter.ThemeHolder viewHolder;

    public DownloadDialog(Context context,
                          Clip songInfo,
                          CategoryFragment listener,
                          int position,
                          HomeThemeAdapter.ThemeHolder viewHolder, String outputName) {
        super(context, StyleIds.downloadDialogTheme);
        this.context = context;
        this.songInfo = songInfo;
        this.listener = listener;
        this.position = position;
        this.outputName = outputName;
        this.viewHolder = viewHolder;

    }

    public void prepareSong(Clip songInfo, Context context) {
        // With no network no download starts, the action button stays disabled and only the close
        // button leaves the dialog.
        if (!NetworkChecker.isNetworkConnected(context)) {
            Toast.makeText(context, StringIds.noInternetConnection, Toast.LENGTH_SHORT).show();
            return;
        }
        song = songInfo;
        downloader = new FileUtils();
        this.context = context;

        new File(songInfo.getSubtitle());
        // When no file exists at the getAuthor() path, both files are fetched in sequence;
        // otherwise only the getKey() download runs and uses the whole bar.
        if (!new File(songInfo.getAuthor()).exists()) {
            downloadSong();
        } else {
            trackProgress(true);
        }
    }

    public void loadNativeAd() {
        // A subscription flag of "1", compared case-insensitively, hides the ad container and
        // skips ad loading entirely.
        AdPrefs prefs = AdPrefs.getInstance(context);
        String adId = prefs.getString("pixpoz_sub_active", "0");
        if (adId.equalsIgnoreCase("1")) {
            adContainer.setVisibility(View.GONE);
            return;
        }

        boolean isDebug = AdLog.enabled;
        String admobNativeId = isDebug ? "ca-app-pub-3940256099942544/2247696110" : "YOUR_ADMOB_NATIVE_AD_UNIT_ID";

        // The config defaults to "2"; "off" hides the native ad container, and any value that is
        // not an integer falls back to 2 as the first NativeAdTemplate argument.
        String configValue = AdPrefs.getInstance(context).getString("pixpoz_native_ad_for_downlod_screen", "2");
        if (!configValue.equalsIgnoreCase("off")) {
            int parsedConfig;
            try { parsedConfig = Integer.parseInt(configValue); } catch (NumberFormatException e) { parsedConfig = 2; }
            nativeAd = new NativeAdTemplate(context, parsedConfig, admobNativeId, "YOUR_PLACEMENT_ID", admobNativeId, new NativeAdEventListener() {
                @Override
                public void trackLoad(String network) {
                    // The ad's root view is detached from the template and moved into the
                    // container, replacing earlier children; with no view or no template the
                    // container is hidden.
                    LinearLayout container = DownloadDialog.this.findViewById(ViewIds.nativeAdContainer);
                    if (nativeAd != null) {
                        android.view.View nativeView = nativeAd.detachRootView();
                        if (nativeView != null) {
                            container.setVisibility(View.VISIBLE);
                            container.removeAllViews();
                            container.addView(nativeView);
                        } else {
                            container.setVisibility(View.GONE);
                        }
                    } else {
                        container.setVisibility(View.GONE);
                    }
                }
                @Override
                public void trackFailure(String reason) {
                    DownloadDialog.this.findViewById(ViewIds.nativeAdContainer).setVisibility(View.GONE);
                }

                @Override
                public void trackClick(String network) {

                }

                @Override
                public void onDismiss() {

                }
            });
        } else {
            ((LinearLayout) DownloadDialog.this.findViewById(ViewIds.nativeAdContainer)).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls and loadNativeAd, which look up views from this
        // layout.
        setContentView(LayoutIds.downloadDialog);
        // Back presses and outside taps cannot dismiss the dialog, so the user leaves through the
        // close or action button.
        setCancelable(false);
        closeButton = findViewById(ViewIds.closeButton);
        progressView = findViewById(ViewIds.progressView);
        actionButton = findViewById(ViewIds.actionButton);

        adContainer = findViewById(ViewIds.adContainer);

        loadNativeAd();

        setupViews();

        // Stays disabled until animateProgressComplete enables it after a finished download.
        actionButton.setEnabled(false);
        // The update listener does nothing; the animator only adds a one-second delay after the
        // dialog appears before prepareSong starts.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                prepareSong(songInfo, context);
            }
        });
        valueAnimator.start();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("SEEEEEEEEE",""+listener.themeItems.size());
                // The handler cancels no download; it resets the flag and the row's icons, then
                // dismisses.
                MyApplication.getInstance().isDownloading = false;
                // A finished download keeps the lock icon hidden, otherwise the lock shows again;
                // the row's progress is hidden in both cases.
                if(completed) {
                    viewHolder.lockIcon.setVisibility(View.GONE);
                    viewHolder.progress.setVisibility(View.GONE);
                } else {
                    viewHolder.lockIcon.setVisibility(View.VISIBLE);
                    viewHolder.progress.setVisibility(View.GONE);
                }
                dismiss();
            }
        });

        actionButton.setEnabled(false);

        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog is dismissed before openPreview, which then finishes the host
                // activity.
                dismiss();
                openPreview(songInfo, position);
            }
        });
    }

    public final void setupViews() {

    }

    /**
     * Converts the list position to an index that skips locked clips when there is no active
     * subscription, passes it and outputName on through static fields, starts
     * FullScreenPreviewActivity and finishes the host, which must be a HomeScreenActivity or the
     * cast throws ClassCastException.
     */
    public final void openPreview(Clip songInfo, int position) {
        AdPrefs prefs = AdPrefs.getInstance(context);
        String adId = prefs.getString("pixpoz_sub_active", "0");
        if (!adId.equalsIgnoreCase("1")) {
            // Without an active subscription, the ad cells before the position are left out of
            // the index.
            for (int i = 0, pos = position; i < pos; i++) {
                // The loop bound is the original position, saved in pos, while position is
                // decremented; for position 5 with locked clips at indices 1 and 3 the result is
                // 3.
                if (((Clip) listener.themeItems.get(i)).isLocked()) position--;
            }
        }

        // The intent carries no extras; the name and index travel only through these static fields
        // on MyApplication.
        MyApplication.cachedValue = outputName;
        MyApplication.cachedCount = position;

        Intent intent = new Intent(context, FullScreenPreviewActivity.class);
        context.startActivity(intent);
        ((HomeScreenActivity)context).finish();
    }

    public final void trackProgress(boolean canSelect) {
        // Downloads song.getKey() into the data directory; canSelect picks whether progress spans
        // the whole bar or only continues from the midpoint.
        DownloadBuilder.download(song.getKey(), downloader.getDataDir(), MyApplication.getFileNameFromPath(song.getKey())).build().setOnStartListener(new OnStartListener() {
            @Override
            public void onStart() {

            }
        })

                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnCancelListener(new downloader.OnCancelListener() {
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(DownloadProgress progress) {
                        // Zero or unknown length is skipped to avoid dividing by zero, leaving the
                        // bar at its last value; for 30 of 60 bytes the bar shows 50 when
                        // canSelect is true and 75 when false.
                        if (progress.totalBytes <= 0) {
                            return;
                        }
                        // After downloadSong this download fills the upper half of the bar
                        long progressPercent = canSelect ? progress.currentBytes * 100L / progress.totalBytes : progress.currentBytes * 50L / progress.totalBytes + 50L;

                        progressView.setProgress((int) progressPercent);
                    }
                })
                .start(new OnDownloadListener() {
                       @Override
                       public void onError(DownloadError error) {
                           Log.e("OnProgressListener", "Error");
                           MyApplication.getInstance().isDownloading = false;
                           // On failure the row shows its lock icon again and the listener is told
                           // with song.getGenre().
                           viewHolder.progress.setVisibility(View.GONE);
                           viewHolder.lockIcon.setVisibility(View.VISIBLE);
                           if(listener!=null) listener.onDownloadCancelled(song.getGenre());
                       }

                       @Override
                       public void onDownloadComplete() {
                           MyApplication.getInstance().isDownloading = false;
                           completed = true;
                           // The bar is set to 100 and the button relabelled but kept disabled;
                           // animateProgressComplete enables it two seconds later.
                           progressView.setProgress(100.0f);
                           actionButton.setText(getContext().getResources().getString(StringIds.downloadedLabel));
                           actionButton.setEnabled(false);
                           viewHolder.progress.setVisibility(View.GONE);
                           viewHolder.lockIcon.setVisibility(View.GONE);
                           animateProgressComplete();
                           if(listener!=null) listener.onDownloadComplete(song.getGenre());

                           // updateThemeCounter and insertOrUpdateData run only after a successful
                           // final download.
                           MyApplication.getInstance().updateThemeCounter(song.getWidth());

                           MyApplication.getInstance().insertOrUpdateData(song, context);

                           Log.e("OnProgressListener", "Complete");
                       }
                   }
                );
    }

    /**
     * Fetches song.getLanguage() into the song directory as the first half of the bar; its
     * completion starts trackProgress(false), so completed is set only after both files arrive.
     */
    public final void downloadSong() {
        Log.e("downloadSong", "start");

        DownloadBuilder.download(song.getLanguage(), downloader.getSongDir(), MyApplication.getFileNameFromPath(song.getLanguage())).build().setOnStartListener(new OnStartListener() {
            @Override
            public void onStart() {

            }
        })

                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnCancelListener(new downloader.OnCancelListener() {
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(DownloadProgress progress) {
                        // Zero or unknown length is skipped to avoid dividing by zero.
                        if (progress.totalBytes <= 0) {
                            return;
                        }
                        // Fills only 0–50%. For example, 30 of 60 bytes gives 25.
                        long progressPercent = progress.currentBytes * 50L / progress.totalBytes;
                        progressView.setProgress((int) progressPercent);
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onError(DownloadError error) {
                        Log.e("OnProgressListener", "Error");
                        // An error here ends the chain: trackProgress never starts, the row is
                        // left as it is and completed stays false.
                        MyApplication.getInstance().isDownloading = false;
                        if(listener!=null) listener.onDownloadCancelled(song.getGenre());
                    }

                    @Override
                    public void onDownloadComplete() {
                        // Starting the second download from this callback keeps the two downloads
                        // sequential.
                        trackProgress(false);

                        Log.e("OnProgressListener", "Complete");
                    }
                });
    }

    public final void animateProgressComplete() {
        // The update listener is empty; the animator is a two-second delay, after which the button
        // is enabled with the preview label and background.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setDuration(2000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                actionButton.setEnabled(true);
                actionButton.setBackground(getContext().getResources().getDrawable(DrawableRes.actionButtonBackground));
                actionButton.setText(getContext().getResources().getString(StringIds.previewLabel));
                Log.e("Progress", "==> Complate");
            }
        });
        valueAnimator.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }
}
