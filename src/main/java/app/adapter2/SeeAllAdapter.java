/*
 * Shows the themes of a CategoryThemeFragment in a list that can end with a load-more footer, and
 * handles taps on each theme. getItemCount adds one row when the fragment's hasMore is false.
 * getItemViewType marks any position past the themes as type 4, and onCreateViewHolder and
 * onBindViewHolder use that type to choose between the footer and a theme row. A theme row shows
 * the clip's thumbnail value as its title, loads its description as the image, scales in the first
 * time its position is reached, and sets its lock, progress and status views from the clip's
 * flags. Tapping a visible clip opens FullScreenPreviewActivity through static MyApplication
 * fields. Tapping any other clip starts a SeeAllSongDownloader when the device is online and the
 * app-wide flag is false.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.imagebackgroundremove.activity.FullScreenPreviewActivity;
import com.example.imagebackgroundremove.activity.NewSeeAllActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.view.DonutProgress;

import app.category.CategoryThemeFragment;
import app.media.FileUtils;
import app.media.NetworkChecker;
import app.media.SeeAllSongDownloader;
import util.AdPrefs;
import app.media2.Clip;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import com.bumptech.glide.request.RequestOptions;

import java.util.Arrays;
import java.util.Random;

public class SeeAllAdapter extends RecyclerView.Adapter {
    /**
     * Eight fixed colors, one picked at random as the Glide placeholder for each load.
     */
    public ColorDrawable[] placeholderColors;
    public CategoryThemeFragment dataSet;
    public Context context;
    public final int spanCount;
    public int maxCount;
    public int type;
    /**
     * The highest position that has played its scale-in animation. It starts at -1, so position 0
     * animates.
     */
    public int lastAnimatedPosition;
    /**
     * Passed on through MyApplication.cachedValue when a preview opens.
     */
    public String sourceTag;
    public FileUtils helper;
    public int lastClicked;
    public int lastSelected;

    public class SeeAllViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView unlockIcon;
        public DonutProgress progress;
        public TextView titleText;
        public TextView statusText;

        public SeeAllViewHolder(View v) {
            super(v);
            this.thumbnail = v.findViewById(ViewIds.thumbnail);
            this.unlockIcon = v.findViewById(ViewIds.lockIcon);
            this.progress = v.findViewById(ViewIds.progress);
            this.titleText = v.findViewById(ViewIds.titleText);
            this.statusText = v.findViewById(ViewIds.statusText);

        }
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public Button loadMoreButton;

        public LoadMoreViewHolder(View v) {
            super(v);
            this.progressBar = v.findViewById(ViewIds.progressBar);
            this.loadMoreButton = v.findViewById(ViewIds.loadMoreButton);
        }
    }

    public SeeAllAdapter(Context context, CategoryThemeFragment dataSet, int type, String sourceTag) {
        this.lastAnimatedPosition = -1;
        this.lastClicked = -1;
        this.lastSelected = -1;
        this.spanCount = 4;
        this.maxCount = -1;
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
        this.dataSet = dataSet;
        this.type = type;
        this.sourceTag = sourceTag;
        new Random();
        helper = new FileUtils();
    }

    /**
     * Positions inside themes are type 0, and any later position is type 4, the footer. With 10
     * themes and hasMore false, getItemCount is 11, and position 10 is the footer.
     */
    @Override
    public int getItemViewType(int position) {

            if (position < this.dataSet.themes.size())
                return 0;

        return 4;
    }

    public ColorDrawable randomColor() {
        return this.placeholderColors[new Random().nextInt(this.placeholderColors.length)];
    }

    /**
     * Uses the holder's own view type, the one onCreateViewHolder built it for, so each cast
     * matches the layout that was inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder.getItemViewType() == 4) {
                bindLoadMore((LoadMoreViewHolder) holder);
            } else {
                bindItem(position, (SeeAllViewHolder) holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindItem(final int position, final SeeAllViewHolder holder) {
        // Any exception during the bind, such as an index past the themes, is printed, and the row
        // is left partly bound.
        try {
            final Clip clip = this.dataSet.themes.get(position);

            // The clip's thumbnail value serves as the title text here and as the key checked
            // against the saved list below.
            holder.titleText.setText(clip.getThumbnail());

            Glide.with(this.context).load(clip.getDescription()).apply(new RequestOptions().placeholder(randomColor())).into(holder.thumbnail);
            animateItem(holder.itemView, position);

            // The tag holds the position from this bind.
            holder.itemView.setTag(position);

            String[] watermarkArray = null;
            // The saved value is one string split on MyApplication.bundleSeparator, escaped
            // because split takes a regular expression. An empty string leaves watermarkArray
            // null.
            String watchWatermark = AdPrefs.getInstance(this.context).getString("pref_key_watch_bundle_ads", "");
            if (!watchWatermark.equals("")) {
                try {
                    watermarkArray = watchWatermark.split("\\" + MyApplication.bundleSeparator);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // an item named in the saved list is no longer enabled
            if (watermarkArray != null && Arrays.toString(watermarkArray).contains(clip.getThumbnail())) {
                // The test is a substring search over the "[a, b]" text from Arrays.toString.
                // Because it changes the shared Clip, the clip stays disabled on later binds.
                clip.setEnabled(false);
            }

            // The first pass below is computed again by the featured check that follows it. From
            // this first pass, only the status text of a visible clip keeps the value set here
            // from the enabled flag.
            if( clip.isEnabled() ){
                holder.statusText.setVisibility( View.VISIBLE );
            }else{
                holder.statusText.setVisibility( View.GONE );
            }


            //working with lock unlock
            if (clip.isVisible()) {
                holder.progress.setVisibility(View.GONE);
                holder.unlockIcon.setVisibility(View.GONE);

            }else if(clip.isEnabled()){
                holder.unlockIcon.setVisibility(View.GONE);
                holder.progress.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
            }else{
                holder.unlockIcon.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.GONE);
            }


            // Final state: a featured clip shows the progress ring with its rank as the value, and
            // hides the lock and status. Any other clip hides the ring and shows the lock only
            // when it is neither visible nor enabled. For example, a clip that is visible, enabled
            // and not featured shows no lock and no ring, but does show its status.
            if (clip.isFeatured()) {

                holder.progress.setVisibility(View.VISIBLE);
                holder.progress.setProgress(clip.getRank());
                holder.unlockIcon.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.GONE);

            } else {
                holder.progress.setVisibility(View.GONE);
                if (clip.isVisible()) {
                    holder.unlockIcon.setVisibility(View.GONE);
                } else {
                    if (clip.isEnabled()) {
                        holder.unlockIcon.setVisibility(View.GONE);
                        holder.progress.setVisibility(View.GONE);
                        holder.statusText.setVisibility(View.VISIBLE);
                    } else {
                        holder.unlockIcon.setVisibility(View.VISIBLE);
                        holder.progress.setVisibility(View.GONE);
                        holder.statusText.setVisibility(View.GONE);
                    }
                }
            }




            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                // Reads the clip and position captured at bind time, so a row recycled later gets
                // a new listener from its next bind.
                @Override
                public void onClick(View v) {
                    MyApplication.getInstance().themeClickCount++;
                    // Both branches set cachedPath, so a value from an earlier tap never carries
                    // into this preview.
                    if(clip.isVisible()){
                        Log.e("finalString",""+clip.getUid()+"?"+clip.getTitle());
                        if(clip.isEnabled()){
                            MyApplication.getInstance().cachedPath = clip.getThumbnail();
                            openPreview(clip,position);
                        }else{
                            MyApplication.getInstance().cachedPath = "";
                            openPreview(clip,position);
                        }

                    } else {
                        if (NetworkChecker.isNetworkConnected(context)) {

                            // The app-wide flag lets only one download start at a time. It is set
                            // before the downloader is created, so a quick second tap already sees
                            // it.
                            if (!MyApplication.getInstance().isWatermarkFlag){
                                MyApplication.getInstance().isWatermarkFlag = true;

                                // The row shows an empty progress ring at once, before any
                                // progress value arrives.
                                holder.unlockIcon.setVisibility(View.GONE);
                                holder.progress.setVisibility(View.VISIBLE);
                                holder.statusText.setVisibility( View.GONE );
                                holder.progress.setProgress(0);

                                new SeeAllSongDownloader(clip, context);
                            }else {
                                Toast.makeText(context, context.getString(StringIds.downloadInProgress), Toast.LENGTH_LONG).show();
                            }

                        } else {

                            // When offline, an enabled clip gets its status view shown again
                            // before the toast explains why nothing started.
                            if (clip.isEnabled())
                            {
                                holder.progress.setVisibility(View.GONE);
                                holder.unlockIcon.setVisibility(View.GONE);
                                holder.statusText.setVisibility(View.VISIBLE);
                            }

                            Toast.makeText(context, context.getString(StringIds.noInternetConnection), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the source tag and the tapped position to the preview through static MyApplication
     * fields, starts FullScreenPreviewActivity and then finishes the hosting screen. The context
     * must be a NewSeeAllActivity, or the cast throws. This runs from a click listener, outside
     * bindItem's try block.
     */
    private void openPreview(Clip clip, int position) {

        MyApplication.cachedValue = this.sourceTag;
        MyApplication.cachedCount = position;

        Intent intent = new Intent(this.context, FullScreenPreviewActivity.class);
        context.startActivity(intent);

        ((NewSeeAllActivity)context).finish();
    }

    /**
     * When loadFailed is true the footer offers a retry button; otherwise it shows a spinner. The
     * listener is set again on every bind and replaces the previous one.
     */
    public final void bindLoadMore(final LoadMoreViewHolder holder) {
        if (this.dataSet.loadFailed) {
            holder.loadMoreButton.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            holder.loadMoreButton.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        }
        holder.loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().themeClickCount++;
                // The button is swapped for the spinner before loadMore is called, so a second tap
                // cannot reach the button while the load is pending.
                holder.loadMoreButton.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                SeeAllAdapter.this.dataSet.loadMore();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        try {
            if (i == 4) {
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.loadMoreItem, viewGroup, false);
                return new LoadMoreViewHolder(inflate);
            }
            View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.seeAllItem, viewGroup, false);
            return new SeeAllViewHolder(inflate2);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * When hasMore is false, the count is one more than the themes, and that extra last row is the
     * footer. When hasMore is true, only the themes are counted and no footer row exists.
     */
    @Override
    public int getItemCount() {
        if (!this.dataSet.hasMore) {
            return this.dataSet.themes.size() + 1;
        }
        return this.dataSet.themes.size();
    }

    /**
     * Plays a 400 ms scale from nothing to full size, but only for positions above
     * lastAnimatedPosition. Each position therefore animates the first time it is reached while
     * scrolling down, and not again after scrolling back. For example, once positions 0 to 7 are
     * bound, rebinding 3 plays nothing, while binding 8 plays the animation and stores 8.
     */
    public void animateItem(View v, int position) {
        if (position > this.lastAnimatedPosition) {
            // The 1 arguments are Animation.RELATIVE_TO_SELF, so the 0.5f pivots put the scale's
            // center at the middle of the view.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
            scaleAnimation.setDuration(400);
            v.startAnimation(scaleAnimation);
            this.lastAnimatedPosition = position;
        }
    }
}
