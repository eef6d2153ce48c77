package com.example.imagebackgroundremove.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.imagebackgroundremove.R;

/**
 * The Pro screen that Home and the video share screen open. The app has no billing, so nothing can
 * be bought here: it tells so, and Close goes back to the screen that opened it.
 */
public class ProActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro);
        findViewById(R.id.pro_close).setOnClickListener(v -> finish());
    }
}
