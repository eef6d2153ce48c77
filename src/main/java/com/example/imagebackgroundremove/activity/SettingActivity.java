/*
 * Binds each settings row to a screen or a preference when the activity is created. Most entries
 * start a screen and finish this one, and Back always starts Home afresh. The two switches read
 * their stored state once and write every change straight to AdPrefs.
 */
package com.example.imagebackgroundremove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.example.imagebackgroundremove.R;
import com.example.imagebackgroundremove.creation.MyCreationActivity;
import com.example.imagebackgroundremove.mostdownloadthemetest.CountryWiseThemeActivity;
import com.example.imagebackgroundremove.mostdownloadthemetest.MostDownloadedThemeActivity;

import util.AdPrefs;

/**
 * Settings, opened from Home (which finishes), so Back returns Home. Its entries are the screens
 * that come back here (language with "isPreview", My Creations with "isSetting", most downloaded
 * and country-wise themes) and the switches for the notification prefs the push handlers and the daily reminder
 * read.
 */
public class SettingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        AdPrefs prefs = AdPrefs.getInstance(this);
        findViewById(R.id.setting_language).setOnClickListener(v ->
                startActivity(new Intent(this, LanguageActivity.class).putExtra("isPreview", true)));
        findViewById(R.id.setting_my_creations).setOnClickListener(v -> {
            startActivity(new Intent(this, MyCreationActivity.class).putExtra("isSetting", true));
            // The screens that finish this one are expected to return here themselves, which is
            // what the "isSetting" extra signals to My Creations.
            finish();
        });
        findViewById(R.id.setting_most_downloaded).setOnClickListener(v -> {
            startActivity(new Intent(this, MostDownloadedThemeActivity.class));
            finish();
        });
        findViewById(R.id.setting_country_themes).setOnClickListener(v -> {
            startActivity(new Intent(this, CountryWiseThemeActivity.class));
            finish();
        });
        CompoundButton pushes = findViewById(R.id.setting_notifications);
        // A pref never set counts as on.
        pushes.setChecked(prefs.getBoolean("pref_notification_on_off", true));
        pushes.setOnCheckedChangeListener((b, on) -> {
            prefs.putBoolean("pref_notification_on_off", on);
            // Each change writes both a boolean and a "1"/"0" string key, because different
            // readers use different keys.
            prefs.putString("pref_is_notification_active", on ? "1" : "0");
        });
        CompoundButton daily = findViewById(R.id.setting_daily_notification);
        // The daily reminder reads as on until "0" is stored.
        daily.setChecked(prefs.getString("pref_is_loacl_notification_on", "1").equals("1"));
        daily.setOnCheckedChangeListener((b, on) -> prefs.putString("pref_is_loacl_notification_on", on ? "1" : "0"));
    }

    @Override
    public void onBackPressed() {
        // Home finished when this screen opened, so Back starts it again rather than returning to
        // an earlier screen.
        startActivity(new Intent(this, HomeScreenActivity.class));
        finish();
    }
}
