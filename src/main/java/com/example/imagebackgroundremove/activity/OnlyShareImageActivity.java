/*
 * Shows the image named by the "imageUri" extra and shares it, either to a target chosen through
 * one of four option buttons or to any app through the system chooser. Each share click reads the
 * bitmap from the preview, stores it and the target in fields, and starts ShareImageTask. The task
 * writes the bitmap into a cache subdirectory, obtains a FileProvider URI and, back on the main
 * thread, builds the send intent. The shareToAnyApp flag set by the click decides which intent is
 * built, and back always returns to HomeScreenActivity.
 */
package com.example.imagebackgroundremove.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.view.RoundedImageView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatDelegateWrapper;

import app.media.NetworkChecker;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import util.AdLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class OnlyShareImageActivity extends AppCompatActivity {

    public ImageView shareOnlyButton, backButton, shareOption1, shareOption2, shareOption3, shareOption4;
    public RoundedImageView previewImage;
    public String imageUri, fileName;
    public File shareFile;
    public Uri fileUri;
    /**
     * Written by every share click before the task starts, and read in onPostExecute to choose the
     * any-app chooser or shareToPackage.
     */
    public boolean shareToAnyApp = false;
    /**
     * Option buttons pass their title resource string as the package and their summary string as
     * the app name; the share-only button passes empty strings.
     */
    public String targetPackage, targetAppName;
    public Bitmap bitmap;
    public AppCompatDelegateWrapper appCompatDelegate;

    private void init() {
        imageUri = getIntent().getStringExtra("imageUri");
        // Keeps the text after the last slash. Example: "dir/sub/pic.png" gives "pic.png", and a
        // string with no slash is returned whole.
        fileName = getFileName(imageUri);
        AdLog.logError("SHAREFILEPATH", "FileName -->" + fileName);
        // Glide loads asynchronously, so the preview's drawable can still be null when a share is
        // tapped; shareImageView checks for that.
        Glide.with(this).load(imageUri).into(previewImage);
    }

    private void setClickListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        shareOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount++;
                shareToAnyApp = false;
                startShare(OnlyShareImageActivity.this, previewImage, getResources().getString(StringIds.option1Title), getResources().getString(StringIds.option1Summary));
            }
        });

        shareOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount++;
                shareToAnyApp = false;
                startShare(OnlyShareImageActivity.this, previewImage, getResources().getString(StringIds.option2Title), getResources().getString(StringIds.option2Summary));
            }
        });

        shareOption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount++;
                shareToAnyApp = false;
                startShare(OnlyShareImageActivity.this, previewImage, getResources().getString(StringIds.option3Title), getResources().getString(StringIds.option3Summary));
            }
        });

        shareOption4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount++;
                shareToAnyApp = false;
                startShare(OnlyShareImageActivity.this, previewImage, getResources().getString(StringIds.option4Title), getResources().getString(StringIds.option4Summary));
            }
        });

        shareOnlyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount++;
                shareToAnyApp = true;
                // The empty strings never reach shareToPackage, because shareToAnyApp is true and
                // onPostExecute takes the any-app branch.
                startShare(OnlyShareImageActivity.this, previewImage, "", "");
            }
        });

    }

    private void initViews() {
        previewImage = (RoundedImageView) findViewById(ViewIds.previewImage);
        backButton = (ImageView) findViewById(ViewIds.backButton);
        shareOption1 = (ImageView) findViewById(ViewIds.shareOption1);
        shareOption2 = (ImageView) findViewById(ViewIds.shareOption2);
        shareOption3 = (ImageView) findViewById(ViewIds.shareOption3);
        shareOption4 = (ImageView) findViewById(ViewIds.shareOption4);
        shareOnlyButton = (ImageView) findViewById(ViewIds.shareOnlyButton);
    }

    public static String getFileName(String imageUri) {
        return imageUri.substring(imageUri.lastIndexOf("/") + 1);
    }

    public void onBackPressed() {
        startActivity(new Intent(this, HomeScreenActivity.class));
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.shareImageLayout);
        MyApplication.getInstance().hideSystemUi(OnlyShareImageActivity.this);
        initViews();
        init();
        setClickListeners();
    }

    public final void shareImageView(RoundedImageView view, String targetPackage, String targetAppName) {
        // With no drawable yet, the toast depends on connectivity: no network gives the
        // no-internet message, otherwise the image-not-ready message.
        if (view.getDrawable() == null) {
            if (!NetworkChecker.isNetworkConnected(this)) {
                Toast.makeText(this, StringIds.noInternetMessage, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, StringIds.imageNotReadyMessage, Toast.LENGTH_SHORT).show();
            }
        } else {
            view.invalidate();
            // Assumes Glide placed a BitmapDrawable in the view.
            Bitmap finalBitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
            saveAndShare(finalBitmap, "share_image.jpg", targetPackage, targetAppName);
        }
    }

    /**
     * The bitmap and target are kept in fields because ShareImageTask reads them from the
     * activity. Using the thread-pool executor means the task does not queue behind other tasks on
     * the default serial executor.
     */
    public final void saveAndShare(Bitmap bitmap, String fileName, String targetPackage, String targetAppName) {
        this.bitmap = bitmap;
        this.targetPackage = targetPackage;
        this.targetAppName = targetAppName;
        new ShareImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns false only on NameNotFoundException.
     */
    public final boolean isPackageInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A non-null package limits the chooser to that package when it is installed, and otherwise
     * shows a toast naming appName. Null opens an unrestricted chooser. An empty string is
     * non-null, so it takes the installed check.
     */
    public void shareToPackage(String packageName, String appName) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.setType("image/jpg");
        i.putExtra(Intent.EXTRA_SUBJECT, getString(StringIds.subjectText));
        // The share text is followed by the store listing address built from this app's own
        // package name.
        i.putExtra(Intent.EXTRA_TEXT, getString(StringIds.shareMessage) +" https://play.google.com/store/apps/details?id=" + getPackageName());
        i.putExtra(Intent.EXTRA_STREAM, fileUri);
        // Read permission is granted so the receiving app can open the FileProvider URI.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName != null) {
            if (isPackageInstalled(packageName, OnlyShareImageActivity.this)) {
                i.setPackage(packageName);
                startActivity(Intent.createChooser(i, getString(StringIds.chooserTitle)));
            } else {
                Toast.makeText(getApplicationContext(), getString(StringIds.appNotInstalled)+" "+appName, Toast.LENGTH_LONG).show();
            }
        } else {
            startActivity(Intent.createChooser(i, getString(StringIds.chooserTitle)));
        }
    }

    public static void startShare(OnlyShareImageActivity onlyShareImageActivity, RoundedImageView previewImage, String packageName, String appName) {
        onlyShareImageActivity.shareImageView(previewImage, packageName, appName);
    }

    public class ShareImageTask extends AsyncTask<Void, Void, Void> {

        public ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog stays up until onPostExecute dismisses it, blocking further
            // taps while the file is written.
            progressDialog = new ProgressDialog(OnlyShareImageActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            File rootDirectory = new File(OnlyShareImageActivity.this.getCacheDir(), "images");
            try {
                rootDirectory.mkdirs();
                // Named from the fileName field derived from imageUri in init, so images with the
                // same trailing name share one file.
                shareFile = new File(rootDirectory, fileName);
                // An existing file with the same name is removed, so the current image is always
                // written out before sharing.
                shareFile.delete();
                if (!shareFile.exists()) {
                    AdLog.logError("SHAREFILEPATH", ">>>" + shareFile);
                    FileOutputStream stream = new FileOutputStream(shareFile);
                    // Always compressed as PNG, whatever extension the name carries; Android
                    // ignores the quality value for PNG.
                    OnlyShareImageActivity.getBitmap(OnlyShareImageActivity.this).compress(Bitmap.CompressFormat.PNG, 90, stream);
                    stream.flush();
                    stream.close();
                    // The authority must match a FileProvider declared for this app, or
                    // getUriForFile throws.
                    fileUri = FileProvider.getUriForFile(OnlyShareImageActivity.this, "com.pixpop.musical.videoeditor.provider", shareFile);
                } else {
                    fileUri = FileProvider.getUriForFile(OnlyShareImageActivity.this, "com.pixpop.musical.videoeditor.provider", shareFile);
                }

            } catch (IOException exception) {
                // After an IOException fileUri keeps its previous value, null on the first share,
                // and onPostExecute still builds the share intent with it.
                AdLog.logDebug("TAG", "IOException while trying to write file for sharing: " + exception.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (shareToAnyApp) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_TEXT, getString(StringIds.shareMessage) + " https://play.google.com/store/apps/details?id=" + getPackageName());
                share.putExtra(Intent.EXTRA_STREAM, fileUri);
                startActivity(Intent.createChooser(share, getString(StringIds.chooserTitle)));
            } else {
                shareToPackage(targetPackage, targetAppName);
            }
        }
    }

    public static Bitmap getBitmap(OnlyShareImageActivity onlyShareImageActivity) {
        return onlyShareImageActivity.bitmap;
    }

    public AppCompatDelegate getDelegate() {
        if (appCompatDelegate == null) {
            appCompatDelegate = new AppCompatDelegateWrapper(super.getDelegate());
        }
        return appCompatDelegate;
    }

}
