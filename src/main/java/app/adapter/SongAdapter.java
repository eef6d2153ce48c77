/*
 * Binds a list of local audio tracks to RecyclerView rows and highlights the row whose track
 * number equals host.previousIndex. It turns taps on a row's play area into playback calls on the
 * host LocalMusicFragment. A tap on a row's action button hands the chosen track to the Unity
 * player. On API 24 and up it copies the track's content Uri into app storage and sends the path
 * with start and end seconds. Below API 24 it runs an external binary to cut
 * host.startTime..host.endTime into temp.mp3 and sends that path. The filter narrows
 * displayedSongs by title, and state such as ffmpegCommand, outputPath, contentUri, cachedFilePath
 * and progressDialog lives in adapter fields that the async tasks read later, so each field must
 * be set before the task that reads it starts.
 */
package app.adapter;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.example.imagebackgroundremove.app.MyApplication;
import app.media.FileUtils;
import app.media2.MediaTrack;
import app.music.LocalMusicFragment;
import app.music.MusicListFragment;
import audio.PlaybackState;
import app.res.AnimRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.StyleIds;
import app.res.ViewIds;
import com.example.imagebackgroundremove.app.util.FfmpegHelper;
import com.example.imagebackgroundremove.app.util.ProcessUtils;
import com.example.imagebackgroundremove.song.activity.SongActivity;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SongAdapter extends RecyclerView.Adapter implements Filterable  {
    /**
     * The list stored in host.map for this fragment's directory id; an empty filter query restores
     * it as the displayed list.
     */
    public List allSongs;
    /**
     * The list actually bound to rows: item count, positions and click handlers all index into it,
     * and the filter replaces it.
     */
    public List displayedSongs;
    public LocalMusicFragment host;
    public Context context;
    public RequestManager requestManager;
    public MusicListFragment fragment;


    /**
     * Static, so shared by every adapter instance; each successful hand-over in the task callbacks
     * resets them to 0, -1, -1.
     */
    public static int selectedIndex = -1, pendingIndex = -1, currentIndex = -1;


    /**
     * The filter matches against this list (host.scannedSongs), not allSongs, so non-empty search
     * results are drawn from it.
     */
    public List searchSource;
    /**
     * Set by copyUriToCache just before ContentCopyTask starts, which reads it in the background.
     */
    public Uri contentUri = null;
    /**
     * cachedFilePath is written by ContentCopyTask.doInBackground and read in its onPostExecute;
     * outputPath is set by trimSelectedMusic, and convertToMp3 and FfmpegTrimTask depend on that
     * having happened first.
     */
    public String cachedFilePath = "", outputPath;


    /**
     * Argument vector for the external binary; FfmpegTrimTask reads this field when it runs, while
     * ConvertTask keeps its own reference taken at construction.
     */
    public String[] ffmpegCommand;

    /**
     * One dialog slot shared by all three tasks; each onPreExecute replaces it and each
     * onPostExecute dismisses whatever it holds.
     */
    public Dialog progressDialog;
    public TextView progressText;


    // Handle playback events

    public PlaybackState player;

    /**
     * Requires host.map to hold a List for fragment.getDirId(), since its size is read at the end.
     * displayedSongs starts as the same list object as allSongs, and image loading is tied to the
     * host fragment through Glide.
     */
    public SongAdapter(MusicListFragment fragment, LocalMusicFragment host, Context context) {
        this.fragment = fragment;
        this.host = host;
        this.context = context;

        this.player = new PlaybackState();
        if (fragment == null) {
            Log.d("EPEP", "FRG = " + "mFragment == null");

        } else {
            Log.d("EPEP", "FRG = " + "mFragment != null");
        }
        Log.d("EPEP", "ID = " + fragment.getDirId());

        allSongs = (List) host.map.get(fragment.getDirId());

        searchSource = host.scannedSongs;
        Log.d("SongNativeAd", "Obj created fot Native Template");

        // Same object as allSongs, not a copy, until a filter publishes a result.
        displayedSongs = allSongs;
        requestManager = Glide.with(host);
        Log.d("EPEP", "CONS MusicDatas.size() = " + allSongs.size());
    }

    /**
     * Caches the views of one LayoutIds.songItem row so binding does not repeat the lookups.
     */
    public static class SongViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView actionButton;
        public TextView durationView;

        public ImageView artworkView;


        public LinearLayout playContainer;

        public ImageView iconView;
        public LinearLayout selectorContainer;
        public RelativeLayout infoContainer;


        public SongViewHolder(View songView) {
            super(songView);
            titleView = songView.findViewById(ViewIds.songTitle);
            actionButton = songView.findViewById(ViewIds.songSelectButton);
            durationView = songView.findViewById(ViewIds.songDuration);

            artworkView =  songView.findViewById(ViewIds.songArtwork);

            playContainer =  songView.findViewById(ViewIds.songPlayLayout);

            iconView =  songView.findViewById(ViewIds.songIcon);

            selectorContainer = songView.findViewById(ViewIds.songSelectorLayout);
            infoContainer = songView.findViewById(ViewIds.songInfoLayout);

        }
    }


    @Override
    public int getItemCount() {
        Log.d("EPEP", "MusicDatas.size() = " + allSongs.size());
        return displayedSongs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            Log.d("EPEP", "onCreateViewHolder()");
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());


            View songView = inflater.inflate(LayoutIds.songItem, parent, false);

            return new SongViewHolder(songView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Nineteen entries, with songThumb7 and songThumb2 each appearing twice; rows pick one by
     * position modulo the length.
     */
    public Integer[] placeholderIcons = {
            DrawableRes.songThumb1,
            DrawableRes.songThumb2,
            DrawableRes.songThumb3,
            DrawableRes.songThumb4,
            DrawableRes.songThumb5,
            DrawableRes.songThumb6,
            DrawableRes.songThumb7,
            DrawableRes.songThumb8,
            DrawableRes.songThumb9,
            DrawableRes.songThumb10,
            DrawableRes.songThumb11,
            DrawableRes.songThumb12,
            DrawableRes.songThumb13,
            DrawableRes.songThumb14,
            DrawableRes.songThumb15,
            DrawableRes.songThumb16,
            DrawableRes.songThumb7,
            DrawableRes.songThumb17,
            DrawableRes.songThumb2
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SongViewHolder viewHolder = (SongViewHolder) holder;
        // Artwork is a drawable chosen by row position, not taken from the track. Example:
        // position 20 gives 20 % 19 = 1, so songThumb2; songThumbDefault shows while Glide loads
        // it.
        int imageResId = placeholderIcons[position % placeholderIcons.length];

        ((RequestBuilder) Glide.with(host)
                .load(imageResId)
                .placeholder(DrawableRes.songThumbDefault))
                .into(viewHolder.artworkView);

        // The position indexes the filtered list, so the same position can mean a different track
        // after a search.
        final MediaTrack musicLocalSong = (MediaTrack) displayedSongs.get(position);

        // Duration in milliseconds is shown as HH:MM:SS via formatDuration, dropping any leftover
        // milliseconds.
        viewHolder.durationView.setText(formatDuration(musicLocalSong.getDuration()));
        final Animation animation = AnimationUtils.loadAnimation (context, AnimRes.selectedArtwork);



        viewHolder.titleView.setText(musicLocalSong.getTitle());




        // Hidden tracks skip the highlight update, so a recycled holder keeps whatever selection
        // state and animation it last had.
        if(!musicLocalSong.isHidden())
        {

            // On the first tab, a previousIndex of 0 is taken to mean nothing has played yet, so
            // the first displayed track's number is used instead. A real track numbered 0 can't be
            // told apart from that case.
            if(fragment.getTabIndex() ==0 && host.previousIndex == 0){
                host.previousIndex = ((MediaTrack) displayedSongs.get(0)).getTrackNumber();
            }

            // Holders are recycled, so non-matching rows must be actively cleared; otherwise a row
            // scrolled into view could still show an earlier row's highlight.
            if (host.previousIndex != ((MediaTrack) displayedSongs.get(position)).getTrackNumber()) {

                Log.d("checkkkkk", "setSelected(false)");
                viewHolder.artworkView.clearAnimation();
                viewHolder.artworkView.setSelected(false);
                viewHolder.selectorContainer.setSelected(false);
                viewHolder.actionButton.setSelected(false);
                viewHolder.infoContainer.setSelected(false);
            } else {

                Log.d("checkkkkk", "setSelected(true)");
                viewHolder.artworkView.setSelected(true);
                viewHolder.artworkView.startAnimation(animation);
                viewHolder.selectorContainer.setSelected(true);
                viewHolder.actionButton.setSelected(true);
                viewHolder.infoContainer.setSelected(true);
            }
        }

        // Each tap bumps the app-wide themeClickCount, then the API level picks the hand-over
        // path: 24 and up copies the content Uri, older versions trim with the external binary.
        viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount++;

                if (Build.VERSION.SDK_INT >= 24) {

                    copyUriToCache(position);

                }
                else {
                    trimSelectedMusic(position);
                }
            }
        });


        // Handles play, pause and switching tracks for this row, and keeps the row's selected
        // state and rotation animation in step with the host's playback.
        viewHolder.playContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;

                    // When adsConfigA exists, its playback view is reset and the static
                    // PlaybackState.mediaPlayer is stopped through this adapter's player;
                    // IllegalStateException from stop is only printed so the tap still proceeds.
                    try {
                        if (MyApplication.getInstance().adsConfigA != null) {

                            MyApplication.getInstance().adsConfigA.resetPlaybackView();

                            try {
                                if (PlaybackState.mediaPlayer != null) {
                                    Log.e("Local song" , " if play : " );

                                    try {
                                        player.stop(PlaybackState.mediaPlayer);
                                    }catch(IllegalStateException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            catch(IllegalStateException e)
                            {
                                e.printStackTrace();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                Log.d("DDDUUUUU", "vvvvvvvvvvv" + viewHolder.artworkView.isSelected());

                // A selected artwork marks this row as the current track: playback is toggled and
                // the row's state mirrors host.isPlaying() afterwards, so pause clears the
                // highlight and resume restores it.
                if (viewHolder.artworkView.isSelected()) {
                    Log.d("DDDUUUUU", "vvvvvvvvvvv_if" + viewHolder.artworkView.isSelected());
                    host.togglePlayback();
                    if (host.isPlaying()) {
                        viewHolder.artworkView.setSelected(true);
                        viewHolder.selectorContainer.setSelected(true);
                        viewHolder.actionButton.setSelected(true);
                        viewHolder.infoContainer.setSelected(true);
                        viewHolder.artworkView.startAnimation(animation);
                    } else {
                        viewHolder.artworkView.setSelected(false);
                        viewHolder.selectorContainer.setSelected(false);
                        viewHolder.actionButton.setSelected(false);
                        viewHolder.artworkView.clearAnimation();
                        viewHolder.infoContainer.setSelected(false);
                    }
                    host.hideControlPanel();
                } else {
                    // Marked selected at once so the row highlights before the host reports back.
                    Log.d("DDDUUUUU", "vvvvvvvvvvv_else" + viewHolder.artworkView.isSelected());

                    viewHolder.artworkView.setSelected(true);

                    // Same tab and same item means this row's track is already loaded, so playback
                    // is toggled and the control panel shown, then return skips restarting it.
                    if (host.selectedTabIndex == fragment.getTabIndex()) {
                        Log.d("DDDUUUUU", "vvvvvvvvvvv");
                        host.togglePlayback();

                        if (host.selectedItemIndex == position) {
                            Log.d("DDDUUUUU", "vvvvvvvvvvv1111");
                            viewHolder.artworkView.setSelected(true);
                            viewHolder.selectorContainer.setSelected(true);
                            viewHolder.actionButton.setSelected(true);
                            viewHolder.artworkView.startAnimation(animation);
                            viewHolder.infoContainer.setSelected(true);
                            host.showControlPanel();
                            return;
                        }
                    }
                    // Any other case clears the host's selection and starts this track from
                    // displayedSongs, which may be a filtered list.
                    host.clearSelection();
                    host.playSong((MediaTrack) displayedSongs.get(position), position);

                    // The whole list is redrawn so that every row recomputes its highlight against
                    // the new previousIndex.
                    notifyDataSetChanged();
                }


            }
        });
    }

    /**
     * Requires the host to be playing and a chosen range of at least 10000 ms; for example start
     * 5000 and end 14000 give 9000 and only show a toast. Playback is paused, the old temp.mp3 is
     * deleted so the size check after the run reflects this run only, and the work goes to the
     * background on the thread pool.
     */
    public void trimSelectedMusic(int position) {

        Log.d("DDD", "actionDone() called");
        if (displayedSongs != null && host.isPlaying()) {
            Log.d("DDD", "this.musicRes != null");

            if (host.endTime - host.startTime < 10000L) {
                Toast.makeText(context, "Please select minimum 10 second sound !", Toast.LENGTH_LONG).show();
                return;
            }

            if (host != null) {
                host.togglePlayback();
            }

            // Folder under external storage built from the app folder name and
            // FileUtils.folderName; mkdirs also creates missing parents.
            File folder = new File(Environment.getExternalStorageDirectory() +
                    File.separator + MyApplication.getInstance().appFolderName +
                    File.separator + FileUtils.folderName);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            outputPath = Environment.getExternalStorageDirectory() +
                    File.separator + MyApplication.getInstance().appFolderName +
                    File.separator + FileUtils.folderName + File.separator + "temp.mp3";
            File f4 = new File(outputPath);
            if (f4.exists()) {
                f4.delete();
            }

            // The subtitle is used as the source file path. Only the text from its last dot is
            // tested, and the test is case-sensitive, so ".MP3" takes the converting path; a path
            // with no dot makes substring(-1) throw StringIndexOutOfBoundsException.
            Log.d("tag", "Native Path : " + ((MediaTrack) displayedSongs.get(position)).getSubtitle());
            // mp3 sources are cut without re-encoding, others are converted to mp3
            if (((MediaTrack) displayedSongs.get(position)).getSubtitle().substring((((MediaTrack) displayedSongs.get(position)).getSubtitle().lastIndexOf("."))).endsWith(".mp3")) {

                // Both times pass through formatDuration. Example: start 65000 and end 95000 give
                // -ss 00:01:05 and -t 00:00:30; -y lets the binary overwrite outputPath.
                ffmpegCommand =
                        new String[]
                                {
                                        FfmpegHelper.getBinaryPath(context),

                                        "-i",
                                        ((MediaTrack) displayedSongs.get(position)).getSubtitle(),

                                        "-ss",
                                        formatDuration(host.startTime),
                                        "-t",
                                        formatDuration(host.endTime - host.startTime),

                                        "-acodec",
                                        "copy",

                                        "-y",
                                        outputPath
                                };
                Log.d("tag", "Path : " + outputPath);

                // Starts on the thread pool, and the task reads ffmpegCommand and outputPath from
                // the adapter fields when it runs.
                new FfmpegTrimTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } else {
                convertToMp3(((MediaTrack) displayedSongs.get(position)).getSubtitle(), host.startTime, host.endTime);
            }

        } else {
            Log.d("DDD", "this.musicRes == null");
            Toast.makeText(this.context, this.context.getString(StringIds.songNotPlaying), Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Builds a re-encoding command: -f mp3 forces the output format, -ab 320000 sets the audio
     * bitrate and -vn drops any video stream. It writes to the outputPath field, so
     * trimSelectedMusic must have set it first, and the duration is end minus start in
     * milliseconds before formatting.
     */
    public final void convertToMp3(String inputPathPass, long seekStartPos, long seekEndPos) {

        ffmpegCommand =
                new String[]
                        {
                                FfmpegHelper.getBinaryPath(host.getContext()),
                                "-y",
                                "-i",
                                inputPathPass,
                                "-ss",
                                formatDuration(seekStartPos),
                                "-t",
                                formatDuration(seekEndPos - seekStartPos),
                                "-f",
                                "mp3",
                                "-ab", "320000",
                                "-vn",
                                outputPath
                        };
        // Command and path are handed to the task's own fields, so a later write to the adapter
        // fields does not change this run.
        new ConvertTask(ffmpegCommand, outputPath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Runs the conversion command off the main thread and hands the result to Unity on success;
     * its outputPath field shadows the adapter's field of the same name.
     */
    public class ConvertTask extends AsyncTask<Void, Void, Void> {

        public String outputPath;
        public String[] command;

        public ConvertTask(String[] ffmpegCommand, String outputPath) {
            this.command = ffmpegCommand;
            this.outputPath = outputPath;
        }

        @Override
        public void onPreExecute() {
            Log.d("FROMSDDDD", "PRE");
            super.onPreExecute();
            try {
                progressDialog = new Dialog(context, StyleIds.progressDialogStyle);
                progressDialog.setContentView(LayoutIds.processProgressDialog);
                progressDialog.setCancelable(false);
                progressText = progressDialog.findViewById(ViewIds.processProgressText);
                progressText.setText(context.getString(StringIds.progressMessage));
                if (progressDialog != null && !progressDialog.isShowing())
                    progressDialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            Log.d("FROMSDDDD", "MusicConvertTask");

            Process process = null;
            try {
                process = Runtime.getRuntime().exec(command);

                while (true) {
                    if (ProcessUtils.isProcessCompleted(process)) {
                        break;
                    }

                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                    String line;
                    // Collecting lines just for logging purposes
                    while ((line = reader.readLine()) != null) {
                        Log.i("FROMSDDDD", "line : " + line);
                    }
                }
                Log.d("FROMSDDDD", "isProcessCompleted");
            } catch (IOException e) {
                Log.d("FROMSDDDD", "IOException : " + e.toString());
                e.printStackTrace();
            } finally {
                Log.d("FROMSDDDD", "finally");
                ProcessUtils.destroyProcess(process);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();

                }

                Log.d("SelectMusic", "Android Call ");

                if (new File(outputPath).exists() && new File(outputPath).length() > 0) {
                    long duration = host.endTime - host.startTime;
                    TimeUnit.MILLISECONDS.toSeconds(duration);

                    UnityPlayer.UnitySendMessage("SelectMusic", "LoadDripMusic", outputPath);
                    selectedIndex = 0;
                    pendingIndex = -1;
                    currentIndex = -1;

                    try {
                        if (host.mp != null) {
                            host.mp.release();
                            Log.e("onDestroy", "destroy : " + host.mp.isPlaying());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (host.mp != null) {
                            host.mp.release();
                            Log.e("onDestroy", "destroy : " + host.mp.isPlaying());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (host.mp != null) {
                            host.mp.release();
                            Log.e("onDestroy", "destroy : " + host.mp.isPlaying());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (host.mp != null) {
                            host.mp.release();
                            Log.e("onDestroy", "destroy : " + host.mp.isPlaying());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Closes the screen hosting the list once the track has been handed over.
                    if (host != null) {
                        host.getActivity().finish();
                    }

                } else {
                    // An empty or missing output file is reported as an unsupported file.
                    Toast.makeText(host.getContext(), "File not supported!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same flow as ConvertTask, but it reads the adapter's ffmpegCommand and outputPath fields at
     * run time instead of holding its own copies.
     */
    public class FfmpegTrimTask extends AsyncTask<Void, Void, Void> {


        @Override
        public void onPreExecute() {
            Log.d("FROMSDDDD", "PRE");
            super.onPreExecute();
            try {
                progressDialog = new Dialog(context, StyleIds.progressDialogStyle);
                progressDialog.setContentView(LayoutIds.processProgressDialog);
                progressDialog.setCancelable(false);
                progressText = progressDialog.findViewById(ViewIds.processProgressText);
                progressText.setText(context.getString(StringIds.progressMessage));
                if (progressDialog != null && !progressDialog.isShowing())
                    progressDialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public Void doInBackground(Void... params) {
            Log.d("FROMSDDDD", "back" + ffmpegCommand);

            Process process = null;
            try {

                process = Runtime.getRuntime().exec(ffmpegCommand);

                while (true) {
                    if (ProcessUtils.isProcessCompleted(process)) {
                        break;
                    }

                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                    String line;
                    // Collecting lines just for logging purposes
                    while ((line = reader.readLine()) != null) {
                        Log.i("FROMSDDDD", "line : " + line);
                    }
                }
                Log.d("FROMSDDDD", "isProcessCompleted");

            } catch (IOException e) {
                Log.d("FROMSDDDD", "IOException : " + e.toString());
                e.printStackTrace();

            } finally {
                Log.d("FROMSDDDD", "finally");
                ProcessUtils.destroyProcess(process);
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();

            }

            if (new File(outputPath).exists() && new File(outputPath).length() > 0) {

                MyApplication.getInstance().cachedStatus = "1";
                UnityPlayer.UnitySendMessage("SelectMusic", "LoadDripMusic", outputPath);

                selectedIndex = 0;
                pendingIndex = -1;
                currentIndex = -1;
                if ((SongActivity) context != null) {
                    ((SongActivity) context).finish();
                    Log.e("songActivitycontext", "f");
                }

            } else {
                Toast.makeText(context, "File not supported!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Splits milliseconds into hours, remaining minutes and remaining seconds, truncating the
     * rest. Example: 3725000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, so
     * "01:02:05".
     */
    public String formatDuration(long milliseconds) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(milliseconds),
                TimeUnit.MILLISECONDS.toMinutes(milliseconds) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds)),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds))
        );
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                // An empty query restores allSongs. Otherwise titles from searchSource are matched
                // case-insensitively as substrings, using default-locale lowercasing on both
                // sides.
                String charString = constraint.toString();
                List resultList;
                if (charString.isEmpty()) {
                    resultList = allSongs;
                } else {
                    List filteredList = new ArrayList<>();
                    for (Object row : searchSource) {
                        if (((MediaTrack) row).getTitle().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    // The result is kept local on the filter's worker thread; displayedSongs is
                    // only replaced in publishResults on the main thread.
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // The cast requires the result list to be an ArrayList, and for an empty query
                // that result is allSongs itself.
                displayedSongs = (ArrayList) results.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Copies in 1024-byte chunks until read returns zero or less. The nested finally blocks close
     * the output, and then the input even when opening the output file fails.
     */
    public static void copyStream(InputStream input, File actualFile) throws IOException {
            try {
                OutputStream output = new FileOutputStream(actualFile);
                try {
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    while ((bytesRead = input.read(buffer)) > 0) {
                        output.write(buffer, 0, bytesRead);
                    }
                } finally {
                    output.close();
                }
            } finally {
                input.close();
            }
    }

    /**
     * Same preconditions as trimSelectedMusic, but it compares whole seconds. Example: start 4900
     * and end 14100 give 4 and 14, a difference of 10, so a 9200 ms range passes. The source Uri
     * is taken from the track's getArtwork().
     */
    public void copyUriToCache(int position) {
        if (displayedSongs != null && host.isPlaying()) {

            if ((int) (host.endTime / 1000) - (int) (host.startTime / 1000) < 10) {
                Toast.makeText(context, "Please select minimum 10 second sound !", Toast.LENGTH_LONG).show();
            } else {

                contentUri = ((MediaTrack) displayedSongs.get(position)).getArtwork();
                new ContentCopyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        } else {
            Log.d("DDD", "this.musicRes == null");
            Toast.makeText(this.context, this.context.getString(StringIds.songNotPlaying), Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * For a content Uri, the resolver's MIME type is mapped to an extension and may be null. For
     * any other scheme, the extension is read from the path.
     */
    public static String getFileExtension(Context context, Uri sourceUri) {
        if (sourceUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cR = context.getContentResolver();
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String type = cR.getType(sourceUri);
            return mime.getExtensionFromMimeType(type);
        } else {
            return MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(sourceUri.getPath())).toString());
        }

    }

    /**
     * Copies the chosen track into app-specific storage in the background, then sends the copy's
     * path with the range in seconds to Unity.
     */
    public class ContentCopyTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            Log.d("FROMSDDDD", "PRE");
            super.onPreExecute();
            try {
                progressDialog = new Dialog(context, StyleIds.progressDialogStyle);
                progressDialog.setContentView(LayoutIds.copyProgressDialog);
                progressDialog.setCancelable(false);
                progressText = progressDialog.findViewById(ViewIds.copyProgressText);
                progressText.setText(context.getString(StringIds.progressMessage));
                if (progressDialog != null && !progressDialog.isShowing())
                    progressDialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public Void doInBackground(Void... params) {
            // getExternalFilesDir(null) is app-specific storage, and mkdir creates only the final
            // "tempSound" folder.
            File directory = new File(host.getActivity().getExternalFilesDir(null), "tempSound");

            if (!directory.exists()) {
                directory.mkdir();
            }
            String extention = getFileExtension(host.getActivity(), contentUri);
            Log.e("extention", String.valueOf(extention));
            // A timestamp name means each hand-over writes a new file; a null extension is
            // concatenated as the text "null".
            cachedFilePath = directory.getAbsolutePath() + File.separator + System.currentTimeMillis() + "." + extention;

            // A failed open or copy is printed only, and onPostExecute then finds the file missing
            // or empty.
            try (InputStream in = host.getActivity().getContentResolver().openInputStream(contentUri)) {
                copyStream(in, new File(cachedFilePath));
                Log.e("extention", new File(cachedFilePath).exists() + "");

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);


            try {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (new File(cachedFilePath).exists() && new File(cachedFilePath).length() > 0) {

                    if (host != null) {
                        host.togglePlayback();
                    }

                    long startSeconds = TimeUnit.MILLISECONDS.toSeconds(host.startTime);
                    long endSeconds = TimeUnit.MILLISECONDS.toSeconds(host.endTime);


                    selectedIndex = 0;
                    pendingIndex = -1;
                    currentIndex = -1;

                    if ((SongActivity) context != null) {
                        ((SongActivity) context).finish();
                        Log.e("songActivitycontext", "f");
                    }

                    MyApplication.getInstance().cachedStatus = "1";
                    // Unity receives the cached file path with the selected start and end in seconds
                    UnityPlayer.UnitySendMessage("SelectMusic", "LoadDripMusic", cachedFilePath + "?" + startSeconds + "?" + endSeconds);

                } else {
                    // A missing or empty copy is reported through a toast on the host's activity.
                    Toast.makeText(host.getActivity(), "File not supported!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
