/*
 * Shows the images in an ImagePickerDialog's selectedImages list as numbered thumbnails and lets
 * their order change. The adapter keeps no list of its own. getItemCount, bindItem and swapItems
 * all read or change the dialog's list directly, so a reorder made here is the order the dialog
 * sees. onBindViewHolder passes each row to bindItem, which labels the row with its 1-based
 * position and loads the image with a random color as placeholder.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.Random;

import app.dialog.ImagePickerDialog;
import app.media2.Attachment;
import app.res.LayoutIds;
import app.res.ViewIds;
import com.bumptech.glide.request.RequestOptions;

public class ImageOrderAdapter extends RecyclerView.Adapter {
    /**
     * Eight fixed colors, one of which randomColor hands to Glide as the placeholder shown until
     * an image finishes loading.
     */
    public ColorDrawable[] placeholderColors;
    public ImagePickerDialog dataSet;
    public Context context;

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView indexText;

        public IndexViewHolder(View v) {
            super(v);
            this.thumbnail = v.findViewById(ViewIds.thumbnail);
            this.indexText = v.findViewById(ViewIds.indexText);
        }
    }

    public ImageOrderAdapter(Context context, ImagePickerDialog dataSet) {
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
    }

    public ColorDrawable randomColor() {
        // A new Random is made on each call, and nextInt(8) gives an index from 0 to 7, so any of
        // the eight colors can come back for any row.
        return this.placeholderColors[new Random().nextInt(this.placeholderColors.length)];
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Any exception is printed and the row is left as it was, including a holder that is
            // not an IndexViewHolder.
            bindItem(position, (IndexViewHolder) holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindItem(int position, IndexViewHolder holder) {
        try {
            // The attachment's name is passed to Glide below as the image source.
            Attachment attachment = (Attachment) this.dataSet.selectedImages.get(position);
            // The label is 1-based, so the row at position 0 shows "1".
            holder.indexText.setText("" + (position + 1));
            Glide.with(this.context).load(attachment.getName()).apply(new RequestOptions().placeholder(randomColor())).into(holder.thumbnail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the two entries in the dialog's own list first and then notifies the move, so the data
     * is already in its new order when the RecyclerView rebinds. Being synchronized keeps two
     * swaps on this adapter from interleaving.
     */
    public synchronized void swapItems(int firstPosition, int secondPosition) {
        Collections.swap(this.dataSet.selectedImages, firstPosition, secondPosition);
        // Logs the whole reordered list as JSON after every swap.
        Log.e("SapingImage: "," > "+new Gson().toJson(this.dataSet.selectedImages));
        notifyItemMoved(firstPosition, secondPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        try {
            return new IndexViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.imageOrderItem, viewGroup, false));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return this.dataSet.selectedImages.size();
    }
}
