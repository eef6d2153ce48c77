/*
 * Renders the home screen's category strip from a list of Caption objects, using getSubtitle()
 * both as the label text and as the key for a built-in icon. Selection state lives in
 * HomeScreenActivity: each bind compares the subtitle with the activity's selectedCategory and
 * marks the circle, label and icon view as selected or not. A tap hands the row's position back to
 * onCategorySelected. The adapter keeps no selection of its own, so rows only show a new choice
 * when they are bound again.
 */
package app.adapter2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media2.Caption;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ViewIds;
import com.bumptech.glide.Glide;
import com.example.imagebackgroundremove.activity.HomeScreenActivity;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class HomeCategoryAdapter extends RecyclerView.Adapter {

    public HomeScreenActivity homeActivity;
    public ArrayList categories;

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

    // ------------------------- CONSTRUCTOR -------------------------
    public HomeCategoryAdapter(HomeScreenActivity context, ArrayList items) {
        // Holds the activity itself, not a plain Context, because binding reads its
        // selectedCategory field and clicks call its onCategorySelected method.
        homeActivity = context;
        categories = items;
    }

    // ------------------------- VIEW HOLDER -------------------------
    public class CategoryHolder extends RecyclerView.ViewHolder {

        public CircleImageView icon;
        public TextView label;
        public ImageView iconBackground;

        public CategoryHolder(View view) {
            super(view);

            icon = view.findViewById(ViewIds.iv_category_circle);
            label = view.findViewById(ViewIds.tv_category_name);
            iconBackground = view.findViewById(ViewIds.iv_category_icon);
        }
    }

    // ------------------------- CREATE VIEW -------------------------
    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type uses item_category. If inflation throws, the error is printed and null
        // is returned.
        try {
            View v = LayoutInflater.from(parent.getContext()).
                    inflate(LayoutIds.item_category, parent, false);

            return new CategoryHolder(v);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // ------------------------- BIND DATA -------------------------
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // No exception is caught here, and the cast relies on onCreateViewHolder building only
        // CategoryHolder.
        bindCategory((CategoryHolder) holder, position);
    }

    // ------------------------- BIND CATEGORY -------------------------
    public void bindCategory(final CategoryHolder holder, final int position) {

        // Items must be Caption objects. selectedCategory must be non-null because equals is
        // called on it. A null subtitle only compares as not selected here, but it would throw in
        // iconForCategory's switch.
        Caption caption = (Caption) categories.get(position);

        // All three views receive the same flag, so they always agree. The match is exact and
        // case-sensitive.
        if (homeActivity.selectedCategory.equals(caption.getSubtitle())) {
            holder.icon.setSelected(true);
            holder.label.setSelected(true);
            holder.iconBackground.setSelected(true);
        } else {
            holder.icon.setSelected(false);
            holder.label.setSelected(false);
            holder.iconBackground.setSelected(false);
        }

        // Glide is given the drawable resource id from iconForCategory and fills iconBackground.
        // The circle view only carries the selected state.
        Glide.with(homeActivity)
                .load(iconForCategory(caption.getSubtitle()))
                .into(holder.iconBackground);

        Log.d("TagCatNAme", "->" + caption.getSubtitle());

        holder.label.setText(caption.getSubtitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the bind-time position is passed on; any change of selection is made by the
                // activity.
                homeActivity.onCategorySelected(position);
            }
        });
    }

    // ------------------------- GET ICON BASED ON NAME -------------------------
    public final int iconForCategory(String category) {

        // Matches the exact, case-sensitive names of fourteen categories. Any other name, such as
        // "birthday" in lower case, falls back to the same icon that "Trending" gets. A null name
        // throws, as a switch on a String does.
        switch (category) {

            case "Beat Story":
                return DrawableRes.ic_beat_story;

            case "Birthday":
                return DrawableRes.ic_birthday;

            case "Fantasy":
                return DrawableRes.ic_fantasy;

            case "Festival":
                return DrawableRes.ic_festival;

            case "Glitch":
                return DrawableRes.ic_glitch;

            case "God":
                return DrawableRes.ic_god;

            case "Kids":
                return DrawableRes.ic_kids;

            case "Love":
                return DrawableRes.ic_love;

            case "Movie Poster":
                return DrawableRes.ic_movie_poster;

            case "Neon Light":
                return DrawableRes.ic_neon_light;

            case "Photo Art":
                return DrawableRes.ic_photo_art;

            case "Profile Video":
                return DrawableRes.ic_profile_video;

            case "Trending":
                return DrawableRes.ic_trending;

            case "Wedding":
                return DrawableRes.ic_wedding;

            default:
                return DrawableRes.ic_trending;
        }
    }

    // ------------------------- ITEM COUNT -------------------------
    @Override
    public int getItemCount() {
        // Counts only the categories; there is no header or footer row.
        return categories.size();
    }
}
