/*
 * Shows the app's saved images and videos from the device media store one at a time, with a
 * thumbnail strip, swipe and arrow navigation, sharing, deletion and a row of recommended themes.
 * onCreate binds the views, sets up the banner and theme row, then starts CreationLoadTask. That
 * task queries MediaStore off the main thread into creations and then, on the main thread, selects
 * the newest entry through updateEmptyState. Navigation and thumbnail taps set currentPosition and
 * currentUri and call showCurrentItem, which releases any MediaPlayer and then either draws an
 * image with Glide or builds a new player bound to the SurfaceView. Deleting an entry removes it
 * from the list, releases the player and reloads the list before the preview is shown again.
 */
package com.example.imagebackgroundremove.creation;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.example.imagebackgroundremove.R;
import com.example.imagebackgroundremove.activity.FullScreenPreviewActivity;
import com.example.imagebackgroundremove.activity.HomeScreenActivity;
import com.example.imagebackgroundremove.activity.SettingActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.adapter2.RecommendAdapter;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatDelegateWrapper;

import app.media.MediaDeleter;
import app.media.OfflineJsonStore;
import app.media.FilePathResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.media2.HistoryEntry;
import app.media2.Caption;
import app.media2.Clip;

import themes.ThemeAdapter;
import ads.BannerAdView;
import analytics.AnalyticsLogger;
import dialog.LoadingDialog2;
import app.cutpath.CutPathHolder;
import app.gesture.SwipeGestureListener;
import audio.ThemeJsonParser;

import util.AdPrefs;

/**
 * The activity is its own surface callback, player listener, click listener and thumbnail
 * listener, so all of those callbacks read and write the same currentPosition, currentUri and
 * mediaPlayer fields.
 */
public class MyCreationActivity extends androidx.appcompat.app.AppCompatActivity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener, View.OnClickListener, ThemeAdapter.OnItemClickListener {
    /**
     * Set in onCreate from the "isSetting" intent extra; onBackPressed uses it to choose between
     * the settings screen and the home screen.
     */
    public boolean fromSettings = false;
    /**
     * Created lazily by getDelegate and kept, so every call returns the same wrapper around the
     * superclass delegate.
     */
    public AppCompatDelegateWrapper appCompatDelegate;

    
    /**
     * Picks a theme category from offline JSON and fills the horizontal theme row from that
     * category's theme JSON, hiding the row when no theme JSON can be read.
     */
    public void loadOfflineCategories() {

        // Reused for two payloads: first the tab JSON that maps titles to categories, then the
        // theme JSON of the chosen category.
        String profileData = "";
        Log.d("WWW", "manageOfflineCatData() called");
        try {
            profileData = OfflineJsonStore.readTabJson();
            ArrayList<Caption> catData = new ArrayList<>();
            catData.clear();
            if (profileData != null) {
                catData.addAll(OfflineJsonStore.parseCategoryItems(profileData));

                if (catData.size() > 0) {

                    // Matches each category title against the session start count as text; for a
                    // count of 3, an item titled "3" matches. A later match overwrites an earlier
                    // one, so the last matching item decides currentCategory.
                    for (int k = 0; k < catData.size(); k++) {
                        if (catData.get(k).getTitle().equalsIgnoreCase(String.valueOf(MyApplication.getInstance().sessionStartCount))) {
                            currentCategory = catData.get(k).getSubtitle();
                        }
                    }

                }

            }

            // When no title matched, currentCategory is still null, and evaluating this condition
            // throws; the catch block then falls back to "Trending", the same category the else
            // branch uses for an empty string.
            if (!currentCategory.equalsIgnoreCase("") && currentCategory != null) {
                profileData = OfflineJsonStore.readThemeJson(currentCategory);
            } else {
                currentCategory = "Trending";
                profileData = OfflineJsonStore.readThemeJson(currentCategory);

            }
        } catch (Exception exception) {
            // Any failure while reading or parsing the tab JSON also ends up on the "Trending"
            // theme JSON.
            currentCategory = "Trending";
            profileData = OfflineJsonStore.readThemeJson(currentCategory);
            exception.printStackTrace();
        }

        // A null payload means no theme JSON could be read for the category, and the row is hidden
        // below with INVISIBLE, so it keeps its space in the layout.
        if (profileData != null) {
            if (themeItems == null) {
                themeItems = new ArrayList<>();
            }

            // The list is refilled in place rather than replaced, so themeItems keeps the same
            // instance across calls.
            themeItems.clear();
            themeItems.addAll(catalogHelper.buildThemeList(profileData));

            categoryLayout.setVisibility(View.VISIBLE);


            // Must follow the refill, because it checks the files named by the newly loaded items.
            updateSelectedItems();

            // The adapter, layout manager and spacing decoration are created only on the first
            // successful load; later loads only notify, so the decoration is not added a second
            // time and the spacing does not double.
            if (themeAdapter == null) {

                themeAdapter = new RecommendAdapter(MyCreationActivity.this);

                themeRecycler.setLayoutManager(new LinearLayoutManager(MyCreationActivity.this, RecyclerView.HORIZONTAL, false));
                themeRecycler.addItemDecoration(new ItemSpacingDecoration());


                themeRecycler.setAdapter(themeAdapter);

            } else {

                themeAdapter.notifyDataSetChanged();
            }

        } else {


            categoryLayout.setVisibility(View.INVISIBLE);

        }
    }



    /**
     * Spaces the theme row: 4dp above, 4dp to the right, none below, and 4dp to the left of every
     * item except the first.
     */
    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.bottom = 0;
            int itemPosition = parent.getChildAdapterPosition(view);
            // Position 0 sits flush with the row's start, so position 1 gets left 4dp and right
            // 4dp and the gap between the two items is 8dp.
            if (itemPosition == 0) {

                outRect.left = 0;
            } else {
                outRect.left = CutPathHolder.dpToPx(4);
            }


            outRect.top = CutPathHolder.dpToPx(4);
            outRect.right = CutPathHolder.dpToPx(4);
        }


    }

    
    /**
     * Decides whether the banner area is shown and, if so, whether this screen builds its own
     * banner view or uses the application's shared banner in onResume.
     */
    public void loadAdptiveBanner() {

        try {
            bannerContainer = findViewById(R.id.bannerContainer);
            // A stored "pixpoz_sub_active" value of "1" hides the banner before any other check.
            if (AdPrefs.getInstance(MyCreationActivity.this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
                bannerContainer.setVisibility(View.GONE);
            } else {
                // Banners are set up only when MyApplication.isBannerAdsFree is true; otherwise
                // the container is hidden.
                if (MyApplication.isBannerAdsFree) {

                    String mediation = AdPrefs.getInstance(MyCreationActivity.this).getString("pixpoz_banner_mediation_for_mycreation", "0");

                    // A mediation value of "off" hides the container; any other value, including
                    // the default "0", goes on to the ad constructor.
                    if (!mediation.equalsIgnoreCase("off")) {

                        findViewById(R.id.fl_create_bannertop).setVisibility(View.VISIBLE);
                        // Method "0" builds a banner for this screen; the new view replaces
                        // whatever the container held, and nothing is added if it returns null.
                        if (MyApplication.admobBannerMethod.equalsIgnoreCase("0")) {

                            Log.d("BannerAd","Screen Wise Load : "+ MyApplication.admobBannerMethod);
                            String retentionbannerId = MyApplication.getInstance().singleBannerId;

                            BannerAdView ad = new BannerAdView(MyCreationActivity.this, retentionbannerId, getString(R.string.banner_top), MyApplication.getInstance().adxBannerBottomId, mediation);


                            View viewh = ad.getBannerView();
                            if (viewh != null) {
                                bannerContainer.removeAllViews();
                                bannerContainer.addView(viewh);
                            }
                            
                        } else if (!MyApplication.admobBannerMethod.equalsIgnoreCase("0")) {

                            Log.d("BannerAd","MyApplication.bannerMethod : "+    MyApplication.admobBannerMethod);
                            // No view is attached here; the flag makes onResume attach the
                            // application-wide banner instead.
                            bannerLoaded = true;

                        }

                    } else {
                        bannerContainer.setVisibility(View.GONE);
                    }
                } else {
                    bannerContainer.setVisibility(View.GONE);
                }


            }
        } catch (Exception e) {
            // A failure here leaves the banner area as the layout defines it and does not stop
            // onCreate.
            e.printStackTrace();
        }


    }

    /**
     * True only when the shared application banner is to be used; reset to false at the start of
     * onCreate before loadAdptiveBanner runs.
     */
    public boolean bannerLoaded;

    public RecyclerView thumbnailRecycler;

    
    public CardView videoCard;

    
    public TextView emptyText;
    public RelativeLayout emptyLayout;

    public View loadingView;
    /**
     * Newest-first list of the app's saved media. loadCreations replaces it as a whole, and
     * removeItemAt removes entries from it.
     */
    public ArrayList<HistoryEntry> creations;
    
    public SurfaceView surfaceView;

    public MediaPlayer mediaPlayer;

    
    public ImageButton playButton;

    
    /**
     * Holds the position stored on the current HistoryEntry, which is passed as text to
     * AnalyticsLogger.setPlayed when playback ends.
     */
    public int selectedId;

    public ThemeAdapter adapter;

    
    public ConstraintLayout imageContainer;

    
    public ImageView moreButton;

    
    /**
     * Content URI of the entry being shown. Sharing, deletion and showCurrentItem all read it, and
     * onResume reloads the list only once it is set.
     */
    public Uri currentUri;
    public ImageView imagePreview;
    public FrameLayout bannerContainer;

    
    public ImageView shareButtonOne;
    public ImageView shareButtonTwo;
    public ImageView shareButtonThree;
    public ImageView shareButtonFour;
    public ImageView shareButtonMore;

    
    public SwipeGestureListener navigationListener;
    public LinearLayout imageLayout;
    public LinearLayout videoLayout;
    public LinearLayout controlsLayout;
    public ImageView backButton;
    public GridLayoutManager gridLayoutManager;
    public LinearLayout homeLayout;


    public LinearLayout categoryLayout;
    public RecyclerView themeRecycler;
    public RecommendAdapter themeAdapter;
    /**
     * Themes of the current category, in JSON order, each with visibility set from whether its two
     * files exist.
     */
    public ArrayList<Clip> themeItems = new ArrayList<>();
    /**
     * Subset of themeItems whose files both exist, rebuilt by updateSelectedItems.
     */
    public ArrayList<Clip> selectedItems = new ArrayList<>();
    /**
     * Created once on the first load and reused, and non-cancelable, so the screen cannot be used
     * while a load runs.
     */
    public LoadingDialog2 progressDialog;
    public ThemeJsonParser catalogHelper;
    public boolean isBusy = false;
    /**
     * Stays null until loadOfflineCategories picks a category; openFullScreenPreview hands it to
     * the next screen through MyApplication.cachedValue.
     */
    public String currentCategory = null;
    /**
     * Registered as a field initializer, so registration happens while the activity is
     * constructed, before it starts, which the Activity Result API requires. Used when the system
     * must confirm a deletion.
     */
    public androidx.activity.result.ActivityResultLauncher<androidx.activity.result.IntentSenderRequest> deleteLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult(), result -> onDeleteResult(result));
    /**
     * Index into creations of the entry on screen; the thumbnail adapter's selection and the arrow
     * visibility follow it.
     */
    public int currentPosition = 0;


    /**
     * Only RESULT_OK removes the entry; if the user declines the system dialog, the list and
     * preview stay as they were.
     */
    public final void onDeleteResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            removeItemAt(currentPosition);
            Toast.makeText(this, getString(R.string.toast_deleted), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Set by removeItemAt so that the next updateEmptyState shows the first entry at once instead
     * of waiting for a surface callback.
     */
    public boolean refreshPending = false;

    
    /**
     * Queries MediaStore for files under the app's DCIM folder, newest first, and keeps only
     * entries whose title contains the app folder name. Runs on the AsyncTask worker thread.
     */
    public void loadCreations() {
        // A fresh list is filled and assigned to creations once complete. This runs on the
        // AsyncTask worker thread, and the UI reads creations only after onPostExecute.
        ArrayList<HistoryEntry> loaded = new ArrayList<>();
        ArrayList<HistoryEntry> resultEntries = new ArrayList<>();
        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.MediaColumns.DATA,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.MediaColumns.DATE_TAKEN
        };

        String dirColumn;
        String selection;

        // From Android Q on, files are matched by their relative path; on older versions the
        // absolute DATA path is matched instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dirColumn = Environment.DIRECTORY_DCIM +
                    "/" + MyApplication.getInstance().appFolderName;
            selection = MediaStore.MediaColumns.RELATIVE_PATH + " like ? ";
        } else {

            dirColumn = Environment.getExternalStorageDirectory() +
                    File.separator + Environment.DIRECTORY_DCIM +
                    "/" + MyApplication.getInstance().appFolderName;
            selection = MediaStore.MediaColumns.DATA + " like ? ";
        }
        // Wrapping the path in % makes LIKE match it anywhere in the column, for example
        // "%DCIM/<folder>%" on Q and later.
        String path = "%" + dirColumn + "%";

        String[] selectionArgs = {path};

        // Newest first, so index 0 is the most recent save, which updateEmptyState selects.
        String sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";

        Uri contentUri = MediaStore.Files.getContentUri("external");

        // try-with-resources closes the cursor. If the query returns null, getCount throws, the
        // catch below runs and the list stays empty.
        try (Cursor cursor = getContentResolver().query(contentUri, projection, selection, selectionArgs,
                sortOrder)) {
            Log.e("contentUri_F", "" + cursor.getCount());
            while (cursor.moveToNext()) {
                int mediaId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                int dateColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_TAKEN);
                int titleColumn = cursor.getColumnIndex(MediaStore.MediaColumns.TITLE);

                Log.e("contentUri_PA", "" + cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));

                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                Log.e("MIME_TYPE : ", "" + mimeType);
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                // The MIME type decides which collection the URI is built in, so videos get video
                // URIs and images get image URIs.
                Uri uri = mimeType.contains("video") ?
                        ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaId) :
                        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaId);

                // Auto cut outputs are not listed as creations
                if (!cursor.getString(dataColumn).contains("PixPoz_Auto_Cut_")) {

                    HistoryEntry mediaItem = new HistoryEntry();
                    mediaItem.uri = uri;
                    mediaItem.title = cursor.getString(titleColumn); // title of media
                    mediaItem.timestamp = cursor.getLong(dateColumn);

                    // Separate from the MIME check: only paths ending in ".mp4" count as video
                    // here.
                    boolean isVideo = cursor.getString(dataColumn).endsWith(".mp4");

                    // favorite holds the .mp4 result, and showCurrentItem reads it to choose
                    // between the image view and the player.
                    mediaItem.favorite = isVideo;

                    if (mediaItem.uri != null)
                        resultEntries.add(mediaItem);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Positions are set before the title filter, so they index the unfiltered results: if
        // entry 1 of three lacks the folder name, the kept entries carry positions 0 and 2.
        for (int i = 0; i < resultEntries.size(); i++) {

            HistoryEntry mediaItem = resultEntries.get(i);
            mediaItem.setPosition(i);
            if (mediaItem.title != null) {
                if (mediaItem.title.contains(MyApplication.getInstance().appFolderName)) {
                    loaded.add(mediaItem);
                }
            }
        }
        // Assigned only after filtering, so creations never holds a partly filled list.
        creations = loaded;
    }

    /**
     * Marks a theme visible only when both the file at its subtitle path and the file at its
     * author path exist, and collects those themes into selectedItems.
     */
    private void updateSelectedItems() {
        selectedItems.clear();
        for (int i = 0; i < themeItems.size(); i++) {
            Clip item = themeItems.get(i);
            File file = new File(item.getSubtitle());
            File file1 = new File(item.getAuthor());
            themeItems.get(i).setVisible(file.exists() && file1.exists());
            if (themeItems.get(i).isVisible()) {
                selectedItems.add(themeItems.get(i));
            }
        }
    }

    /**
     * The four methods below each set one state on the theme whose thumbnail equals itemId. Only
     * rows currently on screen are searched, so a matching item scrolled out of view is left
     * unchanged.
     */
    public void markItemPlayingById(String itemId) {
        if (themeRecycler == null || themeAdapter == null) return;

        LinearLayoutManager lm = (LinearLayoutManager) themeRecycler.getLayoutManager();
        // The watermark flag is set before the layout manager check, so it changes even when no
        // row is updated. This method and clearItemLoadingById set it to false; the two loading
        // methods set it to true.
        MyApplication.getInstance().isWatermarkFlag = false;

        if (lm == null) return;

        int first = lm.findFirstVisibleItemPosition();
        int last = lm.findLastVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) return;

        // The same layout-manager position is used as an index into themeItems, so the list and
        // the adapter must hold the same items in the same order.
        for (int i = first; i <= last; i++) {
            if (themeItems.get(i).getThumbnail().equals(itemId)) {
                themeItems.get(i).setFeatured(false);
                themeItems.get(i).setVisible(true);
                themeItems.get(i).setRank(0);
                themeAdapter.notifyItemChanged(i);
                // Playing state is featured false, visible true, rank 0, and it also opens the
                // full-screen preview, which finishes this activity.
                openFullScreenPreview(i);

            }

        }
    }

    /**
     * Cleared state: featured false, visible false, rank 0.
     */
    public void clearItemLoadingById(String itemId) {
        if (themeRecycler == null || themeAdapter == null) return;

        LinearLayoutManager lm = (LinearLayoutManager) themeRecycler.getLayoutManager();
        MyApplication.getInstance().isWatermarkFlag = false;

        if (lm == null) return;

        int first = lm.findFirstVisibleItemPosition();
        int last = lm.findLastVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) return;

        for (int i = first; i <= last; i++) {

            if (themeItems.get(i).getThumbnail().equals(itemId)) {
                themeItems.get(i).setFeatured(false);
                themeItems.get(i).setVisible(false);
                themeItems.get(i).setRank(0);
                themeAdapter.notifyItemChanged(i);

            }
        }
    }


    /**
     * Progress state: featured true, visible false, with rank carrying the percent, for example 40
     * for 40%.
     */
    public void setItemProgressById(String itemId, int percent) {
        if (themeRecycler == null || themeAdapter == null) return;

        LinearLayoutManager lm = (LinearLayoutManager) themeRecycler.getLayoutManager();
        MyApplication.getInstance().isWatermarkFlag = true;

        if (lm == null) return;

        int first = lm.findFirstVisibleItemPosition();
        int last = lm.findLastVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) return;

        for (int i = first; i <= last; i++) {
            if (themeItems.get(i).getThumbnail().equals(itemId)) {
                themeItems.get(i).setFeatured(true);
                themeItems.get(i).setVisible(false);
                themeItems.get(i).setRank(percent);
                themeAdapter.notifyItemChanged(i);

            }
        }
    }

    /**
     * Loading state: featured true, visible false, rank 0, the same as progress at zero percent.
     */
    public void setItemLoadingById(String itemId) {
        if (themeRecycler == null || themeAdapter == null) return;

        LinearLayoutManager lm = (LinearLayoutManager) themeRecycler.getLayoutManager();
        MyApplication.getInstance().isWatermarkFlag = true;

        if (lm == null) return;

        int first = lm.findFirstVisibleItemPosition();
        int last = lm.findLastVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) return;

        for (int i = first; i <= last; i++) {
            if (themeItems.get(i).getThumbnail().equals(itemId)) {
                themeItems.get(i).setFeatured(true);
                themeItems.get(i).setVisible(false);
                themeItems.get(i).setRank(0);
                themeAdapter.notifyItemChanged(i);

            }
        }
    }


    /**
     * Reattaches the shared banner, if used, and reloads the media list each time the screen
     * returns.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            //If Subscirption is bought then remove banner
            if (AdPrefs.getInstance(MyCreationActivity.this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
                bannerContainer.setVisibility(View.GONE);
            } else {

                // With the shared banner, its view is detached from the container and added again
                // on each resume; the container is left unchanged if the view is null.
                if (bannerLoaded) {
                    View viewh = MyApplication.getInstance().singleBanner.getBannerView();
                    if (viewh != null) {
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(viewh);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // currentUri is set only by a finished load or a selection, so this reload runs only after
        // something has been shown, picking up files saved or deleted while away.
        if (currentUri != null) {
            new CreationLoadTask().execute();
        }
    }


    /**
     * Loads creations in the background behind a blocking dialog, then refreshes the screen on the
     * main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class CreationLoadTask extends AsyncTask<Void, Void, Void> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is built once, on the first load, and reused by every later load.
            if (progressDialog == null) {
                progressDialog = new LoadingDialog2(MyCreationActivity.this);
                progressDialog.setCancelable(false);

            }

            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {


            // Runs on the worker thread; it only fills creations and touches no views.
            loadCreations();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed before the views change, and the check avoids dismissing a
            // dialog that is no longer showing.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }


            // Runs on the main thread, where updating the views is allowed.
            updateEmptyState();
        }
    }


    /**
     * Switches between the empty message and the preview, and on a non-empty list selects the
     * first entry and rebuilds the thumbnail strip.
     */
    public final void updateEmptyState() {
        // On an empty list, the preview, controls, menu and both arrows are hidden, and only the
        // message stays visible.
        if (creations.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.no_content_available);
            videoLayout.setVisibility(View.GONE);
            controlsLayout.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            imageContainer.setVisibility(View.GONE);
            findViewById(R.id.indicator2).setVisibility(View.GONE);
            findViewById(R.id.indicator1).setVisibility(View.GONE);
        } else {

            emptyText.setText(R.string.scroll_down_info);

            emptyLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            controlsLayout.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);

            // The newest entry is selected on every load, so after a deletion the preview returns
            // to the first item and not to a neighbour of the deleted one.
            selectedId = creations.get(0).getPosition();
            currentUri = creations.get(0).getUri();

            currentPosition = 0;

            // A new adapter is built on each load, with onItemSelected as its selection callback.
            adapter = new ThemeAdapter(this, creations, this::onItemSelected);
            thumbnailRecycler.setAdapter(adapter);

            // After a deletion the preview is reloaded directly
            if (refreshPending) {
                refreshPending = false;
                showCurrentItem();
            } else {
                // On a first load the player is started from surfaceCreated, because a surface has
                // to exist before the player can draw on it.
                surfaceView.getHolder().addCallback(this);
            }

        }

    }


    /**
     * Builds the theme row, the thumbnail strip and the swipe listener, then starts the first
     * media load. bindViews must run first, since these steps use the bound views.
     */
    private void init() {


        catalogHelper = new ThemeJsonParser();


        // Needs catalogHelper, created just above, to turn the theme JSON into items.
        loadOfflineCategories();


        gridLayoutManager = new GridLayoutManager(this, 2);
        // The video area stays hidden until updateEmptyState finds at least one entry.
        videoLayout.setVisibility(View.GONE);

        thumbnailRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));


        // Swipes move through creations; the arrow buttons in onClick call these same methods, so
        // taps and swipes take one path.
        navigationListener = new SwipeGestureListener(MyCreationActivity.this) {
            @Override
            public void onSwipeNext() {

                super.onSwipeNext();
                moveNext();
            }

            @Override
            public void onSwipePrevious() {
                super.onSwipePrevious();

                movePrevious();
            }
        };

        // Runs asynchronously; the screen fills in once the task's onPostExecute calls
        // updateEmptyState.
        new CreationLoadTask().execute();


    }


    
    /**
     * Resizes the SurfaceView so the video fits the container with its aspect ratio kept: the
     * wider of the two ratios decides which side fills the container.
     */
    public void fitVideoSize(int layoutWidth, int layoutHeight) {
        // your container's measured size

        int fullWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();

        float videoProportion = (float) fullWidth / (float) videoHeight;
        Log.e("setVideoSize", "layoutWidth : " + layoutWidth + "  layoutHeight : " + layoutHeight);
        Log.e("setVideoSize", "fullWidth : " + fullWidth + "  videoHeight : " + videoHeight);

        // Container size
        int screenWidth = layoutWidth;
        int screenHeight = layoutHeight;
        float screenProportion = (float) screenWidth / (float) screenHeight;

        // Get the SurfaceView layout parameters
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        // A 1920x1080 video (ratio 1.78) in a 1080x1500 box (ratio 0.72) takes the first branch:
        // width 1080, height 1080/1.78 = 607. A 1080x1920 video (0.5625) takes the second: width
        // 0.5625*1500 = 843, height 1500.
        if (videoProportion > screenProportion) {
            lp.width = screenWidth;
            lp.height = (int) (screenWidth / videoProportion);
        } else {
            lp.width = (int) (videoProportion * (float) screenHeight);
            lp.height = screenHeight;
        }
        // Commit the layout parameters
        surfaceView.setLayoutParams(lp);

    }


    /**
     * Stops, resets and releases the current player and clears the field, so the next
     * showCurrentItem or surface callback starts from a null player.
     */
    private void release() {

        if (mediaPlayer != null) {

            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            // reset is called before release; afterwards the null field tells the other callbacks
            // that no player exists.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;


        }

    }

    /**
     * Moves to the next entry only when one exists: with three entries, position 1 goes to 2, and
     * at position 2 nothing happens.
     */
    public final void moveNext() {

        if (creations.size() - 1 > currentPosition) {
            currentPosition = currentPosition + 1;

            // currentPosition and the scroll change even when adapter is null; the URI and the
            // preview are updated only when it is set.
            thumbnailRecycler.scrollToPosition(currentPosition);
            if (adapter != null) {
                adapter.selectedPosition = currentPosition;
                adapter.notifyDataSetChanged();

                currentUri = creations.get(currentPosition).uri;
                selectedId = creations.get(currentPosition).getPosition();

                showCurrentItem();
            }

        }

    }

    /**
     * Moves back one entry unless already at the first; it keeps the list, adapter and preview in
     * step the same way moveNext does.
     */
    public final void movePrevious() {
        if (currentPosition != 0) {
            currentPosition = currentPosition - 1;

            thumbnailRecycler.scrollToPosition(currentPosition);


            if (adapter != null) {
                adapter.selectedPosition = currentPosition;
                adapter.notifyDataSetChanged();

                currentUri = creations.get(currentPosition).uri;

                selectedId = creations.get(currentPosition).getPosition();

                showCurrentItem();
            }

        }

    }

    /**
     * Removes an entry after it has been deleted from storage, then reloads the list from
     * MediaStore so the screen matches what is really stored.
     */
    public void removeItemAt(int index) {

        // The index must be within the list; an empty or null list skips the removal but still
        // runs the reload below.
        if (creations != null && creations.size() > 0) {
            creations.remove(index);
        }

        // The strip is refreshed at once, before the reload finishes, so the deleted thumbnail
        // disappears straight away.
        adapter.notifyDataSetChanged();
        refreshPending = true;
        // The player is released before the reload, since the current entry is gone and
        // refreshPending makes the next load show a new one.
        release();
        // This reload runs on the default serial executor, like the other loads.
        new CreationLoadTask().execute();


    }


    /**
     * Stops playback, hands the category and tapped theme position to the full-screen preview
     * through static MyApplication fields, and closes this screen.
     */
    public void openFullScreenPreview(int pos) {

        MyApplication.getInstance().logAnalyticsEvent("Recommended_Theme_Click_MyCreation", new Bundle());

        try {
            //Stop vid and MediaPlayer
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The next activity receives these values through MyApplication, not through intent
        // extras.
        MyApplication.cachedValue = currentCategory;
        MyApplication.cachedCount = pos;

        Intent j = new Intent(MyCreationActivity.this, FullScreenPreviewActivity.class);
        startActivity(j);

        // Finishing removes this screen from the back stack, so its player and list are not kept
        // behind the preview.
        finish();

    }


    /**
     * Binds the views used by init and setupListeners; emptyText is bound in onCreate instead.
     */
    private void bindViews() {
        categoryLayout = findViewById(R.id.category_layout);
        homeLayout = findViewById(R.id.ll_home);
        emptyLayout = findViewById(R.id.empty_layout);
        videoLayout = findViewById(R.id.layout_video);
        backButton = findViewById(R.id.back);
        thumbnailRecycler = findViewById(R.id.thumbnail_recycler);
        surfaceView = findViewById(R.id.surface_view);
        loadingView = findViewById(R.id.progressBar3);
        playButton = findViewById(R.id.play_button);
        shareButtonOne = findViewById(R.id.saveImage);
        shareButtonTwo = findViewById(R.id.instagram);
        shareButtonThree = findViewById(R.id.whatsapp);
        shareButtonFour = findViewById(R.id.facebook);
        shareButtonMore = findViewById(R.id.share);
        controlsLayout = findViewById(R.id.layout_controls);
        imageContainer = findViewById(R.id.imageContainer);
        imagePreview = findViewById(R.id.image_preview);
        videoCard = findViewById(R.id.video_card);
        moreButton = findViewById(R.id.more);
        imageLayout = findViewById(R.id.layout_image);
        themeRecycler = findViewById(R.id.recommend_edit_thumbnail_image_recycler);
    }


    /**
     * Wires navigation, sharing, the menu and playback controls. It must run after init, because
     * the touch listener for the video area is created there.
     */
    private void setupListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Swipe gestures on the video area go to the listener built in init.
        videoLayout.setOnTouchListener(navigationListener);
        shareButtonOne.setOnClickListener(this);
        shareButtonTwo.setOnClickListener(this);
        shareButtonThree.setOnClickListener(this);
        shareButtonFour.setOnClickListener(this);
        shareButtonMore.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        findViewById(R.id.indicator2).setOnClickListener(this);
        findViewById(R.id.indicator1).setOnClickListener(this);
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyApplication.getInstance().themeClickCount += 1;

                Intent homeIntent = new Intent(MyCreationActivity.this, HomeScreenActivity.class);
                startActivity(homeIntent);
                finish();
            }
        });

        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyApplication.getInstance().themeClickCount += 1;

                // Tapping while the play button shows hides it only if the video is playing; a
                // paused video keeps its button visible.
                if (playButton.getVisibility() == View.VISIBLE) {

                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                        playButton.setVisibility(View.GONE);
                    }

                } else {

                    playButton.setVisibility(View.VISIBLE);

                    // When the button was hidden, a tap shows it, and it hides itself after 3
                    // seconds if the video is still playing and the player still exists.
                    Handler handler = new Handler();
                    Runnable newRunnable = new Runnable() {
                        @Override
                        public void run() {

                            if (mediaPlayer == null) {
                                return;
                            }

                            if (mediaPlayer.isPlaying()) {

                                playButton.setVisibility(View.GONE);
                            }
                        }
                    };


                    handler.postDelayed(newRunnable, 3000);


                }

            }
        });

        // The play button toggles playback; updatePlayIcon then sets the icon and visibility.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyApplication.getInstance().themeClickCount += 1;

                togglePlayback(MyCreationActivity.this, playButton);
            }
        });
    }

    
    /**
     * Shows the entry at currentPosition: an image goes to the ImageView through Glide, and a
     * video to a newly prepared MediaPlayer on the SurfaceView.
     */
    private void showCurrentItem() {
        // The previous player is released first, so there is never more than one player at a time.
        release();
        // indicator1 is the previous arrow, hidden on the first entry; indicator2 is the next
        // arrow, hidden on the last entry.
        if (currentPosition == 0)
            findViewById(R.id.indicator1).setVisibility(View.GONE);
        else
            findViewById(R.id.indicator1).setVisibility(View.VISIBLE);

        if (creations.size() - 1 <= currentPosition)
            findViewById(R.id.indicator2).setVisibility(View.GONE);
        else
            findViewById(R.id.indicator2).setVisibility(View.VISIBLE);
        // favorite carries the .mp4 check from loadCreations, so false means an image.
        if (!creations.get(currentPosition).favorite) {
            try {
                InputStream inputStream = getContentResolver().openInputStream(currentUri);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the dimensions are read; with inJustDecodeBounds no pixels are decoded, so
                // this stays cheap even for large images.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                int outHeight = options.outHeight;
                int outWidth = options.outWidth;

                imageContainer.setVisibility(View.VISIBLE);
                videoCard.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                imageLayout.setVisibility(View.GONE);

                // Glide loads the image at its original width and height rather than at the view's
                // size.
                RequestBuilder<Drawable> drawableRequest = Glide
                        .with(this)
                        .load(currentUri)
                        .override(outWidth, outHeight);

                drawableRequest.into(imagePreview);

                // The return skips the video setup. If the stream cannot be opened, the catch lets
                // the code go on to the video setup below.
                return;
            } catch (FileNotFoundException ignored) {
            }
        }

        // Video path: the image area is hidden, and the spinner shows until onPrepared hides it.
        imageContainer.setVisibility(View.GONE);
        videoCard.setVisibility(View.VISIBLE);
        imageLayout.setVisibility(View.GONE);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnVideoSizeChangedListener(this);
        loadingView.setVisibility(View.VISIBLE);

        try {


            mediaPlayer.setDataSource(this, currentUri);

            // prepare() runs synchronously on the main thread, so a failure is caught right here
            // and each catch below still attaches the display.
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(this);

        } catch (NullPointerException e) {

            Log.i("EXCEPTION ", " NullPointerException " + e.getMessage());
            e.printStackTrace();
            mediaPlayer.setDisplay(surfaceView.getHolder());

            Toast.makeText(this, getString(R.string.cannotPlayThemisVideo), Toast.LENGTH_LONG).show();


        } catch (IOException e) {
            e.printStackTrace();

            mediaPlayer.setDisplay(surfaceView.getHolder());


        } catch (IllegalStateException e) {
            e.printStackTrace();
            mediaPlayer.setDisplay(surfaceView.getHolder());
            Toast.makeText(this, getString(R.string.cannotPlayThemisVideo), Toast.LENGTH_LONG).show();


        } catch (SecurityException e) {
            e.printStackTrace();
            mediaPlayer.setDisplay(surfaceView.getHolder());
            Toast.makeText(this, getString(R.string.cannotPlayThemisVideo), Toast.LENGTH_LONG).show();


        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mediaPlayer.setDisplay(surfaceView.getHolder());
            Toast.makeText(this, getString(R.string.cannotPlayThemisVideo), Toast.LENGTH_LONG).show();


        } catch (Exception exception) {
            Toast.makeText(this, getString(R.string.cannotPlayThemisVideo), Toast.LENGTH_LONG).show();

        }


        try {


            // The display is attached again after any outcome, and the icon is set to pause on the
            // assumption that playback is about to start.
            mediaPlayer.setDisplay(surfaceView.getHolder());

            playButton.setImageResource(R.drawable.ic_pause_white);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    
    /**
     * A playing video gets the pause icon and its button is hidden; a paused one gets the play
     * icon with visibility unchanged.
     */
    private void updatePlayIcon(Context context, ImageButton button) {
        if (mediaPlayer != null) {


            if (mediaPlayer.isPlaying()) {

                button.setImageResource(R.drawable.ic_pause_white);
                button.setVisibility(View.GONE);
            } else
                button.setImageResource(R.drawable.ic_play_white);
        }
    }


    /**
     * Pauses when playing and starts otherwise, then updates the icon; it does nothing when no
     * player exists.
     */
    private void togglePlayback(Context context, ImageButton button) {
        if (mediaPlayer != null) {

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else
                mediaPlayer.start();

            updatePlayIcon(context, playButton);
        }
    }

    /**
     * Shares currentUri with the app whose package is p, or through a general chooser when p is
     * null; a shows in the toast when that app is not installed.
     */
    public void shareToApp(String p, String a) {

        Log.d("SHAREP", "path : " + currentUri + " p : " + p + " a : " + a);
        try {
            if (mediaPlayer != null) {

                if (!mediaPlayer.isPlaying()) {
                    playButton.setImageResource(R.drawable.ic_play_white);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String extension = FilePathResolver.getPath(this, currentUri);
        String mediaType = extension.endsWith(".mp4") ? "video" : "image";

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(mediaType + "/*");
        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + " https://play.google.com/store/apps/details?id=" + getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, currentUri);
        // The flag lets the receiving app read the content URI for this share.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The chooser is limited to package p when it is installed; otherwise only a not-installed
        // toast is shown and nothing is shared.
        if (p != null) {
            boolean appInstalled = isPackageInstalled(p, this);
            if (appInstalled) {
                share.setPackage(p);
                startActivity(Intent.createChooser(share, getString(R.string.share_via)));

            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.not_installed) + " " + a, Toast.LENGTH_LONG).show();

            }

        } else {

            startActivity(Intent.createChooser(share, getString(R.string.share_via)));
        }

    }


    /**
     * Treats a successful package lookup as installed and NameNotFoundException as not installed.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Records the finished video as played, then calls showCurrentItem, which builds a new player
     * for the same entry and plays it again from the start.
     */
    private void onPlaybackFinished() {

        AnalyticsLogger.setPlayed(this, true, "" + selectedId);
        showCurrentItem();

    }


    /**
     * Thumbnail tap: a position beyond the list is ignored, and any other position becomes
     * current, is logged as played and is shown.
     */
    @Override
    public void onItemSelected(int position) {
        if (position >= creations.size()) return;
        currentPosition = position;
        if (creations.size() != 0) {
            int id = creations.get(position).getPosition();

            AnalyticsLogger.setPlayed(this, true, "" + id);
            currentUri = creations.get(position).getUri();

            showCurrentItem();
        }
    }


    /**
     * Releases the player if it still exists, so it does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each share button passes its own package and label string resources to shareToApp and is
     * disabled for one second to absorb repeated taps.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.saveImage) {

            shareButtonOne.setClickable(false);
            shareToApp(getResources().getString(R.string.instagram_package_v1), getResources().getString(R.string.instagram_v1));

            Handler h = new Handler();

            Runnable r = new Runnable() {
                @Override
                public void run() {

                    // Only this button's re-enable step also counts a theme click.
                    MyApplication.getInstance().themeClickCount += 1;

                    shareButtonOne.setClickable(true);

                }
            };

            h.postDelayed(r, 1000);


        } else if (view.getId() == R.id.instagram) {

            shareButtonTwo.setClickable(false);

            shareToApp(getResources().getString(R.string.facebook_package), getResources().getString(R.string.facebook));

            Handler h = new Handler();

            Runnable r = new Runnable() {
                @Override
                public void run() {
                    shareButtonTwo.setClickable(true);
                }
            };

            h.postDelayed(r, 1000);


        } else if (view.getId() == R.id.whatsapp) {

            shareButtonThree.setClickable(false);
            shareToApp(getResources().getString(R.string.tiktok_package), getResources().getString(R.string.tiktok));

            Handler h = new Handler();

            Runnable r = new Runnable() {
                @Override
                public void run() {
                    shareButtonThree.setClickable(true);

                }
            };

            h.postDelayed(r, 1000);


        } else if (view.getId() == R.id.facebook) {

            shareToApp(getResources().getString(R.string.youtube_package), getResources().getString(R.string.youtube));

        } else if (view.getId() == R.id.indicator2) {


            // The arrow buttons go through the swipe listener, so they share the swipe path,
            // including its bounds checks.
            navigationListener.onSwipeNext();

        } else if (view.getId() == R.id.indicator1) {

            navigationListener.onSwipePrevious();
        } else if (view.getId() == R.id.more) {


            // The menu button is locked for one second so a double tap cannot open two delete
            // sheets.
            moreButton.setClickable(false);

            showDeleteSheet();

            Handler h = new Handler();

            Runnable r = new Runnable() {
                @Override
                public void run() {
                    moreButton.setClickable(true);

                }
            };

            h.postDelayed(r, 1000);

        } else if (view.getId() == R.id.share) {

            // General share: the chooser intent is built here without a target package, using the
            // same video/image choice as shareToApp.
            shareButtonMore.setClickable(false);

            try {
                if (mediaPlayer != null) {

                    if (!mediaPlayer.isPlaying()) {
                        playButton.setImageResource(R.drawable.ic_play_white);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String extension = FilePathResolver.getPath(this, currentUri);
            String mediaType = extension.endsWith(".mp4") ? "video" : "image";

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType(mediaType + "/*");
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + " https://play.google.com/store/apps/details?id=" + getPackageName());
            share.putExtra(Intent.EXTRA_STREAM, currentUri);
            startActivity(Intent.createChooser(share, getString(R.string.share_via)));


            Handler h = new Handler();

            Runnable r = new Runnable() {
                @Override
                public void run() {

                    shareButtonMore.setClickable(true);

                }
            };

            h.postDelayed(r, 1000);

        }
    }


    /**
     * Hands the framework a single AppCompatDelegateWrapper around the superclass delegate,
     * created on the first call.
     */
    @Override
    public AppCompatDelegate getDelegate() {
        if (appCompatDelegate == null) {
            appCompatDelegate = new AppCompatDelegateWrapper(super.getDelegate());
        }
        return appCompatDelegate;
    }


    /**
     * Setup order matters: the banner needs its container and the back and title views bound
     * first, init needs bindViews, and setupListeners needs the swipe listener that init creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_creation);

        MyApplication.getInstance().hideSystemUi(this);        // full screen code
        backButton = findViewById(R.id.back);
        emptyText = findViewById(R.id.title);

        bannerLoaded = false;
        loadAdptiveBanner();

        try {
            // Logs an analytics event with the day, the session count and the stored
            // "home_saved_videos" count; a failure is only printed and does not stop onCreate.
            int countShow = AdPrefs.getInstance(MyCreationActivity.this).getInt("home_saved_videos", 0);


            Bundle params = new Bundle();
            params.putInt("day", MyApplication.getInstance().dayCount);
            params.putInt("session_count", MyApplication.getInstance().sessionCount);

            params.putInt("template_count", countShow);

            Log.d("FirebaseSchema", "Template Count  : " + countShow);

            MyApplication.getInstance().logAnalyticsEvent("home_saved_videos", params);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Read before any navigation, so onBackPressed knows which screen opened this one.
        fromSettings = getIntent().getBooleanExtra("isSetting", false);


        bindViews();


        init();

        setupListeners();
    }


    /**
     * Pauses a playing video and shows the play icon, so on return the user resumes playback by
     * tapping it.
     */
    @Override
    public void onPause() {
        super.onPause();

        playButton.setImageResource(R.drawable.ic_play_white);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setVisibility(View.VISIBLE);


        }
    }

    /**
     * Starts showing the current entry once the surface exists. If a player already exists, it is
     * only attached to the new surface.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {


        Log.i("SURFACE_", "SURFACE CREATED");


        if (mediaPlayer == null) {
            if (creations.size() > 0) {
                showCurrentItem();
                // When showCurrentItem showed an image, no player was made, so an empty one is
                // created just to attach the display.
                if (mediaPlayer == null) {

                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnVideoSizeChangedListener(this);

                }
                Log.i("SURFACE_", "SURFACE_");
                mediaPlayer.setDisplay(surfaceView.getHolder());
            }
        } else {

            mediaPlayer.setDisplay(surfaceView.getHolder());
        }


    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        Log.i("SURFACE_", "SURFACE Changed");


    }

    /**
     * The surface is gone, so the player is paused and detached from it; surfaceCreated attaches
     * it again later.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.setDisplay(null);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    /**
     * Hides the spinner, starts playback, fits the video to the container and arranges for the
     * play button to hide itself.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.e("onPrepared", "onPrepared");
        loadingView.setVisibility(View.GONE);


        surfaceView.setVisibility(View.VISIBLE);


        mediaPlayer.start();


        // Before the first layout pass the measured size is 0, so fitting waits for a global
        // layout callback, which removes itself after running once.
        final int measuredHeight = videoLayout.getMeasuredHeight();
        final int measuredWidth = videoLayout.getMeasuredWidth();


        if (measuredHeight > 0 && measuredWidth > 0) {
            fitVideoSize(measuredWidth, measuredHeight);
        } else {
            final ViewTreeObserver vto = videoLayout.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    videoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int w = videoLayout.getMeasuredWidth();
                    int h = videoLayout.getMeasuredHeight();
                    fitVideoSize(w, h);
                }
            });
        }


        // Setting the completion listener here means onPlaybackFinished runs only for a prepared,
        // started player.
        mediaPlayer.setOnCompletionListener(this);
        playButton.setImageResource(R.drawable.ic_pause_white);
        playButton.setVisibility(View.VISIBLE);
        // The button shows the pause icon for 3 seconds, then hides if the video is still playing
        // and the player still exists.
        Handler handler = new Handler();
        Runnable newRunnable = new Runnable() {

            @Override

            public void run() {

                if (mediaPlayer == null) {
                    return;
                }


                if (mediaPlayer.isPlaying()) {


                    playButton.setVisibility(View.GONE);
                }
            }
        };

        handler.postDelayed(newRunnable, 3000);


    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onPlaybackFinished();
    }
    
    /**
     * Bottom sheet with delete and cancel. Delete first tries to remove the file directly and
     * falls back to a system confirmation when access is refused.
     */
    public final void showDeleteSheet() {
        final BottomSheetDialog sheet = new BottomSheetDialog(MyCreationActivity.this, R.style.BottomSheetDialogTheme);
        View root = getLayoutInflater().inflate(R.layout.layout_item_more, null);
        sheet.setContentView(root);


        Button delete = (Button) root.findViewById(R.id.btnDeleteSheet);
        Button cancel = (Button) root.findViewById(R.id.btnCancelSheet);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    sheet.dismiss();

                    MyApplication.getInstance().themeClickCount += 1;

                    ContentResolver resolver = getContentResolver();
                    try {
                        // On a direct delete success the entry is removed and the list reloaded at
                        // once; on the fallback, onDeleteResult does this once the user confirms.
                        resolver.delete(currentUri, null, null);
                        removeItemAt(currentPosition);

                    } catch (SecurityException e) {

                        // The user has to confirm the deletion through the system dialog
                        MediaDeleter.create().setContext(MyCreationActivity.this).deleteMedia(deleteLauncher, currentUri);
                    }


                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

        // Cancel only counts the click and closes the sheet.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyApplication.getInstance().themeClickCount += 1;
                sheet.dismiss();
            }
        });

        sheet.show();

    }

    /**
     * Back always opens a new screen and finishes this one: the settings screen when opened from
     * settings, otherwise the home screen with the interstitial flag cleared.
     */
    @Override
    public void onBackPressed() {
        if (!fromSettings) {
            MyApplication.getInstance().isInterstitialReady = false;
            Intent faceCutIntent2 = new Intent(MyCreationActivity.this, HomeScreenActivity.class);
            startActivity(faceCutIntent2);
            finish();
        } else {
            Intent faceCutIntent = new Intent(MyCreationActivity.this, SettingActivity.class);
            startActivity(faceCutIntent);
            finish();
        }

    }
}
