package com.example.imagebackgroundremove.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import util.AdLog;

public class LaunchAppIndexing extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent caller = getIntent();
        caller.getAction();
        Uri data = caller.getData();
        // Only started from a link, so the intent is expected to carry a data URI; with no data
        // this line throws.
        String url = data.toString();

        AdLog.logDebug("DeepLinking", "url : " + url);

        Intent i = new Intent(LaunchAppIndexing.this, SplashScreen.class);
        // CLEAR_TASK together with NEW_TASK restarts at the splash screen. The
        // link's URL goes along as the "deeplinkurl" extra SplashScreen routes by.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (url != null && !url.equalsIgnoreCase("")) {
            i.putExtra("deeplinkurl", url);
        }

        startActivity(i);
        finish();
    }
}
