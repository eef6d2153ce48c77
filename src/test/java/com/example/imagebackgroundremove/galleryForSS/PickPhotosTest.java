/*
 * Checks the photo pickers against a FakeMediaStore provider that setUp fills with two Camera
 * photos in bucket 1 and one Screenshots photo in bucket 2. ImageSelectionActivity collects a
 * fixed number of slots. It hands the chosen URIs to the drip slideshow editor or, for drip type
 * "1", fits them automatically and opens the Unity editor. SwipeGallryMainActivity shows one tab
 * per bucket and sends a tapped or captured photo to CropImageActivity. Picks are made through the
 * album adapters as a tap would make them, and MyApplication's static lists are cleared before
 * each test.
 */
package com.example.imagebackgroundremove.galleryForSS;

import static com.example.imagebackgroundremove.song.MusicPickerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.widget.FrameLayout;

import com.evvario.bridge.FakeMediaStore;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.example.imagebackgroundremove.activity.UnityPlayerActivity;
import com.example.imagebackgroundremove.activity.dripandslideshowmix.ImageEditDripSlideShowActivity;
import android.graphics.BitmapFactory;
import org.json.JSONArray;
import org.json.JSONObject;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.cropper.CropImageActivity;
import com.example.imagebackgroundremove.galleryForSS.activity.ImageSelectionActivity;
import com.example.imagebackgroundremove.swipegallary.SwipeGallryMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.List;

import app.folder.adapter.FolderImageAdapter;
import app.gallery.ui.FaceCheckGalleryAdapter;
import app.media2.Transfer;

/** Picking photos from the device's albums (MediaStore buckets). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickPhotosTest {
    /**
     * Built again in each setUp.
     */
    FakeMediaStore store;

    /** Puts a small JPEG in the media store, in the named bucket. */
    void addImage(String bucketId, String bucketName) throws Exception {
        ContentValues values = new ContentValues();
        // Only the bucket columns are given; the store assigns the row itself.
        values.put("bucket_id", bucketId);
        values.put("bucket_display_name", bucketName);
        store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The row just inserted is numbered by the current row count, and its backing file is
        // written below.
        java.io.File file = store.file(store.rows.size());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 x 30 JPEG goes into the row's file so the photo decodes.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Before
    public void setUp() throws Exception {
        store = Robolectric.buildContentProvider(FakeMediaStore.class).create("media").get();
        // These lists are static and outlive a test, so they are emptied first.
        MyApplication.ogList.clear();
        MyApplication.recentItems.clear();
        // Rows 1 and 2 go into Camera, row 3 into Screenshots.
        addImage("1", "Camera");
        addImage("1", "Camera");
        addImage("2", "Screenshots");
    }

    ImageSelectionActivity picker(int count) throws InterruptedException {
        return picker(count, "0");
    }

    ImageSelectionActivity picker(int count, String dripType) throws InterruptedException {
        // The 400 x 300 extras, with height under "hight", are the template size the fitting step
        // uses.
        Intent intent = new Intent().putExtra("NoOfImages", count).putExtra("dripType", dripType).putExtra("json", "{}")
                .putExtra("hight", 400).putExtra("width", 300);
        ImageSelectionActivity activity = Robolectric.buildActivity(ImageSelectionActivity.class, intent).setup().get();
        // The grid adapter is set only after the buckets load.
        waitFor(() -> activity.gridAdapter != null);
        return activity;
    }

    /** Picks the images in order, as taps in the album grid do. */
    static void pick(ImageSelectionActivity activity, List<Transfer> images) {
        // The activity is both the context and the adapter's third argument, so each pick reaches
        // the screen the test checks.
        FaceCheckGalleryAdapter album = new FaceCheckGalleryAdapter(activity, "1", activity);
        for (Transfer image : images) album.selectImage(null, image);
    }

    @Test
    public void pickingAllSlotsHandsThePathsOn() throws Exception {
        ImageSelectionActivity activity = picker(3);
        MyApplication app = MyApplication.getInstance();
        // Two buckets give two tabs.
        assertEquals(2, activity.tabLayout.getTabCount());
        List<Transfer> camera = app.getImagesForBucket(app.cameraBucketId);
        pick(activity, List.of(camera.get(0), camera.get(1), app.getImagesForBucket(app.screenshotBucketId).get(0)));
        assertEquals("3/3", activity.counterText.getText().toString());

        activity.doneButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditDripSlideShowActivity.class.getName(), next.getComponent().getClassName());
        // Paths are joined with | in pick order; the third is the screenshot, row 3.
        assertEquals(camera.get(0).source + "|" + camera.get(1).source + "|content://media/external/images/media/3", next.getStringExtra("path"));
        // seq numbers the three slots 0, 1 and 2.
        assertEquals("0|1|2", next.getStringExtra("seq"));
        assertEquals(400, next.getIntExtra("hight", 0));
    }

    @Test
    public void aBackgroundRemoveSlotTakesAPhotoOnceOneFaceIsFound() throws Exception {
        MlKitContext.initializeIfNeeded(RuntimeEnvironment.getApplication()); // the manifest's MlKitInitProvider
        ImageSelectionActivity activity = picker(3);
        // Slot 0 needs background removal, so a photo fills it only after face detection finds one
        // face.
        MyApplication.getInstance().backgroundRemoveIndexes = new String[]{"0"};
        FaceCheckGalleryAdapter album = new FaceCheckGalleryAdapter(activity, "1", activity);
        FaceCheckGalleryAdapter.ImageHolder holder = (FaceCheckGalleryAdapter.ImageHolder) album.onCreateViewHolder(new FrameLayout(activity), 0);
        album.onBindViewHolder(holder, 1);
        // Gives the thumbnail a drawable so the click handler has an image to check.
        holder.thumbnail.setImageDrawable(new ColorDrawable());
        holder.thumbnail.performClick();
        // Face detection finishes asynchronously; the scroll position moving to 1 marks the slot
        // as filled.
        waitFor(() -> activity.scrollPosition == 1);
        assertEquals("1/3", activity.counterText.getText().toString());
    }

    @Test
    public void doneWithTooFewSaysSo() throws Exception {
        ImageSelectionActivity activity = picker(3);
        // Bucket 1 holds only two photos, one short of three.
        pick(activity, MyApplication.getInstance().getImagesForBucket("1"));
        activity.doneButton.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Done is refused with a toast and no screen starts.
        assertEquals("Please select all image!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryShowsOneTabPerBucketAndTapOpensTheCropper() throws Exception {
        SwipeGallryMainActivity activity = Robolectric.buildActivity(SwipeGallryMainActivity.class,
                new Intent().putExtra("NoOfImages", 1).putExtra("json", "{}")).setup().get();
        waitFor(() -> activity.pagerAdapter != null);
        assertEquals(2, activity.tabLayout.getTabCount());
        // Tabs follow bucket order, so Camera comes first.
        assertEquals("Camera", activity.pagerAdapter.getPageTitle(0));

        FolderImageAdapter adapter = new FolderImageAdapter(activity, "2");
        FolderImageAdapter.PhotoViewHolder holder = (FolderImageAdapter.PhotoViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // Position 1 of the bucket-2 adapter is the screenshot, row 3, as the assertion below
        // checks.
        adapter.onBindViewHolder(holder, 1);
        holder.photo.setImageDrawable(new ColorDrawable());
        holder.photo.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("content://media/external/images/media/3", next.getStringExtra("path"));
        Robolectric.buildActivity(CropImageActivity.class, next).setup(); // after the gallery asked for its native banner
    }

    @Test
    public void dripPicksAreFittedAutomaticallyAndOpenTheEditor() throws Exception {
        // Drip type "1" fits the picks automatically instead of sending them to the cropper.
        ImageSelectionActivity activity = picker(3, "1");
        pick(activity, MyApplication.getInstance().getImagesForBucket("1"));
        activity.doneButton.performClick();
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        JSONArray paths = new JSONObject(next.getStringExtra("cutPath")).getJSONArray("imagesPath");
        // Only the two bucket-1 photos were picked, and both reach the editor.
        assertEquals(2, paths.length());
        Bitmap fitted = BitmapFactory.decodeFile(paths.getString(1));
        // Each pick is fitted to the template size 300 x 400 and saved under CropTempImg.
        assertEquals(300, fitted.getWidth());
        assertEquals(400, fitted.getHeight());
        assertTrue(paths.getString(1).contains("/CropTempImg/"));
    }

    @Test
    public void aPhotoTakenWithTheCameraGoesToTheCropper() throws Exception {
        // Registers a camera activity that resolves the capture intent, so the camera button has
        // somewhere to go.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Camera";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        SwipeGallryMainActivity activity = Robolectric.buildActivity(SwipeGallryMainActivity.class, new Intent()).setup().get();
        waitFor(() -> activity.pagerAdapter != null);
        activity.cameraButton.performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A file Uri handed to the camera app throws on Android 7 and later.
        assertEquals("content", ((android.net.Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // RESULT_OK with an empty data intent; the cropper path comes from the screen's own
        // imageUri.
        shadowOf(activity).receiveResult(capture, android.app.Activity.RESULT_OK, new Intent());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.imageUri.toString(), next.getStringExtra("path"));
        // The photo file sits in the external cache directory. The cropper gets its file URI
        // string, while the camera app was given a content URI.
        assertTrue(next.getStringExtra("path").startsWith(android.net.Uri.fromFile(activity.getExternalCacheDir()).toString()));
    }
}
