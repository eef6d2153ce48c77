/*
 * Shows a song-picking screen with two pages, local music and online, that are switched through
 * two tab views, plus an optional native ad at the bottom. onCreate sets the layout and decides
 * about the ad from stored preferences and connectivity. It then binds the views and calls init,
 * which builds the pager and opens the page asked for by the "islanguage" intent extra. Tab and
 * language clicks each raise the application-wide themeClickCount. The pager adapter fills the
 * activity's shared fragments list, and that list sets the page count and index order.
 */
package com.example.imagebackgroundremove.song.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.searchandlanguge.SelectCountryAndLanguage;
import com.example.imagebackgroundremove.view.CustomViewPager;

import app.ads.NativeAdEventListener;
import app.ads.TemplateAdLoader;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatDelegateWrapper;
import app.music.LocalMusicFragment;
import app.music.MainCategoryFragment;
import app.media.NetworkChecker;
import util.AdPrefs;
import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.ArrayList;

public class SongActivity extends AppCompatActivity {
    public ArrayList<String> pageTitles = new ArrayList<>();
    /**
     * Filled by SongPagerAdapter: index 0 is the local-music page and index 1 the online page,
     * matching the setCurrentItem indexes used in init.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public boolean isAdShown;
    public LinearLayout musicTab, onlineTab;
    public CustomViewPager viewPager;
    public ImageView backButton, languageButton;
    /**
     * Cached by getDelegate so that every call after the first returns the same wrapper.
     */
    public AppCompatDelegateWrapper appCompatDelegate;
    public boolean isLanguageTab;

    private void init() {
        // A missing extra reads as false, so the screen opens on the music page.
        isLanguageTab = getIntent().getBooleanExtra("islanguage", false);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Raises the back button above its siblings in the same parent so that other views there
        // do not draw over it.
        backButton.bringToFront();

        // The adapter has to be set before the setCurrentItem calls below, because indexes 0 and 1
        // refer to its fragment order.
        setupViewPager(viewPager);

        viewPager.setPagingEnabled(false);
        // A limit of one keeps pages within one step of the current page, so with two pages both
        // stay in range when the tabs switch.
        viewPager.setOffscreenPageLimit(1);

        // Each branch sets the same state as the matching tab click listener below, so the
        // selected tab, the shown page and the language button visibility agree.
        if (isLanguageTab) {
            onlineTab.setSelected(true);
            musicTab.setSelected(false);
            viewPager.setCurrentItem(1);
            languageButton.setVisibility(View.VISIBLE);
        } else {
            onlineTab.setSelected(false);
            musicTab.setSelected(true);
            viewPager.setCurrentItem(0);
            // The language button belongs to the online page only.
            languageButton.setVisibility(View.GONE);
        }

        musicTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter lives in MyApplication; the music tab, the online tab and the
                // language button each add one, and the back button does not.
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                onlineTab.setSelected(false);
                musicTab.setSelected(true);
                viewPager.setCurrentItem(0);
                languageButton.setVisibility(View.GONE);
            }
        });

        onlineTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                onlineTab.setSelected(true);
                musicTab.setSelected(false);
                viewPager.setCurrentItem(1);
                languageButton.setVisibility(View.VISIBLE);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the activity's normal back handling, the same as the system back key.
                onBackPressed();
            }
        });

        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                Intent intent = new Intent(SongActivity.this, SelectCountryAndLanguage.class);
                startActivity(intent);
                // This activity ends instead of staying under the language screen.
                finish();
            }
        });
    }

    private void bindViews() {

        // Must run after setContentView and before init, because init uses every field set here.
        musicTab = findViewById(ViewIds.musicTab);
        onlineTab = findViewById(ViewIds.onlineTab);
        viewPager = findViewById(ViewIds.viewPager);
        backButton = findViewById(ViewIds.backButton);
        languageButton = findViewById(ViewIds.languageButton);
    }

    public TemplateAdLoader nativeAd;

    /**
     * Reads the "pixpoz_native_ad_for_choose_song" setting on each call. "off" in any case
     * requests no ad. Any other value, "2" when unset, is parsed as an integer and passed to the
     * loader as its click count. The listener then fills or hides the ad frame.
     */
    public void LoadNativeAdForBottomOfScreen() {

        if (AdPrefs.getInstance(this).getString("pixpoz_native_ad_for_choose_song", "2").equalsIgnoreCase("off")) {

        } else {
            int NoOfAdClick = Integer.parseInt(AdPrefs.getInstance(this).getString("pixpoz_native_ad_for_choose_song", "2"));

            nativeAd = new TemplateAdLoader(SongActivity.this,
                    NoOfAdClick,
                    MyApplication.getInstance().chooseSongNativeId,
                    MyApplication.getInstance().fanNativeExitId,
                    MyApplication.getInstance().adxNativeExitId,
                    new NativeAdEventListener() {
                        @Override
                        public void trackLoad(String mess) {
                            LinearLayout adFrameLayout = findViewById(ViewIds.adFrameLayoutSongPlayer);

                            // nativeAd is assigned only after the TemplateAdLoader constructor
                            // returns, so a load reported during construction finds null and hides
                            // the frame.
                            if (nativeAd != null) {
                                View view = nativeAd.takeAdView();
                                if (view != null) {
                                    adFrameLayout.setVisibility(View.VISIBLE);
                                    // Clearing first leaves only one ad view in the frame when
                                    // loads repeat.
                                    adFrameLayout.removeAllViews();
                                    adFrameLayout.addView(view);
                                } else {
                                    adFrameLayout.setVisibility(View.GONE);
                                }
                            } else {
                                adFrameLayout.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void trackFailure(String mess) {
                            LinearLayout adFrameLayout = findViewById(ViewIds.adFrameLayoutSongPlayer);
                            // A failed load hides the frame so that it takes no space.
                            adFrameLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void trackClick(String mess) {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
        }
    }

    @Override
    public AppCompatDelegate getDelegate() {
        // Built on the first call by wrapping the superclass delegate.
        if (appCompatDelegate == null) {
            appCompatDelegate = new AppCompatDelegateWrapper(super.getDelegate());
        }
        return appCompatDelegate;
    }

    public final void setupViewPager(CustomViewPager viewPager) {
        // Creating the adapter clears the shared fragments list, so each call leaves exactly two
        // pages.
        SongPagerAdapter adapter = new SongPagerAdapter(getSupportFragmentManager());
        adapter.addFragment("MY MUSIC", LocalMusicFragment.newInstance());
        adapter.addFragment("ONLINE", MainCategoryFragment.newInstance());
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below.
        setContentView(LayoutIds.activitySong);

        MyApplication.getInstance().hideSystemUi(SongActivity.this);

        LinearLayout adLinearLayout = findViewById(ViewIds.adLinearLayout);

        // A stored "pixpoz_sub_active" of "1" hides the whole ad area and skips ad loading; the
        // default "0" leads to the connectivity check.
        if (AdPrefs.getInstance(this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
            adLinearLayout.setVisibility(View.GONE);
        } else {
            // With no connection, no ad is requested and only the inner ad frame is hidden.
            boolean isInternetAvailable = new NetworkChecker().checkConnectivity2(this, false);
            if (isInternetAvailable) {
                LoadNativeAdForBottomOfScreen();
                MyApplication.getInstance().loadHomeNativeBanner();
            } else {
                LinearLayout adFrameLayout = findViewById(ViewIds.adFrameLayoutSongPlayer);
                adFrameLayout.setVisibility(View.GONE);
            }
        }
        isAdShown = false;

        // The views are bound after the ad code, which looks up its own frames; init needs these
        // bound fields.
        bindViews();
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class SongPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public SongPagerAdapter(FragmentManager fm) {
            super(fm);
            // Clearing the activity's shared list makes each new adapter start empty, so building
            // it again does not double the pages.
            fragments.clear();
        }

        // Only the fragment is stored; the title is not kept
        public void addFragment(String key, Fragment fragment) {
            fragments.add(fragment);
        }

        @Override
        public int getCount() {
            // The count follows the shared list, which holds two entries after setupViewPager.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }
    }
}
