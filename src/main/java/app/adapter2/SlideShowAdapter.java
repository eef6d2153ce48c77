/*
 * Lists the images of a NewImageEditSlideShowActivity, reading its imageItems list directly for
 * both the count and each bind. Changes to that list show once the adapter is notified. Each row
 * loads the item's name as the Glide source. A tap counts a click and asks the activity to reload
 * that image by uri, name and position.
 */
package app.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.imagebackgroundremove.activity.dripandslideshowmix.NewImageEditSlideShowActivity;
import com.example.imagebackgroundremove.app.MyApplication;

import app.media2.Attachment;
import app.res.LayoutIds;
import app.res.ViewIds;

public class SlideShowAdapter extends RecyclerView.Adapter {
    public NewImageEditSlideShowActivity activity;

    public SlideShowAdapter(NewImageEditSlideShowActivity activity2) {
        this.activity = activity2;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.selector_img_slide, parent, false);
        return new SlideShowViewHolder(view);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Glide.with(this.activity).load(this.activity.imageItems.get(position).getName()).into(((SlideShowViewHolder) holder).imageView);
        // The listener keeps the bind-time position and looks the item up again on tap, so
        // imageItems must still hold that index until the row is rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MyApplication.getInstance().themeClickCount += 1;
                SlideShowAdapter.this.activity.reloadImage(SlideShowAdapter.this.activity.imageItems.get(position).getUri(), SlideShowAdapter.this.activity.imageItems.get(position).getName(), position);
            }
        });
    }

    public int getItemCount() {
        return this.activity.imageItems.size();
    }

    public class SlideShowViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public SlideShowViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(ViewIds.bderImg);
        }
    }
}
