/*
 * Binds category captions into RecyclerView rows, plus one trailing "See All" row beyond the list.
 * Each caption row shows its subtitle and selects its indicator unless a stored preference for
 * that category holds the same subtitle. It also selects the title and frame when the subtitle
 * matches the host activity's current category. The context must be a
 * FullScreenUnityPlayerActivity, because binding reads that activity's state.
 */
package app.ui.watch;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.AdPrefs;
import app.media2.Caption;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.example.imagebackgroundremove.fullscreenunityplayer.activity.FullScreenUnityPlayerActivity;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter
{

    public Context context;
    public FullScreenUnityPlayerActivity activity;

    public LayoutInflater inflater;

    public ArrayList<Caption> categories;

    public CategoryAdapter(Context context, ArrayList<Caption> categories)
    {
        this.context = context;
        this.categories = categories;
        // Throws ClassCastException here if the context is any other type.
        activity = (FullScreenUnityPlayerActivity) context;
    }

    /**
     * Positions 0 to size-1 bind a caption, and position size is the extra row. With three
     * categories, for example, position 3 is that row. It clears any selection state a recycled
     * holder still carries.
     */
    public void bindCategoryItem(CategoryViewHolder holder, int position)
    {

        // The extra last item is the "See All" entry.
        if (position >= categories.size())
        {
            holder.titleView.setText("See All");
            holder.indicator.setSelected(false);
            holder.selectedFrame.setSelected(false);
            return;
        }
        holder.bindPosition(position);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        public TextView titleView;
        public LinearLayout selectedFrame, indicator;

        public CategoryViewHolder(View itemView, ArrayList categories)
        {
            super(itemView);

            titleView = itemView.findViewById(ViewIds.categoryTitle);
            selectedFrame = itemView.findViewById(ViewIds.categorySelectedFrame);
            indicator = itemView.findViewById(ViewIds.categoryIndicator);
        }


        public void bindPosition(final int position)
        {
            titleView.setText(categories.get(position).getSubtitle());

            String catName = AdPrefs.getInstance(context).getString(AdPrefs.CATEGORY_INFO_KEY + categories.get(position).getSubtitle(), "");
            Log.e("pref_cat", ">>>>" + catName);

            // The indicator is deselected only when the stored value equals this subtitle,
            // ignoring case; otherwise, including when nothing is stored, it is selected.
            if (catName.equalsIgnoreCase(categories.get(position).getSubtitle()))
            {
                indicator.setSelected(false);
            }
            else
            {
                indicator.setSelected(true);
            }

            // This is an exact, case-sensitive match. Setting both states in each branch clears
            // leftovers from a recycled holder.
            if (activity.currentCategory.equals(categories.get(position).getSubtitle()))
            {
                titleView.setSelected(true);
                selectedFrame.setSelected(true);

            }
            else
            {
                titleView.setSelected(false);
                selectedFrame.setSelected(false);
            }

        }
    }

    @Override
    public CategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutIds.categoryItem, parent, false);
        return new CategoryViewHolder(view, categories);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindCategoryItem((CategoryAdapter.CategoryViewHolder) holder, position);
    }

    @Override
    public int getItemCount()
    {
        // One more than the list, so the See All row exists even when the list is empty.
        return categories.size() + 1;
    }

}
