/*
 * Lists the themes held in the hosting MyCreationActivity's themeItems, and a tap on a row either
 * opens a preview or starts a download. Each bind first reads a saved list from AdPrefs and
 * disables any clip named in it. It then sets the done, lock and progress views from the clip's
 * visible, featured and enabled flags, and loads the clip's description as the thumbnail. A tap on
 * a clip that is neither visible nor featured starts a CreationThemeDownloader. The app-wide
 * isWatermarkFlag guards that step, so no new download starts while the flag is true.
 */
package app.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.creation.MyCreationActivity;
import com.example.imagebackgroundremove.view.DonutProgress;
import com.example.imagebackgroundremove.view.RoundedImageView;

import app.dialog.CreationThemeDownloader;
import app.media.FileUtils;
import util.AdPrefs;
import app.media2.Clip;
import app.device.NetworkUtil;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import com.bumptech.glide.request.RequestOptions;

import java.util.Arrays;
import java.util.Random;

public class RecommendAdapter extends RecyclerView.Adapter {
    public Context context;
    public MyCreationActivity activity;
    /**
     * Eight fixed colors, one picked at random as the Glide placeholder for each load.
     */
    public ColorDrawable[] placeholderColors;
    public int position = 0;
    public FileUtils helper;

    public RecommendAdapter(Context context) {
        this.placeholderColors = new ColorDrawable[8];
        this.placeholderColors[0] = new ColorDrawable(Color.parseColor("#9ACCCD"));
        this.placeholderColors[1] = new ColorDrawable(Color.parseColor("#8FD8A0"));
        this.placeholderColors[2] = new ColorDrawable(Color.parseColor("#CBD890"));
        this.placeholderColors[3] = new ColorDrawable(Color.parseColor("#DACC8F"));
        this.placeholderColors[4] = new ColorDrawable(Color.parseColor("#D9A790"));
        this.placeholderColors[5] = new ColorDrawable(Color.parseColor("#D18FD9"));
        this.placeholderColors[6] = new ColorDrawable(Color.parseColor("#FF6772"));
        this.placeholderColors[7] = new ColorDrawable(Color.parseColor("#DDFB5C"));
        this.context = context;
        // The context must be a MyCreationActivity, because both the item list and the preview
        // call come from it. Any other context throws ClassCastException here.
        this.activity = (MyCreationActivity) context;
        helper = new FileUtils();
    }

    public ColorDrawable randomColor() {
        return this.placeholderColors[new Random().nextInt(this.placeholderColors.length)];
    }

    /**
     * The row count is the size of the activity's themeItems, so that list must be changed before
     * this adapter is notified.
     */
    @Override
    public int getItemCount() {
        return this.activity.themeItems.size();
    }

    /**
     * Rebuilds the row's whole state on every bind, because recycled holders keep the visibility
     * left by an earlier clip.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
        final Clip clip = activity.themeItems.get(position);

        Log.e("recomdecd"," : "+activity.themeItems.get(position).getThumbnail());

        String[] watermarkArray = null;
        // The saved value is a single string of entries joined by MyApplication.bundleSeparator.
        // An empty string leaves watermarkArray null and skips the check below.
        String watchWatermark = AdPrefs.getInstance(this.context).getString("pref_key_watch_bundle_ads", "");
        if (!watchWatermark.equals("")) {
            try {
                // The separator is prefixed with a backslash because split takes a regular
                // expression, so a one-character separator such as "|" is matched literally.
                watermarkArray = watchWatermark.split("\\" + MyApplication.bundleSeparator);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // an item named in the saved list is no longer enabled
        if (watermarkArray != null && Arrays.toString(watermarkArray).contains(clip.getThumbnail())) {
            // The test is a substring search over the text Arrays.toString builds, such as "[a,
            // b]". The change is made on the shared Clip object, so the clip stays disabled on
            // every later bind.
            clip.setEnabled(false);
        }

        // The done icon first follows the enabled flag, and the branches below can override it.
        if (clip.isEnabled())
            viewHolder.doneIcon.setVisibility(View.VISIBLE);
        else
            viewHolder.doneIcon.setVisibility(View.GONE);

        // The checks run in priority order: visible, then featured, then enabled, else locked. A
        // clip that is both featured and enabled, but not visible, shows only the progress ring
        // with its rank as the value, because the featured branch hides the done icon.
        if (clip.isVisible()) {
            viewHolder.lockIcon.setVisibility(View.GONE);
            viewHolder.progress.setVisibility(View.GONE);
        } else if (clip.isFeatured()) {
            viewHolder.lockIcon.setVisibility(View.GONE);
            viewHolder.progress.setVisibility(View.VISIBLE);
            viewHolder.doneIcon.setVisibility(View.GONE);
            viewHolder.progress.setProgress(clip.getRank());
        } else if (clip.isEnabled()) {
            viewHolder.lockIcon.setVisibility(View.GONE);
            viewHolder.progress.setVisibility(View.GONE);
            viewHolder.doneIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lockIcon.setVisibility(View.VISIBLE);
            viewHolder.progress.setVisibility(View.GONE);
            viewHolder.doneIcon.setVisibility(View.GONE);
        }
        // The clip's description, not its thumbnail value, is the image source given to Glide.
        Glide.with(context).load(clip.getDescription()).apply(new RequestOptions().placeholder(randomColor())).into(viewHolder.thumbnail);

        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            // The click counter goes up on every tap, whatever the tap then does.
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount++;

                if (clip.isVisible()) {
                    // position is the index captured when this row was bound.
                    activity.openFullScreenPreview(position);
                } else {
                    // A featured clip that is not visible only gets the "Please wait." toast in
                    // the else branch below.
                    if (!clip.isFeatured()) {
                        if (NetworkUtil.isNetworkAvailable(context)) {

                            // isWatermarkFlag is app-wide, so while it is true every further tap
                            // here only shows "Please wait...".
                            if (!MyApplication.getInstance().isWatermarkFlag) {

                                // The flag is set before the downloader is created, so a second
                                // quick tap already sees it.
                                MyApplication.getInstance().isWatermarkFlag = true;

                                // The row switches to an empty progress ring at once, before any
                                // progress value arrives.
                                viewHolder.lockIcon.setVisibility(View.GONE);
                                viewHolder.progress.setVisibility(View.VISIBLE);
                                viewHolder.progress.setProgress(0);

                                new CreationThemeDownloader(clip, context, "Tranding");
                            } else {
                                Toast.makeText(context, "Please wait...", Toast.LENGTH_SHORT).show();
                            }


                        } else {
                            Toast.makeText(context, context.getString(StringIds.noInternetConnection), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, "Please wait.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate =  LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.recommendItem, viewGroup, false);

        return new RecommendViewHolder(inflate);
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        public ImageView doneIcon;
        public RoundedImageView thumbnail;
        public ConstraintLayout root;

        public ImageView lockIcon;
        public DonutProgress progress;
        public RelativeLayout container;
        public RelativeLayout adContainer;

        public RecommendViewHolder(View itemView) {
            super(itemView);


            thumbnail = itemView.findViewById(ViewIds.thumbnail);
            container = itemView.findViewById(ViewIds.container);

            lockIcon = itemView.findViewById(ViewIds.lockIcon);
            progress = itemView.findViewById(ViewIds.progress);
            adContainer = itemView.findViewById(ViewIds.adContainer);
            root = itemView.findViewById(ViewIds.root);
            doneIcon = itemView.findViewById(ViewIds.doneIcon);
        }
    }
}
