/*
 * Shows thumbnails of the ImageEditSlideShowActivity's imageItems and, on a tap, bumps the
 * app-wide click counter and hands that item's uri, name and position to the activity's
 * loadImageAt. The count and data are read from the activity's list on every call, so the adapter
 * must be notified after that list changes.
 */
package app.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.imagebackgroundremove.activity.ImageEditSlideShowActivity;
import com.example.imagebackgroundremove.app.MyApplication;

import app.res.LayoutIds;
import app.res.ViewIds;

public class ImageEditSlideShowAdapter extends RecyclerView.Adapter {
    private ImageEditSlideShowActivity activity;
    public ImageEditSlideShowAdapter(ImageEditSlideShowActivity ImageEditSlideShowActivity) {
        this.activity=ImageEditSlideShowActivity;
    }


    @Override
    public int getItemCount() {
        // The count is the live size of the activity's list.
        return activity.imageItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The item's getName() value is the image source Glide loads.
        Glide.with(activity).load(activity.imageItems.get(position).getName()).into(((ImageViewHolder) holder).image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().themeClickCount=MyApplication.getInstance().themeClickCount+1;
                // The position used is the one captured when the holder was bound.
                activity.loadImageAt(activity.imageItems.get(position).getUri(),activity.imageItems.get(position).getName(),position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A single view type, so every cell uses the same layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.imageItem, parent, false);


        return new ImageViewHolder(view);

    }


    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public ImageViewHolder(View imageView) {
            super(imageView);

            image = imageView.findViewById(ViewIds.image);

        }
    }





}
