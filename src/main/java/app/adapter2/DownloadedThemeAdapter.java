/*
 * Binds a list of Clip objects to theme rows. Each row shows the getThumbnail() text as its title
 * and loads the getDescription() image through Glide over a randomly picked placeholder color. The
 * clip's flags decide whether the row shows a lock badge, a progress ring or a status label. The
 * constructor keeps the list reference it is given, so the delete button's removals also change
 * the caller's list. Tapping the thumbnail of a visible clip records the choice in the
 * MyApplication singleton and its static fields, opens FullScreenPreviewActivity and finishes the
 * current activity.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media2.Clip;
import app.res.LayoutIds;
import app.res.ViewIds;
import com.bumptech.glide.Glide;
import com.example.imagebackgroundremove.activity.DownloadedThemeActivity;
import com.example.imagebackgroundremove.activity.FullScreenPreviewActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.view.DonutProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class DownloadedThemeAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList items;
    /**
     * Highest position that has already played the entrance animation. Starting at -1 lets
     * position 0 animate on its first bind, and because the value only grows, scrolling back never
     * replays the animation.
     */
    public int lastAnimatedPosition = -1;



    /**
     * Eight placeholder drawables shared by every row. randomColor() picks one per bind, so the
     * same instance can back several rows at once.
     */
    public ColorDrawable[] colorPalette = {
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
     * Keeps the given list itself rather than a copy. The items must be Clip objects, because
     * bindItem casts each one.
     */
    public DownloadedThemeAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    // -------------------------------- VIEW HOLDER --------------------------------
    public class DownloadedThemeHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail, badge,  deleteButton;
        public DonutProgress progress;
        public TextView titleText, statusText;

        public DownloadedThemeHolder(View view) {
            super(view);

            thumbnail = view.findViewById(ViewIds.iv_thumbnail);
            badge = view.findViewById(ViewIds.iv_lock);
            progress = view.findViewById(ViewIds.donut_progress);
            titleText = view.findViewById(ViewIds.tv_title);
            statusText = view.findViewById(ViewIds.tv_status);
            deleteButton = view.findViewById(ViewIds.iv_delete);
        }
    }

    // -------------------------------- CREATE VIEW --------------------------------
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type gets the same item_theme layout and holder. If inflation throws, the
        // error is printed and null is returned.
        try {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_theme, parent, false);
            return new DownloadedThemeHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // -------------------------------- BIND --------------------------------
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            // The cast relies on onCreateViewHolder above, which only ever builds
            // DownloadedThemeHolder.
            bindItem(position, (DownloadedThemeHolder) holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // -------------------------------- BIND ITEM --------------------------------
    public void bindItem(final int position, final DownloadedThemeHolder holder) {

        // Any exception while binding is printed, and the row keeps whatever state it had reached.
        try {
            final Clip clip = (Clip) items.get(position);

            holder.titleText.setText(clip.getThumbnail());
            holder.deleteButton.setVisibility(View.VISIBLE);

            Glide.with(context)
                    .load(clip.getDescription())
                    .apply(new com.bumptech.glide.request.RequestOptions().placeholder(randomColor()))
                    .into(holder.thumbnail);

            animateItem(holder.itemView, position);

            holder.itemView.setTag(position);


            // Two passes set the three indicators, and the featured check below runs last, so it
            // decides the final state. Example: a clip that is neither visible nor enabled first
            // shows the badge. If it is also featured, the second pass hides the badge again and
            // shows the ring filled to getRank().
            if (clip.isVisible()) {
                holder.progress.setVisibility(View.GONE);
                holder.badge.setVisibility(View.GONE);
            } else {
                if (clip.isEnabled()) {
                    holder.badge.setVisibility(View.GONE);
                    holder.progress.setVisibility(View.GONE);
                    holder.statusText.setVisibility(View.VISIBLE);
                } else {
                    holder.badge.setVisibility(View.VISIBLE);
                    holder.progress.setVisibility(View.GONE);
                    holder.statusText.setVisibility(View.GONE);
                }
            }
            if (clip.isFeatured()) {
                holder.progress.setVisibility(View.VISIBLE);
                holder.progress.setProgress(clip.getRank());
                holder.badge.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.GONE);
            } else {

                // For clips that are not featured, the second pass repeats the first pass's
                // choice, except that a visible clip leaves statusText as it was.
                holder.progress.setVisibility(View.GONE);
                if (clip.isVisible()) {
                    holder.badge.setVisibility(View.GONE);
                } else {
                    if (clip.isEnabled()) {
                        holder.badge.setVisibility(View.GONE);
                        holder.progress.setVisibility(View.GONE);
                        holder.statusText.setVisibility(View.VISIBLE);
                    } else {
                        holder.badge.setVisibility(View.VISIBLE);
                        holder.progress.setVisibility(View.GONE);
                        holder.statusText.setVisibility(View.GONE);
                    }
                }
            }

            // Deletion looks first for a file at getChannel(), then at getOwner(). The first one
            // that exists is deleted, the clip is marked visible and its row is removed. When
            // neither file exists, the clip is marked not visible and the list is left unchanged.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File f = new File(clip.getChannel());

                    if (f.exists()) {
                        clip.setVisible(true);
                        f.delete();

                        // getAdapterPosition() is read here instead of the captured position
                        // because earlier deletions shift rows that were bound before them.
                        items.remove(holder.getAdapterPosition());
                        notifyItemRemoved(holder.getAdapterPosition());
                    } else {
                        File f1 = new File(clip.getOwner());
                        if (f1.exists()) {
                            f1.delete();
                            clip.setVisible(true);
                            items.remove(holder.getAdapterPosition());
                            notifyItemRemoved(holder.getAdapterPosition());
                        } else {
                            clip.setVisible(false);
                        }
                    }
                }
            });

            // Every tap raises the shared clickCount, but only a visible clip goes on to open the
            // preview.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyApplication.getInstance().clickCount = MyApplication.getInstance().clickCount + 1;

                    if (clip.isVisible()) {
                        Log.e("finalString", clip.getUid() + "?" + clip.getTitle());
                        if (!clip.isEnabled()) {
                            // When the clip is not enabled, an empty selectedThemeTitle is stored;
                            // when it is enabled, its getThumbnail() text is stored. Either way
                            // the preview opens with the bind-time position.
                            MyApplication.getInstance().selectedThemeTitle = "";
                            startPreview(DownloadedThemeAdapter.this, clip, position);
                        } else {
                            MyApplication.getInstance().selectedThemeTitle = clip.getThumbnail();
                            startPreview(DownloadedThemeAdapter.this, clip, position);
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // -------------------------------- START PREVIEW --------------------------------
    public static void startPreview(DownloadedThemeAdapter adapter, Clip t, int position) {

        // Static entry point that forwards to the instance method; the click listener calls it.
        adapter.openFullScreen(t, position);
    }

    // -------------------------------- OPEN FULL SCREEN --------------------------------
    public final void openFullScreen(Clip t, int position) {

        // No extras go on the Intent. Instead, the clip's getPath() and getCount() are handed over
        // in static MyApplication fields.
        MyApplication.cachedValue = t.getPath();
        MyApplication.cachedCount = t.getCount();

        Intent i = new Intent(context, FullScreenPreviewActivity.class);
        // After the launch, the context is cast to Activity and finished. The adapter must
        // therefore be built with an Activity context, since any other Context makes the cast
        // throw when the thumbnail is tapped.
        context.startActivity(i);

        ((android.app.Activity) context).finish();
    }

    // -------------------------------- ANIMATION --------------------------------
    public void animateItem(View view, int pos) {

        // Scales the row from zero to full size about its center over 400 ms. Example: after
        // positions 0 to 5 have animated, rebinding 3 does nothing, while binding 6 animates it
        // and moves the mark to 6.
        if (pos > lastAnimatedPosition) {
            ScaleAnimation animation = new ScaleAnimation(
                    0, 1, 0, 1,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f
            );

            animation.setDuration(400);
            view.startAnimation(animation);
            lastAnimatedPosition = pos;
        }
    }

    // -------------------------------- ITEM COUNT --------------------------------
    @Override
    public int getItemCount() {
        return items.size();
    }

    // -------------------------------- COLOR --------------------------------
    public ColorDrawable randomColor() {

        // A new Random is created on each call, and nextInt(8) gives an index from 0 to 7. Each
        // bind can therefore show a different placeholder for the same clip.
        Random r = new Random();
        int pos = r.nextInt(colorPalette.length);

        return colorPalette[pos];
    }
}
