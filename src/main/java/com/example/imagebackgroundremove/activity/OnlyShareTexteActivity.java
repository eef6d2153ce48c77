/*
 * Shows text received in the "text" extra as HTML in an editable field over a random background
 * color, and lets the user pick a new color or font and share a snapshot of the layout as an
 * image. Each share button records a target package and label, captures the root layout's drawing
 * cache and starts SaveBitmapTask. That task writes the bitmap into the cache directory and turns
 * the file into a content URI on a worker thread. Back on the main thread it either opens a
 * general image chooser (imageMode) or calls shareToTarget. The fields bitmap, fileName, shareUri,
 * targetPackage, targetLabel and imageMode carry state between these steps, so each capture
 * overwrites the values left by the previous one.
 */
package com.example.imagebackgroundremove.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.example.imagebackgroundremove.app.MyApplication;

import androidx.appcompat.app.AppCompatDelegateWrapper;
import androidx.appcompat.app.AppCompatDelegate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import util.AdLog;

public class OnlyShareTexteActivity extends AppCompatActivity {
    /**
     * Snapshot handed from captureLayout to the background task, which reads it through getBitmap.
     */
    public Bitmap bitmap;
    public RelativeLayout rootLayout;
    public EditText textEditor;
    public Spanned spannedText;
    public String sharedText;
    public ImageView backButton;
    public ImageView shareFirstButton;
    public ImageView shareSecondButton;
    public ImageView shareThirdButton;
    public ImageView shareFourthButton;
    public ImageView shareImageButton;
    public RelativeLayout colorButton;
    public RelativeLayout fontButton;
    /**
     * Set on each capture to the millisecond clock followed by ".jpg", and used as the file name
     * inside cache/images.
     */
    public String fileName;
    public File sharedFile;
    /**
     * Written on the worker thread in doInBackground and read on the main thread after the task
     * finishes.
     */
    public Uri shareUri;
    public String targetPackage;
    public String targetLabel;
    /**
     * Created lazily in getDelegate and reused afterwards.
     */
    public AppCompatDelegateWrapper delegate;
    /**
     * Decides which branch onPostExecute takes; every share button sets it before capturing.
     */
    public boolean imageMode = false;

    /**
     * Fills the editor and picks the starting color and font; it dereferences rootLayout and
     * textEditor, so bindViews must run first.
     */
    private void init() {
        String text;
        if (getIntent().hasExtra("text")) {
            text = getIntent().getStringExtra("text");
            sharedText=text;
            // The two-argument Html.fromHtml exists only from API 24; passing flag 0 gives the
            // legacy parsing mode, which matches the one-argument form used on older releases.
            if (Build.VERSION.SDK_INT >= 24) {
                this.spannedText = Html.fromHtml(text, 0);
            } else {
                this.spannedText = Html.fromHtml(text);
            }
        } else {
            text = "PixPoz";
            sharedText=text;
        }
        AdLog.logError("SHAREFILEPATH", "FileName -->" + text);
        Random random = new Random();
        // Alpha is fixed at 255 so the background is always opaque; nextInt(256) yields 0 to 255,
        // which covers each full color channel.
        int color = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
        this.rootLayout.setBackgroundColor(color);
        // The editor gets the same color as the layout, so the snapshot shows one uniform
        // background.
        this.textEditor.setBackgroundColor(color);
        this.textEditor.setText(this.spannedText);
        this.textEditor.setSelection(0);
        // The cursor shown here is hidden again in captureLayout so it does not appear in the
        // image.
        this.textEditor.setCursorVisible(true);
        this.textEditor.setFocusableInTouchMode(true);
        this.textEditor.setPressed(true);
        this.textEditor.setFocusable(true);
        this.textEditor.setTextIsSelectable(true);
        setRandomFont();
    }

    // Static helpers that forward to the instance members
    public static void applyRandomFont(OnlyShareTexteActivity activity) {
        activity.setRandomFont();
    }

    public static void startCapture(OnlyShareTexteActivity activity, RelativeLayout layout, String targetPackage, String targetLabel) {
        activity.captureLayout(layout, targetPackage, targetLabel);
    }

    public static Bitmap getBitmap(OnlyShareTexteActivity activity) {
        return activity.bitmap;
    }

    /**
     * Every button except back increments themeClickCount on the application singleton before
     * acting.
     */
    private void setClickListeners() {
        this.colorButton.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount++;
                Random random = new Random();
                int color = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
                OnlyShareTexteActivity.this.rootLayout.setBackgroundColor(color);
                OnlyShareTexteActivity.this.textEditor.setBackgroundColor(color);
            }
        });
        this.fontButton.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount++;
                OnlyShareTexteActivity.this.setRandomFont();
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View view) {
                OnlyShareTexteActivity.this.onBackPressed();
            }
        });
        // The four share buttons differ only in the pair of string resources passed as package and
        // label; clearing imageMode makes onPostExecute call shareToTarget.
        this.shareFirstButton.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount++;
                OnlyShareTexteActivity.this.imageMode = false;
                OnlyShareTexteActivity imageClippingActivity = OnlyShareTexteActivity.this;
                imageClippingActivity.captureLayout(imageClippingActivity.rootLayout, OnlyShareTexteActivity.this.getResources().getString(StringIds.M0), OnlyShareTexteActivity.this.getResources().getString(StringIds.L0));
            }
        });
        this.shareSecondButton.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount++;
                OnlyShareTexteActivity.this.imageMode = false;
                OnlyShareTexteActivity imageClippingActivity = OnlyShareTexteActivity.this;
                imageClippingActivity.captureLayout(imageClippingActivity.rootLayout, OnlyShareTexteActivity.this.getResources().getString(StringIds.M), OnlyShareTexteActivity.this.getResources().getString(StringIds.L));
            }
        });
        this.shareThirdButton.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount++;
                OnlyShareTexteActivity.this.imageMode = false;
                OnlyShareTexteActivity imageClippingActivity = OnlyShareTexteActivity.this;
                imageClippingActivity.captureLayout(imageClippingActivity.rootLayout, OnlyShareTexteActivity.this.getResources().getString(StringIds.b0), OnlyShareTexteActivity.this.getResources().getString(StringIds.a0));
            }
        });
        this.shareFourthButton.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount++;
                OnlyShareTexteActivity.this.imageMode = false;
                OnlyShareTexteActivity imageClippingActivity = OnlyShareTexteActivity.this;
                imageClippingActivity.captureLayout(imageClippingActivity.rootLayout, OnlyShareTexteActivity.this.getResources().getString(StringIds.P0), OnlyShareTexteActivity.this.getResources().getString(StringIds.O0));
            }
        });
        this.shareImageButton.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().themeClickCount++;
                // In image mode the empty package and label are never read, because onPostExecute
                // opens the general chooser and returns before reaching shareToTarget.
                OnlyShareTexteActivity.this.imageMode = true;
                OnlyShareTexteActivity imageClippingActivity = OnlyShareTexteActivity.this;
                imageClippingActivity.captureLayout(imageClippingActivity.rootLayout, "", "");
            }
        });
    }

    /**
     * Looks up views in the layout set by setContentView, so it must run after that call.
     */
    private void bindViews() {
        this.rootLayout = (RelativeLayout) findViewById(ViewIds.K4);
        this.textEditor = (EditText) findViewById(ViewIds.D5);
        this.backButton = (ImageView) findViewById(ViewIds.U0);
        this.shareFirstButton = (ImageView) findViewById(ViewIds.k2);
        this.shareSecondButton = (ImageView) findViewById(ViewIds.h2);
        this.shareThirdButton = (ImageView) findViewById(ViewIds.i2);
        this.shareFourthButton = (ImageView) findViewById(ViewIds.l2);
        this.shareImageButton = (ImageView) findViewById(ViewIds.j2);
        this.colorButton = (RelativeLayout) findViewById(ViewIds.O0);
        this.fontButton = (RelativeLayout) findViewById(ViewIds.T0);
    }

    /**
     * A missing package makes the lookup throw NameNotFoundException, which becomes false here
     * instead of propagating.
     */
    private boolean isPackageInstalled(String targetPackage, Context context) {
        try {
            context.getPackageManager().getPackageInfo(targetPackage, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the same wrapper around the default delegate on every call after the first.
     */
    @Override
    public AppCompatDelegate getDelegate() {
        if (this.delegate == null) {
            this.delegate = new AppCompatDelegateWrapper(super.getDelegate());
        }
        return this.delegate;
    }

    /**
     * Back always starts HomeScreenActivity and finishes this activity instead of returning to the
     * previous screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomeScreenActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must exist before bindViews, and init and setClickListeners
        // both use the fields bindViews fills.
        setContentView(LayoutIds.o);
        MyApplication.getInstance().hideSystemUi(this);
        bindViews();
        init();
        setClickListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        AdLog.logError("ONLYTEXTSHARE", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the cursor that captureLayout hid, for example when the user comes back from
        // the share chooser.
        this.textEditor.setCursorVisible(true);
        AdLog.logError("ONLYTEXTSHARE", "onResume");
    }

    public final void captureLayout(RelativeLayout relativeLayout, String targetPackage, String targetLabel) {
        // Hidden before the cache is read so the caret is not drawn into the shared image.
        this.textEditor.setCursorVisible(false);
        // A clock reading of 1000 ms gives "1000.jpg", so captures made at different milliseconds
        // get different files.
        this.fileName = System.currentTimeMillis() + ".jpg";
        relativeLayout.invalidate();
        // With the drawing cache enabled, getDrawingCache returns a bitmap of the layout as
        // currently drawn.
        relativeLayout.setDrawingCacheEnabled(true);
        startSaveTask(relativeLayout.getDrawingCache(), targetPackage, targetLabel);
    }

    /**
     * Lists the assets "fonts" folder and applies one entry chosen uniformly; nextInt(list.length)
     * yields 0 to length-1, so with 4 files the index is 0 to 3. An IOException from listing is
     * printed and the current font stays.
     */
    public final void setRandomFont() {
        try {
            String[] list = getAssets().list("fonts");
            String str = list[new Random().nextInt(list.length)];
            this.textEditor.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + str));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void shareToTarget(String targetPackage, String targetLabel) {
        // Sends the snapshot URI with a subject and a text made of a string resource plus a store
        // page URL built from this app's package name.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(StringIds.w));
        intent.putExtra(Intent.EXTRA_TEXT, getString(StringIds.B0) + " https://play.google.com/store/apps/details?id=" + getPackageName());
        intent.putExtra(Intent.EXTRA_STREAM, shareUri);
        // Lets the receiving app read the content URI from the file provider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null package opens the general chooser; an installed package restricts the chooser to
        // that app; a package that is not installed shows a toast with the label and sends
        // nothing.
        if (targetPackage != null) {
            if (isPackageInstalled(targetPackage, this)) {
                intent.setPackage(targetPackage);
                startActivity(Intent.createChooser(intent, getString(StringIds.C0)));
                return;
            }
            // The label names the missing app in the message.
            Toast.makeText(getApplicationContext(), getString(StringIds.t0) + " " + targetLabel, Toast.LENGTH_LONG).show();
            return;
        }
        startActivity(Intent.createChooser(intent, getString(StringIds.C0)));
    }

    /**
     * The task takes no parameters and reads the bitmap and target from these fields, so they are
     * stored before it starts.
     */
    public final void startSaveTask(Bitmap bitmap, String targetPackage, String targetLabel) {
        this.bitmap = bitmap;
        this.targetPackage = targetPackage;
        this.targetLabel = targetLabel;
        // THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks instead of on the
        // default serial queue.
        new SaveBitmapTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public class SaveBitmapTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ProgressDialog progressDialog2 = new ProgressDialog(OnlyShareTexteActivity.this);
            this.progressDialog = progressDialog2;
            progressDialog2.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setMessage("Please wait...");
            this.progressDialog.show();
        }

        public Void doInBackground(Void... voids) {
            // Files go under cache/images; mkdirs returning false when the folder already exists
            // is ignored.
            File file = new File(OnlyShareTexteActivity.this.getCacheDir(), "images");
            try {
                file.mkdirs();
                OnlyShareTexteActivity.this.sharedFile = new File(file, OnlyShareTexteActivity.this.fileName);
                AdLog.logError("SHAREFILEPATH", ">>>" + OnlyShareTexteActivity.this.sharedFile);
                FileOutputStream fileOutputStream = new FileOutputStream(OnlyShareTexteActivity.this.sharedFile);
                // PNG is lossless, so the quality value of 90 has no effect on the output.
                OnlyShareTexteActivity.getBitmap(OnlyShareTexteActivity.this).compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                OnlyShareTexteActivity imageClippingActivity = OnlyShareTexteActivity.this;
                // Maps the saved file to a content URI under the given authority, so receiving
                // apps can open it with the read grant.
                imageClippingActivity.shareUri = FileProvider.getUriForFile(imageClippingActivity, "com.pixpop.musical.videoeditor.provider", imageClippingActivity.sharedFile);
            } catch (IOException e) {
                // An IOException is only logged, and shareUri keeps whatever value it held before.
                AdLog.logDebug("TAG", "IOException while trying to write file for sharing: " + e.getMessage());
            }
            return null;
        }

        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            ProgressDialog progressDialog2 = this.progressDialog;
            // The dialog is dismissed only if it was created and is still showing.
            if (progressDialog2 != null && progressDialog2.isShowing()) {
                this.progressDialog.dismiss();
            }
            if (OnlyShareTexteActivity.this.imageMode) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, OnlyShareTexteActivity.this.getString(StringIds.B0) + " https://play.google.com/store/apps/details?id=" + OnlyShareTexteActivity.this.getPackageName());
                intent.putExtra(Intent.EXTRA_STREAM, OnlyShareTexteActivity.this.shareUri);
                Context context = OnlyShareTexteActivity.this;
                context.startActivity(Intent.createChooser(intent, context.getString(StringIds.C0)));
                return;
            }
            // Without image mode, the target stored by startSaveTask decides where the image is
            // sent.
            OnlyShareTexteActivity imageClippingActivity = OnlyShareTexteActivity.this;
            imageClippingActivity.shareToTarget(imageClippingActivity.targetPackage, OnlyShareTexteActivity.this.targetLabel);
        }
    }
}
