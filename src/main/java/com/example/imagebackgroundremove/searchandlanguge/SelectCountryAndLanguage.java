/*
 * Lets the user pick content languages and saves the choice as a comma-separated id list in
 * AdPrefs. onCreate binds views, and init then clears the application's playback state. When the
 * device is online, init requests the list through fetchLanguages. A good answer is cached through
 * OfflineJsonStore and shown; a failed one falls back to the cached JSON or to the offline layout.
 * showLanguages builds selectedLanguages and an adapter that edits it, and the done button or menu
 * action turns that list into the saved preference before opening SongActivity.
 */
package com.example.imagebackgroundremove.searchandlanguge;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.retrofit.RetrofitClient;
import com.example.imagebackgroundremove.song.activity.SongActivity;
import com.google.gson.Gson;

import util.AdPrefs;
import app.media.OfflineJsonStore;
import app.media2.LanguageResponse;
import app.device.NetworkUtil;
import audio.PlaybackState;

import java.util.ArrayList;
import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.res.LayoutIds;
import app.res.MenuIds;
import app.res.StringIds;
import app.res.ViewIds;

public class SelectCountryAndLanguage extends AppCompatActivity {

    public RecyclerView languageRecycler;
    public android.widget.ImageView backButton;
    public android.widget.Button doneButton;
    public boolean fromMain = false;
    /**
     * Holds LanguageResponse.Language objects. It is null until showLanguages runs, and while it
     * is null both done handlers do nothing. Ids are written in list order, and a tap appends to
     * the end of the list.
     */
    public ArrayList selectedLanguages;

    public android.widget.LinearLayout offlineLayout;
    public Button retryButton;
    public android.widget.RelativeLayout contentLayout;

    /**
     * Reads the isFromMain extra and ignores any failure doing so. It then stops adsConfigB if it
     * is playing, hides its controls, resets adsConfigA's view, and finally loads the list.
     */
    private void init() {
        try {
            if (getIntent().getExtras() != null) {
                fromMain = getIntent().getExtras().getBoolean("isFromMain");
            }
        } catch (Exception e) {
        }

        PlaybackState.lastSelectedSound = "";
        if (MyApplication.getInstance().adsConfigB != null) {
            if (MyApplication.getInstance().adsConfigB.isPlaying()) {
                MyApplication.getInstance().adsConfigB.togglePlayback();
                Log.e("service ", " if player :  ");
            }

            MyApplication.getInstance().adsConfigB.clearSelection();
            MyApplication.getInstance().adsConfigB.rlControl.setVisibility(View.GONE);
        }

        if (MyApplication.getInstance().adsConfigA != null) {
            MyApplication.getInstance().adsConfigA.resetPlaybackView();
        }

        // Needs contentLayout and offlineLayout, so bindViews must already have run.
        updateLayoutForNetwork();
    }

    /**
     * Counts the tap, then hides the offline layout only when the network is back, and requests
     * the list again through updateLayoutForNetwork.
     */
    private void setupRetryButton() {
        retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MyApplication.getInstance().themeClickCount++;
                if (NetworkUtil.isNetworkAvailable(SelectCountryAndLanguage.this)) {
                    offlineLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    updateLayoutForNetwork();
                } else {
                    Toast.makeText(SelectCountryAndLanguage.this, SelectCountryAndLanguage.this.getString(StringIds.noInternet), Toast.LENGTH_SHORT).show();
                    contentLayout.setVisibility(View.GONE);
                    offlineLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void bindViews() {
        languageRecycler = (RecyclerView) findViewById(ViewIds.recyclerLanguage);
        backButton = (android.widget.ImageView) findViewById(ViewIds.ivBack);
        doneButton = (android.widget.Button) findViewById(ViewIds.btnDone);
        offlineLayout = (android.widget.LinearLayout) findViewById(ViewIds.layoutNoInternet);
        retryButton = (Button) findViewById(ViewIds.btnRetry);
        contentLayout = (android.widget.RelativeLayout) findViewById(ViewIds.layoutContent);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Joins the selected ids, each followed by a comma: ids 1 and 3 give "1,3,", and the last
        // comma is cut off before the string is compared and saved.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().themeClickCount++;
                try {
                    if (selectedLanguages != null) {
                        Iterator iterator;
                        StringBuilder builder = new StringBuilder();
                        iterator = selectedLanguages.iterator();
                        while (iterator.hasNext()) {
                            builder.append(((LanguageResponse.Language) iterator.next()).id).append(",");
                        }
                        Log.e("btnDone", "" + builder.length());
                        // An empty builder means no language is ticked, so nothing is saved and a
                        // toast is shown instead.
                        if (builder.length() != 0) {
                            // The joined strings are compared as text, so the same ids in another
                            // order also count as a change. Any change deletes the song assets and
                            // the home API cache before the new list is saved.
                            if (!AdPrefs.getInstance(SelectCountryAndLanguage.this).getString("pref_key_language_list", "1,2,3,4").equals(builder.substring(0, builder.length() - 1))) {
                                finish();
                                Log.e("btnDone", "btnDone");
                                OfflineJsonStore.deleteSongAssets();
                                OfflineJsonStore.deleteHomeApiCache();
                            }
                            AdPrefs.getInstance(SelectCountryAndLanguage.this).putString("pref_key_language_list", builder.substring(0, builder.length() - 1));
                            AdPrefs.getInstance(SelectCountryAndLanguage.this).putBoolean("pref_key_is_language_set", true);
                            startActivity(new Intent(SelectCountryAndLanguage.this, SongActivity.class).putExtra("islanguage", true));
                            finish();
                        } else {
                            Toast.makeText(SelectCountryAndLanguage.this, "Please select atleast one language", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Log.e("LangError", "Error : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * When offline, no request is made and only the offline layout shows; the retry button starts
     * again from here.
     */
    private void updateLayoutForNetwork() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            fetchLanguages();
        } else {
            contentLayout.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new Retrofit on every call. Callbacks arrive on the main thread through
     * RetrofitClient's executor, which the view changes below need.
     */
    public final void fetchLanguages() {
        Retrofit retrofit = RetrofitClient.createDefaultRetrofit();
        RetrofitClient.ApiInterface apiInterface = retrofit.create(RetrofitClient.ApiInterface.class);
        Call<LanguageResponse> call = apiInterface.getLanguages("5");

        call.enqueue(new Callback<LanguageResponse>() {
            @Override
            public void onResponse(Call<LanguageResponse> call, Response<LanguageResponse> response) {
                Log.d("Lang", "Reposn : " + response);
                // A non-2xx answer or an empty body is passed to onFailure, so both cases share
                // the cached-JSON fallback.
                if (response.isSuccessful() && response.body() != null) {
                    // Stores the body, re-serialised by Gson, under "all_language_json" before
                    // showing it.
                    OfflineJsonStore.saveThemeFile(new Gson().toJson(response.body()), "all_language_json");
                    showLanguages(response.body());
                } else {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<LanguageResponse> call, Throwable t) {
                // With no cached JSON, the offline layout shows even when the device is online and
                // only the server failed.
                String lastJson = OfflineJsonStore.readLanguageJson();
                if (lastJson != null) {
                    showLanguages(new Gson().fromJson(lastJson, LanguageResponse.class));
                } else {
                    offlineLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /** Lists the languages, those in the saved list ticked; a tap ticks or unticks one. */
    public void showLanguages(LanguageResponse languages) {
        // Wraps the saved list in commas so each id matches whole. With the default "1,2,3,4" the
        // string is ",1,2,3,4,": id 2 finds ",2," and is ticked, while id 12 looks for ",12," and
        // is not.
        String saved = "," + AdPrefs.getInstance(this).getString("pref_key_language_list", "1,2,3,4") + ",";
        // Rebuilt on every call, so taps made before a reload are replaced by the saved list.
        selectedLanguages = new ArrayList();
        for (LanguageResponse.Language language : languages.data) {
            if (saved.contains("," + language.id + ",")) selectedLanguages.add(language);
        }
        languageRecycler.setLayoutManager(new LinearLayoutManager(this));
        languageRecycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                LanguageResponse.Language language = languages.data.get(position);
                CheckedTextView row = (CheckedTextView) holder.itemView;
                row.setText(language.name);
                // selectedLanguages holds the very objects from languages.data, so contains and
                // remove can find them.
                row.setChecked(selectedLanguages.contains(language));
                row.setOnClickListener(v -> {
                    // remove returns false when the language was not ticked, and then it is added
                    // instead, so each tap toggles the row.
                    if (!selectedLanguages.remove(language)) selectedLanguages.add(language);
                    // Takes the holder's current adapter position when the tap happens, rather
                    // than the position captured at bind time.
                    notifyItemChanged(holder.getAdapterPosition());
                });
            }

            @Override
            public int getItemCount() {
                return languages.data.size();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews runs before init because init may change the layouts or call fetchLanguages.
        setContentView(LayoutIds.activitySelectLanguage);
        bindViews();
        init();
        setupRetryButton();
    }

    /**
     * Back reopens SongActivity with islanguage set and discards any unsaved change to the
     * selection.
     */
    public void onBackPressed() {
        startActivity(new Intent(SelectCountryAndLanguage.this, SongActivity.class).putExtra("islanguage", true));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menuLanguage, menu);
        // Works like doneButton's handler but makes no early finish call when the list changed;
        // every path that saves also starts SongActivity and finishes.
        android.widget.Button btnDone = (android.widget.Button) menu.findItem(ViewIds.actionDone).getActionView();
        btnDone.setGravity(Gravity.CENTER);
        btnDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    MyApplication.getInstance().themeClickCount++;
                    if (selectedLanguages != null) {
                        Iterator iterator;
                        StringBuilder builder = new StringBuilder();
                        iterator = selectedLanguages.iterator();
                        while (iterator.hasNext()) {
                            builder.append(((LanguageResponse.Language) iterator.next()).id).append(",");
                        }
                        Log.e("btnDone", "" + builder.length());
                        if (builder.length() != 0) {
                            // Same order-sensitive text comparison as the done button; a
                            // difference clears the cached song assets and home API data.
                            if (!AdPrefs.getInstance(SelectCountryAndLanguage.this).getString("pref_key_language_list", "1,2,3,4").equals(builder.substring(0, builder.length() - 1))) {
                                Log.e("btnDone", "btnDone");
                                OfflineJsonStore.deleteSongAssets();
                                OfflineJsonStore.deleteHomeApiCache();
                            }
                            AdPrefs.getInstance(SelectCountryAndLanguage.this).putString("pref_key_language_list", builder.substring(0, builder.length() - 1));
                            AdPrefs.getInstance(SelectCountryAndLanguage.this).putBoolean("pref_key_is_language_set", true);
                            startActivity(new Intent(SelectCountryAndLanguage.this, SongActivity.class).putExtra("islanguage", true));
                            finish();
                        } else {
                            Toast.makeText(SelectCountryAndLanguage.this, "Please select atleast one language", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Log.e("LangError", "Error : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
        return true;
    }
}
