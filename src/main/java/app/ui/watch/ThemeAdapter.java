/*
 * Binds the host activity's theme clips into fixed-width RecyclerView tiles. Each bind splits a
 * separator-joined bundle list from preferences and disables any clip whose thumbnail string
 * appears in it. It then sets the selection, status, progress and check views from the clip's
 * flags and loads the image over a random colour placeholder. Tapping a tile that is not the
 * current theme counts the click in the application object, stores the index on the activity and
 * asks the activity to select the clip. The context must be a FullScreenUnityPlayerActivity, whose
 * themeItems and themeName the adapter reads directly.
 */
package app.ui.watch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import app.media.FileUtils;
import util.AdPrefs;
import app.media2.Clip;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.bumptech.glide.Glide;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.fullscreenunityplayer.activity.FullScreenUnityPlayerActivity;
import com.example.imagebackgroundremove.view.DonutProgress;
import com.example.imagebackgroundremove.view.RoundedImageView;

import java.util.Arrays;
import java.util.Random;

public class ThemeAdapter extends RecyclerView.Adapter
{

    public FileUtils helper;
    public FullScreenUnityPlayerActivity activity;
    public Context context;
    public int previousPosition = 0;

    /**
     * Width in pixels written into every tile's layout params when its holder is created.
     */
    public int itemWidth;

    public ColorDrawable[] placeholderColors = {
            new ColorDrawable(Color.parseColor("#9ACCCD")),
            new ColorDrawable(Color.parseColor("#8FD8A0")),
            new ColorDrawable(Color.parseColor("#CBD890")),
            new ColorDrawable(Color.parseColor("#DACC8F")),
            new ColorDrawable(Color.parseColor("#D9A790")),
            new ColorDrawable(Color.parseColor("#D18FD9")),
            new ColorDrawable(Color.parseColor("#FF6772")),
            new ColorDrawable(Color.parseColor("#DDFB5C"))
    };

    /**
     * Picks one of the eight colours with a fresh Random on each call, so a rebound tile may get a
     * different placeholder.
     */
    public ColorDrawable randomPlaceholderColor()
    {
        int random = new Random().nextInt(placeholderColors.length);
        return placeholderColors[random];
    }

    public ThemeAdapter(Context context, int itemWidth)
    {

        this.context = context;
        activity = (FullScreenUnityPlayerActivity) context;
        helper = new FileUtils();

        this.itemWidth = itemWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        final View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.themeItem, parent, false);
        return new ItemViewHolder(v);

    }

    @Override
    public int getItemCount()
    {
        // Reads the activity's list on each call, so changes to it reach the screen only after the
        // adapter is notified.
        return activity.themeItems.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {

        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final Clip clip = activity.themeItems.get(position);

        String[] bundleAdsArray = null;
        // The bundle list is stored as one string joined by MyApplication.bundleSeparator; the empty
        // default means no entries and leaves bundleAdsArray null.
        String bundle_ads = AdPrefs.getInstance(context).getString("pref_key_watch_bundle_ads", "");
        if (!bundle_ads.equals(""))
        {
            try
            {
                // The separator is escaped because split takes a regex. If the separator were |,
                // for example, the pattern \| would split "a|b" into a and b.
                String pipes = "\\" + MyApplication.bundleSeparator;
                bundleAdsArray = bundle_ads.split(pipes);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // The test is a substring search in the printed array, such as "[a, b]", so it also
        // matches a thumbnail that is only part of an entry. Disabling changes the shared clip
        // object, and nothing here re-enables it.
        if (bundleAdsArray != null && Arrays.toString(bundleAdsArray).contains(clip.getThumbnail()))
            clip.setEnabled(false);

        // This is provisional: the featured branch and the neither-visible-nor-featured branch
        // below override the check icon, while visible clips keep this setting.
        if (clip.isEnabled())
            itemViewHolder.checkIcon.setVisibility(View.VISIBLE);
        else
            itemViewHolder.checkIcon.setVisibility(View.GONE);

        if (clip.getThumbnail().equalsIgnoreCase(activity.themeName))
        {
            itemViewHolder.selectionFrame.setSelected(true);
        }
        else
        {
            itemViewHolder.selectionFrame.setSelected(false);
        }

        // Branch order sets precedence. A visible clip hides status and progress, and a featured
        // clip shows progress at its rank. Only otherwise does enabled choose between the check
        // icon and the status icon.
        if (clip.isVisible())
        {
            itemViewHolder.statusIcon.setVisibility(View.GONE);
            itemViewHolder.progress.setVisibility(View.GONE);
        }
        else if (clip.isFeatured())
        {
            itemViewHolder.statusIcon.setVisibility(View.GONE);
            itemViewHolder.progress.setVisibility(View.VISIBLE);
            itemViewHolder.checkIcon.setVisibility(View.GONE);
            itemViewHolder.progress.setProgress(clip.getRank());

        }
        else
        {
            if (clip.isEnabled())
            {
                itemViewHolder.statusIcon.setVisibility(View.GONE);
                itemViewHolder.progress.setVisibility(View.GONE);
                itemViewHolder.checkIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                itemViewHolder.statusIcon.setVisibility(View.VISIBLE);
                itemViewHolder.progress.setVisibility(View.GONE);
                itemViewHolder.checkIcon.setVisibility(View.GONE);
            }
        }

        // The clip's description value is the image source given to Glide.
        Glide.with(context)
                .load(clip.getDescription())
                .apply(new RequestOptions().placeholder(randomPlaceholderColor()))
                .into(itemViewHolder.thumbnail);

        itemViewHolder.thumbnail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Tapping the already active theme, compared ignoring case, does nothing and is
                // not counted.
                if (activity.themeName.equalsIgnoreCase(clip.getThumbnail()))
                    return;

                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;

                // The index is stored before selectTheme runs, so the activity already holds the
                // new index during that call.
                activity.currentThemeIndex = position;

                activity.selectTheme(clip, position);

            }
        });

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public RoundedImageView thumbnail;
        public RelativeLayout itemLayout;
        public ImageView statusIcon, checkIcon;
        public DonutProgress progress;
        public RelativeLayout selectionFrame;
        public ConstraintLayout infoLayout;

        public ItemViewHolder(View v)
        {
            super(v);

            // Changes the params that inflate created from the parent, so every tile takes
            // itemWidth before its first layout.
            v.getLayoutParams().width = itemWidth;
            thumbnail = v.findViewById(ViewIds.themeThumbnail);
            itemLayout = v.findViewById(ViewIds.themeItemLayout);
            statusIcon = (ImageView) v.findViewById(ViewIds.themeStatusIcon);
            progress = (DonutProgress) v.findViewById(ViewIds.themeProgress);
            selectionFrame = v.findViewById(ViewIds.themeSelectionFrame);
            infoLayout = v.findViewById(ViewIds.themeInfoLayout);
            checkIcon = v.findViewById(ViewIds.themeCheckIcon);

        }
    }


}
