/*
 * Feeds the home screen's theme grid from the hosting HomeScreenActivity's themes list. The
 * adapter reads that list on every count, type and bind call and keeps no copy of its own. Each
 * row loads a circular thumbnail over a random colour placeholder and shows a lock badge or a
 * download ring according to the clip's flags. A tap either opens the full-screen preview and
 * finishes the home screen, or starts a theme download. Unlocked themes are remembered in the
 * "pref_key_watch_bundle_ads" preference, which each bind reads to disable matching clips. The
 * context must be a HomeScreenActivity because the constructor casts it.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.imagebackgroundremove.activity.FullScreenPreviewActivity;
import com.example.imagebackgroundremove.activity.HomeScreenActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import de.hdodenhof.circleimageview.CircleImageView;
import com.example.imagebackgroundremove.view.DonutProgress;

import app.media.FileUtils;
import app.dialog.HomeThemeDownloader;
import app.media.NetworkChecker;
import util.AdPrefs;
import app.media2.Clip;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import java.util.Arrays;
import java.util.Random;

public class HomeTemplateAdapter extends RecyclerView.Adapter {

    /**
     * View type for positions at or past the end of themes; onCreateViewHolder inflates the
     * show-more layout for it and onBindViewHolder routes it to bindLoadMore.
     */
    public final int adViewType = 4;
    public Context context;
    public int selectedPosition = -1;
    public int lastPosition = -1;
    public int displayMode;
    public FileUtils fileHelper;

    public ColorDrawable[] placeholderColors = new ColorDrawable[]{
            new ColorDrawable(Color.parseColor("#9ACCCD")),
            new ColorDrawable(Color.parseColor("#8FD8A0")),
            new ColorDrawable(Color.parseColor("#CBD890")),
            new ColorDrawable(Color.parseColor("#DACC8F")),
            new ColorDrawable(Color.parseColor("#D9A790")),
            new ColorDrawable(Color.parseColor("#D18FD9")),
            new ColorDrawable(Color.parseColor("#FF6772")),
            new ColorDrawable(Color.parseColor("#DDFB5C"))
    };

    public HomeTemplateAdapter(Context ctx, int mode) {
        this.pendingPosition = -1;
        this.downloadPosition = -1;
        this.context = ctx;
        this.displayMode = mode;
        homeActivity = (HomeScreenActivity) ctx;
        new Random();
        this.fileHelper = new FileUtils();
    }

    public HomeScreenActivity homeActivity;
    public int pendingPosition, downloadPosition;

    /**
     * Puts the source label and the tapped position into static MyApplication fields for the
     * preview screen to read, then starts that screen and finishes the home screen. Only the
     * position reaches the preview, through cachedCount.
     */
    private void startFullScreen(Clip entity, int pos) {
        MyApplication.cachedValue = "Trending";
        MyApplication.cachedCount = pos;
        Intent full = new Intent(context, FullScreenPreviewActivity.class);
        context.startActivity(full);
        ((HomeScreenActivity) context).finish();
    }

    /**
     * Picks one of the eight colours uniformly. The array's drawable instances are returned as
     * they are, so rows share them.
     */
    public ColorDrawable randomPlaceholder() {
        int idx = new Random().nextInt(placeholderColors.length);
        return placeholderColors[idx];
    }

    @Override
    public int getItemViewType(int position) {
        boolean isLastItem = position >= homeActivity.themes.size();
        if (isLastItem) {
            return adViewType;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            if (viewType != adViewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_home_theme, parent, false);
                return new TemplateViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.btnshowmore, parent, false);
                return new LoadMoreViewHolder(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void bindLoadMore(LoadMoreViewHolder holder) {
    }

    public void bindTemplate(int position, final TemplateViewHolder holder) {

        try {
            // get template
            final Clip clip = (Clip) homeActivity.themes.get(position);
            Glide.with(context)
                    .load(clip.getDescription())
                    .apply(new RequestOptions().placeholder(randomPlaceholder()))
                    .into(holder.thumbnail);
            // The saved value lists unlocked template names joined by
            // MyApplication.bundleSeparator. The backslash prefix makes split match a single
            // metacharacter separator such as "?" literally instead of as regex syntax.
            final String watchBundleText = AdPrefs.getInstance(context).getString("pref_key_watch_bundle_ads", "");
            String items[] = null;
            if (!watchBundleText.equals("")) {
                try {
                    items = watchBundleText.split("\\" + MyApplication.bundleSeparator);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This is a substring test on the bracketed, comma-joined text of the array. With
            // items {"a", "bc"} the text is "[a, bc]", so a thumbnail "b" also counts as present.
            // A match sets the clip disabled.
            if (items != null && Arrays.toString(items).contains(clip.getThumbnail())) {
                clip.setEnabled(false);
            }
            // This first pass sets the badge and overlay background from visibility alone. The
            // featured check below runs afterwards and can override the badge and ring.
            if (clip.isVisible()) {
                holder.badgeView.setVisibility(View.GONE);
                holder.downloadProgress.setVisibility(View.GONE);
                holder.overlayLayout.setBackground(context.getResources().getDrawable(DrawableRes.menu_bg));
            } else {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.downloadProgress.setVisibility(View.GONE);
                holder.overlayLayout.setBackground(context.getResources().getDrawable(DrawableRes.ads_template_bg));
            }
            // A featured clip shows its rank as the ring's progress and hides the badge, whatever
            // its visibility. It keeps the background chosen by the visibility check above.
            if (clip.isFeatured()) {
                holder.downloadProgress.setVisibility(View.VISIBLE);
                holder.downloadProgress.setProgress(clip.getRank());
                holder.badgeView.setVisibility(View.GONE);
            } else {
                holder.downloadProgress.setVisibility(View.GONE);
                if (clip.isVisible()) {
                    holder.badgeView.setVisibility(View.GONE);
                    holder.overlayLayout.setBackground(context.getResources().getDrawable(DrawableRes.menu_bg));
                } else {
                    holder.badgeView.setVisibility(View.VISIBLE);
                    holder.downloadProgress.setVisibility(View.GONE);
                    holder.overlayLayout.setBackground(context.getResources().getDrawable(DrawableRes.ads_template_bg));
                }
            }
            // The listener captures the bind-time position and clip, so a tap acts on the item as
            // it was when this row was last bound.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyApplication.getInstance().themeClickCount += 1;
                    int pos = position;
                    // A visible clip opens the preview. cachedPath carries the clip's thumbnail
                    // name when the clip is enabled and an empty string otherwise.
                    if (clip.isVisible()) {
                        Log.e("finalString", clip.getUid() + "?" + clip.getTitle());
                        if (clip.isEnabled()) {
                            MyApplication.getInstance().cachedPath = clip.getThumbnail();
                            startFullScreen(clip, pos);
                        } else {
                            MyApplication.getInstance().cachedPath = "";
                            startFullScreen(clip, pos);
                        }
                    } else {
                        if (NetworkChecker.isNetworkConnected(context)) {
                            // isWatermarkFlag limits downloads to one start: the first tap sets it
                            // and creates a HomeThemeDownloader. While the flag stays set, taps on
                            // locked themes only show a message. Nothing in this adapter clears
                            // the flag.
                            if (!MyApplication.getInstance().isWatermarkFlag) {
                                MyApplication.getInstance().isWatermarkFlag = true;
                                new HomeThemeDownloader(clip, context);
                            } else {
                                Toast.makeText(context, context.getString(StringIds.watchAdDescriptionSNR), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            clip.isEnabled();
                            Toast.makeText(context, context.getString(StringIds.labelNoNetworkConnection), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Dispatch uses the holder's own view type, which always matches the layout inflated
            // for it in onCreateViewHolder.
            if (holder.getItemViewType() == adViewType) {
                bindLoadMore((LoadMoreViewHolder) holder);
            } else {
                bindTemplate(position, (TemplateViewHolder) holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return homeActivity.themes.size();
    }

    /**
     * Holds the circular thumbnail, the lock badge, the download ring and the frame whose
     * background marks locked or unlocked state.
     */
    public class TemplateViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView thumbnail;
        public ImageView badgeView;
        public DonutProgress downloadProgress;
        public FrameLayout overlayLayout;

        public TemplateViewHolder(View view) {
            super(view);
            thumbnail = (CircleImageView) view.findViewById(ViewIds.circleImageView_holder);
            badgeView = (ImageView) view.findViewById(ViewIds.icon_lock);
            downloadProgress = (DonutProgress) view.findViewById(ViewIds.circleProgressbar);
            overlayLayout = (FrameLayout) view.findViewById(ViewIds.itemFrame);
        }
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public Button loadMoreButton;
        public ProgressBar progressBar;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(ViewIds.loadmore);
            loadMoreButton = (Button) itemView.findViewById(ViewIds.loadmore_Button);
        }
    }
}
