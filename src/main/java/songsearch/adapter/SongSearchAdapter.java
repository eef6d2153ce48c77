/*
 * Shows a searchable list of songs and lets the user download a song's file, highlight it with a
 * pulsing icon, and confirm it as the chosen sound. Row count and binding read activity.songList.
 * The filter rebuilds that list from the unfiltered songs list by matching album text. bindItem
 * wires each row's click paths: a song not yet on disk goes to startDownload, whose callbacks
 * update the song's flags and, through showsSong, the row still showing it; a song on disk is
 * copied into place and toggled through the adapter's PlaybackState. Confirming calls
 * playSelected, which hands the stored title to the UnityPlayer and closes the activity. The
 * shared MyApplication.isOffline flag stays set while a download runs, and every download path
 * shows a toast instead of starting another while it is set.
 */
package songsearch.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.searchandlanguge.SongSearchActivity;
import com.example.imagebackgroundremove.view.DonutProgress;
import com.unity3d.player.UnityPlayer;

import app.media.FileUtils;
import util.AdPrefs;

import audio.PlaybackState;

import java.io.File;
import java.util.ArrayList;

import app.media2.PlayerSettings;

import app.res.AnimRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import downloader.DownloadBuilder;
import downloader.DownloadError;
import downloader.DownloadProgress;
import downloader.OnCancelListener;
import downloader.OnDownloadListener;
import downloader.OnPauseListener;
import downloader.OnProgressListener;
import downloader.OnStartListener;

/**
 * Keeps two lists apart: songs is the full source list the filter reads, and activity.songList is
 * the list shown, which the filter replaces.
 */
public class SongSearchAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * The unfiltered list. Filtering only reads it and never shrinks it, so an empty query can
     * bring back every row.
     */
    public ArrayList<PlayerSettings> songs;
    public SongSearchActivity activity;
    /**
     * One PlaybackState per adapter, reached through getSelector. The click handlers send it
     * togglePlayback calls.
     */
    public PlaybackState selector;
    /**
     * Loaded once in the constructor and shared by every row that starts it.
     */
    public Animation pulseAnimation;
    /**
     * -1 means no row is selected. The click handlers set it to the clicked position when a row
     * becomes highlighted, and back to -1 when it is un-highlighted.
     */
    public int selectedPosition = -1;
    public AdPrefs storage;


    /**
     * Keeps the given list as the filter's source and creates a fresh PlaybackState for this
     * adapter.
     */
    public SongSearchAdapter(SongSearchActivity activity, ArrayList<PlayerSettings> songs) {
        this.songs = songs;
        this.activity = activity;
        selector = new PlaybackState();
        storage = AdPrefs.getInstance(activity);
        pulseAnimation = AnimationUtils.loadAnimation(this.activity, AnimRes.pulse);

    }

    /**
     * Caches a row's child views once for each inflated layout, so binding doesn't repeat the
     * findViewById lookups.
     */
    public static class SongViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public ImageView iconView;
        public LinearLayout playLayout;
        public TextView titleView;
        public ImageView playIcon;
        public ImageView animatedIcon;
        public LinearLayout selectedLayout;
        public LinearLayout downloadLayout;
        public LinearLayout downloadButtonLayout;
        public DonutProgress downloadProgress;

        public SongViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(ViewIds.itemLayout);
            iconView = itemView.findViewById(ViewIds.iconView);
            playLayout = itemView.findViewById(ViewIds.playLayout);
            titleView = itemView.findViewById(ViewIds.titleView);
            playIcon = itemView.findViewById(ViewIds.playIcon);
            // Looked up with the same id as playIcon, so this is the view that Glide loads artwork
            // into and whose selected state the handlers toggle. The pulse runs on that image.
            animatedIcon = itemView.findViewById(ViewIds.playIcon);
            selectedLayout = itemView.findViewById(ViewIds.selectedLayout);
            downloadLayout = itemView.findViewById(ViewIds.downloadLayout);
            // Uses the downloadLayout id, so both fields point to one view. The listener that
            // bindItem sets here is the click handler for the download layout.
            downloadButtonLayout = itemView.findViewById(ViewIds.downloadLayout);
            downloadProgress = itemView.findViewById(ViewIds.downloadProgress);
            // A maximum of 100 matches the whole-number percent that onProgress passes to
            // setProgress.
            downloadProgress.setMax(100);
        }
    }

    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.song_item, parent, false);
        return new SongViewHolder(view);
    }

    /**
     * Works from the static lastSelectedSound rather than from its argument. The click handlers
     * set that field to the song's title just before calling here.
     */
    public void playSelected(PlayerSettings song) {


        // An empty lastSelectedSound means nothing is selected yet.
        if (!PlaybackState.lastSelectedSound.equals("")) {
            Log.e("shajdasjjhdsa", ">>>" + PlaybackState.lastSelectedSound);

            String currentTitle = PlaybackState.lastSelectedSound;
            String currentTitle5 = currentTitle;

            // Set before the message goes out and the screen closes, so it is already in place
            // when the song hand-off happens.
            MyApplication.getInstance().cachedStatus = "1";

            // UnitySendMessage calls the named method on the named game object, with the title as
            // its string argument.
            UnityPlayer.UnitySendMessage("SelectMusic", "LoadDripMusic", currentTitle5);
            // Closes the search screen once the title has been handed over.
            this.activity.finish();
        } else {


            // With nothing selected, a toast appears and the screen stays open.
            Toast.makeText(this.activity, "Must select audio", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads the file at song.lyrics into the app's download directory. The file name comes
     * from the URL. The listener callbacks close over this song and holder, so they keep updating
     * them after bindItem has moved on.
     */
    public void startDownload(PlayerSettings song, SongViewHolder holder, int position) {
        String url = song.lyrics;

        FileUtils fileUtils = new FileUtils();
        File dirFile = new File(fileUtils.getDownloadDirPath());

        DownloadBuilder.download(url,
                        dirFile.getAbsolutePath(), MyApplication.getFileNameFromPath(url)
                )
                .build()
                .setOnStartListener(new OnStartListener() {
                    @Override
                    public void onStart() {
                        // The click handlers already set this flag before calling. Setting it here
                        // keeps it true once the download has really started.
                        MyApplication.getInstance().isOffline = true;
                        // The callback can arrive after a filter has replaced activity.songList or
                        // the holder has been recycled for another row, so the downloading song is
                        // updated directly and the holder only while it still shows that song.
                        // A song's flags are reused as download state: autoplay true means the
                        // file is on disk, and shuffled true means a download is in progress.
                        // bindItem reads the same pair to choose which layout is visible.
                        song.autoplay = false;
                        song.shuffled = true;
                        if (showsSong(holder, song)) {
                            holder.downloadLayout.setVisibility(View.GONE);
                            holder.downloadProgress.setVisibility(View.VISIBLE);
                            holder.downloadProgress.setProgress(0.0F);
                        }
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(DownloadProgress progress) {
                        // With a total of 0, the long division below would throw
                        // ArithmeticException, so updates with a total of zero or less are skipped
                        // and the ring keeps its last value.
                        if (progress.totalBytes <= 0) {
                            return;
                        }
                        song.autoplay = false;
                        song.shuffled = true;
                        if (showsSong(holder, song)) {
                            // Integer percent of the download, e.g. 2,500,000 of 10,000,000 bytes
                            // gives 25. Bytes are multiplied by 100 before dividing so the long
                            // division doesn't truncate to 0 until complete.
                            long per = progress.currentBytes * 100L / progress.totalBytes;
                            holder.downloadProgress.setProgress(per);
                        }
                        Log.e("OnProgressListener", "currentBytes :-  " + progress.currentBytes + "  totalBytes :-  " + progress.totalBytes);
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // Clearing the shared flag lets the next download click through.
                        MyApplication.getInstance().isOffline = false;
                        Log.e("OnProgressListener", "Complete");
                        // With autoplay true and shuffled false, bindItem shows selectedLayout for
                        // this song on any later bind.
                        song.autoplay = true;
                        song.shuffled = false;
                        if (showsSong(holder, song)) {
                            holder.downloadLayout.setVisibility(View.GONE);
                            holder.downloadProgress.setVisibility(View.GONE);
                            holder.selectedLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(DownloadError error) {
                        Log.e("OnProgressListener", "Error");
                        // An error clears the shared flag and both song flags, so the row shows
                        // the download button again and the user can retry.
                        MyApplication.getInstance().isOffline = false;
                        song.autoplay = false;
                        song.shuffled = false;
                        if (showsSong(holder, song)) {
                            holder.downloadLayout.setVisibility(View.VISIBLE);
                            holder.downloadProgress.setVisibility(View.GONE);
                            holder.selectedLayout.setVisibility(View.GONE);
                        }
                    }
                });

    }

    @Override
    public int getItemCount() {
        Log.e("getItemCount", "" + activity.songList.size());
        // Counts the displayed list, not songs, so the row count follows the current filter.
        return activity.songList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int pos) {
        // The cast holds because onCreateViewHolder creates only SongViewHolder.
        SongViewHolder holder = (SongViewHolder) holder1;
        int position = pos;
        bindItem(holder, position);
    }

    public void bindItem(SongViewHolder holder, int position) {

        Log.d("ONCRE", "onBindViewHolder : " + position);
        // A position past the end of the displayed list leaves the row unbound. This can happen
        // when the filter has just swapped in a shorter list.
        if (position >= activity.songList.size()) return;
        PlayerSettings song = activity.songList.get(position);
        // The row title is the album field, the same field the filter matches.
        holder.titleView.setText(song.album);
        Glide.with(activity).load(song.getBitrate())
                .placeholder(DrawableRes.placeholder_icon)
                .into(holder.playIcon);
        // First pass on visibility: songs on disk show selectedLayout, all others show the
        // download button. The block after the highlight code refines this for songs whose
        // download is running.
        if (!song.autoplay) {
            holder.selectedLayout.setVisibility(View.GONE);
            holder.downloadLayout.setVisibility(View.VISIBLE);
            holder.downloadProgress.setVisibility(View.GONE);

        } else {
            holder.selectedLayout.setVisibility(View.VISIBLE);
            holder.downloadLayout.setVisibility(View.GONE);
            holder.downloadProgress.setVisibility(View.GONE);
        }

        Log.d("last_sel_sound", PlaybackState.lastSelectedSound + "-" + PlaybackState.lastSelectedSound.equalsIgnoreCase(song.getTitle()));
        // The title is compared to the stored selection ignoring case, so a rebound row gets its
        // highlight and pulse back. The else branch clears both because a recycled holder may
        // still carry them from the song it showed before.
        if (PlaybackState.lastSelectedSound.equalsIgnoreCase(song.getTitle())) {
            holder.playIcon.setSelected(true);
            holder.iconView.setSelected(true);
            holder.selectedLayout.setSelected(true);

            holder.animatedIcon.startAnimation(pulseAnimation);
            Log.d("clearAnimation", "start from notifi");


        } else {

            holder.playIcon.setSelected(false);
            holder.iconView.setSelected(false);
            holder.selectedLayout.setSelected(false);

            Log.d("clearAnimation", "clearAnimation from notifi");
            holder.animatedIcon.clearAnimation();

        }

        if (!song.autoplay) {
            Log.d("CCC", position + "isAvailableOffline==false");
            holder.selectedLayout.setVisibility(View.GONE);
            holder.downloadLayout.setVisibility(View.VISIBLE);
            holder.downloadProgress.setVisibility(View.GONE);
            // A download in progress shows the ring instead of the button, filled from song.volume
            // cast to int.
            if (song.shuffled) {
                Log.d("CCCCC", position + "isDownloading==true:::" + song.volume);
                holder.downloadLayout.setVisibility(View.GONE);
                holder.downloadProgress.setVisibility(View.VISIBLE);
                holder.downloadProgress.setProgress((int) song.volume);
            } else {
                Log.d("CCC", position + "isDownloading==false");
                holder.downloadProgress.setVisibility(View.GONE);
            }

        }


        // The click handlers capture the position bound here and read activity.songList at click
        // time. On-disk songs toggle their highlight and playback; other songs start a download if
        // the network check passes and nothing else is downloading.
        holder.playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                if (activity.songList.get(position).autoplay) {
                    // copyFile receives the getLocalPath file and the getUrl file, and runs only
                    // when the getUrl file does not exist yet, so repeated clicks don't copy
                    // again.
                    File f = new File(activity.songList.get(position).getUrl());
                    File media = new File(activity.songList.get(position).getLocalPath());
                    if (!f.exists()) {
                        FileUtils.copyFile(activity, media, f);
                    }
                    Log.d("SELELLELLEPOS", "cp" + selectedPosition + "==" + position);
                    // Stored before the toggle and also kept on deselect, so the title stays
                    // available to playSelected and to later binds.
                    PlaybackState.lastSelectedSound = song.getTitle();
                    if (holder.playIcon.isSelected()) {
                        holder.playIcon.setSelected(false);
                        holder.iconView.setSelected(false);
                        holder.selectedLayout.setSelected(false);

                        Log.d("clearAnimation", "clearAnimation from click");
                        holder.animatedIcon.clearAnimation();
                    } else {

                        holder.playIcon.setSelected(true);
                        holder.iconView.setSelected(true);
                        holder.selectedLayout.setSelected(true);
                        holder.animatedIcon.startAnimation(pulseAnimation);
                        Log.d("clearAnimation", "start from click");
                    }

                    // Read after the toggle. If it is now selected, playback starts and every row
                    // is rebound. Since lastSelectedSound matches only this title, any previously
                    // highlighted row loses its highlight and pulse. If it is now deselected,
                    // playback stops and no rebind happens.
                    if (holder.playIcon.isSelected()) {
                        selectedPosition = position;
                        Log.d("SELELLELLE", "cp" + selectedPosition + "==" + position);
                        if (activity.songList.get(position).getTitle() != null) {
                            getSelector(SongSearchAdapter.this).togglePlayback(activity.songList.get(position).getTitle(), true, 0);
                            PlaybackState.playingPosition = position;
                            notifyDataSetChanged();
                        }
                    } else {
                        Log.d("SELELLELLE", "cp-1");
                        selectedPosition = -1;
                        getSelector(SongSearchAdapter.this).togglePlayback(activity.songList.get(position).getTitle(), false, 0);

                    }
                } else {
                    // The helper decides whether the network is usable. When it returns false, the
                    // click does nothing more.
                    if (!new PlaybackState().isInternetAvailable(activity, true)) {
                        return;
                    }
                    // isOffline set means some download is already running, in this row or
                    // another, so this click only shows a toast.
                    if (MyApplication.getInstance().isOffline) {
                        Toast.makeText(activity, activity.getString(StringIds.downloadInProgress), Toast.LENGTH_SHORT).show();
                    } else {
                        // The shuffled check stops a second start for the same song. The ring is
                        // shown at 0 right away rather than waiting for onStart.
                        if (!song.shuffled) {
                            MyApplication.getInstance().isOffline = true;
                            song.setShuffled(true);
                            holder.downloadLayout.setVisibility(View.GONE);
                            holder.downloadProgress.setVisibility(View.VISIBLE);
                            holder.downloadProgress.setProgress(0.0F);
                            startDownload(song, holder, position);
                        }
                    }
                }

            }
        });

        // Same logic as the playLayout handler, so a tap anywhere on the row behaves like a tap on
        // the play area. On deselect it also clears the pulse once more.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;

                if (activity.songList.get(position).autoplay) {
                    File f = new File(activity.songList.get(position).getUrl());
                    File media = new File(activity.songList.get(position).getLocalPath());
                    if (!f.exists()) {
                        FileUtils.copyFile(activity, media, f);
                    }
                    Log.d("SELELLELLEPOS", "cp" + selectedPosition + "==" + position);
                    PlaybackState.lastSelectedSound = song.getTitle();
                    if (holder.playIcon.isSelected()) {
                        Log.d("SELELLELLEPOS", "image_content true");
                        holder.playIcon.setSelected(false);
                        holder.iconView.setSelected(false);
                        holder.selectedLayout.setSelected(false);

                        Log.d("clearAnimation", "clearAnimation from click");
                        holder.animatedIcon.clearAnimation();
                    } else {
                        Log.d("SELELLELLEPOS", "image_content false");
                        holder.playIcon.setSelected(true);
                        holder.iconView.setSelected(true);
                        holder.selectedLayout.setSelected(true);
                        holder.animatedIcon.startAnimation(pulseAnimation);
                        Log.d("clearAnimation", "start from click");
                    }

                    if (holder.playIcon.isSelected()) {
                        selectedPosition = position;
                        Log.d("SELELLELLE", "cp" + selectedPosition + "==" + position);
                        if (activity.songList.get(position).getTitle() != null) {
                            getSelector(SongSearchAdapter.this).togglePlayback(activity.songList.get(position).getTitle(), true, 0);
                            PlaybackState.playingPosition = position;
                            notifyDataSetChanged();
                        }
                    } else {
                        Log.d("SELELLELLE", "cp-1");
                        selectedPosition = -1;
                        getSelector(SongSearchAdapter.this).togglePlayback(activity.songList.get(position).getTitle(), false, 0);
                        holder.animatedIcon.clearAnimation();
                    }
                } else {
                    if (!new PlaybackState().isInternetAvailable(activity, true)) {
                        return;
                    }
                    if (MyApplication.getInstance().isOffline) {
                        Toast.makeText(activity, activity.getString(StringIds.downloadInProgress), Toast.LENGTH_SHORT).show();
                    } else {
                        if (!song.shuffled) {
                            MyApplication.getInstance().isOffline = true;
                            song.setShuffled(true);
                            holder.downloadLayout.setVisibility(View.GONE);
                            holder.downloadProgress.setVisibility(View.VISIBLE);
                            holder.downloadProgress.setProgress(0.0F);
                            startDownload(song, holder, position);
                        }
                    }
                }
            }
        });

        // The confirm button. It appears only for songs on disk, so it has no download branch. It
        // stores the title and makes sure the file is copied before playSelected sends the title
        // on.
        holder.selectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;

                PlaybackState.lastSelectedSound = song.getTitle();
                File f = new File(activity.songList.get(position).getUrl());
                File media = new File(activity.songList.get(position).getLocalPath());
                if (!f.exists()) {
                    FileUtils.copyFile(activity, media, f);
                }
                // finish() inside playSelected only schedules the screen to close, so the
                // highlight toggle and playback call below still run in this click.
                playSelected(song);

                if (holder.playIcon.isSelected()) {
                    holder.playIcon.setSelected(false);
                    holder.iconView.setSelected(false);
                    holder.selectedLayout.setSelected(false);
                    Log.d("clearAnimation", "clearAnimation from click");
                    holder.animatedIcon.clearAnimation();
                } else {
                    holder.playIcon.setSelected(true);
                    holder.iconView.setSelected(true);
                    holder.selectedLayout.setSelected(true);
                }

                if (holder.playIcon.isSelected()) {
                    selectedPosition = position;
                    Log.d("SELELLELLE", "cp" + selectedPosition + "==" + position);
                    if (activity.songList.get(position).getTitle() != null) {
                        getSelector(SongSearchAdapter.this).togglePlayback(activity.songList.get(position).getTitle(), true, 0);
                        PlaybackState.playingPosition = position;
                    }
                } else {
                    Log.d("SELELLELLE", "cp-1");
                    selectedPosition = -1;
                    getSelector(SongSearchAdapter.this).togglePlayback(activity.songList.get(position).getTitle(), false, 0);
                }
            }
        });

        holder.downloadButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked again at click time because the captured position may be past the end of
                // a list the filter has since shortened.
                if (position >= activity.songList.size()) return;
                if (!new PlaybackState().isInternetAvailable(activity, true)) {
                    return;
                }
                String url = song.lyrics;
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                if (MyApplication.getInstance().isOffline) {
                    Toast.makeText(activity, activity.getString(StringIds.downloadInProgress), Toast.LENGTH_SHORT).show();
                } else {
                    if (!song.shuffled) {
                        MyApplication.getInstance().isOffline = true;
                        song.setShuffled(true);
                        // Hides the same view as downloadLayout, since both fields point to it,
                        // and shows the ring at 0 until progress arrives.
                        holder.downloadButtonLayout.setVisibility(View.GONE);
                        holder.downloadProgress.setVisibility(View.VISIBLE);
                        holder.downloadProgress.setProgress(0.0F);
                        startDownload(song, holder, position);
                    }
                }
            }
        });

    }

    /**
     * Static access to an adapter's PlaybackState, used by the anonymous click listeners through
     * SongSearchAdapter.this.
     */
    public static PlaybackState getSelector(SongSearchAdapter adapter) {
        return adapter.selector;
    }

    /**
     * True only while the holder is bound to a real position whose current song is this exact
     * object, compared by reference. Example: a download starts on row 3, then a filter puts a
     * different song at row 3. The callback updates the song's flags but leaves the row's views
     * alone, and the next bind shows the flags.
     */
    private boolean showsSong(SongViewHolder holder, PlayerSettings song) {
        int p = holder.getAdapterPosition();
        return p != RecyclerView.NO_POSITION && p < activity.songList.size() && activity.songList.get(p) == song;
    }

    @Override
    public Filter getFilter() {
        // Android runs performFiltering on a worker thread and publishResults on the UI thread.
        // For that reason this code only reads songs there and leaves the shown list to
        // publishResults.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                ArrayList<PlayerSettings> result;
                // An empty query returns the songs list object itself, not a copy, so the display
                // list and the source list then share one instance.
                if (charString.isEmpty()) {
                    // The result is only built here; activity.songList is assigned in
                    // publishResults on the UI thread, right before the redraw.
                    result = songs;
                } else {
                    ArrayList<PlayerSettings> filteredList = new ArrayList<>();
                    for (PlayerSettings row : songs) {
                        // Case-insensitive substring match on album. For example, "ove" matches
                        // "Love Song". Both sides use toLowerCase with the default locale.
                        if (row.album.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Assigns the new list on the UI thread and rebinds every row. Positions captured
                // by earlier listeners now refer to this list.
                activity.songList = (ArrayList<PlayerSettings>) results.values;
                notifyDataSetChanged();
            }
        };
    }

}
