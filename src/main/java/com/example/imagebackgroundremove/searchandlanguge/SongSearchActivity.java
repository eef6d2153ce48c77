/*
 * Shows a song list that can be filtered and searched. On open it reads a cached song-list JSON,
 * parses it on an AsyncTask and shows it in a RecyclerView that filters as the user types. A
 * search of at least three characters, made with the network up, calls a remote endpoint. When
 * that reply has a true status, it goes to ThemeJsonParser, and the list cached under the online
 * key is then read and shown the same way. Playback state is kept in static PlaybackState fields,
 * which this activity resets on resume. A layout listener infers keyboard visibility from view
 * heights and broadcasts it locally.
 */
package com.example.imagebackgroundremove.searchandlanguge;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.AnimRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.media2.PlayerSettings;

import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.retrofit.RetrofitClient;
import com.example.imagebackgroundremove.song.activity.SongActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import androidx.appcompat.app.AppCompatDelegateWrapper;
import androidx.appcompat.app.AppCompatDelegate;

import app.media.OfflineJsonStore;
import util.AdPrefs;
import app.media.ThemeJsonParser;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.device.NetworkUtil;
import audio.PlaybackState;
import observer.RecyclerEmptyObserver;

import songsearch.adapter.SongSearchAdapter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SongSearchActivity extends AppCompatActivity {

    public AppCompatDelegateWrapper delegate;
    public EditText searchInput;

    public Button searchButton;
    public RelativeLayout loadingLayout;
    /**
     * Fills from the background task; after a load, songList is set to this same list object, so
     * both fields name one list.
     */
    public ArrayList<PlayerSettings> songs = new ArrayList<>();
    public ArrayList<PlayerSettings> songList = new ArrayList<>();
    public boolean initialized = false;
    /**
     * Raw list rebuilt in showResults from the JSON stored under the tag preference key; stays
     * empty when that string is empty or "[]".
     */
    public ArrayList tagList = new ArrayList<>();
    // Item backgrounds, applied to the results in rotation
    public Integer[] themeColors = {DrawableRes.songBackground7,

            DrawableRes.songBackground17,

            DrawableRes.songBackground13,


            DrawableRes.songBackground5,

            DrawableRes.songBackground10,

            DrawableRes.songBackground8,

            DrawableRes.songBackground1,

            DrawableRes.songBackground6,

            DrawableRes.songBackground12,


            DrawableRes.songBackground2,

            DrawableRes.songBackground15,


            DrawableRes.songBackground14,

            DrawableRes.songBackground4,

            DrawableRes.songBackground3,

            DrawableRes.songBackground11,


            DrawableRes.songBackground9,

            DrawableRes.songBackground1,


            DrawableRes.songBackground16,

            DrawableRes.songBackground17,

    };
    public RecyclerView resultsList;
    public LinearLayoutManager layoutManager;
    public SongSearchAdapter songAdapter;
    public PlaybackState songStore;
    /**
     * Raw JSON from the last successful loadSearchList read, which LoadSongsTask parses into
     * songs.
     */
    public String searchListJson;
    public CoordinatorLayout rootLayout;
    public LinearLayout resultsLayout;
    public RelativeLayout searchContainer;
    public SongSearchActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activitySongSearch);
        // Clears the static playing-song marker before any list is built.
        PlaybackState.playingSong = "";

        // Order matters: init registers a listener on rootLayout and setListeners touches
        // searchButton and searchInput, so views must be bound first.
        bindViews();
        init();
        setListeners();


    }


    private void init() {
        initialized = true;
        songStore = new PlaybackState();
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        final Handler handler = new Handler(Looper.getMainLooper());
        // Posting the first load 100 ms later on the main looper lets onCreate return and the
        // layout start before the offline "searchlist" cache is read.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadSearchList(false);
            }
        }, 100);

    }

    private void setListeners() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap increments the application-wide click counter, whether or not a search
                // starts.
                MyApplication.getInstance().clickCount = MyApplication.getInstance().clickCount + 1;

                Log.e("Searchname", ": " + searchInput.getText()
                        .toString());
                if (NetworkUtil.isNetworkAvailable(SongSearchActivity.this)) {
                    // The network check comes first; length counts characters, so "ab" only shows
                    // the toast while "abc" starts a search.
                    if (searchInput.getText().length() >= 3) {
                        startSearch(searchInput.getText().toString());
                    } else {

                        Toast.makeText(SongSearchActivity.this, "Enter minimum 3 letters to search", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SongSearchActivity.this, getString(StringIds.noInternet), Toast.LENGTH_SHORT).show();
                }
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // songAdapter stays null until showResults has run with a non-empty list, so
                // typing before that filters nothing; stopScroll halts any fling while the
                // filtered data replaces the rows.
                if (songAdapter != null) {
                    songAdapter.getFilter().filter(s);
                    resultsList.stopScroll();
                }
                Log.e("textsize", " > " + s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // setText("") also fires onTextChanged with empty text; the list is then reloaded from the
        // offline "searchlist" cache rather than the online one.
        findViewById(ViewIds.clearButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().clickCount = MyApplication.getInstance().clickCount + 1;
                searchInput.setText("");
                loadingLayout.setVisibility(View.GONE);
                loadSearchList(false);
            }
        });

        // Delegates to onSearchAction, whose boolean decides whether the editor action is
        // consumed.
        searchInput.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
    }

    private void bindViews() {
        searchInput = findViewById(ViewIds.searchInput);
        searchContainer = (RelativeLayout) findViewById(ViewIds.searchContainer);
        resultsList = findViewById(ViewIds.resultsList);
        searchButton = findViewById(ViewIds.searchButton);
        loadingLayout = findViewById(ViewIds.loadingLayout);
        resultsLayout = findViewById(ViewIds.resultsLayout);
        rootLayout = findViewById(ViewIds.rootLayout);
        searchInput.requestFocus();
    }


    // Detects the soft keyboard from the root view's height change and broadcasts show/hide
    public ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Compares the root view height with rootLayout's height against the content view's
            // top offset. For example, root 2000, layout 1200 and top 80 give a difference of 800,
            // which exceeds 80, so the keyboard counts as shown with height 720.
            int heightDiff = rootLayout.getRootView().getHeight() -
                    (rootLayout.getHeight());
            int toolbar = getWindow().findViewById(android.R.id.content).getTop();
            if (heightDiff > toolbar) {
                int keyboardHeight = heightDiff - toolbar;

                Log.e("onShowKeyboard", "");

                // When a row is playing, its play icon's animation is restarted. The child index
                // is adapter position minus first visible position, e.g. playing 7 with first
                // visible 5 gives child 2.
                if (PlaybackState.playingPosition != -1) {
                    View v = resultsList.getChildAt(PlaybackState.playingPosition - ((LinearLayoutManager) resultsList.getLayoutManager()).findFirstVisibleItemPosition());
                    Log.d("UUU", "B IF index = " + PlaybackState.playingPosition);
                    if (v != null) {
                        Log.d("UUU", "IN IF v != null");
                        try {
                            Animation a = AnimationUtils.loadAnimation(SongSearchActivity.this, AnimRes.playingAnimation);
                            ((ImageView) v.findViewById(ViewIds.itemPlayIcon)).startAnimation(a);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.d("UUU", "IN IF v == null");
                        return;
                    }
                }

                // Receivers registered for "KeyboardWillShow" get the computed height in the
                // "KeyboardHeight" int extra.
                Intent intent = new Intent("KeyboardWillShow");
                intent.putExtra("KeyboardHeight", keyboardHeight);
                LocalBroadcastManager.getInstance(SongSearchActivity.this).sendBroadcast(intent);

            } else {
                Log.e("onHideKeyboard", "");

                if (PlaybackState.playingPosition != -1) {
                    View v = resultsList.getChildAt(PlaybackState.playingPosition - ((LinearLayoutManager) resultsList.getLayoutManager()).findFirstVisibleItemPosition());
                    Log.d("UUU", "B IF index = " + PlaybackState.playingPosition);
                    if (v != null) {
                        Log.d("UUU", "IN IF v != null");
                        try {
                            Animation a = AnimationUtils.loadAnimation(SongSearchActivity.this, AnimRes.playingAnimation);
                            ((ImageView) v.findViewById(ViewIds.itemPlayIcon)).startAnimation(a);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.d("UUU", "IN IF v == null");
                        return;
                    }
                }

                // The hide broadcast carries no extra.
                LocalBroadcastManager.getInstance(SongSearchActivity.this).sendBroadcast(new Intent("KeyboardWillHide"));
            }
        }
    };

    @Override
    public AppCompatDelegate getDelegate() {
        // Wraps the default delegate once and returns the same wrapper on every later call.
        if (this.delegate == null) {
            this.delegate = new AppCompatDelegateWrapper(super.getDelegate());
        }

        return this.delegate;
    }


    /**
     * Shows the spinner and hides both the list and the empty view before the request; the
     * callback decides which of them reappears.
     */
    public final void startSearch(String query) {

        findViewById(ViewIds.loadingLayout).setVisibility(View.VISIBLE);
        resultsList.setVisibility(View.GONE);
        findViewById(ViewIds.emptyView).setVisibility(View.GONE);

        searchOnline(query);
    }


    private void searchOnline(String query) {
        Retrofit retrofit = RetrofitClient.createV4Retrofit(this);
        RetrofitClient.ApiInterface apiService = retrofit.create(RetrofitClient.ApiInterface.class);
        Call<JsonObject> call = apiService.searchtheme("77", query);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Unsuccessful HTTP responses hide the spinner and show the empty view.
                if (response.isSuccessful()) {
                    try {
                        loadingLayout.setVisibility(View.GONE);

                        Log.e("NNNN", ">>>>" + response.toString());
                        // The Gson body is serialised back to text so org.json can read "status".
                        // A missing or non-boolean status goes to the catch, which only logs, and
                        // the spinner is already hidden by then.
                        JSONObject json = new JSONObject(new Gson().toJson(response.body()));

                        boolean status = json.getBoolean("status");
                        if (!status) {
                            Log.e("NNNN", ">>>>" + json);
                            resultsList.setVisibility(View.GONE);
                            findViewById(ViewIds.emptyView).setVisibility(View.VISIBLE);


                        } else {
                            resultsList.setVisibility(View.VISIBLE);
                            findViewById(ViewIds.emptyView).setVisibility(View.GONE);
                            ThemeJsonParser parser = new ThemeJsonParser();
                            parser.parseSearchList(json, SongSearchActivity.this);

                            // Reads the cache under "onlinesearchlist" and rebuilds the list
                            // through LoadSongsTask.
                            loadSearchList(true);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx reply is treated as no results.
                    loadingLayout.setVisibility(View.GONE);
                    findViewById(ViewIds.emptyView).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures such as no connection or a timeout end in the same empty
                // state as a non-2xx reply.
                loadingLayout.setVisibility(View.GONE);
                findViewById(ViewIds.emptyView).setVisibility(View.VISIBLE);


            }
        });
    }


    /**
     * Parsing runs in doInBackground off the main thread, and view changes happen in onPostExecute
     * on the main thread; loadSongs and finishLoading hold the bodies of those two steps.
     */
    public class LoadSongsTask extends AsyncTask<Void, Void, Void> {
        public Void loadSongs(Void... voids) {
            if (songs == null) {
                songs = new ArrayList<>();
            }

            // Clears and refills the existing list object rather than replacing it, then parses
            // searchListJson through songStore.
            songs.clear();
            songs.addAll(songStore.parseSongList(searchListJson, SongSearchActivity.this));
            songList = songs;
            return null;
        }

        public void finishLoading(Void v) {
            // Here super is AsyncTask's own onPostExecute, called directly before the views
            // change.
            super.onPostExecute(v);

            loadingLayout.setVisibility(View.GONE);
            resultsLayout.setVisibility(View.VISIBLE);
            showResults();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Void doInBackground(Void... voids) {
            return loadSongs(voids);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            finishLoading(aVoid);

        }
    }


    /**
     * A null player returns at once. stop can throw if the player is in a state that does not
     * allow it, and that exception is logged here; release would then be skipped.
     */
    public void stopPlaying2(MediaPlayer mediaPlayer) {
        Log.e("stopPlaying", "" + mediaPlayer);
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.stop();
            mediaPlayer.release();
        } catch (Exception e) {
            Log.d("ERR", "stopPlaying() = " + e.getMessage());
        }
    }

    /**
     * For each song, sets a rotating background drawable id through setBitrate, copies the URL
     * into title, and sets autoplay to true when either the URL or the local path names an
     * existing file.
     */
    public void updateSongStates() {
        String url;
        String path;
        for (int i = 0; i < this.songs.size(); i++) {
            // Backgrounds cycle through the 19-entry array: the song at index 19 wraps to 19 % 19
            // = 0 and gets the first entry again.
            int resID = this.themeColors[i % this.themeColors.length];
            this.songs.get(i).setBitrate(resID);
            url = this.songs.get(i).getUrl();
            path = this.songs.get(i).getLocalPath();
            this.songs.get(i).title = url;
            File serverFile = new File(url);
            File localFile = new File(path);
            this.songs.get(i).autoplay = serverFile.exists() || localFile.exists();

        }

    }

    public void showResults() {
        AdPrefs sp = AdPrefs.getInstance(this);
        // The tag list is loaded before the empty check, so it updates even when there are no
        // songs to show.
        String tags = sp.getString("pref_key_tag_liste", "");
        this.tagList = new ArrayList<>();
        this.tagList.clear();
        if (!tags.equals("") && !tags.equals("[]")) {
            Type listType = new TypeToken<ArrayList>() {
            }.getType();
            this.tagList = new Gson().fromJson(tags, listType);
        }
        // With no songs it returns before any adapter is built, leaving whatever the list showed
        // before and songAdapter unchanged.
        if (this.songs.size() == 0) {

            return;
        }
        updateSongStates();
        // Each call builds a new layout manager and adapter over the current songs list.
        this.layoutManager = new LinearLayoutManager(this);
        this.resultsList.setLayoutManager(this.layoutManager);
        this.songAdapter = new SongSearchAdapter(this, this.songs);
        this.resultsList.setAdapter(this.songAdapter);

        // The observer switches between the list and the empty view as the adapter's data changes,
        // which covers filtering down to zero rows.
        RecyclerEmptyObserver emptyObserver = new RecyclerEmptyObserver(resultsList, findViewById(ViewIds.emptyView));
        songAdapter.registerAdapterDataObserver(emptyObserver);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops and releases the shared static player whenever the screen leaves the foreground.
        stopPlaying2(PlaybackState.mediaPlayer);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // clearHighlight reads the old playingPosition, so it must run before the static
            // fields are reset to -1 and "".
            clearHighlight();
            PlaybackState.playingSong = "";
            PlaybackState.playingPosition = -1;
            PlaybackState.previousPosition = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Locates the playing row with the same child-index calculation as the keyboard listener, then
     * clears the icon animation and the selected state on both icons and the item layout; an
     * off-screen row is only logged.
     */
    public void clearHighlight() {
        try {


            if (PlaybackState.playingPosition != -1) {
                View v = resultsList.getChildAt(PlaybackState.playingPosition - ((LinearLayoutManager) resultsList.getLayoutManager()).findFirstVisibleItemPosition());
                Log.d("UUU", "B IF index = " + PlaybackState.playingPosition);
                if (v != null) {
                    Log.d("UUU", "IN IF v != null");
                    try {

                        ((ImageView) v.findViewById(ViewIds.itemPlayIcon)).clearAnimation();
                        ((ImageView) v.findViewById(ViewIds.itemPlayIcon)).setSelected(false);
                        ((ImageView) v.findViewById(ViewIds.itemIcon)).setSelected(false);
                        ((LinearLayout) v.findViewById(ViewIds.itemLayout)).setSelected(false);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("UUU", "IN IF v == null");
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens SongActivity with "islanguage" set to true and finishes this screen
        // instead of popping the back stack.
        PlaybackState.playingSong = "";
        startActivity(new Intent(this, SongActivity.class).putExtra("islanguage", true));
        finish();
    }


    /**
     * Only IME_ACTION_DONE is handled and returns true, consuming the event even when a toast
     * replaces the search; any other action returns false so the default handling runs.
     */
    public final boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (NetworkUtil.isNetworkAvailable(SongSearchActivity.this)) {
                if (searchInput.getText().length() >= 3) {

                    startSearch(searchInput.getText().toString());

                    // Hides the keyboard after the search starts, using the focused view's window
                    // token; it does nothing when there is no focused view or no input manager.
                    try {
                        InputMethodManager manager =
                                (InputMethodManager) SongSearchActivity.this
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                        View view = SongSearchActivity.this.getCurrentFocus();
                        if (null != manager && null != view) {
                            manager.hideSoftInputFromWindow(
                                    view.getWindowToken(), 0
                            );
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(SongSearchActivity.this, "Enter atleast 3 letters to search", Toast.LENGTH_SHORT).show();
                }
            } else {

                Toast.makeText(SongSearchActivity.this,
                        getString(StringIds.noInternet), Toast.LENGTH_SHORT)
                        .show();
            }

            return true;
        }

        return false;
    }


    public void loadSearchList(boolean clearStore) {
        Log.d("WWW", "manageOfflineCatData() called");
        String list;

        // clearStore picks the cache key: true reads "onlinesearchlist" after a remote search, and
        // false reads the offline "searchlist".
        if (clearStore) {
            list = OfflineJsonStore.readSongJson("onlinesearchlist");
        } else {
            list = OfflineJsonStore.readSongJson("searchlist");
        }


        // A null read leaves searchListJson and the shown list as they were and starts no task.
        if (list != null) {
            searchListJson = list;
            // A new task instance is needed each time because an AsyncTask can be executed only
            // once.
            new LoadSongsTask().execute();
        }
    }
}
