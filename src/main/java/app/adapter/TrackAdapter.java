/*
 * Feeds a RecyclerView with one row per song in the fragment's songs list, plus a trailing footer
 * row while the fragment's allLoaded flag is false. onBindViewHolder fills each song row from its
 * PlayerSettings item and wires its click listeners. Rows whose autoplay flag is set copy the
 * audio file to its getUrl() path and toggle playback through a PlaybackState; other rows start a
 * download through the fragment and show a DonutProgress. The selected look comes from the static
 * PlaybackState.lastSelectedSound, so each notifyDataSetChanged redraws the check state of every
 * row. The play button hands the sound to the Unity player and finishes the host Activity, so the
 * context must be an Activity.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.view.DonutProgress;
import com.unity3d.player.UnityPlayer;

import audio.DownloadManager;
import audio.PlaybackState;
import app.media.FileUtils;
import util.AdPrefs;
import app.media2.PlayerSettings;
import app.music.SongListFragment;
import app.res.AnimRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import java.io.File;
import java.util.ArrayList;

/**
 * Uses two view types: 0 for song rows and 4 for the footer. getItemViewType, onCreateViewHolder
 * and onBindViewHolder must agree on these numbers, or a holder is cast to the wrong class.
 */
public class TrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int MAX_VISIBLE_ROWS = 4;
    /**
     * Loaded once in the constructor, and this one Animation instance is started on the cover
     * image of every row that is drawn as selected.
     */
    public  Animation rotateAnimation;
    public Context context;
    /**
     * Owns the song list, the allLoaded and loadFailed flags, and the load-more and download
     * calls. The adapter reads its rows from dataSource.songs at bind time and at click time.
     */
    public SongListFragment dataSource;
    /**
     * Created per adapter, and togglePlayback is called on it. The selection fields the rows read,
     * lastSelectedSound and playingPosition, are static on PlaybackState and so shared beyond this
     * instance.
     */
    public PlaybackState playbackController;
    public AdPrefs storageHelper;
    public String trackKey = "";
    /**
     * Both start at -1. playPosition is set only through setTrackInfo and is passed as the third
     * argument to togglePlayback. selectedPosition is set to the tapped row on select and back to
     * -1 on deselect.
     */
    public int playPosition = -1, selectedPosition = -1;
    public DownloadManager downloadManager;
    public MediaPlayer previewPlayer = new MediaPlayer();

    public Integer[] iconIds = {
            DrawableRes.musicIconOne, DrawableRes.musicIconTwo, DrawableRes.musicIconThree, DrawableRes.musicIconFour, DrawableRes.musicIconFive,
            DrawableRes.musicIconSix, DrawableRes.musicIconSeven, DrawableRes.musicIconEight, DrawableRes.musicIconNine, DrawableRes.musicIconTen,
            DrawableRes.musicIconEleven, DrawableRes.musicIconTwelve, DrawableRes.musicIconThirteen, DrawableRes.musicIconFourteen, DrawableRes.musicIconFifteen, DrawableRes.musicIconSixteen, DrawableRes.musicIconSeven,
            DrawableRes.musicIconSeventeen, DrawableRes.musicIconTwo
    };

    /**
     * Rows are read from dataSource.songs, not from trackList, so the fragment's list must be
     * filled before the RecyclerView asks for items.
     */
    public TrackAdapter(ArrayList<PlayerSettings> trackList, Context context, SongListFragment dataSource) {
        this.context = context;
        playbackController = new PlaybackState();
        this.storageHelper =  AdPrefs.getInstance(context);
        this.dataSource = dataSource;
        downloadManager = new DownloadManager(context);


        // Loading the animation once here, rather than in each bind, keeps every selected row on
        // the same Animation object.
        rotateAnimation = AnimationUtils.loadAnimation(context, AnimRes.rotate);

    }


    /**
     * Requires lastSelectedSound to be non-empty, so the play-button listener assigns it before
     * calling this. On success the cachedStatus flag is set, the sound name is sent to the Unity
     * object "SelectMusic" through "LoadDripMusic", and the Activity closes.
     */
    public void playTrack(PlayerSettings item) {
        if (!PlaybackState.lastSelectedSound.equals("")) {

            String selectedSound = PlaybackState.lastSelectedSound;
            Log.e("shajdasjjhdsa", ">>>" + selectedSound);

            MyApplication.getInstance().cachedStatus = "1";
            UnityPlayer.UnitySendMessage("SelectMusic", "LoadDripMusic", selectedSound);
            ((Activity) context).finish();
        } else {
            // Reached when no sound has been recorded. The Activity stays open and nothing is sent
            // to Unity.
            Toast.makeText(context, "Must select audio", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Static, so it holds only the looked-up views and keeps no reference to the adapter.
     */
    public static class TrackViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, subtitleText, durationText;
        public ImageView animatedView;
        public ImageView coverImage, checkIcon, selectedIndicator, downloadIcon;
        public LinearLayout rowLayout, moreLayout, thumbLayout, downloadLayout;
        public LinearLayout playLayout, offlineLayout;
        public DonutProgress downloadProgress;

        public TrackViewHolder(View view) {
            super(view);
            rowLayout = view.findViewById(ViewIds.rowLayout);
            titleText = view.findViewById(ViewIds.titleText);
            checkIcon = view.findViewById(ViewIds.checkIcon);
            selectedIndicator = view.findViewById(ViewIds.selectedIndicator);
            subtitleText = view.findViewById(ViewIds.subtitleText);
            durationText = view.findViewById(ViewIds.durationText);
            moreLayout = view.findViewById(ViewIds.moreLayout);
            offlineLayout = view.findViewById(ViewIds.offlineLayout);
            playLayout = view.findViewById(ViewIds.playLayout);
            downloadIcon = view.findViewById(ViewIds.downloadIcon);
            downloadLayout = view.findViewById(ViewIds.downloadLayout);
            coverImage = view.findViewById(ViewIds.coverImage);
            thumbLayout = view.findViewById(ViewIds.thumbLayout);
            // Uses the same view id as coverImage, so both fields point at one ImageView and the
            // rotation is applied to the cover art.
            animatedView = view.findViewById(ViewIds.coverImage);
            downloadProgress = view.findViewById(ViewIds.downloadProgress);
            // Setting the maximum to 100 makes the progress values passed in bind, such as
            // track2.volume, read as percentages.
            downloadProgress.setMax(100);
        }
    }


    /**
     * An inner class rather than a static one, so each footer holder keeps a reference to this
     * adapter.
     */
    public  class FooterViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;
        public Button addButton;

        public FooterViewHolder(View view){
            super(view);
            progressBar=(ProgressBar) view.findViewById(ViewIds.footerProgress);
            addButton=(Button)view.findViewById(ViewIds.loadMoreButton);

        }

    }

    // Shows the load-more button or the progress bar in the last row.
    public final void bindFooter(final FooterViewHolder holder) {
        // When loadFailed is false the footer keeps showing the progress bar rather than hiding,
        // so the last row never disappears while allLoaded is still false.
        if (dataSource.loadFailed) {
            holder.addButton.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            holder.addButton.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        }
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts taps app-wide. The row, play, thumb and download listeners below raise
                // the same counter.
                MyApplication.getInstance().themeClickCount += 1;
                // The button is hidden before loadMore is called so a second tap cannot start
                // another load while this one runs; the next bind resets it from loadFailed.
                holder.addButton.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                dataSource.loadMoreSongs();
            }
        });
    }


    /**
     * Stores the key and index for later taps. Rows already on screen are not rebound, so the new
     * playPosition reaches only the next togglePlayback call.
     */
    public void setTrackInfo(String url, int trackIndex) {
        this.trackKey = url;
        this.playPosition = trackIndex;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer until the fragment reports that all songs are loaded. For
        // example, with 10 songs and allLoaded false the count is 11, and position 10 becomes the
        // footer.
        return dataSource.allLoaded ? dataSource.songs.size() : dataSource.songs.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // Any position past the last song is the footer. With 10 songs, positions 0 to 9 give 0
        // and position 10 gives 4.
        int viewType = position < dataSource.songs.size() ? 0 : 4;
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,final int position) {
        Log.d("ONCRE", "onBindViewHolder : " + position);
        // Reads the type from the holder, so a footer holder is never cast to TrackViewHolder.
        if(holder.getItemViewType()==4){
            bindFooter((FooterViewHolder)holder );
        }else{
            // The item and holder are captured as finals. The listeners below use the position
            // bound here, and re-read dataSource.songs.get(position) when a tap happens.
            final PlayerSettings track2 = dataSource.songs.get(position);
            final TrackViewHolder tH = (TrackViewHolder) holder;



            tH.titleText.setText(track2.album);
            tH.durationText.setText("00.30");

            // Glide loads the cover from getBitrate() into coverImage, with the placeholder
            // drawable shown until the load finishes.
            Glide.with(context)
                    .load(track2.getBitrate())
                    .placeholder(DrawableRes.coverPlaceholder)
                    .into(tH.coverImage);


            // The autoplay flag chooses between the play controls and the offline/download
            // controls. The progress ring starts hidden in both branches, and the later block may
            // show it again.
            if (!track2.autoplay) {
                tH.offlineLayout.setVisibility(View.VISIBLE);
                tH.playLayout.setVisibility(View.GONE);

                tH.downloadLayout.setVisibility(View.VISIBLE);
                tH.downloadProgress.setVisibility(View.GONE);
            } else {
                tH.offlineLayout.setVisibility(View.GONE);
                tH.playLayout.setVisibility(View.VISIBLE);

                tH.downloadLayout.setVisibility(View.GONE);
                tH.downloadProgress.setVisibility(View.GONE);
            }

        Log.d("Utils", " .last_sel_sound" + PlaybackState.lastSelectedSound);
        Log.d("Utils", " mMusicItem.getTrack_data()" + track2.getTitle());

            // A row is drawn as selected only when its title equals the shared last-selected
            // sound. Because holders are recycled, the else branch must clear the selection and
            // stop the animation, or a reused view would keep the old row's look.
            if (PlaybackState.lastSelectedSound.equals(track2.getTitle())) {
                tH.checkIcon.setSelected(true);
                tH.selectedIndicator.setSelected(true);
                tH.playLayout.setSelected(true);
                tH.animatedView.startAnimation(rotateAnimation);
                Log.d("check", "T checked=" + selectedPosition + "  Position=" + position);

            } else {
                tH.animatedView.clearAnimation();
                tH.checkIcon.setSelected(false);
                tH.playLayout.setSelected(false);
                tH.selectedIndicator.setSelected(false);
                Log.d("check", "F checked=" + selectedPosition + "  Position=" + position);
            }

            // For non-autoplay rows this block has the last say. If shuffled is set, the download
            // button is swapped for the progress ring at track2.volume; otherwise the ring stays
            // hidden and the download button stays visible.
            if (!track2.autoplay) {
                Log.d("CCC", position + "isAvailableOffline==" + track2.autoplay);
                tH.offlineLayout.setVisibility(View.VISIBLE);
                tH.playLayout.setVisibility(View.GONE);
                tH.downloadLayout.setVisibility(View.VISIBLE);
                tH.downloadProgress.setVisibility(View.GONE);

                if (track2.shuffled) {
                        Log.d("CCCCC", position + "isDownloading==" + track2.shuffled+":::"+track2.volume);
                    tH.downloadLayout.setVisibility(View.GONE);
                    tH.downloadProgress.setVisibility(View.VISIBLE);
                    // The float is cast to int, so a volume of 42.7 shows as 42 out of the maximum
                    // of 100.
                    tH.downloadProgress.setProgress((int)track2.volume);
                }else{
                    Log.d("CCC", position + "isDownloading==" + track2.shuffled);
                    tH.downloadProgress.setVisibility(View.GONE);

                }
            }


        // A tap on the row either toggles playback of a track that is available (autoplay) or
        // starts a download of one that is not.
        tH.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                                MyApplication.getInstance().themeClickCount += 1;


                    if (dataSource.songs.get(position).autoplay) {
                        // getUrl() is the destination and getLocalPath() the source. The copy runs
                        // only when the destination is missing, so repeat taps reuse the file
                        // already copied.
                        File local = new File(dataSource.songs.get(position).getUrl());

                        File xml = new File(dataSource.songs.get(position).getLocalPath());

                        if (!local.exists()) {
                            FileUtils.copyFile(context, xml, local);
                        }

                        // Before this row plays, the other player held in adsConfigB is paused if
                        // it is playing, its selection is cleared and its control bar is hidden.
                        // This block is skipped when adsConfigB is null.
                        if (MyApplication.getInstance().adsConfigB != null) {
                            if (MyApplication.getInstance().adsConfigB.isPlaying()) {
                                MyApplication.getInstance().adsConfigB.togglePlayback();
                                Log.e("service ", " if player :  ");
                            }
                            MyApplication.getInstance().adsConfigB.clearSelection();
                            MyApplication.getInstance().adsConfigB.rlControl.setVisibility(View.GONE);
                        }
                        Log.d("SELELLELLEPOS", "cp" + selectedPosition + "==" + position);
                        // Flips the four selection visuals on this holder. The new state of
                        // checkIcon then decides whether playback is started or stopped.
                        if (tH.checkIcon.isSelected()) {
                            tH.checkIcon.setSelected(false);
                            tH.selectedIndicator.setSelected(false);
                            tH.playLayout.setSelected(false);
                            tH.animatedView.clearAnimation();
                        } else {
                            tH.checkIcon.setSelected(true);
                            tH.selectedIndicator.setSelected(true);
                            tH.playLayout.setSelected(true);
                            tH.animatedView.startAnimation(rotateAnimation);
                        }

                        // On select, the row index goes to selectedPosition and the static
                        // playingPosition, and togglePlayback is called with true. Those steps are
                        // skipped when the title is null. On deselect, selectedPosition returns to
                        // -1 and togglePlayback is called with false.
                        if (tH.checkIcon.isSelected()) {
                            selectedPosition = position;
                            Log.d("SELELLELLE", "cp" + selectedPosition + "==" + position);
                            if (dataSource.songs.get(position).getTitle() != null) {
                                MyApplication.getInstance().adsConfigA.resetPlaybackView();
                                playbackController.togglePlayback(dataSource.songs.get(position).getTitle(), true, playPosition);

                                PlaybackState.playingPosition = position;
                            }
                        } else {
                            Log.d("SELELLELLE", "cp-1");
                            selectedPosition = -1;
                            playbackController.togglePlayback(dataSource.songs.get(position).getTitle(), false, playPosition);

                        }

                        // Rebinds every row. Their selected look is then recomputed from
                        // PlaybackState.lastSelectedSound, not from the local toggle above.
                        notifyDataSetChanged();

                    } else {


                        // A new PlaybackState is made only to run the connectivity check. Without
                        // a connection the tap does nothing here.
                        if (new PlaybackState().isInternetAvailable(context, true)) {
                            // isOffline on the application acts as a global one-download-at-a-time
                            // flag. While it is set, any download tap only shows the in-progress
                            // toast.
                            if (MyApplication.getInstance().isOffline) {
                                Toast.makeText(context, context.getString(StringIds.downloadInProgress), Toast.LENGTH_SHORT).show();
                            } else {
                                // A row already marked as shuffled has a download running, so a
                                // second tap returns without starting another.
                                if (track2.shuffled)
                                    return;

                                            // The global flag and the item's shuffled flag are set
                                            // before startDownload, so a rebind or a tap in the
                                            // meantime sees the download as running.
                                            MyApplication.getInstance().isOffline = true;
                                            track2.setShuffled(true);

                                            tH.downloadIcon.setVisibility(View.GONE);
                                            tH.downloadLayout.setVisibility(View.GONE);
                                            tH.downloadProgress.setVisibility(View.VISIBLE);
                                            // The ring restarts from 0, and the fragment is
                                            // expected to update the item's volume as the download
                                            // proceeds.
                                            tH.downloadProgress.setProgress(0.0F);


                                            // Passes the item's lyrics field together with the
                                            // item itself to the fragment's download routine.
                                            dataSource.startDownload(track2.lyrics,track2);

                                        }
                                    }


                                }
                            }
                        }); tH.playLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MyApplication.getInstance().themeClickCount += 1;
                                    // The sound name is recorded before playTrack, whose empty
                                    // check would otherwise show the "Must select audio" toast. It
                                    // is set again after the file copy, and both assignments use
                                    // the same title.
                                    PlaybackState.lastSelectedSound = track2.getTitle();
                                    File local = new File(dataSource.songs.get(position).getUrl());
                                    File xml = new File(dataSource.songs.get(position).getLocalPath());
                                    if (!local.exists()) {
                                        FileUtils.copyFile(context, xml, local);
                                    }
                                    PlaybackState.lastSelectedSound = track2.getTitle();

                                    // When the title is non-empty this sends the sound to Unity
                                    // and finishes the Activity. The selection toggling below
                                    // still runs on this holder.
                                    playTrack(track2);


                                    // Unlike the row tap, this path does not call
                                    // notifyDataSetChanged, so only this holder's visuals change.
                                    if (tH.checkIcon.isSelected()) {
                                        tH.checkIcon.setSelected(false);
                                        tH.selectedIndicator.setSelected(false);
                                        tH.playLayout.setSelected(false);
                                        tH.animatedView.clearAnimation();
                                    } else {
                                        tH.checkIcon.setSelected(true);
                                        tH.selectedIndicator.setSelected(true);
                                        tH.playLayout.setSelected(true);
                                        tH.animatedView.startAnimation(rotateAnimation);
                                    }

                                    if (tH.checkIcon.isSelected()) {
                                        selectedPosition = position;

                                        Log.d("SELELLELLE", "cp" + selectedPosition + "==" + position);

                                        if (dataSource.songs.get(position).getTitle() != null) {
                                            MyApplication.getInstance().adsConfigA.resetPlaybackView();
                                            playbackController.togglePlayback(dataSource.songs.get(position).getTitle(), true, playPosition);
                                            PlaybackState.playingPosition = position;
                                        }

                                    } else {
                                        Log.d("SELELLELLE", "cp-1");
                                        selectedPosition = -1;
                                        playbackController.togglePlayback(dataSource.songs.get(position).getTitle(), false, playPosition);

                                    }

                                }
                            }); tH.thumbLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MyApplication.getInstance().themeClickCount += 1;


                                        // Repeats the row-tap logic for taps on the thumbnail. A
                                        // tap here behaves like a tap on the row, including the
                                        // copy, the adsConfigB handling and the rebind.
                                        if (dataSource.songs.get(position).autoplay) {
                                            File local = new File(dataSource.songs.get(position).getUrl());

                                            File xml = new File(dataSource.songs.get(position).getLocalPath());
                                            if (!local.exists()) {
                                                FileUtils.copyFile(context, xml, local);
                                            }

                                            Log.d("SELELLELLEPOS", "cp" + selectedPosition + "==" + position);
                                            if (MyApplication.getInstance().adsConfigB != null) {
                                                if (MyApplication.getInstance().adsConfigB.isPlaying()) {
                                                    MyApplication.getInstance().adsConfigB.togglePlayback();
                                                    Log.e("service ", " if player :  ");
                                                }
                                                MyApplication.getInstance().adsConfigB.clearSelection();
                                                MyApplication.getInstance().adsConfigB.rlControl.setVisibility(View.GONE);
                                            }
                                            if (tH.checkIcon.isSelected()) {
                                                tH.checkIcon.setSelected(false);
                                                tH.selectedIndicator.setSelected(false);
                                                tH.playLayout.setSelected(false);
                                                tH.animatedView.clearAnimation();
                                            } else {
                                                tH.checkIcon.setSelected(true);
                                                tH.selectedIndicator.setSelected(true);
                                                tH.playLayout.setSelected(true);
                                                tH.animatedView.startAnimation(rotateAnimation);
                                            }

                                            if (tH.checkIcon.isSelected()) {
                                                selectedPosition = position;
                                                Log.d("SELELLELLE", "cp" + selectedPosition + "==" + position);
                                                if (dataSource.songs.get(position).getTitle() != null) {
                                                    MyApplication.getInstance().adsConfigA.resetPlaybackView();
                                                    playbackController.togglePlayback(dataSource.songs.get(position).getTitle(), true, playPosition);
                                                    PlaybackState.playingPosition = position;
                                                }
                                            } else {
                                                Log.d("SELELLELLE", "cp-1");
                                                selectedPosition = -1;
                                                playbackController.togglePlayback(dataSource.songs.get(position).getTitle(), false, playPosition);

                                            }

                                            // Rebinds all rows, so the selection visuals come from
                                            // PlaybackState.lastSelectedSound again.
                                            notifyDataSetChanged();

                                        } else {
                                            // Download path for the thumbnail. It uses the same
                                            // connectivity check, global isOffline gate and
                                            // per-item shuffled guard as the row tap.
                                            if (new PlaybackState().isInternetAvailable(context, true)) {
                                                if (MyApplication.getInstance().isOffline) {
                                                    Toast.makeText(context, context.getString(StringIds.downloadInProgress), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    if (track2.shuffled)
                                                        return;

                                                    // Claims the global download slot before the
                                                    // progress UI is shown and the download is started.
                                                    MyApplication.getInstance().isOffline = true;
                                        tH.downloadIcon.setVisibility(View.GONE);
                                        tH.downloadLayout.setVisibility(View.GONE);
                                        tH.downloadProgress.setVisibility(View.VISIBLE);
                                        tH.downloadProgress.setProgress(0.0F);

                                        // Setting shuffled before the download starts makes a
                                        // repeat tap on this item return early.
                                        track2.setShuffled(true);



                                        dataSource.startDownload(track2.lyrics,track2);
                                                }
                                            }
                                        }

                                    }
                                }); tH.downloadIcon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        MyApplication.getInstance().themeClickCount += 1;

                                        // Only the download icon uses this path. It has no
                                        // autoplay branch, because the icon sits in the download
                                        // layout, which bind shows only for non-autoplay rows.
                                        if (new PlaybackState().isInternetAvailable(context, true)) {
                                            String lyric = track2.lyrics;
                                            if (MyApplication.getInstance().isOffline) {
                                                Toast.makeText(context, context.getString(StringIds.downloadInProgress), Toast.LENGTH_SHORT).show();
                                            } else {
                                                if (track2.shuffled)
                                                    return;


                                        // Takes the global download slot, so taps on download rows
                                        // show the in-progress toast until isOffline is cleared.
                                        MyApplication.getInstance().isOffline = true;

                                        tH.downloadIcon.setVisibility(View.GONE);
                                        tH.downloadLayout.setVisibility(View.GONE);
                                        tH.downloadProgress.setVisibility(View.VISIBLE);
                                        tH.downloadProgress.setProgress(0.0F);

                                        track2.setShuffled(true);



                                        // Starts the download through the fragment. The item was
                                        // already marked as shuffled, so bind keeps showing the
                                        // ring.
                                        dataSource.startDownload(track2.lyrics,track2);


                                                }
                                            }
                                        }

                                });




        }
    }

    @NonNull
    @Override
    public  RecyclerView.ViewHolder  onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
        // Type 4 inflates the footer layout, and any other type inflates a song row. This matches
        // the values from getItemViewType.
        if (viewType == 4){
            View v=LayoutInflater.from(parent.getContext()).inflate(LayoutIds.footerItem,parent,false);
            return new FooterViewHolder(v);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.songItem, parent, false);
        return new TrackViewHolder(view);
    }
}
