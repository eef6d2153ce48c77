/*
 * Shows downloadable Clip bundles in a RecyclerView, capped at MyApplication.maxCount rows. The
 * flags on each Clip decide how its row looks: visible is set once a download completes, featured
 * while one runs with rank holding the percentage, and enabled shows a status text. Tapping a
 * downloaded clip copies and unzips its bundle on an AsyncTask, finds a .unity3d file and an audio
 * file inside, starts UnityPlayerActivity with a JSON extra and finishes the hosting
 * MainActivitys. Tapping any other clip starts a download guarded by the shared isWatermarkFlag,
 * and the listeners update both the row's views and the list entry.
 */
package app.adapter3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.imagebackgroundremove.activity.MainActivitys;
import com.example.imagebackgroundremove.activity.UnityPlayerActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.view.DonutProgress;

import app.media.FileUtils;
import app.media.NetworkChecker;
import util.AdPrefs;
import app.media2.Clip;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import downloader.DownloadBuilder;
import downloader.DownloadError;
import downloader.DownloadProgress;
import downloader.OnCancelListener;
import downloader.OnDownloadListener;
import downloader.OnPauseListener;
import downloader.OnProgressListener;
import downloader.OnStartListener;

public class ProjectAdapter extends RecyclerView.Adapter {

    public Context context;

    /**
     * Written into each row's layout params in ItemHolder, overriding the width given in the item
     * layout.
     */
    public int itemWidth;
    public String category;
    public ArrayList<Clip> items;
    /**
     * project and sourcePath are handed to UnzipTask through these fields rather than as task
     * parameters, so openProject must set both before it calls execute.
     */
    public Clip project;
    /**
     * Same object as context, cast in the constructor, which throws ClassCastException unless the
     * adapter is built from a MainActivitys.
     */
    public MainActivitys activity;

    public int index = 0;
    public ColorDrawable placeholderColors[] = {
            new ColorDrawable(Color.parseColor("#9ACCCD")),
            new ColorDrawable(Color.parseColor("#8FD8A0")),
            new ColorDrawable(Color.parseColor("#CBD890")),
            new ColorDrawable(Color.parseColor("#DACC8F")),
            new ColorDrawable(Color.parseColor("#D9A790")),
            new ColorDrawable(Color.parseColor("#D18FD9")),
            new ColorDrawable(Color.parseColor("#FF6772")),
            new ColorDrawable(Color.parseColor("#DDFB5C"))
    };

    public FileUtils fileHelper;
    public String sourcePath;

    public ProjectAdapter(Context context, int itemWidth, String categories, ArrayList<Clip> items) {
        this.context = context;
        this.activity = (MainActivitys) context;
        this.itemWidth = itemWidth;
        this.fileHelper = new FileUtils();
        this.category = categories;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // For example, maxCount 6 with 10 items shows 6 rows, and with 4 items shows 4.
        if (MyApplication.getInstance().maxCount < items.size()) {
            return MyApplication.getInstance().maxCount;
        } else {
            return items.size();
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView poster;
        public RelativeLayout layout;
        public ImageView downloadIcon;
        public DonutProgress progress;
        public TextView title;

        public TextView statusText;

        public ItemHolder(View itemView) {
            super(itemView);
            // getLayoutParams is only non-null here because onCreateViewHolder inflates against
            // the parent with attachToRoot false.
            itemView.getLayoutParams().width = itemWidth;

            poster = (ImageView) itemView.findViewById(ViewIds.poster);
            layout = (RelativeLayout) itemView.findViewById(ViewIds.relative_layout);
            downloadIcon = (ImageView) itemView.findViewById(ViewIds.download_icon);
            progress = (DonutProgress) itemView.findViewById(ViewIds.download_progress);
            title = (TextView) itemView.findViewById(ViewIds.title);
            statusText = (TextView) itemView.findViewById(ViewIds.status_text);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemHolder itemHolder = (ItemHolder) holder;

        final Clip clip = items.get(position);
        AdPrefs sharedPreference = AdPrefs.getInstance(context);
        // Holds bundle names joined by bundleSeparator; the empty default means no name is listed
        // and the check below is skipped.
        String bundleAdsList = sharedPreference.getString("pref_key_watch_bundle_ads", "");

        String[] getScenes = null;
        if (!bundleAdsList.equals("")) {
            try {
                // The backslash makes split match the separator literally, so a regex
                // metacharacter such as "|" splits "a|b" into "a" and "b".
                getScenes = bundleAdsList.split("\\" + MyApplication.bundleSeparator);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (getScenes != null) {
            // Arrays.toString gives "[a, b]" and contains is a substring test, so a listed "Rain2"
            // also matches a thumbnail "Rain"; a matched clip stays disabled because nothing here
            // sets it back to enabled.
            boolean checkBooleans = Arrays.toString(getScenes).contains(clip.getThumbnail());
            if (checkBooleans) {
                clip.setEnabled(false);
            }
        }


        if (clip.isEnabled()) {
            itemHolder.statusText.setVisibility(View.VISIBLE);
        } else {
            itemHolder.statusText.setVisibility(View.GONE);

        }


        // The branches are checked in order: visible, then featured, then enabled, so the first
        // flag that is set decides the views.
        if (clip.isVisible()) {
            itemHolder.downloadIcon.setVisibility(View.GONE);
            itemHolder.progress.setVisibility(View.GONE);
        } else if (clip.isFeatured()) {
            itemHolder.downloadIcon.setVisibility(View.GONE);
            itemHolder.progress.setVisibility(View.VISIBLE);
            itemHolder.statusText.setVisibility(View.GONE);
            // rank holds the last percentage written by the progress listener, so a recycled row
            // resumes at that value.
            itemHolder.progress.setProgress(clip.getRank());
        } else if (clip.isEnabled()) {
            itemHolder.downloadIcon.setVisibility(View.GONE);
            itemHolder.progress.setVisibility(View.GONE);
            itemHolder.statusText.setVisibility(View.VISIBLE);
        } else {
            itemHolder.downloadIcon.setVisibility(View.VISIBLE);
            itemHolder.progress.setVisibility(View.GONE);
            itemHolder.statusText.setVisibility(View.GONE);
        }

        itemHolder.title.setText(clip.getThumbnail());

        // A new random colour is picked on every bind, so one row may show different placeholder
        // colours as it scrolls.
        ColorDrawable placeholder = randomPlaceholder();

        Glide.with(context)
                .load(clip.getDescription())
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(placeholder))
                .into(itemHolder.poster);

        itemHolder.poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                if (clip.isVisible()) {
                    String finalString = clip.getUid() + "?" + clip.getTitle();
                    Log.e("finalString", finalString);
                    if (clip.isEnabled()) {
                        // Only enabled clips record their thumbnail in cachedPath before opening;
                        // both branches then open the project the same way.
                        MyApplication.getInstance().cachedPath =clip.getThumbnail();
                        openProject(finalString,position,clip);
                    } else {
                        openProject(finalString,position,clip);
                    }
                } else if (!NetworkChecker.isNetworkConnected(getContext())) {
                    if (clip.isEnabled()) {
                        itemHolder.downloadIcon.setVisibility(View.GONE);
                        itemHolder.progress.setVisibility(View.GONE);
                        itemHolder.statusText.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(getContext(), StringIds.no_internet_connection, Toast.LENGTH_SHORT).show();
                } else if (!MyApplication.getInstance().isWatermarkFlag) {
                    // only one download may run at a time
                    MyApplication.getInstance().isWatermarkFlag = true;
                    itemHolder.downloadIcon.setVisibility(View.GONE);
                    itemHolder.progress.setVisibility(View.VISIBLE);
                    itemHolder.statusText.setVisibility(View.GONE);

                    // The flag set above is cleared only by the download's completion or error
                    // callback.
                    downloadIfConnected(clip, itemHolder, position);

                } else {
                    Toast.makeText(getContext(), getContext().getString(StringIds.download_in_progress), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the view layout params without adding
        // it, which ItemHolder needs.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_project, parent, false);
        return new ItemHolder(view);
    }

    public final void openProject(String finalString, int position, Clip clip) {
        sourcePath = clip.getOwner();
        project = clip;
        // doInBackground runs off the main thread, and onPostExecute runs back on it, where the
        // views and the activity can be touched.
        new UnzipTask().execute();
    }

    public class UnzipTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The copy is skipped when a file already exists at the channel path, so an earlier
            // copy is reused.
            if (!new File(project.getChannel()).exists()) {
                FileUtils.copyFile(context,new File(sourcePath), new File(project.getChannel()));
            }
            try {
                // Unzips into the duration path on every open; an IOException is only printed, and
                // onPostExecute still runs.
                FileUtils.unzipBundle(new File(project.getChannel()), new File(project.getDuration()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void file_url) {
            super.onPostExecute(file_url);
            Log.d("Files > spaarta", "Path: " + project.getDuration());
            // Expects a folder named after the thumbnail inside the unzip folder; listFiles
            // returns null if that path is missing or is not a directory.
            File directory = new File(project.getDuration() + File.separator + project.getThumbnail());

            // get all the files from a directory
            File[] fList = directory.listFiles();
            String musicPath = "";
            String bundlePath = "";

            if (fList != null) {
                // When several files match, the last one in listFiles order wins, and that order
                // is not specified; if none match, the path stays empty.
                for (File file : fList) {
                    if (file.getName().endsWith(".mp3") || file.getName().endsWith(".wav")) {
                        musicPath = file.getAbsolutePath();
                    }
                    if (file.getName().endsWith(".unity3d")) {
                        bundlePath = file.getAbsolutePath();
                    }

                }

                activity.tabsCache = project.getThumbnail();
                activity.adsCache = category;
                // Subtracting the value from itself resets retryCount to 0.
                MyApplication.getInstance().retryCount = MyApplication.getInstance().retryCount - MyApplication.getInstance().retryCount;

                // For example "/d/Rain/scene.unity3d?scene?/d/Rain/track.mp3": the bundle path,
                // its base name and the music path joined by "?".
                String s = bundlePath + "?" + getBaseName(bundlePath) + "?" + musicPath;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("path", s);

                    jsonObject.put("name", project.getThumbnail());
                    jsonObject.put("category",  activity.adsCache);

                     Intent intent = new Intent(getContext(), UnityPlayerActivity.class);
                     intent.putExtra("json", jsonObject.toString());
                     getContext().startActivity(intent);
                     // The host activity is finished only after the player activity has been
                     // started.
                     activity.finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Reached when the expected folder could not be listed.
                Toast.makeText(getContext(), StringIds.no_data_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private Context getContext() {
        return context;
    }

    /**
     * This strips the directory and the last extension, for example "/a/b/scene.unity3d" gives
     * "scene". A name without a "." is returned without its directory.
     */
    public final String getBaseName(String filePath) {
        // With no "/" lastIndexOf returns -1, so the substring starts at 0 and keeps the whole
        // string; an empty path returns "".
        filePath = filePath.substring(filePath.lastIndexOf("/") + 1);
        if (filePath.lastIndexOf(".") < 0) {
            return filePath;
        }
        filePath = filePath.substring(0,filePath.lastIndexOf("."));
        return filePath;
    }

    /**
     * A new Random is created on each call; the index is always within the array because nextInt
     * excludes the bound.
     */
    public ColorDrawable randomPlaceholder() {
        Random random = new Random();
        int idx = random.nextInt(placeholderColors.length);
        return placeholderColors[idx];
    }

    public final void downloadIfConnected(final Clip clip, final ItemHolder holder, int position) {

        // Repeats the connection check made by the click handler, since this method is public and
        // can be called on its own.
        if (!NetworkChecker.isNetworkConnected(context)) {
            if (clip.isEnabled()) {
                holder.downloadIcon.setVisibility(View.GONE);
                holder.progress.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
            }
            Toast.makeText(context, StringIds.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        downloadProject(clip, holder, position);
    }

    public final void downloadProject(final Clip clip, final ItemHolder holder, final int position) {



        // Downloads from the clip's key into the download folder, under a file name taken from the
        // key.
        DownloadBuilder.download(clip.getKey(), fileHelper.getDownloadDirPath(), MyApplication.getFileNameFromPath(clip.getKey())).build()
                .setOnStartListener(new OnStartListener() {
                    @Override
                    public void onStart() {
                        // The flags are set on both the captured clip and the list entry at
                        // position, so the row shows progress when it is rebound.
                        clip.setFeatured(true);
                        clip.setVisible(false);
                        holder.progress.setVisibility(View.VISIBLE);
                        holder.downloadIcon.setVisibility(View.GONE);
                        // The percentage is computed with long arithmetic, for example 250 * 100 /
                        // 1000 = 25. Multiplying first keeps small fractions from being truncated
                        // to 0. A total of 0 or less is skipped.
                        holder.progress.setProgress(0);

                        items.get(position).setFeatured(true);
                        items.get(position).setVisible(false);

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
                        // Skips the update when the server reports no length, which would
                        // otherwise divide by zero.
                        if (progress.totalBytes <= 0) {
                            return;
                        }
                        long progressPercent = progress.currentBytes * 100L / progress.totalBytes;
                        holder.progress.setProgress(progressPercent);

                        // Stored as an int in rank so that onBindViewHolder can restore the ring
                        // after the row is recycled.
                        items.get(position).setRank((int) progressPercent);


                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {

                        // Clearing the flag lets the next tap start another download.
                        MyApplication.getInstance().isWatermarkFlag = false;
                        clip.setFeatured(false);
                        // With visible now true, the next tap on this row goes to openProject
                        // instead of downloading.
                        clip.setVisible(true);
                        holder.progress.setVisibility(View.GONE);
                        holder.downloadIcon.setVisibility(View.GONE);

                        items.get(position).setFeatured(false);
                        items.get(position).setVisible(true);

                    }

                    @Override
                    public void onError(DownloadError error) {
                        Log.e("OnProgressListener","Error");

                        // The flag is cleared here as well, so a failed download does not block
                        // the next one.
                        MyApplication.getInstance().isWatermarkFlag = false;

                        clip.setFeatured(false);
                        // Resets the row to the not-downloaded state, showing the download icon
                        // again so that the user can retry.
                        clip.setVisible(false);
                        holder.downloadIcon.setVisibility(View.VISIBLE);
                        holder.progress.setVisibility(View.GONE);

                        items.get(position).setFeatured(false);
                        items.get(position).setVisible(false);
                    }
                });
    }

}
