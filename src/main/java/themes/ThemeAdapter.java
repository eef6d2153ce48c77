/*
 * A RecyclerView adapter that shows one thumbnail per HistoryEntry and highlights one chosen row.
 * onCreateViewHolder inflates the list item layout into a ThemeViewHolder. onBindViewHolder loads
 * the entry's URI with Glide and marks the container selected when the row equals
 * selectedPosition. A tap increments the application-wide themeClickCount, moves selectedPosition,
 * reports it to the listener and rebinds all rows.
 */
package themes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.view.RoundedImageView;

import java.util.ArrayList;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.media2.HistoryEntry;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row 0 starts selected before any tap; with an empty list, no row shows it.
     */
    public int selectedPosition = 0;
    public Context context;
    public ArrayList<HistoryEntry> items;

    public OnItemClickListener listener;

    // Constructor
    public ThemeAdapter(Context context, ArrayList<HistoryEntry> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ThemeViewHolder instances.
        ThemeViewHolder themeHolder = (ThemeViewHolder) holder;

        // Use Glide library to load thumbnail
        Glide.with(context).load(items.get(position).getUri()).into(themeHolder.thumbnail);

        if (position == selectedPosition) {
            themeHolder.container.setSelected(true);
        } else {
            themeHolder.container.setSelected(false);
        }

        // position is captured at bind time. It matches the row only while every change to items
        // is followed by a notify call that rebinds the rows.
        themeHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                selectedPosition = position;
                // The listener runs before the redraw and sees the new selectedPosition; listener
                // must not be null.
                listener.onItemSelected(selectedPosition);
                // A full rebind is what clears the highlight on the previously selected row.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.list_item_background, parent, false);
        return new ThemeViewHolder(view);
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView thumbnail;
        public RelativeLayout container;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            thumbnail = (RoundedImageView) itemView.findViewById(ViewIds.iv_list_item_background);
            container = (RelativeLayout) itemView.findViewById(ViewIds.parent);
        }
    }

    // OnItemClickListener interface
    public interface OnItemClickListener {
        public void onItemSelected(int position);
    }
}
