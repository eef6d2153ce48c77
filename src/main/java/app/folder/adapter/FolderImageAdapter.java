/*
 * RecyclerView adapter that lists the images of one folder, looked up by folderId in the
 * application singleton, with an extra header row at position 0. Every count and lookup queries
 * app.getImagesForBucket(folderId) again, so adapter position p shows image p - 1. Photo rows load
 * the image with Glide and mark it selected, with a visible crop button, when its source is in the
 * hosting activity's imageUris. Tapping a photo opens CropImageActivity. For titles containing the
 * cut-photos folder marker, the tap instead stores the path in CutPathHolder and hands it to the
 * Unity player activity. The context passed in must be a SwipeGallryMainActivity.
 */
package app.folder.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.example.imagebackgroundremove.activity.UnityPlayerActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.cropper.CropImageActivity;
import com.example.imagebackgroundremove.swipegallary.SwipeGallryMainActivity;
import com.example.imagebackgroundremove.view.RoundedImageView;
import com.unity3d.player.UnityPlayer;

import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.cutpath.CutPathHolder;
import app.media2.Transfer;
import iconads.BannerAdBinder;
import com.example.imagebackgroundremove.activity.RecyclerItemTouchListener.ItemClickListener;

public class FolderImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public MyApplication app = MyApplication.getInstance();

    public SwipeGallryMainActivity activity;

    /**
     * Key passed to getImagesForBucket for every count and item lookup.
     */
    public String folderId;

    public LayoutInflater inflater;

    public ItemClickListener clickListener;

    public RequestManager glide;

    /**
     * Photo rows use view type 0 and the header uses 1. getItemViewType returns a literal 0, which
     * matches photoViewType.
     */
    public int photoViewType = 0;

    public int addViewType = 1;

    /**
     * Holder for one image row. Its crop button is visible only while the image is selected.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        public ImageButton cropButton;

        public View rootView;

        public RoundedImageView photo;

        public RoundedImageView selectedPhoto;

        public ImageButton removeButton;

        public PhotoViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.photo = (RoundedImageView) view.findViewById(ViewIds.photoImage);
            this.selectedPhoto = (RoundedImageView) view.findViewById(ViewIds.selectionImage);
            this.cropButton = (ImageButton) view.findViewById(ViewIds.cropButton);
            this.removeButton = (ImageButton) view.findViewById(ViewIds.removeButton);
        }
    }

    /**
     * Holder for the position-0 header row.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;

        public ImageView thumbnail;

        public TextView title;

        public FolderViewHolder(View view) {
            super(view);
            this.cardView = (CardView) view.findViewById(ViewIds.headerCard);
            this.thumbnail = (ImageView) view.findViewById(ViewIds.headerIcon);
            this.title = (TextView) view.findViewById(ViewIds.headerTitle);
        }
    }

    public FolderImageAdapter(Context context, String str) {
        this.inflater = LayoutInflater.from(context);
        this.glide = Glide.with(context);
        // Throws ClassCastException if the context is not a SwipeGallryMainActivity. The
        // activity's imageUris, jsonData and fromPreview are read during binding.
        this.activity = (SwipeGallryMainActivity) context;
        this.folderId = str;
        Log.e("selectedFolderId", ">>>>>>" + str);
    }

    /**
     * Static accessor that the anonymous click listener uses to reach the application instance.
     */
    public static MyApplication getApp(FolderImageAdapter folderImageAdapter) {
        return folderImageAdapter.app;
    }

    /**
     * Takes a zero-based index into the folder's list. Callers subtract one from the adapter
     * position to skip the header.
     */
    private Transfer getItem(int index) {
        return this.app.getImagesForBucket(this.folderId).get(index);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the header, so an empty folder yields a count of 1 and shows
        // only the header.
        return this.app.getImagesForBucket(this.folderId).size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return this.addViewType;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A header row is bound by creating a BannerAdBinder over its thumbnail, card and title.
        // The binder instance is not kept.
        if (viewHolder.getItemViewType() == this.addViewType) {
            FolderViewHolder folderViewHolder = (FolderViewHolder) viewHolder;
            new BannerAdBinder(this.activity, folderViewHolder.thumbnail, folderViewHolder.cardView, folderViewHolder.title);
        } else if (position != -1) {

            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            // For example, adapter position 1 shows the folder's first image, at index 0.
            final Transfer transfer = getItem(position - 1);
            Log.d("TagPath", "Path->" + transfer.source + "  Real Path->" + transfer.title);
            this.glide.load(transfer.source).into(photoViewHolder.photo);
            // Both branches set the selection state and crop-button visibility, so a recycled
            // holder never keeps the previous row's state.
            if (!this.activity.imageUris.contains(transfer.source)) {
                photoViewHolder.selectedPhoto.setSelected(false);
                photoViewHolder.cropButton.setVisibility(View.GONE);
            } else {
                photoViewHolder.selectedPhoto.setSelected(true);
                photoViewHolder.cropButton.setVisibility(View.VISIBLE);
            }
            // A new listener is created on every bind, capturing this row's transfer and holder.
            photoViewHolder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null drawable means Glide has not finished loading. The tap then only
                    // shows a toast.
                    if (photoViewHolder.photo.getDrawable() == null) {
                        Toast.makeText(FolderImageAdapter.getApp(FolderImageAdapter.this), FolderImageAdapter.getApp(FolderImageAdapter.this).getString(StringIds.imageNotLoaded), Toast.LENGTH_LONG).show();
                        return;
                    }
                    MyApplication.getInstance().themeClickCount++;
                    // Images outside the cut-photos folder go to the crop screen with their
                    // source, the activity's JSON and its fromPreview flag. The gallery then
                    // finishes.
                    if (!transfer.title.contains("/CutPhotos/PixPoz_Auto_Cut")) {
                        MyApplication.getInstance().isSomethingFlag = false;
                        Log.d("TagPath", "Path->" + transfer.source + "  Real Path->" + transfer.title);
                        Intent intent = new Intent(FolderImageAdapter.this.activity, CropImageActivity.class);
                        intent.putExtra("path", transfer.source.toString());
                        intent.putExtra("json", FolderImageAdapter.this.activity.jsonData);
                        intent.putExtra("extra_from_preview", FolderImageAdapter.this.activity.fromPreview);
                        FolderImageAdapter.this.activity.startActivity(intent);
                        FolderImageAdapter.this.activity.finish();
                        return;
                    }
                    // Cut images replace the shared list with a single new Transfer carrying only
                    // the source. If the source is null, the list stays empty.
                    CutPathHolder.path = transfer.title;
                    MyApplication.getInstance().isDebugFlag = true;
                    MyApplication.getInstance().isEnabledFlag = true;
                    MyApplication.getInstance().isSomethingFlag = true;
                    MyApplication.getInstance().getOgList().clear();
                    if (transfer.source != null) {
                        Transfer transfer1 = new Transfer();
                        transfer1.setSource(transfer.source);
                        MyApplication.getInstance().addOgItem(transfer1);
                        Log.i("TagImage", "done click ");
                    }
                    // Outside preview mode, a new UnityPlayerActivity is launched with the cut
                    // path and JSON.
                    if (!FolderImageAdapter.this.activity.fromPreview) {
                        MyApplication.getInstance().lastStatus = "1";
                        Intent intent = new Intent(FolderImageAdapter.this.activity, UnityPlayerActivity.class);
                        intent.putExtra("cutPath", CutPathHolder.path);
                        intent.putExtra("json", FolderImageAdapter.this.activity.jsonData);
                        FolderImageAdapter.this.activity.startActivity(intent);
                        FolderImageAdapter.this.activity.finish();
                    } else {
                        MyApplication.getInstance().lastStatus = "1";
                        Activity topActivity = UnityPlayer.currentActivity;
                        // In preview mode, an already-running UnityPlayerActivity gets the new
                        // path, a reset and the flip icon. The message below is sent even when no
                        // such activity is on top.
                        if (topActivity != null && (topActivity instanceof UnityPlayerActivity)) {
                            ((UnityPlayerActivity) topActivity).cutPath = CutPathHolder.path;
                            ((UnityPlayerActivity) UnityPlayer.currentActivity).resetCutImage();
                            ((UnityPlayerActivity) UnityPlayer.currentActivity).flipButton.setImageResource(DrawableRes.flipIcon);
                        }
                        UnityPlayer.UnitySendMessage("SelectCropImage", "LoadNewCropImages", CutPathHolder.path);
                        FolderImageAdapter.this.activity.finish();
                    }
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View type 1 inflates the header layout, and any other value inflates the photo layout.
        if (viewType == this.addViewType) {
            return new FolderViewHolder(this.inflater.inflate(LayoutIds.headerItem, viewGroup, false));
        }
        return new PhotoViewHolder(inflater.inflate(LayoutIds.photoItem, viewGroup, false));
    }
}
