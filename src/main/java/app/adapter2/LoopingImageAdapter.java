/*
 * Feeds a RecyclerView a practically endless run of cells that cycle through six bundled
 * drawables, each cell forced to the width passed to the constructor.
 */
package app.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ViewIds;

public class LoopingImageAdapter extends RecyclerView.Adapter {

    /**
     * Applied to each cell's layout params in the holder constructor, overriding the width set in
     * the layout.
     */
    private int itemWidth;
    /**
     * Drawable resource ids despite the name; Glide loads them as images.
     */
    int[] colors = {DrawableRes.loopImage1, DrawableRes.loopImage2,
            DrawableRes.loopImage3, DrawableRes.loopImage4,
            DrawableRes.loopImage5, DrawableRes.loopImage6};

    public LoopingImageAdapter(int itemWidth) {
        this.itemWidth = itemWidth;
    }


    public void bindColor(LoopingViewHolder holder, int position) {
        // Example: position 7 gives 7 % 6 = 1, so loopImage2; positions 0 to 5 show the six images
        // in order, then the cycle repeats.
        int color = colors[position % colors.length];
        Glide.with(holder.image)
                .load(color)
                .into(holder.image);
    }


    @Override
    public LoopingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.loopingItem, parent, false);

        return new LoopingViewHolder(itemView);

    }

    // effectively endless; the images repeat in order
    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE cells let scrolling continue for practically ever while the modulo
        // above keeps every index in range.
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindColor((LoopingViewHolder) holder, position);
    }

    public class LoopingViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public LoopingViewHolder(View itemView) {
            super(itemView);
            // The width is set once per holder, so recycled cells keep it.
            itemView.getLayoutParams().width = itemWidth;

            image = itemView.findViewById(ViewIds.thumbnail);
        }

    }
}
