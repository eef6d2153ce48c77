/*
 * Shows a tabbed pager of song categories and manages the shared preview player around it. After
 * the view is created, initData runs 100 ms later and calls loadCategories, which either shows the
 * cached category JSON or fetches it from the API. A successful fetch is parsed in
 * LoadCategoriesTask, the load time is stored, and loadCategories(false) then shows the cache
 * through showCategories, which builds one SongListFragment page per category. The lifecycle
 * callbacks stop the player held in PlaybackState and clear its static playing page, position and
 * song.
 */
package app.music;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.retrofit.RetrofitClient;
import com.example.imagebackgroundremove.searchandlanguge.SongSearchActivity;
import com.example.imagebackgroundremove.view.CustomViewPager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.category.BaseLazyFragment;
import app.media.OfflineJsonStore;
import util.AdPrefs;
import app.media.ThemeJsonParser;
import app.media2.Caption;
import audio.PlaybackState;
import audio.SongCache;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.device.NetworkUtil;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the click listener for the search button that bindViews wires up.
 */
public class MainCategoryFragment extends BaseLazyFragment implements View.OnClickListener {

    public View rootView;
    public CustomViewPager viewPager;
    public RelativeLayout loadingLayout;
    public CategoryPagerAdapter pagerAdapter;
    /**
     * Built by loadOfflineData; the pager adapter reads page count, titles and tab views from it,
     * so it must be filled before showCategories runs.
     */
    public ArrayList<Caption> categories;
    public TabLayout tabLayout;
    public CategoryPageListener pageChangeListener;
    public TextView errorText;
    public LinearLayout emptyLayout;
    public Button retryButton;
    public SongCache songCache;
    /**
     * Set in onAttach to the host activity and used for preferences and the Retrofit client, so it
     * is null before attach.
     */
    public Context appContext;
    public PlaybackState playbackState;
    public PlaybackState previewState;
    public long lastUpdate = -1;
    public String currentFilter = "";

    public static MainCategoryFragment newInstance() {
        MainCategoryFragment  fragment = new MainCategoryFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.fragmentMainCategory, container, false);
        // Stores this fragment on the application singleton under adsConfigA.
        MyApplication.getInstance().adsConfigA = this;
        previewState = new PlaybackState();

        bindViews(rootView);

        // Posting the load to the main looper lets onCreateView return first, so the view exists
        // before loadCategories changes the loading and empty layouts.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, 100);

        // Must follow bindViews, which assigns retryButton.
        setupRetryButton();

        return rootView;
    }

    /**
     * Retry counts the click in themeClickCount, then either restarts the API-first load or, with
     * no network, shows a toast and keeps the empty layout. With a fresh cache,
     * loadCategories(true) still just shows the cache.
     */
    private void setupRetryButton() {
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount+1;
                if(NetworkUtil.isNetworkAvailable(getActivity())) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    loadCategories(true);
                }else {
                    Toast.makeText(getActivity(), getString(StringIds.networkError), Toast.LENGTH_SHORT).show();
                    loadingLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Creates new cache and state objects on each run, then starts the API-first load path.
     */
    private void initData() {
        songCache = new SongCache();
        playbackState = new PlaybackState();
        loadCategories(true);
    }

    /**
     * Runs ThemeJsonParser.parseNewReleases on categoryJson off the main thread, then on the main
     * thread records the load time and reloads from the cache.
     */
    public class LoadCategoriesTask extends AsyncTask<Void, Void, Void> {

        public LoadCategoriesTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ThemeJsonParser themeJsonParser = new ThemeJsonParser();
            // Reads the categoryJson field, so that field must be set before execute is called, as
            // onResponse does.
            themeJsonParser.parseNewReleases(categoryJson,getActivity());

            return null;
        }

        @Override
        protected void onPostExecute(Void vo) {
            super.onPostExecute(vo);

            // The task can finish after the fragment is detached; this check stops loadCategories
            // from touching the layouts of a fragment that is gone.
            if(getActivity()==null || !isAdded()) return;
                // Storing the current time makes the next age check see zero hours, so the cache
                // counts as fresh until apiCallingTime hours have passed.
                long jsonUpdateTime = System.currentTimeMillis();
                AdPrefs.getInstance(appContext).putString("pref_last_load_time_api_song", String.valueOf(jsonUpdateTime));
                // With isFromAPI false, an existing cache is always shown and a missing one shows
                // the empty layout, so this call cannot start another request.
                loadCategories(false);
        }
    }

    /**
     * Holds the last API response as JSON between onResponse and LoadCategoriesTask.
     */
    public JSONObject categoryJson;

    // Calls the API only when there is no cached data or the cache is older than the configured interval.
    private void loadCategories(boolean isFromAPI) {
        // The age is compared in whole hours: with apiCallingTime 24, a cache stored 30 hours ago
        // gives 30 > 24 and refetches, while one stored exactly 24 hours ago gives 24, which is
        // not greater, and is shown.
        if(OfflineJsonStore.readSongTabJson()!=null){
            // When no load time has ever been stored, the fixed default string is parsed instead.
            String lastUpdate = AdPrefs.getInstance(appContext).getString("pref_last_load_time_api_song", "1570007491990");
            long jsonUpdateTime = System.currentTimeMillis() - Long.parseLong(lastUpdate);
            if(TimeUnit.MILLISECONDS.toHours(jsonUpdateTime) > MyApplication.getInstance().apiCallingTime){
                // A stale cache reached through a fallback call (isFromAPI false) is still shown
                // rather than requested again.
                if(isFromAPI){
                    loadingLayout.setVisibility(View.VISIBLE);
                    fetchCategoriesFromApi();
                }else {
                    loadingLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    loadOfflineData();
                }
            }else {
                loadingLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                loadOfflineData();
            }
        }else {
            // Without any cache, only an API-driven load can fill the pager; a fallback call
            // leaves the empty layout with its retry button.
            if(isFromAPI){
                loadingLayout.setVisibility(View.VISIBLE);
                fetchCategoriesFromApi();
            }else {
                loadingLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Parses the cached category JSON into a new categories list and builds the pager from it; if
     * parsing gives null, showCategories is not called and only an error is logged.
     */
    private void loadOfflineData() {
        String jsonData = OfflineJsonStore.readSongTabJson();
        if (jsonData != null) {
            Log.d("APICALL","loadOfflineData Cate From Main : "+jsonData);
            ArrayList<Caption> tabJsonBeans = OfflineJsonStore.parseCategoryItems(jsonData);

            categories = new ArrayList<>();
            categories.clear();
            if (tabJsonBeans != null) {
                categories.addAll(tabJsonBeans);
                showCategories();
            } else {
                Log.e("tabJsonBeans","tabJsonBeans == null");
            }
        }
    }

    /**
     * Builds a new adapter and page listener on each call, binds the tab strip to the pager, then
     * gives each tab a custom view showing the category subtitle.
     */
    public void showCategories() {
        Log.d("APICALL","setLayout Cate From Main : ");
        Log.e("setLayout", "setLayout");
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), getActivity());
        pageChangeListener = new CategoryPageListener();
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        Log.e("beforeSetLayout",""+tabLayout.getTabCount());
        // A tab whose custom view fails to build keeps the title from getPageTitle; the exception
        // is only printed.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                try {
                    if (pagerAdapter.createTabView(i) != null) {
                        tab.setCustomView(pagerAdapter.createTabView(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The tab strip is shown and both the loading and empty layouts are hidden only once every
        // tab is set up.
        tabLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is kept as the context for preferences and network calls.
        appContext = getActivity();
    }

    /**
     * Records the selected page index in the static SongListFragment.selectedPosition.
     */
    public class CategoryPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            SongListFragment.selectedPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Creates a new SongListFragment for each position from the shared categories list; page count
     * and titles come from the same list.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {

        public Context context;

        public CategoryPagerAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // A null or empty categories list gives no page fragment.
            if(categories!=null && categories.size()>0){
                return new SongListFragment(categories, position);
            }else
                return null;
        }

        @Override
        public int getCount() {
            Log.e("CategorySize",""+categories.size());
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getSubtitle();
        }

        /**
         * Inflates a new tab view titled with the category subtitle, or returns null when the
         * fragment has no activity, in which case showCategories leaves the default tab.
         */
        public View createTabView(int i) {
            if(getActivity()!=null) {
                View v = LayoutInflater.from(getActivity()).inflate(LayoutIds.customTab, null);
                TextView txtTitle = (TextView) v.findViewById(ViewIds.tabTitle);
                txtTitle.setText((categories.get(i)).getSubtitle());
                return v;
            }else
                return null;
        }
    }

    /**
     * Must run before setupRetryButton and any loadCategories call, since both use the views bound
     * here.
     */
    public final void bindViews(View rootView) {
        loadingLayout = (RelativeLayout) rootView.findViewById(ViewIds.loadingLayout);
        tabLayout = (TabLayout) rootView.findViewById(ViewIds.tabLayout);
        errorText = (TextView) rootView.findViewById(ViewIds.errorText);
        emptyLayout = (LinearLayout) rootView.findViewById(ViewIds.emptyLayout);
        retryButton = (Button) rootView.findViewById(ViewIds.retryButton);
        viewPager = (CustomViewPager) rootView.findViewById(ViewIds.viewPager);
        rootView.findViewById(ViewIds.songSearchButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The search button opens SongSearchActivity.
        if (v.getId() == ViewIds.songSearchButton) {
            startActivity(new Intent(getActivity(), SongSearchActivity.class));
        }
    }

    // Stops the preview and clears the selected state of the playing row in the current page.
    public void resetPlaybackView() {
        if(PlaybackState.playingPage!=-1)
            try {
                // FragmentPagerAdapter tags each page as "android:switcher:" + pager id + ":" +
                // item id, and the item id defaults to the position, so this finds the page that
                // started playback.
                Fragment report = getChildFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.viewPager + ":" +
                        PlaybackState.playingPage);
                if (report != null) {
                    SongListFragment songListFragment = (SongListFragment) report;
                        if(PlaybackState.playingPosition!=-1){
                            RecyclerView recyclerView = (RecyclerView) songListFragment.recyclerView;
                            // Converts the adapter position to a child index among the attached
                            // rows: playing row 7 with first visible row 5 gives child 2. A row
                            // scrolled out of view gives null, and then nothing is stopped or
                            // reset.
                            View v = recyclerView.getChildAt(PlaybackState.playingPosition - ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
                            Log.d("UUU","B IF index = " + PlaybackState.playingPosition);
                            if (v == null) {
                                Log.d("UUU","IN IF v == null");
                            } else {
                                // Once the player is stopped, the row's selection flags and both
                                // animations are cleared so it no longer looks like it is playing.
                                stopPlayer(PlaybackState.mediaPlayer);
                                Log.d("UUU","IN IF v != null");
                                ((LinearLayout) v.findViewById(ViewIds.songItemLayout)).setSelected(false);
                                ((ImageView) v.findViewById(ViewIds.playStateImage)).setSelected(false);
                                ((ImageView) v.findViewById(ViewIds.animatedPlayImage)).clearAnimation();
                                ((ImageView) v.findViewById(ViewIds.animatedPlayImage)).setSelected(false);
                                ((ImageView) v.findViewById(ViewIds.animatedImage)).clearAnimation();
                            }
                        }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the pager hides this fragment while the preview plays, the player is stopped and
        // the playing row is reset; any exception is only printed.
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint","isVisibleToUser : "+isVisibleToUser);
        if (!isVisibleToUser) {
            try {
                if(PlaybackState.mediaPlayer!=null && PlaybackState.mediaPlayer.isPlaying()) {
                    stopPlayer(PlaybackState.mediaPlayer);
                    resetPlaybackView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // resetPlaybackView must run first because it reads the static playing page and
            // position that the next lines clear.
            resetPlaybackView();
            PlaybackState.playingPosition = -1;
            PlaybackState.playingPage=-1;
            PlaybackState.playingSong="";
            stopPlayer(PlaybackState.mediaPlayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases the given player; an exception from stop or release is logged and
     * swallowed, so a call on the same player again only logs.
     */
    public void stopPlayer(MediaPlayer mediaPlayer) {
        Log.e("stopPlaying",""+mediaPlayer);
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (Exception e1) {
            Log.d("ERR", "stopPlaying() = " + e1.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // The player is stopped before the superclass call; PlaybackState.mediaPlayer keeps its
        // reference.
        stopPlayer(PlaybackState.mediaPlayer);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        stopPlayer(PlaybackState.mediaPlayer);
        super.onStop();
    }

    @Override
    public void onResume() {
        // Clears the playing markers as onPause does, but leaves the player alone.
        super.onResume();
        try {
            resetPlaybackView();
            PlaybackState.playingPosition = -1;
            PlaybackState.playingPage=-1;
            PlaybackState.playingSong="";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the category list with the stored language selection and fixed request arguments.
     * The call is enqueued, so its callbacks run later, when the fragment may already be detached.
     */
    private void fetchCategoriesFromApi() {
        RetrofitClient.ApiInterface apiInterface = RetrofitClient.createV4Retrofit(appContext)
                .create(RetrofitClient.ApiInterface.class);
        // When no language list has been saved, the default list string is sent.
        String selectedSongLanguage = AdPrefs.getInstance(getContext()).getString("pref_key_language_list", "25,8,13,14,15,16,17,18,19,20,1,2,3,33");
        apiInterface.doGetUserList("77", "0", selectedSongLanguage, "2018-10-08 22:26:23")
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            if (response.isSuccessful()) {
                                try {
                                    // The body arrives as a Gson JsonElement; it is serialized and
                                    // parsed again into an org.json object for ThemeJsonParser.
                                    categoryJson = new JSONObject(new Gson().toJson((JsonElement) response.body()));
                                    // The task is started only for a successful response; a
                                    // non-success status falls back to the cache as a failure
                                    // does.
                                    new MainCategoryFragment.LoadCategoriesTask().execute();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (getActivity() != null && isAdded()) {
                                loadCategories(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // After a failed request a detached fragment does nothing; an attached one
                        // shows whatever cache exists.
                        if(getActivity()==null || !isAdded()) return;
                        loadCategories( false);
                    }
                });
    }
}
