/*
 * Shows theme categories as tabs in a ViewPager, with one CategoryThemeFragment per category and a
 * leading "Trending" entry. onCreate binds views, reads intent extras, then calls
 * loadCategories(true), which chooses between the tab JSON in OfflineJsonStore and a network
 * fetch. A successful fetch is parsed by ApiResponseTask through ThemeJsonParser, which records
 * the load time and re-enters loadCategories(false) so the tabs are built from OfflineJsonStore.
 * CategoryLoaderTask assembles the list off the main thread, then swaps it into categories before
 * setupTabs attaches a new pager adapter. The notifyFragments methods forward download events to
 * each pager fragment that currently exists, and back navigation picks its destination from the
 * launching intent's extras.
 */
package com.example.imagebackgroundremove.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.fullscreenunityplayer.activity.FullScreenUnityPlayerActivity;
import com.example.imagebackgroundremove.retrofit.RetrofitClient;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatDelegateWrapper;

import app.media.ThemeJsonParser;
import app.media.OfflineJsonStore;
import app.media2.Caption;
import app.category.CategoryThemeFragment;
import app.res.LayoutIds;
import app.res.ViewIds;
import util.AdPrefs;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewSeeAllActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so every instance shares it; init assigns it, and loadCategories reads it, so init
     * must run before the first load, as onCreate orders it.
     */
    public static AdPrefs appPrefs;
    public FragmentManager fragmentManager;
    public ImageView downloadButton;
    /**
     * Backs every CategoryPagerAdapter call. It stays null until the first CategoryLoaderTask
     * finishes, which is why the notifyFragments methods check it for null.
     */
    public ArrayList<Caption> categories;
    /**
     * The parsed cache list without the synthetic "Trending" entry; CategoryLoaderTask copies it
     * into its own list.
     */
    public ArrayList<Caption> fetchedCategories;
    public TabLayout tabLayout;
    public LinearLayout contentLayout;
    public RelativeLayout loadingLayout;
    public ViewPager viewPager;
    public ImageView backButton;
    public Button refreshButton;
    public String catName;
    public TextView titleText;
    /**
     * Handed to each fragment by getItem; nothing in this class reassigns it from 0.
     */
    public int selectedPosition = 0;
    /**
     * Set in onResponse before ApiResponseTask starts, and read by that task on its background
     * thread.
     */
    public JSONObject apiResponse;
    public boolean isSettingMode = false;
    public AppCompatDelegateWrapper appCompatDelegate;

    public static ArrayList<Caption> getCategories(NewSeeAllActivity newSeeAllActivity) {
        return newSeeAllActivity.categories;
    }

    public static String getCatName(NewSeeAllActivity newSeeAllActivity) {
        return newSeeAllActivity.catName;
    }

    /**
     * Goes through the full cache/staleness decision again rather than reading the cache directly;
     * the failure and post-parse paths pass false so they never fetch again.
     */
    public static void reloadCategories(NewSeeAllActivity newSeeAllActivity, boolean z) {
        newSeeAllActivity.loadCategories(z);
    }

    private void init() {
        // May be null; CategoryLoaderTask then resets the cached tab index to 0 instead of
        // matching a tab by name.
        this.catName = getIntent().getStringExtra("catName");
        this.isSettingMode = getIntent().getBooleanExtra("isSetting", false);
        this.fragmentManager = getSupportFragmentManager();
        appPrefs = AdPrefs.getInstance(this);
    }

    private void setClickListeners() {
        this.refreshButton.setOnClickListener(view -> onRefreshClicked(view));
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The screen finishes after launching the downloads screen, so it is not left
                // under it.
                NewSeeAllActivity.this.startActivity(new Intent(NewSeeAllActivity.this, DownloadedThemeActivity.class));
                NewSeeAllActivity.this.finish();
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                NewSeeAllActivity.this.onBackPressed();
            }
        });
        // An empty listener still makes the view clickable, so taps on this area are consumed
        // rather than reaching views beneath it.
        findViewById(ViewIds.emptyClickArea).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
    }

    private void initViews() {
        this.downloadButton = (ImageView) findViewById(ViewIds.downloadedButton);
        this.contentLayout = (LinearLayout) findViewById(ViewIds.contentLayout);
        this.titleText = (TextView) findViewById(ViewIds.titleText);
        this.refreshButton = (Button) findViewById(ViewIds.refreshButton);
        this.loadingLayout = (RelativeLayout) findViewById(ViewIds.loadingLayout);
        this.backButton = (ImageView) findViewById(ViewIds.backButton);
        this.viewPager = (ViewPager) findViewById(ViewIds.viewPager);
        this.tabLayout = (TabLayout) findViewById(ViewIds.tabLayout);
    }

    /**
     * Passing true allows a network fetch when there is no cache or the cache is stale. Passing
     * false only reads the cache, and shows the empty content area if there is none. The list is
     * replaced once the new one is built, so the old tabs' data is dropped.
     */
    private void loadCategories(boolean z) {
        String readTabJson = OfflineJsonStore.readTabJson();
        if (readTabJson != null) {
            String valueOf = String.valueOf(System.currentTimeMillis());
            Log.e("curTimeStamp", valueOf + "");
            // Falls back to a fixed past timestamp when no load time has been stored yet.
            String string = appPrefs.getString("pref_last_load_time_api", "1570007491990");
            Date date = new Date(Long.parseLong(valueOf));
            Date date2 = new Date(Long.parseLong(string));
            // Cached data older than the configured number of hours is fetched again
            if (TimeUnit.MILLISECONDS.toHours(date.getTime() - date2.getTime()) > (long) MyApplication.getInstance().apiCallingTime) {
                if (z) {
                    fetchCategoriesFromApi();
                } else {
                    loadCategoriesFromCache();
                }
            } else {
                loadCategoriesFromCache();
            }
        } else {
            Log.d("ShowAdCount", "API Call From Main : " + z);
            if (z) {
                fetchCategoriesFromApi();
            } else {
                // No cache and no fetch allowed: the loading view is hidden and the content area
                // is shown with no tabs built.
                this.loadingLayout.setVisibility(View.GONE);
                this.contentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadCategoriesFromCache() {
        String readTabJson = OfflineJsonStore.readTabJson();
        if (readTabJson != null) {
            ArrayList<Caption> parsedCategories = OfflineJsonStore.parseCategoryItems(readTabJson);
            this.fetchedCategories = parsedCategories;
            // A null parse result returns without touching visibility, so the loading layout keeps
            // whatever state it had.
            if (parsedCategories != null) {
                new CategoryLoaderTask().execute(new Void[0]);
                return;
            }
            return;
        }
        this.loadingLayout.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.VISIBLE);
    }

    private void fetchCategoriesFromApi() {
        String str = "";
        // Default sends both codes comma-separated; a non-empty network country ISO replaces it
        // with one. Example: "in" gives "242", "us" gives "243", and an empty ISO or an exception
        // keeps "242,243".
        String str2 = str + "242" + "," + "243";
        try {
            // "phone" is the value of Context.TELEPHONY_SERVICE; any exception here is printed and
            // the default string is kept.
            String networkCountryIso = ((TelephonyManager) getSystemService("phone")).getNetworkCountryIso();
            if (networkCountryIso != null && !networkCountryIso.equalsIgnoreCase("")) {
                if (networkCountryIso.equalsIgnoreCase("In")) {
                    str = "" + "242";
                } else {
                    str = "" + "243";
                }
                str2 = str;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure or an unsuccessful HTTP response the activity reloads from cache without
        // fetching. A JSON parse error leaves the loading screen as it is.
        RetrofitClient.createV4Retrofit(this).create(RetrofitClient.ApiInterface.class).doGetUserList("80", "0", str2, "2018-10-08 22:26:23").enqueue(new Callback() {
            public void onFailure(Call call, Throwable th) {
                NewSeeAllActivity.reloadCategories(NewSeeAllActivity.this, false);
            }

            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    try {
                        // The Gson body is re-serialised to a string and re-parsed as an org.json
                        // object for ThemeJsonParser.
                        NewSeeAllActivity.this.apiResponse = new JSONObject(new Gson().toJson((JsonElement) response.body()));
                        new ApiResponseTask().execute(new Void[0]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    NewSeeAllActivity.reloadCategories(NewSeeAllActivity.this, false);
                }
            }
        });
    }

    /**
     * Must run on the main thread after categories holds the new list, since the adapter reads it
     * on every call.
     */
    public void setupTabs() {
        Log.d("FFF", "setLayout() called");
        CategoryPagerAdapter categoryPagerAdapter = new CategoryPagerAdapter(this.fragmentManager, this);
        // A limit equal to the page count keeps every fragment created and attached, so the
        // notifyFragments lookups by tag can reach all tabs and not only the visible one.
        this.viewPager.setOffscreenPageLimit(this.categories.size());
        this.viewPager.setAdapter(categoryPagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
        // Custom views are set after setupWithViewPager, because that call rebuilds the tabs from
        // the adapter and would discard views set earlier.
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = this.tabLayout.getTabAt(i);
            Objects.requireNonNull(tabAt);
            tabAt.setCustomView(categoryPagerAdapter.getTabView(i));
        }
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabReselected(TabLayout.Tab tab) {
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabSelected(TabLayout.Tab tab) {
                // Recorded on the application instance, so the chosen tab survives this activity
                // and is restored the next time tabs are built.
                MyApplication.getInstance().cachedIndex = tab.getPosition();
            }
        });
        // -1 means no tab has been recorded; otherwise the pager jumps to the stored position,
        // which CategoryLoaderTask may have set from catName.
        if (MyApplication.getInstance().cachedIndex != -1) {
            this.viewPager.setCurrentItem(MyApplication.getInstance().cachedIndex);
        } else {
            this.viewPager.setCurrentItem(0);
        }
        this.tabLayout.setVisibility(View.VISIBLE);
        this.loadingLayout.setVisibility(View.GONE);
    }

    public void onClick(View view) {
        int id = view.getId();
    }

    /**
     * Three routes: with the "isDisplayRateUs" extra it goes to the full-screen home or an exit
     * interstitial, otherwise to the settings screen when opened from settings, else to the home
     * screen; each route finishes this activity.
     */
    public void onBackPressed() {
        Intent intent;
        if (getIntent().hasExtra("isDisplayRateUs")) {
            MyApplication.getInstance().activity = this;
            // Once themeClickCount exceeds maxSessions and an interstitial is loaded, the exit
            // interstitial is shown and this screen finishes without starting another activity
            // here.
            if (MyApplication.getInstance().themeClickCount > MyApplication.getInstance().maxSessions && MyApplication.getInstance().backFromPreviewInterstitial != null) {
                MyApplication.getInstance().showExitInterstitial(this, "2");
                finish();
            } else {
                try {
                    intent = new Intent(this, FullScreenUnityPlayerActivity.class);
                    // The full-screen home is asked to show the rate-us prompt only while that
                    // preference is still "0".
                    if (AdPrefs.getInstance(this).getString("pixpoz_is_display_rate_us", "0").equalsIgnoreCase("0")) {
                        Log.d("RateUs", "isDisplayRateUs Add");
                        intent.putExtra("isDisplayRateUs", "yes");
                    }
                    // NEW_TASK is added so the full-screen home is started in a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (!this.isSettingMode) {
            startActivity(new Intent(this, HomeScreenActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, SettingActivity.class));
            finish();
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.newSeeAllLayout);
        MyApplication.getInstance().hideSystemUi(this);
        initViews();
        init();
        setClickListeners();
        loadCategories(true);
    }

    public void onResume() {
        super.onResume();
    }

    public final void onRefreshClicked(View view) {
        // A refresh counts toward the same themeClickCount that onBackPressed compares against
        // maxSessions.
        MyApplication.getInstance().themeClickCount++;
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.contentLayout.setVisibility(View.GONE);
        // Refresh still uses the cache when it is not stale; only stale or missing data triggers a
        // fetch.
        loadCategories(true);
    }

    // FragmentPagerAdapter tags its pages as "android:switcher:<pagerId>:<position>"
    public void notifyFragmentsFilter(String str) {
        // Only fragments the FragmentManager already holds are found; positions with no fragment
        // yet are skipped. The tag depends on ViewIds.viewPager being the pager's actual view id.
        if (this.categories != null) {
            for (int i = 0; i < this.categories.size(); i++) {
                Fragment findFragmentByTag = getSupportFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.viewPager + ":" + i);
                if (findFragmentByTag != null) {
                    ((CategoryThemeFragment) findFragmentByTag).onDownloadProgress(str);
                }
            }
        }
    }

    /**
     * Same lookup as notifyFragmentsFilter, forwarding to onDownloadFinished.
     */
    public void notifyFragmentsSearch(String str) {
        if (this.categories != null) {
            for (int i = 0; i < this.categories.size(); i++) {
                Fragment findFragmentByTag = getSupportFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.viewPager + ":" + i);
                if (findFragmentByTag != null) {
                    ((CategoryThemeFragment) findFragmentByTag).onDownloadFinished(str);
                }
            }
        }
    }

    /**
     * Same lookup, forwarding the per-item progress value to onSingleProgress.
     */
    public void notifyFragmentsProgress(String str, long j) {
        if (this.categories != null) {
            for (int i = 0; i < this.categories.size(); i++) {
                Fragment findFragmentByTag = getSupportFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.viewPager + ":" + i);
                if (findFragmentByTag != null) {
                    ((CategoryThemeFragment) findFragmentByTag).onSingleProgress(str, j);
                }
            }
        }
    }

    /**
     * Same lookup, forwarding to onDownloadReset.
     */
    public void notifyFragmentsUpdate(String str) {
        if (this.categories != null) {
            for (int i = 0; i < this.categories.size(); i++) {
                Fragment findFragmentByTag = getSupportFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.viewPager + ":" + i);
                if (findFragmentByTag != null) {
                    ((CategoryThemeFragment) findFragmentByTag).onDownloadReset(str);
                }
            }
        }
    }

    /**
     * A new instance is created for each load; the list is built in the background and only
     * published to the activity in onPostExecute.
     */
    public class CategoryLoaderTask extends AsyncTask<Void, Void, Void> {
        private final ArrayList<Caption> loadedCategories = new ArrayList<>();

        public CategoryLoaderTask() {
        }

        public void onPreExecute() {
            super.onPreExecute();
        }

        public Void doInBackground(Void... voidArr) {
            // The synthetic entry always takes position 0, so each fetched category sits one
            // position later in the pager.
            Caption caption = new Caption();
            caption.setTitle("-1");
            caption.setSubtitle("Trending");
            caption.setSummary("-1");
            loadedCategories.add(caption);
            loadedCategories.addAll(NewSeeAllActivity.this.fetchedCategories);
            int i = 0;
            // catName is compared with each subtitle, ignoring case, and the last match wins.
            // Example: "love" with [Trending, Love, Sad] sets index 1. With no match the index
            // keeps its previous value.
            while (i < loadedCategories.size()) {
                if (NewSeeAllActivity.getCatName(NewSeeAllActivity.this) != null) {
                    if (NewSeeAllActivity.getCatName(NewSeeAllActivity.this).equalsIgnoreCase(loadedCategories.get(i).getSubtitle())) {
                        MyApplication.getInstance().cachedIndex = i;
                    }
                } else {
                    MyApplication.getInstance().cachedIndex = 0;
                }
                i++;
            }
            // Seeded only while the map is empty, so once per process; duplicate subtitles
            // collapse into one key with value 0.
            if (MyApplication.getInstance().adUnitMap.size() == 0) {
                for (Caption subtitle : loadedCategories) {
                    MyApplication.getInstance().adUnitMap.put(subtitle.getSubtitle(), 0);
                }
            }
            return null;
        }

        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // The old adapter is detached before the list is swapped, and setupTabs then attaches
            // a fresh adapter over the new list.
            NewSeeAllActivity.this.viewPager.setAdapter(null);
            NewSeeAllActivity.this.categories = loadedCategories;
            NewSeeAllActivity.this.setupTabs();
        }
    }

    public class ApiResponseTask extends AsyncTask<Void, Void, Void> {
        public ApiResponseTask() {
        }

        public void onPreExecute() {
            super.onPreExecute();
        }

        public Void doInBackground(Void... voidArr) {
            Log.e("RetrofitResponce", NewSeeAllActivity.this.apiResponse.toString());
            // Parsing runs off the main thread and is given the activity itself.
            new ThemeJsonParser().parseThemeData(NewSeeAllActivity.this.apiResponse, NewSeeAllActivity.this);
            return null;
        }

        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // The timestamp is written only after parsing finishes; it is the value loadCategories
            // later compares against apiCallingTime.
            AdPrefs.getInstance(NewSeeAllActivity.this).putString("pref_last_load_time_api", String.valueOf(System.currentTimeMillis()));
            NewSeeAllActivity.reloadCategories(NewSeeAllActivity.this, false);
        }
    }

    /**
     * The wrapper is created once on first request and the same instance is returned afterwards.
     */
    public AppCompatDelegate getDelegate() {
        if (this.appCompatDelegate == null) {
            this.appCompatDelegate = new AppCompatDelegateWrapper(super.getDelegate());
        }
        return this.appCompatDelegate;
    }

    /**
     * Reads the activity's current categories list live; getItem is called only for positions that
     * have no fragment under the pager tag yet.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {
        public Context context;

        public CategoryPagerAdapter(FragmentManager fragmentManager, Context context2) {
            super(fragmentManager);
            this.context = context2;
        }

        public Fragment getItem(int i) {
            return CategoryThemeFragment.newInstance(NewSeeAllActivity.getCategories(NewSeeAllActivity.this).get(i), i, NewSeeAllActivity.this.selectedPosition);
        }

        public int getCount() {
            return NewSeeAllActivity.getCategories(NewSeeAllActivity.this).size();
        }

        public CharSequence getPageTitle(int i) {
            return NewSeeAllActivity.getCategories(NewSeeAllActivity.this).get(i).getSubtitle();
        }

        public View getTabView(int i) {
            // Inflated with a null parent, and its title text is set from the same subtitle that
            // getPageTitle returns.
            View inflate = LayoutInflater.from(NewSeeAllActivity.this).inflate(LayoutIds.tabItemLayout, null);
            ((TextView) inflate.findViewById(ViewIds.tabTitleText)).setText(NewSeeAllActivity.getCategories(NewSeeAllActivity.this).get(i).getSubtitle());
            return inflate;
        }
    }
}
