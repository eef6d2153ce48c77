/*
 * Plays the videos found under the app's DCIM folder, lets the user step through them, share the
 * current one or pick from a horizontal theme row, and shows a banner ad. onCreate scans
 * MediaStore into scannedVideos, takes the start index from the "video_info" bundle, and binds
 * listeners and the surface callback only when videos exist, so surfaceCreated prepares a player
 * only in that case. preparePlayer builds a MediaPlayer for videoUri, onPrepared starts it and
 * sizes the surface through setInfoLayout or setPlaybackLayout, and onCompletion prepares the same
 * entry again. Two layouts alternate: an info layout with the details scroll and theme list, and a
 * playback layout that fits the video to the screen. Leaving through back or the expand button
 * releases the player, sets the static isLeaving flag, resets shared state on MyApplication and
 * deletes temporary image folders on a background task.
 */
package com.example.imagebackgroundremove.activity;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.view.StarRatingBar;

import app.adapter2.ShareVideoAdapter;

import ads.mediation.AdCallbackListener;

import app.media.AppPaths;
import app.media.OfflineJsonStore;

import app.media2.Bookmark;
import app.media2.Caption;
import app.media2.Clip;

import app.res.AnimRes;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import util.AdPrefs;

import analytics.AnalyticsLogger;
import app.device.ScreenUtils;

import ads.BannerAdView;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatDelegateWrapper;
import androidx.appcompat.app.AppCompatDelegate;

import audio.ThemeJsonParser;

import app.cutpath.CutPathHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShareVideoPlayerActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener, SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Holds the Bookmark entries being played; init replaces it with scannedVideos, and
     * currentIndex points into it.
     */
    public List playlist = new ArrayList();
    /**
     * Index into playlist of the video in videoUri; it comes from the "video_info" bundle, and
     * playNext and playPrevious wrap it around at both ends.
     */
    public int currentIndex;
    /**
     * Registered on MyApplication in onCreate as backFromPlayerCallback; its onAdClosed opens the
     * home screen and finishes this activity.
     */
    public AdCallbackListener adCallback = new HomeNavigationCallback();
    public Uri videoUri;
    /**
     * Set in onCompletion and cleared in onPrepared.
     */
    public boolean isCompleted;

    public LinearLayout adContainer;
    /**
     * When false, loadVideosFromDirectory drops rows whose path contains any of four listed folder
     * names; init sets it to false before the scan.
     */
    public boolean includeAllVideos = false;
    public SurfaceView surfaceView;
    public MediaPlayer mediaPlayer;
    /**
     * Tracks whether playerControls are shown; flipped by taps on videoFrame.
     */
    public boolean controlsVisible = true;
    /**
     * Set and cleared under this activity's monitor by the surface callbacks.
     */
    public boolean surfaceReady;
    public int playbackOffset = 0;
    public int seekOffset = 0;
    public ImageView fullscreenButton;
    public View loadingView;
    public ImageView shareGeneralButton;
    public TextView currentTimeText;
    public RelativeLayout bottomBar;
    public LinearLayout subscriptionLayout;
    public ImageView shareThirdButton;
    public ImageView backButton;
    public ImageButton infoToggleButton;
    public ImageButton playButton;
    public ImageView playPauseIcon;
    public ImageView previousButton;
    public ImageView shareFirstButton;
    public boolean fromPreview;
    public ImageView shareSecondButton;
    public StarRatingBar ratingBar;
    public SeekBar seekBar;
    public RelativeLayout videoFrame;
    public ImageView closeButton;
    public ImageView shareFourthButton;
    /**
     * Measured size of contentLayout, taken in onPrepared; setInfoLayout fits the video into this
     * box, so it must be set before that method runs.
     */
    public int layoutWidth;
    public int layoutHeight;
    public LinearLayout infoLayout;
    public LinearLayout controlsLayout;
    public ImageView nextButton;
    public Handler handler = new Handler();
    public AppCompatDelegateWrapper delegate;
    /**
     * Full theme list parsed from the theme JSON and bound to videoAdapter; the download callbacks
     * index it by adapter position.
     */
    public ArrayList<Clip> videoItems = new ArrayList();
    /**
     * Subset of videoItems whose two files exist on storage, rebuilt by filterAvailableVideos.
     */
    public ArrayList availableVideos = new ArrayList();
    public RecyclerView videoList;
    public ThemeJsonParser videoLoader;
    public ImageView expandButton;
    public ImageView proButton;
    public CardView videoCard;

    public TextView titleText;
    public TextView infoText;

    public ShareVideoAdapter videoAdapter;
    public ScrollView detailsScroll;
    public FrameLayout bannerFrame;
    /**
     * True when the banner is to come from MyApplication's shared singleBanner; onResume then
     * attaches that banner's view.
     */
    public boolean bannerLoadDeferred;

    /**
     * Static, so it is shared by every instance. It is set on both exit paths and reset in
     * onCreate, and while it is set surfaceCreated does not build or attach a player.
     */
    public static boolean isLeaving;
    /**
     * MediaStore results from loadVideosFromDirectory; when empty, init shows the not-found dialog
     * and onCreate skips binding listeners.
     */
    public ArrayList scannedVideos;
    public Bundle extras;
    public LinearLayout contentLayout;

    public TextView durationText;
    public LinearLayout playerControls;

    /**
     * Refreshes the elapsed-time text once a second while playing. It runs on currentTimeText's
     * queue and removes itself once the player is null or paused, so each start, prepare or seek
     * posts it again.
     */
    public Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                currentTimeText.removeCallbacks(this);
                return;
            }
            setCurrentTime(mediaPlayer.getCurrentPosition());
            currentTimeText.postDelayed(this, 1000);
        }
    };

    /**
     * Read from ratingBar in findViews.
     */
    public float ratingValue = 0;

    /**
     * Spacing for the theme row: 4 dp on top and right of every item and 4 dp on the left of all
     * but the first, none at the bottom, so the row starts flush with its left edge.
     */
    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        public ItemSpacingDecoration() {
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            rect.bottom = 0;
            if (recyclerView.getChildAdapterPosition(view) == 0) {
                rect.left = 0;
            } else {
                rect.left = CutPathHolder.dpToPx(4);
            }
            rect.top = CutPathHolder.dpToPx(4);
            rect.right = CutPathHolder.dpToPx(4);
        }
    }

    /**
     * Deletes the CropTempImg and Eraserphoto folders under outputRootPath and clears
     * MyApplication.ogList, on a background thread; both exit paths start it.
     */
    public class CleanupTempFilesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        public CleanupTempFilesTask() {
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            String str = MyApplication.getInstance().outputRootPath + File.separator + "CropTempImg" + File.separator;
            File file = new File(str);
            MyApplication.ogList.clear();
            MyApplication.getInstance().deleteFileTree(file);
            String str2 = MyApplication.getInstance().outputRootPath + File.separator + "Eraserphoto" + File.separator;
            File file2 = new File(str2);
            Log.e("DELETEPATH", " : " + str2);
            MyApplication.getInstance().deleteFileTree(file2);
            return null;
        }
    }

    /**
     * Moves the seek bar to the player position every 100 ms while playing and stops rescheduling
     * once paused. The position is rounded down to whole seconds and expressed in hundredths:
     * 12,345 ms gives 12, then 1,200.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                seekBar.setProgress((mediaPlayer.getCurrentPosition() / 1000) * 100);
                handler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Interstitial callback for leaving the player. Only onAdClosed acts: it resets
     * themeClickCount and isInterstitialReady, opens HomeScreenActivity and finishes this
     * activity.
     */
    class HomeNavigationCallback implements AdCallbackListener {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdFailed() {
        }

        @Override
        public void onAdShown() {
        }

        HomeNavigationCallback() {
        }

        @Override
        public void onAdClosed() {
            MyApplication.getInstance().themeClickCount = 0;
            MyApplication.getInstance().isInterstitialReady = false;
            Intent intent = new Intent(ShareVideoPlayerActivity.this, HomeScreenActivity.class);
            ShareVideoPlayerActivity.this.startActivity(intent);
            ShareVideoPlayerActivity.this.finish();
        }
    }

    /**
     * Wires every control; onCreate calls it only when videos were found. Adding this activity as
     * the surface holder callback here is what later leads to preparePlayer in surfaceCreated, so
     * no player is built when the list is empty.
     */
    private void bindClickListeners() {
        this.closeButton.setOnClickListener(this);
        this.shareFirstButton.setOnClickListener(this);
        this.shareSecondButton.setOnClickListener(this);
        this.shareThirdButton.setOnClickListener(this);
        this.shareFourthButton.setOnClickListener(this);
        this.shareGeneralButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        // Opens ProActivity on top of this screen without finishing it.
        this.proButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShareVideoPlayerActivity.this, ProActivity.class);
                ShareVideoPlayerActivity.this.startActivity(intent);
            }
        });

        this.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From the playback layout, the first tap returns to the info layout instead of
                // leaving.
                if (detailsScroll != null && detailsScroll.getVisibility() != View.VISIBLE) {
                    setInfoLayout();
                    return;
                }
                // Same exit steps as onBackPressed, except that it opens HomeScreenActivity
                // directly instead of asking for an interstitial.
                if (playlist != null && currentIndex >= 0 && currentIndex < playlist.size() && mediaPlayer != null) {
                    // The position is saved under the bookmark's timestamp as text; the bounds
                    // check keeps playlist.get from throwing.
                    AnalyticsLogger.savePlaybackPosition(ShareVideoPlayerActivity.this, mediaPlayer.getCurrentPosition(), "" + ((Bookmark) playlist.get(currentIndex)).getTimestamp());
                }
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set before finishing so that a surfaceCreated arriving afterwards does not
                // create a new player.
                isLeaving = true;
                MyApplication.getInstance().getOgList().clear();
                MyApplication.ogList.clear();
                MyApplication.recentItems.clear();
                MyApplication.getInstance().isEnabledFlag = false;
                MyApplication.getInstance().retryCount = 0;
                MyApplication.getInstance().lastStatus = "0";
                MyApplication.getInstance().cachedStatus = "0";
                new CleanupTempFilesTask().execute(new Void[0]);
                try {
                    Intent intent = new Intent(ShareVideoPlayerActivity.this, HomeScreenActivity.class);
                    startActivity(intent);
                    finish();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each control tap raises MyApplication.themeClickCount by one;
                // HomeNavigationCallback resets it to 0.
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                ShareVideoPlayerActivity.this.playNext();
            }
        });
        this.previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                ShareVideoPlayerActivity.this.playPrevious();
            }
        });
        this.fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                // Switches to whichever layout is not showing, judged by the details scroll's
                // visibility.
                if (detailsScroll.getVisibility() == View.VISIBLE) {
                    setPlaybackLayout();
                } else {
                    setInfoLayout();
                }
            }
        });
        this.surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                // A tap hides a shown play button, or shows it and hides it again after 3 seconds.
                if (ShareVideoPlayerActivity.this.playButton.getVisibility() == View.VISIBLE) {
                    ShareVideoPlayerActivity.this.playButton.setVisibility(View.GONE);
                    return;
                }
                ShareVideoPlayerActivity.this.playButton.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ShareVideoPlayerActivity.this.playButton.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });

        this.infoToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                if (ShareVideoPlayerActivity.this.detailsScroll.getVisibility() == View.VISIBLE) {
                    ShareVideoPlayerActivity.this.setPlaybackLayout();
                }
            }
        });
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress2, boolean z) {
                this.progress = progress2;
                // Every progress change, including ones made by setProgress in code, queues a
                // progressUpdater run 100 ms later in place of any queued one. That run only does
                // work while the player is playing.
                ShareVideoPlayerActivity.this.startSeekUpdates();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the position updater so it does not move the thumb while the user drags
                // it.
                handler.removeCallbacks(progressUpdater);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // progress is kept in hundredths of a second
                mediaPlayer.seekTo(this.progress * 10);
                // Rounds the dragged value the same way the updaters do, so the thumb snaps to the
                // whole-second position they will report next (100 units are one second).
                seekBar.setProgress((this.progress / 100) * 100);
                currentTimeText.post(timeUpdater);
            }
        });
        this.videoFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                // Toggling applies only when both adContainer and controlsLayout are gone;
                // otherwise the tap changes nothing.
                if (adContainer.getVisibility() == View.GONE && controlsLayout.getVisibility() == View.GONE) {
                    if (ShareVideoPlayerActivity.this.controlsVisible) {
                        ShareVideoPlayerActivity.this.controlsVisible = false;
                        // The seek bar hides at once, while playerControls stays visible until the
                        // hide animation ends.
                        ShareVideoPlayerActivity.this.seekBar.setVisibility(View.GONE);
                        Animation loadAnimation = AnimationUtils.loadAnimation(ShareVideoPlayerActivity.this.getApplicationContext(), AnimRes.hide_controls);
                        ShareVideoPlayerActivity.this.playerControls.startAnimation(loadAnimation);
                        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                ShareVideoPlayerActivity.this.playerControls.setVisibility(View.GONE);
                            }
                        });
                        return;
                    }
                    ShareVideoPlayerActivity.this.controlsVisible = true;
                    Animation loadAnimation2 = AnimationUtils.loadAnimation(ShareVideoPlayerActivity.this.getApplicationContext(), AnimRes.show_controls);
                    ShareVideoPlayerActivity.this.playerControls.startAnimation(loadAnimation2);
                    loadAnimation2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // On show, the controls and the seek bar become visible only after the
                            // animation finishes.
                            ShareVideoPlayerActivity.this.playerControls.setVisibility(View.VISIBLE);
                            ShareVideoPlayerActivity.this.seekBar.setVisibility(View.VISIBLE);
                        }
                    });

                }
            }
        });
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                togglePlayback(ShareVideoPlayerActivity.this, ShareVideoPlayerActivity.this.playButton);
            }
        });
        this.playPauseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                togglePlaybackView(ShareVideoPlayerActivity.this, ShareVideoPlayerActivity.this.playPauseIcon);
            }
        });
        this.surfaceView.getHolder().addCallback(this);
        this.surfaceView.getHolder().setType(3);
    }

    private void findViews() {


        this.expandButton = findViewById(ViewIds.expand_button);
        this.proButton = findViewById(ViewIds.pro_button);
        this.videoFrame = findViewById(ViewIds.video_frame);
        this.playerControls = findViewById(ViewIds.player_controls);
        this.videoCard = findViewById(ViewIds.video_card);
        this.contentLayout = findViewById(ViewIds.content_layout);
        this.controlsLayout = findViewById(ViewIds.controls_layout);
        this.currentTimeText = findViewById(ViewIds.current_time_text);
        this.durationText = findViewById(ViewIds.duration_text);
        this.surfaceView = findViewById(ViewIds.surface_view);
        this.loadingView = findViewById(ViewIds.loading_view);
        this.playButton = findViewById(ViewIds.play_button);
        this.infoToggleButton = findViewById(ViewIds.info_toggle_button);
        this.playPauseIcon = findViewById(ViewIds.play_pause_icon);
        this.seekBar = findViewById(ViewIds.seek_bar);
        this.previousButton = findViewById(ViewIds.previous_button);
        this.nextButton = findViewById(ViewIds.next_button);
        this.fullscreenButton = findViewById(ViewIds.fullscreen_button);
        this.backButton = findViewById(ViewIds.back_button);
        this.closeButton = findViewById(ViewIds.close_button);
        this.shareFirstButton = findViewById(ViewIds.share_first_button);
        this.shareSecondButton = findViewById(ViewIds.share_second_button);
        this.shareThirdButton = findViewById(ViewIds.share_third_button);
        this.shareFourthButton = findViewById(ViewIds.share_fourth_button);
        this.shareGeneralButton = findViewById(ViewIds.share_general_button);
        this.detailsScroll = findViewById(ViewIds.details_scroll);

        this.ratingBar = findViewById(ViewIds.rating_bar);
        this.ratingValue = this.ratingBar.getRating();
        this.titleText = findViewById(ViewIds.title_text);
        this.infoText = findViewById(ViewIds.info_text);
        this.infoLayout = findViewById(ViewIds.info_layout);

        this.videoList = findViewById(ViewIds.video_list);
        this.subscriptionLayout = findViewById(ViewIds.subscription_layout);
        this.bottomBar = findViewById(ViewIds.bottom_bar);



    }

    /**
     * Returns true when the package manager has info for the package name and false when it throws
     * NameNotFoundException.
     */
    private boolean isPackageInstalled(String str, Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(str, 128);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    /**
     * Marks each theme item visible when both files named by its getAuthor and getSubtitle values
     * exist, and copies those items, in order, into availableVideos. An item whose second file is
     * missing ends up not visible and is left out.
     */
    private void filterAvailableVideos() {
        this.availableVideos.clear();
        for (int i = 0; i < this.videoItems.size(); i++) {
            String author = this.videoItems.get(i).getAuthor();
            String subTitle = this.videoItems.get(i).getSubtitle();
            File file = new File(author);
            File file2 = new File(subTitle);
            this.videoItems.get(i).setVisible(file.exists() && file2.exists());

            if (this.videoItems.get(i).isVisible()) {
                this.availableVideos.add(this.videoItems.get(i));
            }
        }
    }

    /**
     * Loads the theme row, scans storage and picks the starting video. findViews must run first,
     * since loadVideoList and the layout changes below use the views it finds.
     */
    private void init() {
        this.videoLoader = new ThemeJsonParser();
        loadVideoList();
        ImageView imageView = findViewById(ViewIds.header_icon);

        this.includeAllVideos = false;
        scannedVideos = new ArrayList();
        scannedVideos.clear();
        ((RelativeLayout.LayoutParams) this.videoFrame.getLayoutParams()).addRule(2, ViewIds.player_controls);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int i = point.x;
        this.videoFrame.setLayoutParams(new RelativeLayout.LayoutParams(i, -2));
        ((RelativeLayout.LayoutParams) this.videoFrame.getLayoutParams()).addRule(2, ViewIds.player_controls);
        loadVideosFromDirectory(AppPaths.bundleFile.getAbsolutePath());
        this.extras = getIntent().getBundleExtra("video_info");
        if (scannedVideos.size() <= 0) {
            // No videos found: a dialog that cannot be cancelled, whose only button finishes the
            // activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("Video Not Found");
            builder.setMessage("No videos found on storage");
            builder.setPositiveButton("Go back", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                    if (extras.getBoolean("is_from_preview", false)) {
                        finish();
                    } else {
                        finish();
                    }
                }
            });
            builder.show();
        } else if (this.extras != null) {
            this.playlist = scannedVideos;
            // The index must lie inside playlist, because the get below throws otherwise; a
            // missing key yields 0.
            this.currentIndex = this.extras.getInt("video_index");
            this.videoUri = ((Bookmark) this.playlist.get(this.currentIndex)).uri;
            this.fromPreview = this.extras.getBoolean("is_from_preview");
        }

    }



    /**
     * Download finished for the theme whose thumbnail equals str. The matching item is marked not
     * featured, visible and rank 0, refreshed, and opened in the full-screen preview. Only
     * positions from the first to the last visible one are checked, so off-screen items keep their
     * old state.
     */
    public void onDownloadComplete(String str) {
        if (this.videoList != null && this.videoAdapter != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.videoList.getLayoutManager();
            MyApplication.getInstance().isWatermarkFlag = false;
            if (linearLayoutManager != null) {
                int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Both positions are -1 when the list shows no items, and the loop is then
                // skipped.
                if (findFirstVisibleItemPosition != -1 && findLastVisibleItemPosition != -1) {
                    for (int i = findFirstVisibleItemPosition; i <= findLastVisibleItemPosition; i++) {
                        if (this.videoItems.get(i).getThumbnail().equals(str)) {
                            this.videoItems.get(i).setFeatured(false);
                            this.videoItems.get(i).setVisible(true);
                            this.videoItems.get(i).setRank(0);
                            videoAdapter.notifyItemChanged(i);
                            openFullScreenPreview(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Download failed: the matching on-screen item loses its featured and visible flags and its
     * rank goes back to 0, with no preview opened.
     */
    public void onDownloadFailed(String str) {
        if (this.videoList != null && this.videoAdapter != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.videoList.getLayoutManager();
            MyApplication.getInstance().isWatermarkFlag = false;
            if (linearLayoutManager != null) {
                int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                if (findFirstVisibleItemPosition != -1 && findLastVisibleItemPosition != -1) {
                    for (int i = findFirstVisibleItemPosition; i <= findLastVisibleItemPosition; i++) {
                        if (this.videoItems.get(i).getThumbnail().equals(str)) {
                            this.videoItems.get(i).setFeatured(false);
                            this.videoItems.get(i).setVisible(false);
                            this.videoItems.get(i).setRank(0);
                            videoAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Progress report for a download: the matching on-screen item becomes featured and not
     * visible, and its rank carries the progress value i.
     */
    public void updateProgress(String str, int i) {
        if (this.videoList != null && this.videoAdapter != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.videoList.getLayoutManager();
            MyApplication.getInstance().isWatermarkFlag = true;
            if (linearLayoutManager != null) {
                int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                if (findFirstVisibleItemPosition != -1 && findLastVisibleItemPosition != -1) {
                    for (int i2 = findFirstVisibleItemPosition; i2 <= findLastVisibleItemPosition; i2++) {
                        if (this.videoItems.get(i2).getThumbnail().equals(str)) {
                            this.videoItems.get(i2).setFeatured(true);
                            this.videoItems.get(i2).setVisible(false);
                            this.videoItems.get(i2).setRank(i);
                            videoAdapter.notifyItemChanged(i2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Download queued: like updateProgress but with rank 0. isWatermarkFlag is set to true here
     * and in updateProgress, and to false when a download completes or fails.
     */
    public void addToLoadingItems(String str) {
        if (this.videoList != null && this.videoAdapter != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.videoList.getLayoutManager();
            MyApplication.getInstance().isWatermarkFlag = true;
            if (linearLayoutManager != null) {
                int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                if (findFirstVisibleItemPosition != -1 && findLastVisibleItemPosition != -1) {
                    for (int i = findFirstVisibleItemPosition; i <= findLastVisibleItemPosition; i++) {
                        if (this.videoItems.get(i).getThumbnail().equals(str)) {
                            this.videoItems.get(i).setFeatured(true);
                            this.videoItems.get(i).setVisible(false);
                            this.videoItems.get(i).setRank(0);
                            videoAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Pauses a playing player or starts a paused one, then updates both play icons to the new
     * state. On start it posts timeUpdater and a self-reposting seek-bar loop.
     */
    public final void togglePlayback(Context context, ImageButton imageButton) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
                currentTimeText.post(timeUpdater);
                // This runnable reposts itself on the handler every 100 ms and keeps the seek bar
                // in step. It stops once playback is paused or the player is released.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                            return;
                        }
                        handler.postDelayed(this, 100);
                        try {
                            if (seekBar != null) {
                                seekBar.setProgress((mediaPlayer.getCurrentPosition() / 1000) * 100);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
            updatePlayButton(context, playButton);
            updatePlayImage(context, playPauseIcon);
        }
    }

    /**
     * Same behaviour as togglePlayback, reached from the small play/pause icon; only the order of
     * the two icon updates differs.
     */
    public final void togglePlaybackView(Context context, ImageView imageView) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
                currentTimeText.post(timeUpdater);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                            return;
                        }
                        handler.postDelayed(this, 100);
                        try {
                            if (seekBar != null) {
                                seekBar.setProgress((mediaPlayer.getCurrentPosition() / 1000) * 100);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
            updatePlayImage(context, playPauseIcon);
            updatePlayButton(context, playButton);
        }
    }

    /**
     * Switches to the playback layout. It hides the info panels, shows the controls and the seek
     * bar, and fits the video into the screen minus bottomBar's height while keeping its aspect
     * ratio. Example: a 1920x1080 video (ratio 1.78) in a 1080x2200 area (ratio 0.49) is wider, so
     * it gets width 1080 and height 607.
     */
    public final void setPlaybackLayout() {
        this.fullscreenButton.setImageResource(DrawableRes.drawblada);
        this.videoCard.setCardElevation(0.0f);
        this.videoCard.setRadius(0.0f);
        this.videoCard.setCardBackgroundColor(ContextCompat.getColor(this, ColorRes.fullscreen_card_background));
        Log.d("LLRIGHT", "LLRIGHT H : " + this.controlsLayout.getHeight() + " LLRIGHT W : " + this.controlsLayout.getWidth());
        this.controlsLayout.setVisibility(View.GONE);
        this.detailsScroll.setVisibility(View.GONE);
        this.infoLayout.setVisibility(View.GONE);
        this.infoToggleButton.setVisibility(View.GONE);
        this.seekBar.setVisibility(View.VISIBLE);
        playerControls.setVisibility(View.VISIBLE);
        subscriptionLayout.setVisibility(View.GONE);
        // Needs a prepared player; the ratio is video width over height.
        float videoWidth = (float) this.mediaPlayer.getVideoWidth();
        float videoHeight = (float) this.mediaPlayer.getVideoHeight();
        float f = videoWidth / videoHeight;
        float screenWidth = (float) ScreenUtils.getScreenWidth();
        float screenHeight = (float) (ScreenUtils.getScreenHeight() - bottomBar.getMeasuredHeight());
        ViewGroup.LayoutParams layoutParams = this.surfaceView.getLayoutParams();
        // A video wider than the area fills the width; otherwise it fills the height.
        if (f > screenWidth / screenHeight) {
            layoutParams.width = (int) screenWidth;
            layoutParams.height = (int) (screenWidth / f);
        } else {
            layoutParams.width = (int) (f * screenHeight);
            layoutParams.height = (int) screenHeight;
        }
        this.surfaceView.setLayoutParams(layoutParams);
        // The frame takes the surface's size, so the card wraps the video exactly.
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.videoFrame.getLayoutParams();
        layoutParams2.width = layoutParams.width;
        layoutParams2.height = layoutParams.height;
        this.videoFrame.setLayoutParams(layoutParams2);
    }

    /**
     * Fills scannedVideos with MediaStore videos in the app's DCIM folder, newest first. The str
     * argument is only logged; the match pattern is built from appFolderName. On API 29 and above
     * it matches relative_path, and below that it matches the absolute _data path.
     */
    public void loadVideosFromDirectory(String str) {
        String str2 = "relative_path like ? ";

        scannedVideos.clear();
        Log.e("videoPath", "pathOfDir : " + str);
        Log.e("videoPath", "pathOfDir exist: " + new File(str).exists());
        scannedVideos = new ArrayList();
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= 29) {
            contentUri = MediaStore.Video.Media.getContentUri("external");
        } else {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        Uri uri = contentUri;
        String[] strArr = {"_data", "_display_name", "_size", "_id", "duration", "resolution", "height", "width"};
        String[] strArr2;

        if (Build.VERSION.SDK_INT >= 29) {
            StringBuilder sb = new StringBuilder();
            sb.append(Environment.DIRECTORY_DCIM);
            sb.append(File.separator);
            sb.append(MyApplication.getInstance().appFolderName);
            str = sb.toString();
            // The % wildcards make LIKE match the folder anywhere in the path, so subfolders match
            // too.
            strArr2 = new String[]{"%" + str + "%"};
        } else {

            StringBuilder sb2 = new StringBuilder();
            sb2.append(Environment.getExternalStorageDirectory());
            sb2.append(File.separator);
            sb2.append(Environment.DIRECTORY_DCIM);
            sb2.append(File.separator);
            sb2.append(MyApplication.getInstance().appFolderName);
            str = sb2.toString();
            strArr2 = new String[]{"%" + str + "%"};
            str2 = "_data like ? ";
        }
        StringBuilder sb3 = new StringBuilder();
        sb3.append(" path : ");
        sb3.append(str);
        Log.e("Facebook", sb3.toString());
        try {
            Cursor query = getContentResolver().query(uri, strArr, str2, strArr2, "date_added DESC");
            try {
                Log.e("contentUri", "" + query.getCount());
                int columnIndexOrThrow = query.getColumnIndexOrThrow("_id");
                int columnIndexOrThrow2 = query.getColumnIndexOrThrow("_display_name");
                while (query.moveToNext()) {
                    long j = query.getLong(columnIndexOrThrow);
                    query.getString(columnIndexOrThrow2);
                    // Each row becomes a content URI built from its _id; this URI is what the
                    // player and the share intents use.
                    Uri withAppendedId = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, j);
                    String string = query.getString(query.getColumnIndex("_data"));
                    Log.e("videoPath", string);
                    String string2 = query.getString(query.getColumnIndex("_display_name"));
                    long j2 = query.getLong(query.getColumnIndex("_id"));
                    // Rows whose file is no longer on disk are skipped.
                    if (new File(string).exists()) {
                        StringBuilder sb5 = new StringBuilder();
                        sb5.append(" val : ");
                        sb5.append(this.includeAllVideos);
                        sb5.append(" :: ");
                        sb5.append(!string.contains("VideoCommunityDir"));
                        Log.d("ISFROMCOM", sb5.toString());
                        if (this.includeAllVideos) {
                            scannedVideos.add(new Bookmark(withAppendedId, j2, string2));

                        } else if (!string.contains("VideoCommunityDir") && !string.contains("MbitInstaSaver") && !string.contains("MBit Status Saver") && !string.contains("Mbit Facebook Downloader")) {
                            scannedVideos.add(new Bookmark(withAppendedId, j2, string2));
                        }
                    }
                }
                query.close();
            } catch (Throwable e) {
                if (query != null) {
                    try {
                        query.close();
                    } catch (Throwable th) {
                        e.addSuppressed(th);
                    }
                }
                throw e;
            }
            query.close();
        } catch (Exception e2) {
            // A failed query is only printed, and scannedVideos keeps whatever rows were added
            // before the failure.
            e2.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
    }

    /**
     * Back from the playback layout only returns to the info layout. Back from the info layout
     * saves the position, releases the player, sets isLeaving, resets shared state on
     * MyApplication, starts the temp-file cleanup and asks MyApplication to show the back
     * interstitial.
     */
    @Override
    public void onBackPressed() {
        if (detailsScroll != null && this.detailsScroll.getVisibility() != View.VISIBLE) {
            setInfoLayout();
            return;
        }
        if (this.playlist != null && this.currentIndex >= 0 && this.currentIndex < this.playlist.size() && this.mediaPlayer != null) {
            AnalyticsLogger.savePlaybackPosition(this, this.mediaPlayer.getCurrentPosition(), "" + ((Bookmark) this.playlist.get(this.currentIndex)).getTimestamp());
        }
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.pause();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        isLeaving = true;

        // Clears the lists held by MyApplication and resets its status fields to "0" and its
        // counters.
        MyApplication.getInstance().getOgList().clear();
        MyApplication.ogList.clear();
        MyApplication.recentItems.clear();
        MyApplication.getInstance().isEnabledFlag = false;
        MyApplication.getInstance().retryCount = 0;
        MyApplication.getInstance().lastStatus = "0";
        MyApplication.getInstance().cachedStatus = "0";
        new CleanupTempFilesTask().execute(new Void[0]);
        MyApplication.getInstance().showBackFromPlayerInterstitial(this);
    }

    /**
     * Close and back both run the back logic. The four share buttons each share to the package and
     * app name from their own string resources, and each button is disabled for one second after a
     * tap, so further taps in that second are ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.close_button) {
            onBackPressed();
        } else if (id == ViewIds.back_button) {
            onBackPressed();
        } else if (id == ViewIds.share_first_button) {
            MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
            this.shareFirstButton.setClickable(false);
            shareVideo(getResources().getString(StringIds.share_first_package), getResources().getString(StringIds.share_first_app_name));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    shareFirstButton.setClickable(true);
                }
            }, 1000);
        } else if (id == ViewIds.share_second_button) {
            MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
            this.shareSecondButton.setClickable(false);
            shareVideo(getResources().getString(StringIds.share_second_package), getResources().getString(StringIds.share_second_app_name));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    shareSecondButton.setClickable(true);
                }
            }, 1000);
        } else if (id == ViewIds.share_third_button) {
            MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
            this.shareThirdButton.setClickable(false);
            shareVideo(getResources().getString(StringIds.share_third_package), getResources().getString(StringIds.share_third_app_name));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    shareThirdButton.setClickable(true);
                }
            }, 1000);
        } else if (id == ViewIds.share_fourth_button) {
            MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
            this.shareFourthButton.setClickable(false);
            shareVideo(getResources().getString(StringIds.share_fourth_package), getResources().getString(StringIds.share_fourth_app_name));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    shareFourthButton.setClickable(true);
                }
            }, 1000);
        } else if (id == ViewIds.header_icon) {
            // this view has no click action
        } else {
            // General share: a chooser for any app that takes a video, with the share text, the
            // store link for this package and the video's content URI.
            if (id == ViewIds.share_general_button) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                this.shareGeneralButton.setClickable(false);
                try {
                    // Sets the play icon while paused, so the icon matches the player state when
                    // the user comes back.
                    if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
                        this.playPauseIcon.setImageResource(DrawableRes.ic_play);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("video/*");
                StringBuilder sb = new StringBuilder();
                sb.append(getString(StringIds.share_text));
                sb.append(" https://play.google.com/store/apps/details?id=");
                sb.append(getPackageName());
                intent.putExtra("android.intent.extra.TEXT", sb.toString());
                intent.putExtra("android.intent.extra.STREAM", this.videoUri);
                startActivity(Intent.createChooser(intent, getString(StringIds.share_via)));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareGeneralButton.setClickable(true);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Replays the same playlist entry: currentIndex is unchanged, so playCurrentVideo prepares the
     * same video again.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer2) {
        this.isCompleted = true;
        playCurrentVideo();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * Order matters here: the content view is set before any view lookup, adContainer and
     * findViews run before init, and listeners are bound only after init has found videos.
     */
    @Override
    public void onCreate(Bundle bundle) {
        hideSystemUi();
        isLeaving = false;
        MyApplication.premiumRewardState = "1";
        super.onCreate(bundle);
        // Installs a VM policy built with no checks enabled, replacing any policy set earlier in
        // the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        setContentView(LayoutIds.activity_share_video_player);
        MyApplication.getInstance().hideSystemUi(this);
        this.bannerLoadDeferred = false;

        loadAdptiveBanner();
        MyApplication.getInstance().backFromPlayerCallback = this.adCallback;

        try {
            // Counts visits to this screen in AdPrefs under "home_saved_videos".
            int i = AdPrefs.getInstance(this).getInt("home_saved_videos", 0) + 1;
            AdPrefs.getInstance(this).putInt("home_saved_videos", i);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Asks the media scanner to index bundleFile through a broadcast.
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(AppPaths.bundleFile));
            sendBroadcast(intent);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        MyApplication.getInstance().isChecked = false;
        MyApplication.getInstance().isLoaded = false;
        MyApplication.getInstance().isFlagW = false;
        MyApplication.getInstance().cachedNote = "";
        this.adContainer = (LinearLayout) findViewById(ViewIds.ad_container);
        findViews();
        init();
        if (scannedVideos.size() > 0) {
            bindClickListeners();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases a player that is still held; errors during release are only printed.
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.pause();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only when the screen is not interactive, as when it turns off; in other cases
        // pausing is left to surfaceDestroyed and onResume.
        try {
            if (!((PowerManager) getSystemService(Context.POWER_SERVICE)).isInteractive()) {
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.pause();
                    this.playPauseIcon.setImageResource(DrawableRes.ic_play);
                }
            }
        } catch (IllegalStateException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Runs once the player reports it is prepared: it hides the loading view, sizes the surface
     * for the current layout, starts playback and shows playButton with the p_anim image for 3
     * seconds.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer2) {
        this.loadingView.setVisibility(View.GONE);
        this.surfaceView.setVisibility(View.VISIBLE);
        this.isCompleted = false;
        // In the info layout setInfoLayout needs contentLayout's size; if that size is not
        // measured yet, a global layout listener waits for the next layout pass.
        if (this.detailsScroll.getVisibility() == View.VISIBLE) {
            this.layoutHeight = contentLayout.getMeasuredHeight();
            this.layoutWidth = this.contentLayout.getMeasuredWidth();
            if (this.layoutHeight > 0 && this.layoutWidth > 0) {
                setInfoLayout();
            } else {
                this.contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first, so the listener runs only once.
                        ShareVideoPlayerActivity.this.contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ShareVideoPlayerActivity.this.layoutWidth = ShareVideoPlayerActivity.this.contentLayout.getMeasuredWidth();
                        ShareVideoPlayerActivity.this.layoutHeight = ShareVideoPlayerActivity.this.contentLayout.getMeasuredHeight();
                        ShareVideoPlayerActivity.this.setInfoLayout();
                    }
                });
            }
        } else {
            setPlaybackLayout();
        }
        this.mediaPlayer.start();
        // On completion, onCompletion prepares the same entry again.
        this.mediaPlayer.setOnCompletionListener(this);
        this.playButton.setImageResource(DrawableRes.p_anim);
        this.playButton.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playButton.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Reapplies immersive mode and the banner, then pauses any existing player and shows the play
     * icons, so coming back to this screen leaves the video paused until the user taps play.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();
        try {
            // A stored subscription value of "1" hides the banner.
            if (AdPrefs.getInstance(this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
                this.bannerFrame.setVisibility(8);
            } else if (this.bannerLoadDeferred) {
                // The shared banner's view is attached only when it is non-null.
                View bannerView = MyApplication.getInstance().singleBanner.getBannerView();
                if (bannerView != null) {
                    this.bannerFrame.removeAllViews();
                    this.bannerFrame.addView(bannerView);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.pause();
            }
            if (this.playPauseIcon != null && this.playPauseIcon.getVisibility() == View.GONE) {
                this.playPauseIcon.setVisibility(View.VISIBLE);

            }
            if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
                this.playPauseIcon.setImageResource(DrawableRes.ic_play);
                this.playButton.setImageResource(DrawableRes.ic_play);
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
    }

    /**
     * Marks the surface ready and wakes any thread waiting on this activity. When no player
     * exists, preparePlayer builds one for videoUri; when one exists, as after returning to the
     * app, it is attached to the new surface.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        synchronized (this) {
            this.surfaceReady = true;
            notifyAll();
        }
        if (!isLeaving) {
            if (this.mediaPlayer == null) {
                preparePlayer();
                Log.i("SURFACE_", "SURFACE_");
                this.mediaPlayer.setDisplay(this.surfaceView.getHolder());
            } else {
                this.mediaPlayer.setDisplay(this.surfaceView.getHolder());
            }
        }
    }

    /**
     * The surface is gone, so the player is paused and detached from it; surfaceCreated attaches
     * it again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        synchronized (this) {
            this.surfaceReady = false;
            synchronized (this) {
                notifyAll();
            }
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.pause();
            this.mediaPlayer.setDisplay(null);
        }
    }

    /**
     * Returns false, so touches that reach the activity are reported as not handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer2, int i, int i2) {
    }

    /**
     * Marks the entry as played in AnalyticsLogger, points videoUri at its URI and builds a fresh
     * player; currentIndex must be inside playlist.
     */
    public final void playCurrentVideo() {
        AnalyticsLogger.setPlayed(this, Boolean.valueOf(true), "" + ((Bookmark) this.playlist.get(this.currentIndex)).getTimestamp());
        this.videoUri = ((Bookmark) this.playlist.get(this.currentIndex)).getUri();
        preparePlayer();
    }

    /**
     * Saves the current position, then moves to the next entry, wrapping to the first; an empty
     * playlist finishes the activity. Example with 3 entries: from index 2 it sets -1 and calls
     * itself, and that call skips the save because -1 is out of range, then plays index 0.
     */
    public void playNext() {
        try {
            if (this.playlist != null) {
                if (this.playlist.size() == 0) {
                    finish();
                    return;
                } else if (this.currentIndex >= 0 && this.currentIndex < this.playlist.size()) {
                    this.playButton.setImageResource(DrawableRes.p_anim);
                    // The position is saved under the bookmark's timestamp text before switching.
                    AnalyticsLogger.savePlaybackPosition(this, this.mediaPlayer.getCurrentPosition(), "" + ((Bookmark) this.playlist.get(this.currentIndex)).getTimestamp());
                }
            }

            if (this.currentIndex + 1 < this.playlist.size()) {
                this.currentIndex++;
                playCurrentVideo();
            } else {
                // -1 plus one is 0, so the recursive call plays the first entry.
                this.currentIndex = -1;
                playNext();
            }
            this.playPauseIcon.setImageResource(DrawableRes.p_anim);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Saves the current position, then moves back one entry, wrapping from index 0 to the last; an
     * empty playlist finishes the activity.
     */
    public void playPrevious() {
        try {
            if (this.playlist != null) {
                if (this.playlist.size() == 0) {
                    finish();
                    return;
                } else if (this.currentIndex >= 0 && this.currentIndex < this.playlist.size() && this.mediaPlayer != null) {
                    AnalyticsLogger.savePlaybackPosition(this, this.mediaPlayer.getCurrentPosition(), "" + ((Bookmark) this.playlist.get(this.currentIndex)).getTimestamp());
                }
            }

            if (this.currentIndex - 1 >= 0) {
                this.currentIndex--;
                playCurrentVideo();
            } else {
                this.currentIndex = this.playlist.size() - 1;
                playCurrentVideo();
            }
            this.playPauseIcon.setImageResource(DrawableRes.p_anim);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Opens FullScreenPreviewActivity for theme position i. It logs the click event, releases the
     * player, passes categoryName and i through MyApplication's static cachedValue and
     * cachedCount, and finishes this activity.
     */
    public void openFullScreenPreview(int i) {
        MyApplication.getInstance().logAnalyticsEvent("Recommended_Theme_Click_Player", new Bundle());
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.pause();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }


        MyApplication.cachedValue = this.categoryName;
        MyApplication.cachedCount = i;
        Intent videoPreviewActivity = new Intent(this, FullScreenPreviewActivity.class);
        startActivity(videoPreviewActivity);
        finish();
    }


    // Formats a time in milliseconds as hours, minutes and seconds separated by dots
    public String formatTime(long j) {
        // Example: 3,725,000 ms gives 1 hour, 125,000 ms left, then 2 minutes and 5 seconds, so
        // "1.2.05"; 65,000 ms gives "01.05", because below one hour the string starts with "0".
        int i = (int) (j / 3600000);
        long j2 = j % 3600000;
        int i2 = (int) (j2 / 60000);
        int i3 = (int) ((j2 % 60000) / 1000);
        String str = "0";
        if (i > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(i);
            sb.append(".");
            str = sb.toString();
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append(str);
        sb2.append(i2);
        sb2.append(".");
        // Only the seconds are padded to two digits.
        sb2.append(i3 < 10 ? "0" + i3 : "" + i3);
        return sb2.toString();
    }

    /**
     * Switches to the info layout. It shows a rounded card, the details scroll, the info panel and
     * the ad container, hides the seek bar and controls, and fits the video into layoutWidth x
     * layoutHeight keeping its aspect ratio. Example: a 1080x1920 video (0.56) in a 1000x600 box
     * (1.67) is narrower, so it gets height 600 and width 337.
     */
    public final void setInfoLayout() {
        this.videoCard.setRadius(14.0f);
        this.videoCard.setCardElevation(0.0f);
        this.videoCard.setClipToPadding(true);
        this.videoCard.setCardBackgroundColor(ContextCompat.getColor(this, ColorRes.card_background));
        this.fullscreenButton.setImageResource(DrawableRes.ic_fullscreen);

        this.adContainer.setVisibility(View.VISIBLE);
        this.seekBar.setVisibility(View.GONE);
        this.playerControls.setVisibility(View.GONE);
        this.infoToggleButton.setVisibility(View.VISIBLE);
        this.detailsScroll.setVisibility(View.VISIBLE);
        this.infoLayout.setVisibility(View.VISIBLE);
        // The subscription panel shows only when tab JSON is stored; INVISIBLE keeps its space in
        // the layout.
        if (OfflineJsonStore.readTabJson() != null) {
            subscriptionLayout.setVisibility(View.VISIBLE);
        } else {
            subscriptionLayout.setVisibility(View.INVISIBLE);
        }
        int videoWidth = this.mediaPlayer.getVideoWidth();
        int videoHeight = this.mediaPlayer.getVideoHeight();
        float f = (float) videoWidth / ((float) videoHeight);
        StringBuilder sb = new StringBuilder();
        sb.append("layoutWidth : ");
        sb.append(this.layoutWidth);
        sb.append("  layoutHeight : ");
        sb.append(this.layoutHeight);
        Log.e("setVideoSize", sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("fullWidth : ");
        sb2.append(videoWidth);
        sb2.append("  videoHeight : ");
        sb2.append(videoHeight);
        Log.e("setVideoSize", sb2.toString());
        float f2 = ((float) this.layoutWidth) / ((float) this.layoutHeight);
        ViewGroup.LayoutParams layoutParams = this.surfaceView.getLayoutParams();
        if (f > f2) {
            layoutParams.width = this.layoutWidth;
            layoutParams.height = (int) (((float) layoutParams.width) / f);
        } else {
            layoutParams.width = (int) (((float) this.layoutHeight) * f);
            layoutParams.height = this.layoutHeight;
        }
        this.surfaceView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.videoFrame.getLayoutParams();
        layoutParams2.width = layoutParams.width;
        layoutParams2.height = layoutParams.height;
        this.videoFrame.setLayoutParams(layoutParams2);
    }

    /**
     * Resets and releases the player and clears the field, so later null checks see that no player
     * exists.
     */
    public final void releasePlayer() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    /**
     * Replaces any existing player with a new one for videoUri, prepared synchronously on the
     * calling thread. It fills the duration text and sets the seek bar max to duration/10, so the
     * bar counts hundredths of a second: 125,000 ms gives "02.05" and max 12,500. A setup failure
     * finishes the activity, with a toast for every caught exception but IOException.
     */
    public final void preparePlayer() {
        releasePlayer();
        // Keeps the display awake while a player is set up.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnVideoSizeChangedListener(this);
        this.loadingView.setVisibility(View.VISIBLE);
        try {
            Log.d("VideoPlayer", videoUri + "");
            this.mediaPlayer.setDataSource(this, this.videoUri);
            // prepare() blocks until the source is ready and throws on a bad source; the catch
            // blocks below handle that.
            this.mediaPlayer.prepare();
            this.mediaPlayer.setOnPreparedListener(this);
            long duration = this.mediaPlayer.getDuration();
            TextView textView = this.durationText;
            String str = "%02d.%02d";
            Object[] objArr = new Object[2];
            objArr[0] = TimeUnit.MILLISECONDS.toMinutes(duration);
            // Seconds left after whole minutes: 125 s minus 120 s gives 5.
            objArr[1] = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));
            textView.setText(String.format(str, objArr));
            this.currentTimeText.post(this.timeUpdater);
            StringBuilder sb2 = new StringBuilder();
            sb2.append("Val : ");
            sb2.append(this.mediaPlayer.getDuration() / 10);
            Log.d("MAXTIME", sb2.toString());

            this.seekBar.setMax(this.mediaPlayer.getDuration() / 10);
            this.seekBar.setProgress((this.mediaPlayer.getCurrentPosition() / 1000) * 100);
        } catch (NullPointerException e2) {
            Log.i("EXCEPTION ", " NullPointerException " + e2.getMessage());
            e2.printStackTrace();
            this.mediaPlayer.setDisplay(this.surfaceView.getHolder());
            Toast.makeText(this, getString(StringIds.video_play_error), Toast.LENGTH_LONG).show();
            finish();
        } catch (IOException e3) {
            e3.printStackTrace();
            this.mediaPlayer.setDisplay(this.surfaceView.getHolder());
            finish();
        } catch (IllegalStateException e4) {
            e4.printStackTrace();
            this.mediaPlayer.setDisplay(this.surfaceView.getHolder());
            Toast.makeText(this, getString(StringIds.video_play_error), Toast.LENGTH_LONG).show();
            finish();
        } catch (SecurityException e5) {
            e5.printStackTrace();
            this.mediaPlayer.setDisplay(this.surfaceView.getHolder());
            Toast.makeText(this, getString(StringIds.video_play_error), Toast.LENGTH_LONG).show();
            finish();
        } catch (IllegalArgumentException e6) {
            e6.printStackTrace();
            this.mediaPlayer.setDisplay(this.surfaceView.getHolder());
            Toast.makeText(this, getString(StringIds.video_play_error), Toast.LENGTH_LONG).show();
            finish();
        }
        try {
            // Attaches the surface after setup; when called from surfaceCreated, the surface is
            // then attached a second time.
            this.mediaPlayer.setDisplay(this.surfaceView.getHolder());
            this.playButton.setImageResource(DrawableRes.p_anim);
        } catch (Exception e32) {
            e32.printStackTrace();
        }
    }

    /**
     * Shares videoUri to one app, where str is its package and str2 its display name. An installed
     * package is set on the intent, so the chooser offers only that app; a missing one gets a
     * toast with the name; a null package opens the general chooser.
     */
    public void shareVideo(String str, String str2) {
        StringBuilder sb = new StringBuilder();
        sb.append("path : ");
        sb.append(this.videoUri);
        sb.append(" p : ");
        sb.append(str);
        sb.append(" a : ");
        sb.append(str2);
        Log.d("SHAREP", sb.toString());
        try {
            if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
                this.playPauseIcon.setImageResource(DrawableRes.ic_play);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("video/*");
        intent.putExtra("android.intent.extra.SUBJECT", getString(StringIds.share_subject));
        StringBuilder sb2 = new StringBuilder();
        sb2.append(getString(StringIds.share_text));
        sb2.append(" https://play.google.com/store/apps/details?id=");
        sb2.append(getPackageName());
        intent.putExtra("android.intent.extra.TEXT", sb2.toString());
        intent.putExtra("android.intent.extra.STREAM", this.videoUri);
        intent.putExtra("android.intent.extra.STREAM", this.videoUri);
        // Lets the receiving app read the content URI of the video.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (str != null) {
            if (isPackageInstalled(str, this)) {
                intent.setPackage(str);
                startActivity(Intent.createChooser(intent, getString(StringIds.share_via)));
                return;
            }
            Toast.makeText(getApplicationContext(), getString(StringIds.app_not_installed) + " " + str2, Toast.LENGTH_LONG).show();
            return;
        }
        startActivity(Intent.createChooser(intent, getString(StringIds.share_via)));
    }

    /**
     * Shows p_anim while playing and ic_play while paused on the given button; does nothing when
     * there is no player.
     */
    public final void updatePlayButton(Context context, ImageButton imageButton) {
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                imageButton.setImageResource(DrawableRes.p_anim);
            } else {
                imageButton.setImageResource(DrawableRes.ic_play);
            }
        }
    }

    /**
     * Same rule as updatePlayButton, for an ImageView.
     */
    public final void updatePlayImage(Context context, ImageView imageView) {
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                imageView.setImageResource(DrawableRes.p_anim);
            } else {
                imageView.setImageResource(DrawableRes.ic_play);
            }
        }
    }

    public final void setCurrentTime(int i) {
        TextView textView = this.currentTimeText;
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(formatTime(i));
        textView.setText(sb.toString());
    }

    /**
     * Restarts the 100 ms seek-bar updater and drops any pending run, so at most one is queued.
     */
    public void startSeekUpdates() {
        this.handler.removeCallbacks(this.progressUpdater);
        this.handler.postDelayed(this.progressUpdater, 100);
    }

    /**
     * Wraps the framework delegate once, on first use, and returns the same wrapper afterwards.
     */
    @Override
    public AppCompatDelegate getDelegate() {
        if (this.delegate == null) {
            this.delegate = new AppCompatDelegateWrapper(super.getDelegate());
        }
        return this.delegate;
    }

    /**
     * Decides where the banner comes from. A subscription value of "1" hides it. Otherwise, when
     * isBannerAdsFree is set and the video-player mediation setting is not "off", the ad container
     * is shown. For banner method "0" a BannerAdView is built here and its view attached; for any
     * other method bannerLoadDeferred is set and onResume attaches the shared banner. Every other
     * case hides the frame.
     */
    public void loadAdptiveBanner() {
        try {
            this.bannerFrame = (FrameLayout) findViewById(ViewIds.banner_frame);
            if (AdPrefs.getInstance(this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
                this.bannerFrame.setVisibility(8);
            } else if (MyApplication.isBannerAdsFree) {
                String string = AdPrefs.getInstance(this).getString("pixpoz_banner_mediation_for_video_player", "0");
                if (!string.equalsIgnoreCase("off")) {
                    this.findViewById(ViewIds.ad_container).setVisibility(0);
                    if (MyApplication.admobBannerMethod.equalsIgnoreCase("0")) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("Screen Wise Load : ");
                        sb.append(MyApplication.admobBannerMethod);
                        Log.d("BannerAd", sb.toString());

                        BannerAdView bannerAdView = new BannerAdView(this, MyApplication.getInstance().singleBannerId, getString(StringIds.banner_ad_unit_id), MyApplication.getInstance().adxBannerBottomId, string);
                        View bannerView = bannerAdView.getBannerView();
                        if (bannerView != null) {
                            this.bannerFrame.removeAllViews();
                            this.bannerFrame.addView(bannerView);
                        }
                    } else if (!MyApplication.admobBannerMethod.equalsIgnoreCase("0")) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("MyApplication.bannerMethod : ");
                        sb2.append(MyApplication.admobBannerMethod);
                        Log.d("BannerAd", sb2.toString());
                        this.bannerLoadDeferred = true;
                    }
                } else {
                    this.bannerFrame.setVisibility(View.GONE);
                }
            } else {
                this.bannerFrame.setVisibility(View.GONE);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void hideSystemUi() {
        try {
            // Applied in onCreate and again on every resume.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Category chosen by loadVideoList; openFullScreenPreview also hands it to the preview screen.
     */
    public String categoryName = null;
    public String currentCategory = null;

    /**
     * Builds the theme row. The category is the subtitle of the caption whose title equals
     * sessionStartCount as text, and the last match wins; when none is found, "Trending" is used.
     * That category's theme JSON is parsed into videoItems, filtered, and bound to the list, with
     * the adapter created on the first call and refreshed afterwards.
     */
    public void loadVideoList() {

        String str = null;
        try {
            String tabJson = OfflineJsonStore.readTabJson();
            ArrayList arrayList = new ArrayList();
            arrayList.clear();
            if (tabJson != null) {
                arrayList.addAll(OfflineJsonStore.parseCategoryItems(tabJson));
                if (arrayList.size() > 0) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        // Compares each title with the session counter as a string, ignoring case.
                        if (((Caption) arrayList.get(i)).getTitle().equalsIgnoreCase(String.valueOf(MyApplication.getInstance().sessionStartCount))) {
                            this.categoryName = ((Caption) arrayList.get(i)).getSubtitle();
                        }
                    }
                }
            }

            String str2 = "";
            // A categoryName still null makes the first check throw, and the catch block below
            // also falls back to "Trending".
            if (this.categoryName.equalsIgnoreCase(str2) || this.categoryName == null) {
                this.categoryName = "Trending";
                this.currentCategory = "Trending";
                str = OfflineJsonStore.readThemeJson("Trending");
            } else {
                this.currentCategory = this.categoryName;
                str = OfflineJsonStore.readThemeJson(this.categoryName);
            }
        } catch (Exception e) {
            this.currentCategory = "Trending";
            this.categoryName = "Trending";
            str = OfflineJsonStore.readThemeJson("Trending");
            e.printStackTrace();
        }
        // When no theme JSON is found, the current list is left as it is.
        if (str != null) {
            if (this.videoItems == null) {
                this.videoItems = new ArrayList();
            }
            this.videoItems.clear();
            this.videoItems.addAll(this.videoLoader.buildThemeList(str));
            filterAvailableVideos();
            RecyclerView.Adapter adapter = this.videoAdapter;
            if (adapter == null) {
                this.videoAdapter = new ShareVideoAdapter(this);
                // A horizontal row with the spacing decoration; the return means
                // notifyDataSetChanged runs only on later reloads.
                this.videoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                this.videoList.addItemDecoration(new ItemSpacingDecoration());
                this.videoList.setAdapter(this.videoAdapter);
                return;
            }
            adapter.notifyDataSetChanged();
        }
    }
}
