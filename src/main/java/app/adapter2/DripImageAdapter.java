/*
 * Lists the UnityPlayerActivity's chosen images in a RecyclerView and adds a trailing "add image"
 * cell while fewer than imageCount images are present. getItemCount and getItemViewType read the
 * activity's imageList and imageCount on every call, so the adapter keeps no copy and reflects
 * those fields after each notify. onCreateViewHolder inflates one of two layouts by view type, and
 * onBindViewHolder attaches click handlers. Unless the activity's overlayShown is set, those
 * handlers bump the app-wide themeClickCount and open a picker, the eraser or an editor, chosen by
 * themeType and dripType. The edit overlay on each image follows
 * MyApplication.backgroundRemoveIndexes and is always hidden when mode is 0.
 */
package app.adapter2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.imagebackgroundremove.activity.ImageEditSlideShowActivity;
import com.example.imagebackgroundremove.activity.UnityPlayerActivity;
import com.example.imagebackgroundremove.activity.dripandslideshowmix.NewImageEditSlideShowActivity;
import com.example.imagebackgroundremove.activity.neweraser.EraseImageActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.galleryForSS.activity.ImageSelectionActivity;
import com.example.imagebackgroundremove.swipegallary.SwipeGallryMainActivity;

import app.cutpath.CutPathHolder;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import java.util.ArrayList;

public class DripImageAdapter extends RecyclerView.Adapter {
    /**
     * Source of imageList, imageCount, themeType, dripType and the image size; these fields are
     * read at call time, not cached.
     */
    private UnityPlayerActivity activity;
    /**
     * A mode of 0 hides the overlay and the erase button on every image cell; any other value
     * leaves the overlay as computed from backgroundRemoveIndexes.
     */
    private int mode;

    public DripImageAdapter(UnityPlayerActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        // With a null list only the add cell is counted.
        if (activity.imageList == null)
            return 1;
        else {
            // Example: imageCount 3 with 2 images gives 3 cells, the last being the add cell; with
            // 3 or more images the count is the list size and no add cell appears.
            if (activity.imageList.size() >= activity.imageCount)
                return activity.imageList.size();
            else
                return activity.imageList.size() + 1;
        }
    }

    // type 1 is the trailing "add image" slot, shown while fewer than imageCount images are chosen
    @Override
    public int getItemViewType(int position) {
        if (activity.imageList.size() >= activity.imageCount) {
            return 0;
        } else {
            // Example: 2 images and imageCount 3 make position 2 the add cell (type 1), and
            // positions 0 and 1 image cells.
            if (position >= activity.imageList.size())
                return 1;
            else
                return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Add cell: it shows no image and only opens a picker.
        if (holder.getItemViewType() == 1) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While the activity has its overlay shown, taps on any cell do nothing.
                    if (!activity.overlayShown) {
                        MyApplication.getInstance().themeClickCount=MyApplication.getInstance().themeClickCount+1;
                        // A themeType of 0 opens the swipe gallery for one image without expecting
                        // a result; any other value opens ImageSelectionActivity, passing on the
                        // target image size, dripType and json.
                        if (activity.themeType == 0) {
                            activity.startActivity(new Intent(activity, SwipeGallryMainActivity.class).putExtra("isFromBackPress", true)
                                    .putExtra("NoOfImages", 1).putExtra("isFrom", "Drip").putExtra("extra_from_preview", true));
                        } else {
                            Intent intent = new Intent(activity, ImageSelectionActivity.class);
                            intent.putExtra("NoOfImages", activity.imageCount);
                            intent.putExtra("extra_from_preview", true);
                            intent.putExtra("hight", activity.imageHeight);
                            intent.putExtra("width", activity.imageWidth);
                            intent.putExtra("dripType", activity.dripType);
                            intent.putExtra("json", activity.json);
                            // Request code 1234 is shared with the editor launches below, so the
                            // activity's result handling receives both under the same code.
                            activity.startActivityForResult(intent, 1234);
                        }
                    }

                }
            });
        } else {

            boolean isFound = false;
            try {
                // A position gets the edit overlay when its index, as a decimal string, appears in
                // backgroundRemoveIndexes; a null array or a null element throws and leaves isFound false.
                if(MyApplication.getInstance().backgroundRemoveIndexes.length>0){
                    for (int i = 0; i < MyApplication.getInstance().backgroundRemoveIndexes.length; i++) {
                        if (MyApplication.getInstance().backgroundRemoveIndexes[i].equalsIgnoreCase(String.valueOf(position))) {
                            isFound = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Visibility is set in both branches because recycled holders keep whatever an earlier
            // bind left.
            if (isFound) ((DripImageAdapter.DripViewHolder) holder).overlay.setVisibility(View.VISIBLE);
            else ((DripImageAdapter.DripViewHolder) holder).overlay.setVisibility(View.GONE);

            // This override runs after the index lookup, so mode 0 wins over a matching index;
            // eraseButton is changed only here.
            if (mode == 0) {
                ((DripImageAdapter.DripViewHolder) holder).overlay.setVisibility(View.GONE);
                ((DripImageAdapter.DripViewHolder) holder).eraseButton.setVisibility(View.GONE);
            }
            // The item's getName() value is the image source Glide loads.
            Glide.with(activity).load(activity.imageList.get(position).getName()).into(((DripImageAdapter.DripViewHolder) holder).image);


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!activity.overlayShown) {

                        MyApplication.getInstance().themeClickCount=MyApplication.getInstance().themeClickCount+1;
                        // Eraser path: a null CutPathHolder.cutPath or a cleared isEnabledFlag
                        // each show the same toast and return before any analytics event is
                        // logged.
                        if (activity.themeType == 0) {
                            if (CutPathHolder.cutPath == null){
                                Toast.makeText(activity,activity.getResources().getString(StringIds.eraseUnavailable),Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (!MyApplication.getInstance().isEnabledFlag) {
                                Toast.makeText(activity,activity.getResources().getString(StringIds.eraseUnavailable),Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Event parameters come from app-wide counters, not from the tapped
                            // item.
                            Bundle params = new Bundle();
                            params.putInt("day", MyApplication.getInstance().dayCount);
                            params.putInt("session_count", MyApplication.getInstance().sessionCount);
                            params.putString("template_type", MyApplication.getInstance().lastBucketName);
                            params.putString("action","Erase");
                            MyApplication.getInstance().logAnalyticsEvent("template_edit", params);
                            Log.d("FirebaseScheme", "template_edit : Day : " + MyApplication.getInstance().dayCount + " Session : " + MyApplication.getInstance().sessionCount);
                            Log.d("FirebaseScheme","template_edit : action : Erase"+" template_type : "+MyApplication.getInstance().lastBucketName);
                            MyApplication.getInstance().logAnalyticsEvent("Pixpoz_eraser_click", new Bundle());
                            // The eraser gets the app-wide imageUri and cropImageUri, so the same
                            // image opens whichever cell was tapped.
                            Intent intent = new Intent(activity, EraseImageActivity.class);
                            intent.putExtra("image_Uri", MyApplication.getInstance().imageUri);
                            intent.putExtra("crop_image", MyApplication.getInstance().cropImageUri.toString());
                            activity.startActivity(intent);

                        } else {
                            // The new list is replaced at once; pendingList ends up referring to
                            // the activity's own list object, so changes through either reference
                            // are seen by both.
                            MyApplication.getInstance().pendingList = new ArrayList<>();
                            MyApplication.getInstance().pendingList = activity.imageList;
                            // A dripType of "1", in any letter case, opens
                            // ImageEditSlideShowActivity; any other value opens
                            // NewImageEditSlideShowActivity; both get identical extras, including
                            // pos, and request code 1234.
                            if (activity.dripType.equalsIgnoreCase("1")) {
                                Intent intent = new Intent(activity, ImageEditSlideShowActivity.class);
                                intent.putExtra("imgPath", activity.imageList.get(position).getUri().toString());
                                intent.putExtra("destPath", activity.imageList.get(position).getName());
                                intent.putExtra("width", activity.imageWidth);
                                intent.putExtra("height", activity.imageHeight);
                                intent.putExtra("pos", position);
                                activity.startActivityForResult(intent, 1234);
                            } else {
                                Intent intent = new Intent(activity, NewImageEditSlideShowActivity.class);
                                intent.putExtra("imgPath", activity.imageList.get(position).getUri().toString());
                                intent.putExtra("destPath", activity.imageList.get(position).getName());
                                intent.putExtra("width", activity.imageWidth);
                                intent.putExtra("height", activity.imageHeight);
                                intent.putExtra("pos", position);
                                activity.startActivityForResult(intent, 1234);

                            }

                        }
                    }

                }
            });

            ((DripImageAdapter.DripViewHolder) holder).overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The overlay click has no overlayShown guard, unlike the cell click.
                    MyApplication.getInstance().themeClickCount=MyApplication.getInstance().themeClickCount+1;
                    String path = "";
                    boolean isFound = false;
                    // The lookup repeats the bind-time check against the indexes as they are at
                    // tap time; the crop path sent below is the getMimeType() value of the
                    // matching recentItems entry.
                    try {
                        if (MyApplication.getInstance().backgroundRemoveIndexes.length > 0) {
                            for (int i = 0; i < MyApplication.getInstance().backgroundRemoveIndexes.length; i++) {
                                if (MyApplication.getInstance().backgroundRemoveIndexes[i].equalsIgnoreCase(String.valueOf(position))) {
                                    path = MyApplication.recentItems.get(position).getMimeType();
                                    isFound = true;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // When the position is not in the indexes, or the lookup threw, the tap has no
                    // effect beyond the counter.
                    if (isFound) {
                        Intent intent = new Intent(activity, EraseImageActivity.class);
                        // Unlike the cell click, the eraser here gets its image from
                        // MyApplication.recentItems at this position, not from the activity's
                        // imageList.
                        intent.putExtra("image_Uri", MyApplication.recentItems.get(position).getName());
                        intent.putExtra("crop_image", path);
                        intent.putExtra("isFromEdit", true);
                        intent.putExtra("pos", position);
                        activity.startActivity(intent);
                    }
                }
            });
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // Type 0 inflates the image layout; any other type inflates the add layout.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.imageItem, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.addImageItem, parent, false);
        }


        return new DripImageAdapter.DripViewHolder(view);


    }

    /**
     * One holder class serves both layouts; onBindViewHolder reads its view fields only for type 0
     * cells.
     */
    public class DripViewHolder extends RecyclerView.ViewHolder {

        public ImageView image, overlay;
        public ImageButton eraseButton;

        public DripViewHolder(View imageView) {
            super(imageView);
            image = imageView.findViewById(ViewIds.image);
            overlay = imageView.findViewById(ViewIds.editOverlay);
            eraseButton = imageView.findViewById(ViewIds.eraseButton);

        }
    }


}
