/*
 * Exit confirmation screen. An underlined "No - I Want To Exit" link finishes the application's
 * current activity and this one, then destroys the shared Unity player; the yes button closes only
 * this screen. The rate button opens the store listing for this package. When MyApplication holds
 * a prepared exit native ad, its view is moved into the ad container; otherwise the container is
 * hidden.
 */
package com.example.imagebackgroundremove.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.example.imagebackgroundremove.app.MyApplication;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import util.AdLog;

public class ExitActivity extends AppCompatActivity {

    public View adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.exit);
        setupExitDialog();
    }

    private void setupExitDialog() {
        AppCompatButton yesButton = (AppCompatButton) findViewById(ViewIds.yesButton);
        AppCompatButton rateButton = (AppCompatButton) findViewById(ViewIds.rateButton);

        TextView noText = (TextView) findViewById(ViewIds.noText);
        String strCick = "No - I Want To Exit";
        SpannableString mSpannableString = new SpannableString(strCick);
        // The underline span covers the whole text, from index 0 to its length, so the label reads
        // as a link.
        mSpannableString.setSpan(new UnderlineSpan(), 0, mSpannableString.length(), 0);
        noText.setText(mSpannableString);
        noText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters here: the activity MyApplication reports as current is finished
                // first, then this one, then the Unity player is destroyed; an exception is
                // printed and stops the remaining steps.
                try {
                    MyApplication.getInstance().getCurrentAppCompatActivity().finish();
                    finish();
                    MyApplication.getInstance().unityPlayer.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        RelativeLayout frameLayout = (RelativeLayout) findViewById(ViewIds.exitAdContainer);
        if (MyApplication.getInstance().exitNativeAd != null) {
            adView = MyApplication.getInstance().exitNativeAd.getAdView();
            if (frameLayout == null || adView == null) {
                AdLog.logDebug("ExitDailog", "ad View Not Set");
                frameLayout.setVisibility(View.GONE);
            } else {
                frameLayout.setVisibility(View.VISIBLE);
                // The same ad view object can be shown again, and Android refuses to add a view
                // that still has a parent, so it is detached from its old parent first.
                if (adView.getParent() != null) {
                    AdLog.logDebug("ExitDailog", "ad View Set");
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        } else {
            AdLog.logDebug("ExitDailog", "ad View Not Set 1");
            frameLayout.setVisibility(View.GONE);
        }

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme opens the store app for this package in a new, cleared task;
                // when no app handles it, a toast is shown instead.
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitActivity.this, getString(StringIds.marketUnavailable), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
