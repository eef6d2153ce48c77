/*
 * Lists the images of one album bucket, with an add-photo tile at position 0, and fills the
 * activity's selection slots when a thumbnail is tapped. Items come from the application's bucket
 * list, offset by one for the add tile. A tap either selects at once or, when the activity's
 * current slot index appears in the application's backgroundRemoveIndexes, first decodes a
 * downsampled, EXIF-rotated bitmap and runs it through the activity's imageLoader, selecting only
 * if exactly one face is found. Selection writes into activity.selectedUris and moves
 * activity.scrollPosition, the same state SelectedImagesAdapter reads to draw the selected strip.
 * The loading dialog is shown before decoding and dismissed by whichever path ends the check.
 */
package app.gallery.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import androidx.exifinterface.media.ExifInterface;

import binder.AddPhotoBinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.galleryForSS.activity.ImageSelectionActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import app.media2.Transfer;

import listener.OnItemClickListener;

import dialog.LoadingDialog2;

import util.AdLog;

import com.google.mlkit.vision.common.InputImage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FaceCheckGalleryAdapter extends RecyclerView.Adapter {
    /**
     * Application singleton, used here for the bucket image lists and the backgroundRemoveIndexes
     * array.
     */
    public MyApplication application = MyApplication.getInstance();
    public ImageSelectionActivity activity;
    public String albumId;

    /**
     * Created once in the constructor and reused for every face check, so at most one dialog
     * instance exists per adapter.
     */
    public LoadingDialog2 progressDialog;
    /**
     * getItemViewType returns a literal 0 for image rows, which matches this value; the two
     * constants must stay distinct for the add tile to be recognised.
     */
    public int VIEW_TYPE_IMAGE = 0;
    public int VIEW_TYPE_ADD = 1;

    public LayoutInflater inflater;
    public RequestManager requestManager;


    public OnItemClickListener listener;

    public FaceCheckGalleryAdapter(ImageSelectionActivity activity, String albumId, OnItemClickListener listener) {
        this.inflater = LayoutInflater.from(activity);
        requestManager = Glide.with(activity);
        this.activity = activity;
        this.listener = listener;
        this.albumId = albumId;
        progressDialog = new LoadingDialog2(this.activity);
    }

    /**
     * Static accessors let the anonymous click and detector listeners reach the adapter's fields
     * through the outer instance.
     */
    public static MyApplication getApplication(FaceCheckGalleryAdapter adapter) {
        return adapter.application;
    }

    public static ImageSelectionActivity getActivity(FaceCheckGalleryAdapter adapter) {
        return adapter.activity;
    }

    public static void runFaceCheck(FaceCheckGalleryAdapter adapter, Bitmap decode, Transfer transfer, View view) {
        adapter.detectFaces(decode, transfer, view);
    }

    /**
     * Re-reads the bucket list on every call, so it reflects whatever the application holds at
     * bind time; callers pass an index already shifted past the add tile.
     */
    private Transfer getItem(int i) {
        return application.getImagesForBucket(albumId).get(i);
    }

    /**
     * Stores the image in the current slot, then advances scrollPosition to the next empty slot:
     * first searching forward from the current slot, then wrapping to search from slot 0 up to it.
     * If no slot is empty, scrollPosition stays put, so the next pick overwrites the same slot.
     * Example: slots [x, null, c, null] with scrollPosition 2 store the image in slot 2, then the
     * forward scan stops at slot 3.
     */
    public void selectImage(View view, Transfer transfer) {
        activity.selectedUris.set(activity.scrollPosition, transfer.source);
        int i = 0;
        // Move to the next empty slot, wrapping around to the start if none follows.
        if (activity.scrollPosition <= activity.selectedUris.size() - 1) {
            int start = activity.scrollPosition;
            for (int j = activity.scrollPosition; j < activity.selectedUris.size(); j++) {
                if (activity.selectedUris.get(j) == null) {
                    activity.scrollPosition = j;
                    break;
                }
            }
            // scrollPosition is unchanged only when the forward scan found no empty slot, which
            // triggers the wrap-around scan.
            if (start == activity.scrollPosition) {
                while (i < start) {
                    if (activity.selectedUris.get(i) == null) {
                        activity.scrollPosition = i;
                        break;
                    }
                    i++;
                }
            }
        } else {
            while (i < activity.selectedUris.size()) {
                if (activity.selectedUris.get(i) == null) {
                    activity.scrollPosition = i;
                    break;
                }
                i++;
            }
        }
        // Rebinds every row so check icons reflect the new selectedUris contents before the
        // listener is told which image was picked.
        notifyDataSetChanged();
        OnItemClickListener onItemClickListener = listener;
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, transfer);
        }
    }

    /**
     * Decodes in two passes: the first reads only the bounds to choose a power-of-two sample size,
     * the second decodes at that size from a freshly opened stream because the first stream has
     * been consumed. The result is then rotated to match its EXIF orientation. Returns null if
     * decoding yields no bitmap or if opening or reading the content fails.
     */
    public Bitmap decodeSampledBitmap(Uri selectedImage, String title, int reqWidth, int reqHeight) {
        try {
            InputStream imageStream = activity.getContentResolver().openInputStream(selectedImage);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(imageStream, null, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            InputStream imageStream2 = activity.getContentResolver().openInputStream(selectedImage);
            Bitmap img = BitmapFactory.decodeStream(imageStream2, null, options);
            if (img == null) {
                imageStream2.close();
                return null;
            }

            // On API 24 and later the EXIF data is read from a new stream of the content URI; on
            // older releases the title is passed as a file path.
            ExifInterface exif = Build.VERSION.SDK_INT >= 24 ? new ExifInterface(activity.getContentResolver().openInputStream(selectedImage)) : new ExifInterface(title);
            // A missing tag defaults to 1, which matches none of the cases below and leaves the
            // identity matrix.
            int orientation = exif.getAttributeInt("Orientation", 1);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90.0f);
            } else if (orientation == 3) {
                matrix.postRotate(180.0f);
            } else if (orientation == 8) {
                matrix.postRotate(270.0f);
            }
            imageStream2.close();
            // With the identity matrix this is an unrotated copy; for 90 and 270 degrees the
            // returned width and height are swapped.
            return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        } catch (FileNotFoundException e) {
            Log.e("", "ERR " + e);
            return null;
        } catch (IOException e2) {
            Log.e("", "ERR " + e2);
            return null;
        }
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions at or above the request.
     * Example: a 3000x4000 image with 720x720 gives half sizes 1500x2000; the sample grows 1 to 2
     * (750x1000 still fit) to 4, then stops because 2000/4=500 is below 720, so the decode is
     * about 750x1000. An image no larger than the request returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the add tile; every other position is an image row.
        return position == 0 ? VIEW_TYPE_ADD : 0;
    }

    @Override
    public int getItemCount() {
        // One more than the bucket size to make room for the add tile.
        return application.getImagesForBucket(albumId).size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_ADD) {
            AddPhotoHolder addPhotoHolder = (AddPhotoHolder) holder;
            new AddPhotoBinder(activity, addPhotoHolder.imageView, addPhotoHolder.cardView, addPhotoHolder.titleView);
        } else {
            final ImageHolder imageHolder = (ImageHolder) holder;
            // Shifts by one because position 0 is the add tile.
            final Transfer transfer = getItem(position - 1);

            if (transfer != null) {
                requestManager.load(transfer.source).into(imageHolder.thumbnail);
            }

            // The check icon is on when this image's URI fills any slot, not only the current one.
            if (!activity.selectedUris.contains(transfer.source)) {
                imageHolder.checkIcon.setSelected(false);
            } else {
                imageHolder.checkIcon.setSelected(true);
            }
            imageHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyApplication.getInstance().themeClickCount++;
                    AdLog.logError("RemoveSizechk", "add : " + getActivity(FaceCheckGalleryAdapter.this).selectedUris.size());
                    // A null drawable means the thumbnail load has not finished, so the tap is
                    // refused with a toast.
                    if (imageHolder.thumbnail.getDrawable() == null) {
                        Toast.makeText(getApplication(FaceCheckGalleryAdapter.this), getApplication(FaceCheckGalleryAdapter.this).getString(StringIds.image_not_loaded), Toast.LENGTH_LONG).show();
                        return;
                    }
                    AdLog.logError("Checkuu", "Click : " + getActivity(FaceCheckGalleryAdapter.this).scrollPosition);
                    AdLog.logError("RemoveSizechk", "click pos : " + getActivity(FaceCheckGalleryAdapter.this).scrollPosition);

                    boolean checkFace = false;
                    try {
                        // Compares each entry, as text, against the current slot index: a match
                        // sets found and an empty entry later in the array clears it again. Any
                        // exception, such as a null array, is caught and leaves checkFace false.
                        if (MyApplication.getInstance().backgroundRemoveIndexes.length > 0) {
                            boolean found = false;
                            for (String str : MyApplication.getInstance().backgroundRemoveIndexes) {
                                AdLog.logError("RemoveSizechk", "index : " + found);
                                if (!str.equalsIgnoreCase("")) {
                                    if (str.equalsIgnoreCase(String.valueOf(getActivity(FaceCheckGalleryAdapter.this).scrollPosition))) {
                                        found = true;
                                    }
                                } else {
                                    found = false;
                                }
                            }
                            checkFace = found;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AdLog.logError("RemoveSizechk", "checkFace : " + checkFace);
                    if (checkFace) {
                        // The dialog stays up across the asynchronous detection; it is dismissed
                        // right below when decoding fails, otherwise inside the detector's success
                        // or failure listener.
                        progressDialog.show();
                        // 720x720 is the target size passed to calculateInSampleSize.
                        Bitmap decode = decodeSampledBitmap(transfer.getSource(), transfer.getTitle(), 720, 720);
                        if (decode != null) {

                            runFaceCheck(FaceCheckGalleryAdapter.this, decode, transfer, v);
                        } else {
                            progressDialog.dismiss();
                        }

                    } else {
                        // selectImage writes the slot, here or after a passed face check, so a
                        // rejected image never occupies it.
                        selectImage(v, transfer);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ADD) {
            return new AddPhotoHolder(inflater.inflate(LayoutIds.item_add_photo, parent, false));
        }
        return new ImageHolder(inflater.inflate(LayoutIds.item_gallery_image, parent, false));
    }

    /**
     * Runs the activity's imageLoader on the bitmap and reacts when its task completes. Rotation 0
     * is passed because decodeSampledBitmap has already applied the EXIF rotation. Only a result
     * with exactly one face leads to selectImage; no faces or several faces show a toast and leave
     * the slot unchanged.
     */
    public final void detectFaces(Bitmap decode, final Transfer transfer, final View view) {
        InputImage image = InputImage.fromBitmap(decode, 0);

        activity.imageLoader.process(image).addOnSuccessListener(new OnSuccessListener() {
            public void handleFaces(List faces) {
                Log.d("Facerecognization", "processImage Face Sz => -> " + faces.size());
                Dialog dialog = progressDialog;
                // The dialog is dismissed here on success and by the failure listener otherwise.
                if (dialog != null && dialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (faces.size() == 1) {
                    selectImage(view, transfer);
                } else {
                    Toast.makeText(getActivity(FaceCheckGalleryAdapter.this), "Please Select Single Face Image! ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Object o) {
                // The success result arrives untyped and is cast to a List of detected faces.
                handleFaces((List) o);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failed detection only logs and closes the dialog; the image is not selected
                // and no message is shown.
                Log.e("Facerecognization", "processImage failed " + e);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Holds an image row's thumbnail and its selection check icon.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView checkIcon;
        public View rootView;
        public ImageView thumbnail;

        public ImageHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.thumbnail = itemView.findViewById(ViewIds.gallery_thumbnail);
            this.checkIcon = itemView.findViewById(ViewIds.selection_icon);
        }
    }

    /**
     * Holds the add-photo tile's views, which are handed to AddPhotoBinder when the tile is bound.
     */
    public class AddPhotoHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView imageView;
        public TextView titleView;

        public AddPhotoHolder(View itemView) {
            super(itemView);
            this.cardView = itemView.findViewById(ViewIds.add_photo_card);
            this.imageView = itemView.findViewById(ViewIds.add_photo_image);
            this.titleView = itemView.findViewById(ViewIds.add_photo_title);
        }
    }
}
