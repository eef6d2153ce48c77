/*
 * Shows a two-column grid of themes ranked by download count. If a network is available, it
 * requests the theme list over Retrofit, using a code picked from the device's network country.
 * The response is saved through ThemeJsonParser, and the stored "AllThemes" JSON is read back and
 * sorted by "Theme_Counter" descending. Duplicates are removed by "Theme_Name" and the result is
 * saved as "mostDownloadedTheme". That file is then reread and turned into Clip objects for the
 * adapter. Without a network it only shows a toast.
 */
package com.example.imagebackgroundremove.mostdownloadthemetest;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.DownloadedThemeAdapter;
import app.media.OfflineJsonStore;
import app.media.ThemeJsonParser;
import app.media2.Clip;
import app.device.NetworkUtil;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.example.imagebackgroundremove.activity.SettingActivity;
import com.example.imagebackgroundremove.retrofit.RetrofitClient;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MostDownloadedThemeActivity extends AppCompatActivity {
    /**
     * Replaced with a new list object on each load, and the adapter is rebuilt from it.
     */
    public ArrayList themes = new ArrayList();
    public RecyclerView themeList;
    public RelativeLayout progressLayout;
    public DownloadedThemeAdapter themeAdapter;
    public ImageView backButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityThemeList);
        bindViews();
        init();
        setupBackButton();
    }

    private void init() {
        checkInternetAndFetch();
    }

    private void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void bindViews() {
        themeList = findViewById(ViewIds.recyclerThemes);
        progressLayout = findViewById(ViewIds.layoutProgress);
        backButton = findViewById(ViewIds.imageBack);
    }

    // Orders by "Theme_Counter", highest first
    public static int compareByDownloads(JSONObject j1, JSONObject j2) {
        // If j1's counter fails to parse, both stay 0 and the result is 0. If only j2's fails, the
        // result is -i1, so j1 sorts first.
        int i1 = 0, i2 = 0;
        try {
            i1 = Integer.parseInt(j1.getString("Theme_Counter"));
            i2 = Integer.parseInt(j2.getString("Theme_Counter"));
        } catch (NumberFormatException | JSONException e) {
            // Error in reading or converting the value to an integer
        }
        // Example: counters "5" and "12" give 12 - 5 = 7, which is positive, so the entry with 12
        // comes first.
        return i2 - i1;
    }


    @SuppressLint("LongLogTag")
    private void fetchThemes() {
        // This combined value is kept when the country is empty or the lookup throws.
        String countryCodeValue = "242,243";
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            String countryCodeValue2 = tm.getNetworkCountryIso();
            if (countryCodeValue2 == null || countryCodeValue2.equalsIgnoreCase("")) {
                countryCodeValue = "242,243";
            } else {
                // "IN" and "in" both give "242", and any other non-empty country gives "243".
                if (countryCodeValue2.equalsIgnoreCase("In")) {
                    countryCodeValue = "242";
                } else {
                    countryCodeValue = "243";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("countryCodeValue", countryCodeValue);

        RetrofitClient.createV4Retrofit(this)
                .create(RetrofitClient.ApiInterface.class)
                .doGetUserList("80", "0", countryCodeValue, "2018-10-08 22:26:23").
                enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(new Gson().toJson((JsonElement) response.body()));
                                new ThemeJsonParser().saveAllThemes(jsonObject1, MostDownloadedThemeActivity.this);
                                Log.e("RetrofitResponceMain", jsonObject1.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Runs even if parsing the body threw, in which case it works on
                            // whatever "AllThemes" already holds.
                            sortAndCacheThemes();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Toast.makeText(MostDownloadedThemeActivity.this, "Something went wrong try later", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // Sorts all themes by downloads, keeps the first entry per theme name and caches the result
    private void sortAndCacheThemes() {
        JSONArray jsonArray = new JSONArray();
        // A missing stored file returns early; a malformed one throws JSONException. Either way nothing is shown.
        String Data = OfflineJsonStore.readThemeJson("AllThemes");
        if (Data == null) {
            return;
        }
        try {
            JSONArray jsonArray1 = new JSONArray(Data);
            List<JSONObject> jsonObjectss = new ArrayList<JSONObject>();
            for (int i = 0; i < jsonArray1.length(); i++) {
                jsonObjectss.add(jsonArray1.getJSONObject(i));
            }
            // Collections.sort is stable, so themes with equal counters keep their stored order.
            Collections.sort(jsonObjectss, (j1, j2) -> compareByDownloads(j1, j2));
            for (int i = 0; i < jsonArray1.length(); i++) {
                jsonArray.put(jsonObjectss.get(i));
            }

            // Because the list is already sorted, the first entry kept for each name has its
            // highest counter; two "Love" entries with counters 40 and 15 keep the 40.
            Set<String> titles = new HashSet<>();
            JSONArray uniqueJsonArray = new JSONArray();

            for (int i = 0; i < jsonArray.length(); i++) {
                // An entry without "Theme_Name" throws here, which aborts the whole pass before
                // anything is saved.
                String title = jsonArray.getJSONObject(i).getString("Theme_Name");
                if (!titles.contains(title)) {
                    titles.add(title);
                    uniqueJsonArray.put(jsonArray.getJSONObject(i));
                }
            }

            OfflineJsonStore.saveThemeFile(uniqueJsonArray.toString(), "mostDownloadedTheme");
            // Rereads the file just saved rather than using uniqueJsonArray directly.
            loadCachedThemes();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, SettingActivity.class));
        finish();
    }

    public final void checkInternetAndFetch() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            fetchThemes();
        } else {
            // No retry is made, and the progress view stays as it is.
            Toast.makeText(this, "Internet not available", Toast.LENGTH_SHORT).show();
        }
    }

    public final void loadCachedThemes() {

        Log.d("WWW", "manageOfflineCatData() called");

        String strFileData = OfflineJsonStore.readThemeJson("mostDownloadedTheme");
        // If nothing was stored, the progress view stays visible and no grid is built.
        if (strFileData != null) {
            audio.ThemeJsonParser themeParser = new audio.ThemeJsonParser();
            this.themes = new ArrayList();
            // buildDownloadableThemes turns the stored JSON text into the Clip objects shown.
            this.themes.addAll(themeParser.buildDownloadableThemes(strFileData));
            progressLayout.setVisibility(View.GONE);
            bindAdapter();
        }
    }

    private void markOfflineAvailability() {
        for (int i = 0; i < themes.size(); i++) {
            if (new File(((Clip) themes.get(i)).getChannel()).exists()) {
                ((Clip) themes.get(i)).setVisible(true);
            } else if (new File(((Clip) themes.get(i)).getOwner()).exists()) {
                ((Clip) themes.get(i)).setVisible(true);
            } else {
                ((Clip) themes.get(i)).setVisible(false);
            }
            Log.d("TTT", "isAvailableOffline : " + ((Clip) themes.get(i)).isVisible());

        }
    }

    private void bindAdapter() {
        Log.d("TTT", "settingAdapter() called");
        // Progress was already hidden by the caller, so an empty list leaves a blank screen
        // without an adapter.
        if (themes.size() == 0) {
            return;
        }
        markOfflineAvailability();

        Log.d("TTT", "settingAdapter -->> mMusicDatas Loop");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        themeList.setLayoutManager(gridLayoutManager);
        themeList.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) themeList.getItemAnimator()).setSupportsChangeAnimations(false);
        // A new adapter is built over the current themes list on every call.
        themeAdapter = new DownloadedThemeAdapter(this, themes);
        themeList.setAdapter(themeAdapter);
    }
}
