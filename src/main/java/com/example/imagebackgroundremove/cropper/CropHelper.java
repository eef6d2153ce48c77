/*
 * Carries a crop screen's outcome across an Intent as a Parcelable, and reloads the cropper's
 * image once a permission is granted. The result's fields are written and read back in one fixed
 * order, so any new field must go in at the same position on both sides.
 */
package com.example.imagebackgroundremove.cropper;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.res.ViewIds;

/**
 * The crop screen's result (passed back in its intent) and its permission follow-up.
 */
public class CropHelper {

    /** Storage access granted: the screen's cropper loads its image again. */
    public static void onPermissionGranted(Activity activity) {
        // Nothing happens if the view isn't in the activity's layout or no image was ever set on
        // it.
        CropImageView cropView = activity.findViewById(ViewIds.crop_image_view);
        // The same Uri is loaded again, so the view's set-image listener runs a second time when
        // this load ends.
        if (cropView != null && cropView.getImageUri() != null) cropView.setImageUriAsync(cropView.getImageUri());
    }

    /**
     * Immutable holder: error is non-null when the crop failed. cropPoints and the rects are the
     * references passed in, not copies.
     */
    public static class CropActivityResult implements Parcelable {
        public final Uri originalUri, uri;
        public final Exception error;
        public final float[] cropPoints;
        public final Rect cropRect, wholeImageRect;
        public final int rotation, sampleSize;

        public CropActivityResult(Uri originalUri, Uri uri, Exception error, float[] cropPoints, Rect cropRect, int rotation, Rect wholeImageRect, int sampleSize) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
            this.cropPoints = cropPoints;
            this.cropRect = cropRect;
            this.rotation = rotation;
            this.wholeImageRect = wholeImageRect;
            this.sampleSize = sampleSize;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(originalUri, flags);
            dest.writeParcelable(uri, flags);
            // The error goes through Java serialization; a null error is written too and reads
            // back as null.
            dest.writeSerializable(error);
            dest.writeFloatArray(cropPoints);
            dest.writeParcelable(cropRect, flags);
            dest.writeParcelable(wholeImageRect, flags);
            dest.writeInt(rotation);
            dest.writeInt(sampleSize);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CropActivityResult> CREATOR = new Creator<CropActivityResult>() {
            @Override
            public CropActivityResult createFromParcel(Parcel in) {
                // This class's loader is used so the Uri and Rect Parcelables can be found when
                // reading back.
                ClassLoader loader = CropActivityResult.class.getClassLoader();
                Uri original = in.readParcelable(loader), uri = in.readParcelable(loader);
                Exception error = (Exception) in.readSerializable();
                float[] points = in.createFloatArray();
                Rect crop = in.readParcelable(loader), whole = in.readParcelable(loader);
                // Java evaluates arguments left to right, so the first readInt gets rotation and
                // the second gets sampleSize, matching writeToParcel even though the constructor
                // takes wholeImageRect between them.
                return new CropActivityResult(original, uri, error, points, crop, in.readInt(), whole, in.readInt());
            }

            @Override
            public CropActivityResult[] newArray(int size) {
                return new CropActivityResult[size];
            }
        };
    }
}
