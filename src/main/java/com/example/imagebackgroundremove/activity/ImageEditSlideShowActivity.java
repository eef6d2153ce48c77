/*
 * Crops a series of images one after another at one fixed aspect ratio. init reads the first
 * image, the ratio and the start position from the intent, and points imageItems at
 * MyApplication's pendingList. Each Done press saves the current crop as JPEG to that item's
 * getName path. onCropImageComplete then loads the next item's URI, or after the last item returns
 * RESULT_OK. isCropping is true while an image loads or saves, and blocks Done and back until the
 * matching callback clears it.
 */
package com.example.imagebackgroundremove.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.cropper.CropImageView;

import app.adapter2.ImageEditSlideShowAdapter;
import app.media.NetworkChecker;
import app.media2.Attachment;
import app.ads.NativeAdEventListener;
import app.ads.TemplateAdLoader;
import app.res.LayoutIds;
import app.res.ViewIds;
import util.AdPrefs;

import java.io.File;
import java.util.ArrayList;

public class ImageEditSlideShowActivity extends AppCompatActivity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {

    public int cropWidth;
    public int cropHeight;
    public String destPath;
    /**
     * Set before each async load or save, and cleared by onSetImageUriComplete or by a failed
     * save.
     */
    public boolean isCropping = false;
    public TemplateAdLoader nativeAd;
    public ImageEditSlideShowAdapter thumbnailAdapter;
    public Button doneButton;
    /**
     * Index into imageItems of the image being cropped; the next save writes to that item's
     * getName path.
     */
    public int currentPosition = 0;
    public ArrayList<Attachment> imageItems = new ArrayList<>();
    public RecyclerView thumbnailList;
    public boolean isAdShown;
    public CropImageView cropImageView;
    public String imagePath;

    /**
     * Position and destination are set before the async load, so the following Done saves to the
     * chosen item.
     */
    public void loadImageAt(Uri uri, String dest, int position) {
        currentPosition = position;
        destPath = dest;
        cropImageView.setAspectRatio(cropWidth, cropHeight);
        cropImageView.setImageUriAsync(uri);
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while a load or save is running; otherwise the caller receives
        // RESULT_CANCELED.
        if (!isCropping) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.imageEditSlideShow);
        MyApplication.getInstance().hideSystemUi(this);
        isAdShown = false;
        LinearLayout adLayout = (LinearLayout) findViewById(ViewIds.adLayout);
        // A stored subscription flag of "1" hides the whole ad area; otherwise ads load only when
        // connectivity is found, and offline the native ad layout is hidden.
        if (AdPrefs.getInstance(this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
            adLayout.setVisibility(View.GONE);
        } else {
            NetworkChecker networkChecker2 = new NetworkChecker();
            if (networkChecker2.checkConnectivity2(this, false)) {
                LoadNativeAdForBottomOfScreen();
                MyApplication.getInstance().loadHomeNativeBanner();
            } else {
                LinearLayout nativeAdLayout = (LinearLayout) findViewById(ViewIds.nativeAdLayout);
                nativeAdLayout.setVisibility(View.GONE);
            }
        }
        // bindViews must run before init and setupClickListeners, which both use the bound views.
        bindViews();
        init();
        setupClickListeners();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindViews() {
        cropImageView = (CropImageView) findViewById(ViewIds.cropImageView);
        doneButton = (Button) findViewById(ViewIds.doneButton);
        thumbnailList = (RecyclerView) findViewById(ViewIds.thumbnailList);
    }

    private void init() {
        // Without an "imgPath" extra, no image is loaded and the thumbnail list gets no adapter.
        if (getIntent().hasExtra("imgPath")) {
            showCropProgress();
            imagePath = getIntent().getStringExtra("imgPath");
            destPath = getIntent().getStringExtra("destPath");
            // Missing width or height extras default to 1, giving a square 1:1 crop frame.
            cropWidth = getIntent().getIntExtra("width", 1);
            cropHeight = getIntent().getIntExtra("height", 1);
            cropImageView.setOnSetImageUriCompleteListener(this);
            cropImageView.setOnCropImageCompleteListener(this);
            cropImageView.setAspectRatio(cropWidth, cropHeight);
            currentPosition = getIntent().getIntExtra("pos", 0);

            // Stays busy until onSetImageUriComplete fires for this first image.
            isCropping = true;
            cropImageView.setImageUriAsync(Uri.parse(imagePath));
            // clear() empties only the field's initial list; the field then points at the shared
            // pendingList, which Done, onCropImageComplete and the spacing decoration read from
            // here on.
            imageItems.clear();
            imageItems = MyApplication.getInstance().pendingList;

            thumbnailAdapter = new ImageEditSlideShowAdapter(this);

            thumbnailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            // 10 px between thumbnails; the decoration doubles it at the outer edges.
            int spacingInPixels = 10;
            thumbnailList.addItemDecoration(new ItemSpacingDecoration(spacingInPixels));

            thumbnailList.setAdapter(thumbnailAdapter);


        }
    }

    private void setupClickListeners() {

        findViewById(ViewIds.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press during a load or save returns at once, so a save is never started twice.
                if (isCropping) {
                    return;
                }
                try {
                    MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                    isCropping = true;
                    showCropProgress();
                    // The output file is the current item's getName value as a file URI, written
                    // as JPEG at quality 90 with cropWidth by cropHeight as the requested size.
                    Uri saveUri = Uri.fromFile(new File(imageItems.get(currentPosition).getName()));
                    Log.e("DEST", "path -- >" + imageItems.get(currentPosition).getName());
                    Log.e("DEST", "count -- >" + currentPosition);
                    cropImageView.saveCroppedImageAsync(saveUri, Bitmap.CompressFormat.JPEG, 90, cropWidth, cropHeight);
                } catch (Exception e) {
                }
            }
        });

    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropImageResult result) {
        // A failed save keeps the current image, so Done can try it again.
        if (result.getError() != null) {
            isCropping = false;
            hideCropProgress();
            return;
        }
        // Example with three items starting at 0: saving item 0 loads item 1, saving item 1 loads
        // item 2 and relabels the button "Done", and saving item 2 finishes with RESULT_OK.
        if (currentPosition == imageItems.size() - 1) {
            Log.e("onCropImageComplete", "onCropImageComplete");
            isCropping = false;
            setResult(RESULT_OK, new Intent());
            finish();
            return;
        }
        // Stays busy until onSetImageUriComplete reports the next image loaded.
        isCropping = true;
        currentPosition++;
        if (currentPosition == imageItems.size() - 1) {
            doneButton.setText("Done");
        }
        cropImageView.setAspectRatio(cropWidth, cropHeight);
        cropImageView.setImageUriAsync(imageItems.get(currentPosition).getUri());
    }

    public final void showCropProgress() {
        cropImageView.setProgressVisible(true);
    }

    public final void hideCropProgress() {
        cropImageView.setProgressVisible(false);
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // Runs after every async load whether or not error is set, so the busy flag and spinner
        // are cleared either way.
        isCropping = false;
        hideCropProgress();
    }

    /**
     * Inner edges get spacing, while the first item's left edge and the last item's right edge get
     * twice that. With 10 px and three thumbnails the insets are 20/10, 10/10 and 10/20; a single
     * thumbnail gets 20 on both sides.
     */
    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public ItemSpacingDecoration(int spacingInPixels) {
            this.spacing = spacingInPixels;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            // The last index comes from imageItems, not from the adapter, so both must describe
            // the same list for the end spacing to land on the last thumbnail.
            int lastPos = imageItems.size() - 1;
            Log.e("lastPos", lastPos + "");
            if (position == 0) {
                outRect.left = spacing * 2;
            } else {
                outRect.left = spacing;
            }
            if (position == lastPos) {
                outRect.right = spacing * 2;
            } else {
                outRect.right = spacing;
            }

        }
    }

    public void LoadNativeAdForBottomOfScreen() {
        // The stored value "off" disables the ad; otherwise the value, "2" by default, is parsed
        // as an integer and passed to TemplateAdLoader.
        String adGallery = AdPrefs.getInstance(this).getString("pixpoz_native_ad_for_gallery", "2");
        if (!adGallery.equalsIgnoreCase("off")) {
            nativeAd = new TemplateAdLoader(this,
                    Integer.parseInt(adGallery),
                    MyApplication.getInstance().galleryNativeId,
                    MyApplication.getInstance().fanNativeExitId,
                    MyApplication.getInstance().adxNativeExitId, new NativeAdEventListener() {
                @Override
                public void trackLoad(String message) {
                    LinearLayout superLayout = (LinearLayout) findViewById(ViewIds.nativeAdLayout);
                    if (nativeAd != null) {
                        View adView = nativeAd.takeAdView();
                        if (adView != null) {
                            superLayout.setVisibility(View.VISIBLE);
                            superLayout.removeAllViews();
                            superLayout.addView(adView);
                        } else {
                            superLayout.setVisibility(View.GONE);
                        }
                    } else {
                        superLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void trackFailure(String message) {

                    LinearLayout superLayout = (LinearLayout) findViewById(ViewIds.nativeAdLayout);
                    superLayout.setVisibility(View.GONE);
                }

                @Override
                public void onDismiss() {

                }

                @Override
                public void trackClick(String message) {

                }
            });
        }
    }
}
