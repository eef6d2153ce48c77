/*
 * Shows a two-column grid of themes chosen per country. On creation it downloads the full theme
 * list over Retrofit and saves it through ThemeJsonParser, then fills a spinner with country
 * codes. Each spinner selection queries the Firestore collection named by that code for document
 * IDs, ordered by field "a" descending. Those IDs are looked up as theme names in the saved data
 * on a worker thread. Matches replace the shared themes list on the main thread before the grid is
 * rebuilt. Overlapping selections each post their own result, so whichever finishes last is shown.
 */
package com.example.imagebackgroundremove.mostdownloadthemetest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.DownloadedThemeAdapter;
import app.media.ThemeJsonParser;
import app.media2.Clip;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.example.imagebackgroundremove.activity.SettingActivity;
import com.example.imagebackgroundremove.retrofit.RetrofitClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public class CountryWiseThemeActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    public RecyclerView themeList;
    /**
     * Holds Clip objects, and the adapter is built from this same list object.
     */
    public ArrayList themes = new ArrayList();
    public ImageView backButton;
    public DownloadedThemeAdapter themeAdapter;

    public Spinner countrySpinner;
    /**
     * The spinner position indexes this array, and each code is also used as a Firestore
     * collection name.
     */
    public String countryCodes[] = {"in", "ae", "af", "al", "am", "ao", "ar", "au", "az", "ba", "bd", "be", "bf", "bh", "br", "bt", "bw", "bz", "ca", "cd", "ch", "ci", "cl", "cm", "cn", "co", "cr", "cz", "de", "do", "dz", "ec", "eg", "es", "et", "fr", "ga", "gb", "ge", "gh", "gm", "gr", "gt", "gy", "hk", "hn", "hr", "ht", "hu", "id", "ie", "il", "iq", "ir", "it", "jm", "jo", "ke", "kg", "kr", "kw", "kz", "lb", "lk", "lr", "lt", "ly", "ma", "mk", "ml", "mm", "mn", "mr", "mu", "mw", "mx", "my", "mz", "na", "nc", "ng", "no", "np", "om", "pa", "pe", "pg", "ph", "pk", "pl", "pr", "pt", "qa", "ro", "rs", "ru", "sa", "sd", "se", "sg", "sk", "sn", "so", "sr", "sv", "tg", "th", "tj", "tl", "tn", "tr", "tt", "tw", "tz", "ua", "ug", "us", "uz", "ve", "vn", "vu", "ye", "za", "zm", "zw"};

    public RelativeLayout progressLayout;
    public List themeNames;
    /**
     * Reset to 9 on every selection and lowered to the result size when fewer documents come back.
     */
    public int themeLimit;
    public FirebaseFirestore firestore;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityThemeList);
        bindViews();
        init();
        setupBackButton();
    }

    private void init() {
        fetchThemeList();
        countrySpinner.setOnItemSelectedListener(this);
        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, countryCodes);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(aa);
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
        backButton = findViewById(ViewIds.imageBack);
        countrySpinner = findViewById(ViewIds.spinnerCountry);
        progressLayout = findViewById(ViewIds.layoutProgress);
    }


    private void fetchThemeList() {
        // A fixed value is sent here. No device country lookup is done in this class.
        String countryCodeValue = "242,243";

        Log.e("countryCodeValue", countryCodeValue);

        RetrofitClient.createV4Retrofit(this)
                .create(RetrofitClient.ApiInterface.class)
                .doGetUserList("80", "0", countryCodeValue, "2018-10-08 22:26:23").
                enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // An unsuccessful response does nothing, and only a transport failure
                        // shows the toast.
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject1 = null;
                                // The body is cast to a Gson JsonElement, serialised back to text,
                                // and reparsed as an org.json object for the parser.
                                jsonObject1 = new JSONObject(new Gson().toJson((JsonElement) response.body()));
                                new ThemeJsonParser().saveAllThemes(jsonObject1, CountryWiseThemeActivity.this);
                                Log.e("RetrofitResponceMain", jsonObject1.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Moves the spinner back to the first code ("in") once the list has
                            // been saved.
                            countrySpinner.setSelection(0);
                        }

                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Toast.makeText(CountryWiseThemeActivity.this, "Something went wrong try later", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void markOfflineAvailability() {
        for (int i = 0; i < themes.size(); i++) {
            // A theme counts as available if a file exists at either its getChannel or its
            // getOwner path. Otherwise it is marked not visible.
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

    private void setupGrid() {
        Log.d("TTT", "settingAdapter() called");
        // With no themes it returns without touching the RecyclerView, so whatever grid was there
        // before stays.
        if (themes.size() == 0) {
            return;
        }
        markOfflineAvailability();

        Log.d("TTT", "settingAdapter -->> mMusicDatas Loop");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        themeList.setLayoutManager(gridLayoutManager);
        themeList.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) themeList.getItemAnimator()).setSupportsChangeAnimations(false);
        // A new adapter is built on every call, over the current themes list.
        themeAdapter = new DownloadedThemeAdapter(this, themes);
        themeList.setAdapter(themeAdapter);
    }

    @Override
    public void onBackPressed() {
        // Back always opens SettingActivity and finishes this screen, instead of returning to the
        // previous one.
        startActivity(new Intent(this, SettingActivity.class));
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        progressLayout.setVisibility(View.VISIBLE);
        // Each selection starts with a limit of 9, which fetchThemesByCountry may lower.
        themeLimit = 9;
        fetchThemesByCountry(countryCodes[position]);
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public final void loadThemes() {
        audio.ThemeJsonParser previewJsonParser = new audio.ThemeJsonParser();
        // Capturing the list now means a later selection that reassigns themeNames does not change
        // this run's names.
        final List names = themeNames;
        final ArrayList loaded = new ArrayList();


        // A new single-thread executor is created for each call.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            for (int i = 0; i < names.size(); i++) {
                // Parsed themes are collected in a local list and copied into themes on the main
                // thread.
                // A name the saved theme list lacks (a load-more page's, or no list yet) is left out.
                Clip theme = previewJsonParser.findTheme((String) names.get(i));
                if (theme != null && theme.getThumbnail() != null) loaded.add(theme);
            }

            // View and list updates must happen on the main thread, so the results are posted
            // there.
            new Handler(Looper.getMainLooper()).post(() -> {
                themes.clear();
                themes.addAll(loaded);

                progressLayout.setVisibility(View.GONE);
                setupGrid();
            });
        });
    }

    // Loads the theme names stored for the given country code
    public final void fetchThemesByCountry(String strTag) {
        firestore = FirebaseFirestore.getInstance();
        firestore
                .collection(strTag)
                .orderBy("a", com.google.firebase.firestore.Query.Direction.DESCENDING)
                .get()
                .addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        if (task.isSuccessful()) {
                            Log.d("TagFireStore", ((QuerySnapshot) task.getResult()).size() + "");
                            // Example: 5 documents lower the limit from 9 to 5, while 20 documents
                            // leave it at 9.
                            if (((QuerySnapshot) task.getResult()).size() < themeLimit) {
                                themeLimit = ((QuerySnapshot) task.getResult()).size();
                            }
                            themeNames = new ArrayList();
                            for (QueryDocumentSnapshot document : (QuerySnapshot) task.getResult()) {
                                // The check runs before each add, so up to themeLimit + 1 IDs are
                                // kept; with a limit of 9 and 20 documents, 10 names are
                                // collected.
                                if (themeNames.size() > themeLimit) {
                                    break;
                                }
                                themeNames.add(document.getId());
                            }
                            // loadThemes reads themeNames right away to capture it, so it must be
                            // called after the list is filled.
                            loadThemes();
                            Log.d("TagFireStore", themeNames.toString());
                        } else {
                            Log.d("TagFireStore", "Error getting documents: ", task.getException());
                        }
                    }
                });
    }
}
