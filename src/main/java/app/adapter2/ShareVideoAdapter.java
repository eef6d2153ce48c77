/*
 * Binds the ShareVideoPlayerActivity's videoItems, a list of Clip items, into theme cells, each
 * with a thumbnail over a random color placeholder and one of a download icon, progress ring or
 * premium badge chosen from the clip's flags. Each bind reads the bundles stored under
 * pref_key_watch_bundle_ads and clears the enabled flag of any clip whose thumbnail appears among
 * them. Tapping a ready clip asks the activity for a full-screen preview at that position.
 * Otherwise, when a network is present and the app-wide isWatermarkFlag is clear, the tap sets
 * that flag and starts a ShareVideoThemeDownloader; taps made while the flag is set only show a
 * wait message.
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
import com.example.imagebackgroundremove.activity.ShareVideoPlayerActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.view.DonutProgress;
import com.example.imagebackgroundremove.view.RoundedImageView;

import app.dialog.ShareVideoThemeDownloader;
import com.bumptech.glide.request.RequestOptions;
import app.media.FileUtils;
import util.AdPrefs;
import app.media2.Clip;
import app.device.NetworkUtil;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import java.util.Arrays;
import java.util.Random;

public class ShareVideoAdapter extends RecyclerView.Adapter {
    /**
     * The constructor casts the context to this type, so only a ShareVideoPlayerActivity can
     * create this adapter.
     */
    private ShareVideoPlayerActivity activity;
    private int index = 0;
    private FileUtils tracker;
    private Context context;
    /**
     * Eight flat colors; each thumbnail load takes one of them at random as its placeholder.
     */
    ColorDrawable[] placeholders = {

            new ColorDrawable(Color.parseColor("#9ACCCD")), new ColorDrawable(Color.parseColor("#8FD8A0")),
            new ColorDrawable(Color.parseColor("#CBD890")), new ColorDrawable(Color.parseColor("#DACC8F")),
            new ColorDrawable(Color.parseColor("#D9A790")), new ColorDrawable(Color.parseColor("#D18FD9")),
            new ColorDrawable(Color.parseColor("#FF6772")), new ColorDrawable(Color.parseColor("#DDFB5C"))};

    public ShareVideoAdapter(Context context) {
        this.context = context;
        this.activity = (ShareVideoPlayerActivity) context;
        tracker = new FileUtils();
    }


    /**
     * A fresh Random per call means the placeholder for one item can change from bind to bind.
     */
    ColorDrawable randomPlaceholder() {
        Random r = new Random();
        int myColor = r.nextInt(placeholders.length);
        return placeholders[myColor];
    }


    @Override
    public int getItemCount() {
        // The count is the live size of the activity's videoItems.
        return activity.videoItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ShareVideoAdapter.ShareVideoViewHolder viewHolder = (ShareVideoAdapter.ShareVideoViewHolder) holder;
        Clip clip = activity.videoItems.get(position);
        Log.e("recomdecd", " : " + activity.videoItems.get(position).getThumbnail());
        // With the empty default, watchedList stays null and no clip is unlocked.
        String watchedBundleAds = AdPrefs.getInstance(context).getString("pref_key_watch_bundle_ads", "");
        String[] watchedList = null;
        if (!watchedBundleAds.equals(""))
            try {
                // The leading backslash makes split read a one-character separator literally even
                // if it is a regex metacharacter.
                watchedList = watchedBundleAds.split("\\" + MyApplication.bundleSeparator);
            } catch (Exception e) {
                e.printStackTrace();
            }

        // bundles unlocked by a watched ad are no longer shown as premium
        if (watchedList != null) {
            // The joined text looks like "[a, b]" and contains is a substring test, so a thumbnail
            // that is only part of a stored entry also matches; for example "ab" matches within
            // "[xaby, c]".
            if (Arrays.toString(watchedList).contains(clip.getThumbnail())) {
                // The change is made on the Clip object inside videoItems, so it carries over to
                // later binds.
                clip.setEnabled(false);
            }
        }
        // The badge chosen here is then replaced by the state branch below, except for a visible
        // clip, which keeps it.
        if (clip.isEnabled()) {
            viewHolder.premiumBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.premiumBadge.setVisibility(View.GONE);
        }
        // The order matters: isVisible hides icon and progress; isFeatured shows the ring filled
        // to getRank(); an enabled clip shows just the badge; all others show the download icon.
        if (clip.isVisible()) {
            viewHolder.downloadIcon.setVisibility(View.GONE);
            viewHolder.progress.setVisibility(View.GONE);
        } else if (clip.isFeatured()) {
            viewHolder.downloadIcon.setVisibility(View.GONE);
            viewHolder.progress.setVisibility(View.VISIBLE);
            viewHolder.premiumBadge.setVisibility(View.GONE);
            viewHolder.progress.setProgress(clip.getRank());
        } else if (clip.isEnabled()) {
            viewHolder.downloadIcon.setVisibility(View.GONE);
            viewHolder.progress.setVisibility(View.GONE);
            viewHolder.premiumBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.downloadIcon.setVisibility(View.VISIBLE);
            viewHolder.progress.setVisibility(View.GONE);
            viewHolder.premiumBadge.setVisibility(View.GONE);
        }


        // getDescription() supplies the thumbnail image source.
        Glide.with(context)
                .load(clip.getDescription())
                .apply(new RequestOptions().placeholder(randomPlaceholder()))
                .into(viewHolder.thumbnail);

        // The clip and position from this bind are captured by the listener.
        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyApplication.getInstance().themeClickCount=MyApplication.getInstance().themeClickCount+1;
                // A visible clip opens in preview, a clip that is not featured may start a
                // download, and a featured one only gets a wait toast.
                if (clip.isVisible()) {
                    activity.openFullScreenPreview(position);
                } else if (!clip.isFeatured()) {
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        // The flag sits on the application instance and is set below, so while it
                        // stays set no second download starts from a tap and the wait toast shows
                        // instead.
                        if (!MyApplication.getInstance().isWatermarkFlag) {
                            MyApplication.getInstance().isWatermarkFlag = true;
                            viewHolder.downloadIcon.setVisibility(View.GONE);
                            viewHolder.progress.setVisibility(View.VISIBLE);
                            // The cell shows an empty progress ring right away, before any
                            // progress arrives from the downloader.
                            viewHolder.progress.setProgress(0.0F);
                            // The downloader is created with the clip, the context and a label; no
                            // reference to it is kept.
                            new ShareVideoThemeDownloader(clip, context, "Tranding");
                        } else {
                            Toast.makeText(context, "Please wait...", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, context.getString(StringIds.noInternet), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Please wait.", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // A single layout is used for every cell.
        view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.themeItem, parent, false);

        return new ShareVideoAdapter.ShareVideoViewHolder(view);

    }


    /**
     * Holds one cell's views, found once when the holder is created and reused when the cell is
     * recycled.
     */
    public class ShareVideoViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView thumbnail;
        RelativeLayout itemLayout;
        ImageView downloadIcon;
        DonutProgress progress;
        RelativeLayout overlay;
        ConstraintLayout contentLayout;
        ImageView premiumBadge;

        public ShareVideoViewHolder(View imageView) {
            super(imageView);

            thumbnail = imageView.findViewById(ViewIds.thumbnail);
            itemLayout = imageView.findViewById(ViewIds.itemLayout);

            downloadIcon = imageView.findViewById(ViewIds.downloadIcon);
            progress = imageView.findViewById(ViewIds.progress);
            overlay = imageView.findViewById(ViewIds.overlay);

            contentLayout = imageView.findViewById(ViewIds.contentLayout);

            premiumBadge = imageView.findViewById(ViewIds.premiumBadge);

        }
    }

}
