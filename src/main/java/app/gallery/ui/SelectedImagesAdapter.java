/*
 * Draws one tile for each slot in activity.selectedUris, including empty slots, and marks the slot
 * at activity.scrollPosition as the current target. Tapping a tile makes that slot current, so the
 * next gallery pick fills it. The delete button clears the slot to null, makes it current and
 * notifies the optional listener. Both actions rebind the whole list, because the selected icon
 * and delete button of every tile depend on the shared scrollPosition and slot contents.
 */
package app.gallery.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.media2.Transfer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.galleryForSS.activity.ImageSelectionActivity;

import util.AdLog;

import com.bumptech.glide.request.RequestOptions;

import listener.OnItemClickListener;

import java.util.ArrayList;

public class SelectedImagesAdapter extends RecyclerView.Adapter {
    public Context context;
    public MyApplication application;
    public ImageSelectionActivity activity;
    public final int initialIndex = 0;
    public boolean hasSelection = false;
    public LayoutInflater inflater;
    public RequestManager glide;
    public OnItemClickListener listener;

    /**
     * Reads from the application's original list and returns a new empty Transfer when the
     * position is past its end, so the delete listener never receives null.
     */
    public Transfer getItem(int position) {
        ArrayList<Transfer> ogList = application.getOgList();
        if (ogList.size() <= position) {
            return new Transfer();
        }
        return ogList.get(position);
    }

    public SelectedImagesAdapter(ImageSelectionActivity activity) {
        this.context = activity;
        this.activity = activity;
        this.application = MyApplication.getInstance();
        this.inflater = LayoutInflater.from(activity);
        this.glide = Glide.with(activity);
    }

    /**
     * Sets the selected state and delete visibility, loads the slot's image and wires both click
     * handlers for one slot.
     */
    public void bindSelectedImage(SelectedImageHolder holder, final int position) {
        holder.rootView.setVisibility(View.VISIBLE);
        final Transfer transfer = getItem(position);
        AdLog.logError("Postchk", "::" + activity.scrollPosition + "==" + position);
        // Marks the current slot; the delete visibility set here is replaced a few lines below.
        if (activity.scrollPosition == position) {
            SelectedImageHolder.getSelectedIcon(holder).setSelected(true);
            SelectedImageHolder.getDeleteButton(holder).setVisibility(View.VISIBLE);
        } else {
            SelectedImageHolder.getSelectedIcon(holder).setSelected(false);
            SelectedImageHolder.getDeleteButton(holder).setVisibility(View.GONE);
        }
        // An empty slot passes a null model, and the placeholder is shown instead.
        this.glide.load(this.activity.selectedUris.get(position)).apply(new RequestOptions().placeholder(DrawableRes.image_placeholder)).into(SelectedImageHolder.getThumbnail(holder));
        // Overrides the branch above: the delete button shows for every filled slot, current or
        // not, and hides for every empty one.
        if (this.activity.selectedUris.get(position) == null) {
            SelectedImageHolder.getDeleteButton(holder).setVisibility(View.GONE);
        } else {
            SelectedImageHolder.getDeleteButton(holder).setVisibility(View.VISIBLE);
        }
        SelectedImageHolder.getThumbnail(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount++;
                AdLog.logError("CLickkkkk", "call : " + SelectedImagesAdapter.this.activity.scrollPosition);
                // The position is captured at bind time; the full notify rebinds every tile, so
                // each handler gets a fresh index.
                SelectedImagesAdapter.this.activity.scrollPosition = position;
                SelectedImagesAdapter.this.notifyDataSetChanged();
            }
        });
        SelectedImageHolder.getDeleteButton(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdLog.logError("RemoveSizechk", "remove : " + SelectedImagesAdapter.this.activity.selectedUris.size());
                MyApplication.getInstance().themeClickCount++;
                // Setting null rather than removing keeps the slot count and every other slot's
                // index unchanged.
                SelectedImagesAdapter.this.activity.selectedUris.set(position, null);
                SelectedImagesAdapter.this.activity.scrollPosition = position;
                if (SelectedImagesAdapter.getListener(SelectedImagesAdapter.this) != null) {
                    SelectedImagesAdapter.getListener(SelectedImagesAdapter.this).onItemClick(view, transfer);
                }
                SelectedImagesAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public static OnItemClickListener getListener(SelectedImagesAdapter selectedImagesAdapter) {
        return selectedImagesAdapter.listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The result of super is discarded; returning the position gives each position its own
        // view type, so a holder is only reused at the position it was created for.
        super.getItemViewType(position);
        return position;
    }

    @Override
    public int getItemCount() {
        // Counts all slots, filled or empty, so the strip length equals the number of slots.
        return this.activity.selectedUris.size();
    }

    @Override
    public SelectedImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every slot uses the same layout.
        return new SelectedImageHolder(this.inflater.inflate(LayoutIds.item_selected_image, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSelectedImage((SelectedImageHolder) holder, position);
    }

    public class SelectedImageHolder extends RecyclerView.ViewHolder {
        public ImageView deleteButton;
        public ImageView selectedIcon;
        public View rootView;
        public ImageView thumbnail;

        public SelectedImageHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.thumbnail = itemView.findViewById(ViewIds.selected_thumbnail);
            this.selectedIcon = itemView.findViewById(ViewIds.selection_icon);
            this.deleteButton = itemView.findViewById(ViewIds.delete_button);
            // The delete button starts hidden until binding decides whether the slot is filled.
            this.deleteButton.setVisibility(View.GONE);
        }

        public static ImageView getSelectedIcon(SelectedImageHolder selectedImageHolder) {
            return selectedImageHolder.selectedIcon;
        }

        public static ImageView getDeleteButton(SelectedImageHolder selectedImageHolder) {
            return selectedImageHolder.deleteButton;
        }

        public static ImageView getThumbnail(SelectedImageHolder selectedImageHolder) {
            return selectedImageHolder.thumbnail;
        }
    }
}
