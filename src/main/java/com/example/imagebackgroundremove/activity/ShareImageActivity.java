/*
 * Shows a saved image and shares it. onCreate loads the Uri into the preview, points all six
 * buttons at onClick, and installs the back-from-player callback, which starts Home and finishes
 * this screen. onClick maps each button to a package and app name from resources, or to the plain
 * chooser. shareImage increments themeClickCount, which MyApplication compares with maxSessions to
 * decide whether the interstitial on Back is due.
 */
package com.example.imagebackgroundremove.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.example.imagebackgroundremove.app.MyApplication;

import ads.mediation.AdCallbackListener;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

/**
 * The image share screen LoadImage opens: shows the saved image (extra "imagepath", a Uri string)
 * and shares it to one of four apps or through the chooser. Back goes Home through the
 * back-from-player interstitial that LoadImage started loading.
 */
public class ShareImageActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView previewImage;
    public Uri imageUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A file Uri (saved below Android Q) may be shared as it is.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        setContentView(LayoutIds.activityShareImage);
        // The extra is parsed as a Uri without a check, so the screen expects "imagepath" to be
        // present.
        imageUri = Uri.parse(getIntent().getStringExtra("imagepath"));
        previewImage = findViewById(ViewIds.previewImage);
        Glide.with(this).load(imageUri).into(previewImage);
        // All six buttons share this activity's onClick.
        for (int id : new int[]{ViewIds.backButton, ViewIds.shareOption1, ViewIds.shareOption2, ViewIds.shareOption3, ViewIds.shareOption4, ViewIds.shareOnlyButton}) {
            findViewById(id).setOnClickListener(this);
        }
        // The callback is a shared field, so the screen created last receives the interstitial's
        // close, and it captures this activity.
        MyApplication.getInstance().backFromPlayerCallback = new AdCallbackListener() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(ShareImageActivity.this, HomeScreenActivity.class));
                finish();
            }
        };
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.backButton) {
            // The in-screen back button takes the same interstitial path as the system Back.
            onBackPressed();
        } else if (id == ViewIds.shareOption1) {
            shareImage(getString(StringIds.share_first_package), getString(StringIds.share_first_app_name));
        } else if (id == ViewIds.shareOption2) {
            shareImage(getString(StringIds.share_second_package), getString(StringIds.share_second_app_name));
        } else if (id == ViewIds.shareOption3) {
            shareImage(getString(StringIds.share_third_package), getString(StringIds.share_third_app_name));
        } else if (id == ViewIds.shareOption4) {
            shareImage(getString(StringIds.share_fourth_package), getString(StringIds.share_fourth_app_name));
        } else {
            // The shareOnlyButton and any other id reach this branch, which shares through the
            // unfiltered chooser.
            shareImage(null, null);
        }
    }

    /** A null package opens the plain chooser; a package that is not installed shows a toast. */
    public void shareImage(String packageName, String appName) {
        // Each share attempt is counted, including one that stops for a missing app, and that
        // count decides when the back-from-player interstitial is due.
        MyApplication.getInstance().themeClickCount++;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, getString(StringIds.share_text) + " https://play.google.com/store/apps/details?id=" + getPackageName());
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName != null) {
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, so it
                // works as an installed check.
                getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Toast.makeText(this, getString(StringIds.app_not_installed) + " " + appName, Toast.LENGTH_LONG).show();
                return;
            }
            // With a package set, the chooser offers only that app.
            intent.setPackage(packageName);
        }
        // The read grant travels with the intent, so the target app can open a content Uri.
        startActivity(Intent.createChooser(intent, getString(StringIds.share_via)));
    }

    @Override
    public void onBackPressed() {
        // This shows the interstitial when one is due. Otherwise the callback set in onCreate
        // starts Home and finishes this screen at once.
        MyApplication.getInstance().showBackFromPlayerInterstitial(this);
    }
}
