/*
 * Lets the user pick a language from eight rows, restores the saved pick into them, and on
 * Continue saves it and opens onboarding. onCreate sets things up in a fixed order: layout,
 * preferences, launch extras, initViews, then setupAdView. setupAdView either hides the ad area or
 * fills it with a native ad held by MyApplication. Row taps go to the select methods, which also
 * add to a click counter on MyApplication. onContinue sets the process-wide default Locale and
 * LocaleChanger, while applyOverrideConfiguration re-applies the configuration's locale on SDK 25
 * and lower.
 */
package com.example.imagebackgroundremove.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.introscreen.OnBordingActivity;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.res.LayoutIds;
import app.res.ViewIds;

import androidx.appcompat.app.AppCompatDelegateWrapper;
import androidx.appcompat.app.AppCompatDelegate;

import app.locale.LocaleChanger;

import util.AdLog;
import util.AdPrefs;

import java.util.Locale;

/**
 * Screen where the user picks one of the offered UI languages. The pick is saved in AdPrefs
 * and applied as the default Locale, then onboarding opens. One row holds the selected state at a
 * time: every select method sets its own row and clears the other seven.
 */
public class LanguageActivity extends AppCompatActivity {
    /**
     * adLayout is the outer ad area, and adContainer is the view the native ad is added into; both
     * are looked up in setupAdView, so they are null before onCreate reaches it.
     */
    public RelativeLayout adLayout, adContainer;
    /**
     * Placeholder shown while an ad is pending; setupAdView also hands it to MyApplication when
     * ads are enabled.
     */
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Created lazily by getDelegate and then reused, so every call returns the same wrapper.
     */
    public AppCompatDelegateWrapper delegate;
    /**
     * Read from the "isPreview" launch extra; when true the back button is shown, otherwise it is
     * removed from the layout with GONE.
     */
    public boolean isPreview = false;

    /**
     * Before the framework applies the override, SDK 25 and lower also push its locale through
     * applyLocale; newer SDKs skip that step and only call super.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (Build.VERSION.SDK_INT <= 25) {
            applyLocale(overrideConfiguration.locale);
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Sets the locale on the Resources' own Configuration object, then picks a path by SDK. Above
     * 24, conf is passed to createConfigurationContext and the returned Context is not stored. At
     * 24 and below, updateConfiguration writes conf and the display metrics back into the
     * Resources. Called from applyOverrideConfiguration, SDK 25 takes the first path and SDK 23
     * the second.
     */
    public final void applyLocale(Locale locale) {
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        conf.setLocale(locale);
        if (Build.VERSION.SDK_INT > 24) {
            getApplicationContext().createConfigurationContext(conf);
        } else {
            res.updateConfiguration(conf, dm);
        }
    }

    /**
     * AppCompatActivity asks for its delegate many times. Caching the wrapper in the field keeps
     * all of those calls on one instance instead of wrapping super's delegate again each time.
     */
    @Override
    public AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = new AppCompatDelegateWrapper(super.getDelegate());
        }
        return delegate;
    }

    public ImageView backButton;
    /**
     * Each language is a row layout rather than a RadioButton. Its selected flag is the only
     * record of the current pick until onContinue reads it.
     */
    public RelativeLayout spanishRadio, koreanRadio, frenchRadio, portugueseRadio, germanRadio, vietnameseRadio, englishRadio, hindiRadio;
    public AppCompatButton continueButton;
    /**
     * Shared store for the chosen language name and code; onCreate assigns it before initViews,
     * which reads from it.
     */
    public AdPrefs preferences;
    /**
     * Filled in initViews from the saved preferences, defaulting to "English" and "en" when
     * nothing has been saved.
     */
    public String selectedLanguage, languageCode;
    /**
     * Taken from the "isFirst" extra, default false; it decides how far back navigation unwinds.
     */
    public boolean firstLaunch;

    /**
     * On a first launch, finishAffinity closes this activity and the ones below it in the task.
     * Otherwise finish closes only this screen and returns to the caller.
     */
    @Override
    public void onBackPressed() {
        if (firstLaunch) {
            finishAffinity();
        } else {
            finish();
        }
    }

    /**
     * The order matters: the layout must be set before initViews looks up views, and preferences
     * must be set before initViews reads the saved language.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_language);
        MyApplication.getInstance().hideSystemUi(this);
        preferences = AdPrefs.getInstance(this);
        // Launch extras are read before initViews so isPreview is known when the back button's
        // visibility is set just after.
        firstLaunch = getIntent().getBooleanExtra("isFirst", false);
        try {
            isPreview = getIntent().getBooleanExtra("isPreview", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews();
        if (isPreview) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        // Runs last, once the rows are bound, and finds the ad views itself.
        setupAdView();
    }

    /**
     * Routing Home through onBackPressed makes it follow the same firstLaunch rule as the hardware
     * back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Bound in initViews as the back button's click listener.
     */
    public final void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Each select method adds one to MyApplication's themeClickCount on every tap, even when the
     * row is already selected, so tapping Spanish twice adds 2. It then marks its own row and
     * clears the other seven.
     */
    public final void selectSpanish(View view) {
        AdLog.logError("languageselected ", "radioBtn ==> Spenish");
        MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
        englishRadio.setSelected(false);
        portugueseRadio.setSelected(false);
        spanishRadio.setSelected(true);
        koreanRadio.setSelected(false);
        germanRadio.setSelected(false);
        frenchRadio.setSelected(false);
        vietnameseRadio.setSelected(false);
        hindiRadio.setSelected(false);

    }

    /**
     * Same pattern as selectSpanish: one tap adds one to themeClickCount, and only the French row
     * ends up selected.
     */
    public final void selectFrench(View view) {
        AdLog.logError("languageselected ", "radioBtn ==> France");
        MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
        frenchRadio.setSelected(true);
        englishRadio.setSelected(false);
        portugueseRadio.setSelected(false);
        spanishRadio.setSelected(false);
        germanRadio.setSelected(false);
        koreanRadio.setSelected(false);
        vietnameseRadio.setSelected(false);
        hindiRadio.setSelected(false);


    }

    /**
     * Counts the tap, then leaves the German row as the only selected one.
     */
    public final void selectGerman(View view) {
        AdLog.logError("languageselected ", "radioBtn ==> german");
        MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
        germanRadio.setSelected(true);
        frenchRadio.setSelected(false);
        englishRadio.setSelected(false);
        portugueseRadio.setSelected(false);
        spanishRadio.setSelected(false);
        koreanRadio.setSelected(false);
        vietnameseRadio.setSelected(false);
        hindiRadio.setSelected(false);

    }

    /**
     * Counts the tap, then leaves the Portuguese row as the only selected one.
     */
    public final void selectPortuguese(View view) {
        AdLog.logError("languageselected ", "radioBtn ==> portugles");
        MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
        englishRadio.setSelected(false);
        portugueseRadio.setSelected(true);
        spanishRadio.setSelected(false);
        germanRadio.setSelected(false);
        frenchRadio.setSelected(false);
        koreanRadio.setSelected(false);
        vietnameseRadio.setSelected(false);
        hindiRadio.setSelected(false);
    }

    /**
     * Counts the tap, then leaves the Korean row as the only selected one.
     */
    public final void selectKorean(View view) {
        AdLog.logError("languageselected ", "radioBtn ==> korean");
        MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
        koreanRadio.setSelected(true);
        englishRadio.setSelected(false);
        portugueseRadio.setSelected(false);
        spanishRadio.setSelected(false);
        germanRadio.setSelected(false);
        frenchRadio.setSelected(false);
        vietnameseRadio.setSelected(false);
        hindiRadio.setSelected(false);
    }

    /**
     * Counts the tap, then leaves the Vietnamese row as the only selected one.
     */
    public final void selectVietnamese(View view) {
        AdLog.logError("languageselected ", "radioBtn ==> vietnamese");
        MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
        koreanRadio.setSelected(false);
        englishRadio.setSelected(false);
        portugueseRadio.setSelected(false);
        spanishRadio.setSelected(false);
        germanRadio.setSelected(false);
        frenchRadio.setSelected(false);
        vietnameseRadio.setSelected(true);
        hindiRadio.setSelected(false);
    }

    /**
     * Saves the selected language name and code, then sets the default Locale. The name strings
     * must match the ones initViews compares against, such as "vietname" and "france", or the
     * saved pick will not be restored. If no row matches, onboarding still opens.
     */
    public final void onContinue(View view) {
        // Stays null if no row is selected, and openOnboarding then receives null. The rows are
        // checked in a fixed order starting with English, so the first selected row in that order
        // decides. For example, with Korean selected, "Korean" and "ko" are saved and the locale
        // becomes ko-KR.
        Locale myLocale = null;

        if (englishRadio.isSelected()) {
            preferences.putString("pref_key_selected_langugae", "English");
            preferences.putString("pref_key_langugage_code", "en");
            // The default is set twice to the same en-US value. Any order between LocaleChanger
            // and Locale.setDefault differs only in this branch.
            Locale locale = new Locale("en", "US");
            Locale.setDefault(locale);
            myLocale = new Locale("en", "US");
            Locale.setDefault(myLocale);
            LocaleChanger.setLocale(myLocale);
            AdLog.logError("languageselected", "Done  ==> US");

        } else if (portugueseRadio.isSelected()) {
            // Both keys must be written exactly as initViews reads them, or the next visit falls
            // back to English.
            preferences.putString("pref_key_selected_langugae", "Portuguese");
            preferences.putString("pref_key_langugage_code", "pt");
            myLocale = new Locale("pt", "BR");
            LocaleChanger.setLocale(myLocale);
            Locale.setDefault(myLocale);
            AdLog.logError("languageselected", "Done ==> pt");

        } else if (spanishRadio.isSelected()) {
            preferences.putString("pref_key_selected_langugae", "Spanish");
            preferences.putString("pref_key_langugage_code", "es");
            myLocale = new Locale("es", "ES");
            LocaleChanger.setLocale(myLocale);
            Locale.setDefault(myLocale);
            AdLog.logError("languageselected", "Done ==> es ==> Spenish");

        } else if (vietnameseRadio.isSelected()) {
            preferences.putString("pref_key_selected_langugae", "vietname");
            preferences.putString("pref_key_langugage_code", "vi");
            myLocale = new Locale("vi", "VN");
            LocaleChanger.setLocale(myLocale);
            Locale.setDefault(myLocale);
            AdLog.logError("languageselected", "Done ==> vi");

        } else if (frenchRadio.isSelected()) {
            preferences.putString("pref_key_selected_langugae", "france");
            preferences.putString("pref_key_langugage_code", "fr");
            myLocale = new Locale("fr", "FR");
            LocaleChanger.setLocale(myLocale);
            Locale.setDefault(myLocale);
            AdLog.logError("languageselected", "Done ==> fr");

        } else if (germanRadio.isSelected()) {
            preferences.putString("pref_key_selected_langugae", "German");
            preferences.putString("pref_key_langugage_code", "de");

            myLocale = new Locale("de", "DE");
            LocaleChanger.setLocale(myLocale);
            Locale.setDefault(myLocale);
            AdLog.logError("languageselected", "Done ==> de == > German");

        } else if (koreanRadio.isSelected()) {
            preferences.putString("pref_key_selected_langugae", "Korean");
            preferences.putString("pref_key_langugage_code", "ko");
            myLocale = new Locale("ko", "KR");
            LocaleChanger.setLocale(myLocale);
            Locale.setDefault(myLocale);
            AdLog.logError("languageselected", "Done ==> ko");

        } else if (hindiRadio.isSelected()) {
            preferences.putString("pref_key_selected_langugae", "Hindi");
            preferences.putString("pref_key_langugage_code", "hi");
            myLocale = new Locale("hi", "IN");
            LocaleChanger.setLocale(myLocale);
            Locale.setDefault(myLocale);
            AdLog.logError("languageselected", "Done ==> hi");
        }
        // openOnboarding ignores the locale argument.
        openOnboarding(myLocale);
    }

    /**
     * Calling finish after startActivity removes this screen from the back stack, so back from
     * onboarding does not return here.
     */
    public void openOnboarding(Locale locale) {
        Intent intent = new Intent(LanguageActivity.this, OnBordingActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Binds all views, restores the saved pick, then attaches click listeners. The restore comes
     * before the listeners, so restoring never calls a select method or adds to the click counter.
     */
    public final void initViews() {
        backButton = findViewById(ViewIds.backButton);
        continueButton = findViewById(ViewIds.continueButton);

        englishRadio = findViewById(ViewIds.RLEnglish);
        spanishRadio = findViewById(ViewIds.RLSpanish);
        germanRadio = findViewById(ViewIds.RLGerman);
        frenchRadio = findViewById(ViewIds.RLFrench);
        portugueseRadio = findViewById(ViewIds.RLPortugese);
        koreanRadio = findViewById(ViewIds.RLKorean);
        vietnameseRadio = findViewById(ViewIds.RLVietnamese);
        hindiRadio = findViewById(ViewIds.RLHindiRadio);
        // English starts out selected. This only stays in effect if the stored name matches none
        // of the branches below.
        englishRadio.setSelected(true);
        backButton.setOnClickListener(this::onBackClicked);
        // equalsIgnoreCase below means a stored "english" or "GERMAN" still matches. A fresh
        // install gets the defaults, so English is shown selected.
        selectedLanguage = preferences.getString("pref_key_selected_langugae", "English");
        languageCode = preferences.getString("pref_key_langugage_code", "en");
        // Each branch sets one row and clears the rest, matching the state the select methods
        // would leave.
        if (selectedLanguage.equalsIgnoreCase("English")) {
            AdLog.logError("languageselected", "sharePrefrence ==> English");
            englishRadio.setSelected(true);
            portugueseRadio.setSelected(false);
            spanishRadio.setSelected(false);
            koreanRadio.setSelected(false);
            frenchRadio.setSelected(false);
            vietnameseRadio.setSelected(false);
            germanRadio.setSelected(false);
            hindiRadio.setSelected(false);

        } else if (selectedLanguage.equalsIgnoreCase("Spanish")) {
            AdLog.logError("languageselected", "sharePrefrence ==> Spanish");
            spanishRadio.setSelected(true);
            frenchRadio.setSelected(false);
            koreanRadio.setSelected(false);
            portugueseRadio.setSelected(false);
            vietnameseRadio.setSelected(false);
            englishRadio.setSelected(false);
            germanRadio.setSelected(false);
            hindiRadio.setSelected(false);

        } else if (selectedLanguage.equalsIgnoreCase("Portuguese")) {
            AdLog.logError("languageselected", "sharePrefrence ==> Portuguese");
            portugueseRadio.setSelected(true);
            spanishRadio.setSelected(false);
            koreanRadio.setSelected(false);
            frenchRadio.setSelected(false);
            vietnameseRadio.setSelected(false);
            englishRadio.setSelected(false);
            germanRadio.setSelected(false);
            hindiRadio.setSelected(false);

        } else if (selectedLanguage.equalsIgnoreCase("Korean")) {
            AdLog.logError("languageselected", "sharePrefrence ==> Korean");
            koreanRadio.setSelected(true);
            englishRadio.setSelected(false);
            portugueseRadio.setSelected(false);
            spanishRadio.setSelected(false);
            germanRadio.setSelected(false);
            frenchRadio.setSelected(false);
            vietnameseRadio.setSelected(false);
            hindiRadio.setSelected(false);

        } else if (selectedLanguage.equalsIgnoreCase("vietname")) {
            AdLog.logError("languageselected", "sharePrefrence ==> vietname");
            portugueseRadio.setSelected(false);
            spanishRadio.setSelected(false);
            germanRadio.setSelected(false);
            frenchRadio.setSelected(false);
            englishRadio.setSelected(false);
            koreanRadio.setSelected(false);
            vietnameseRadio.setSelected(true);
            hindiRadio.setSelected(false);

        } else if (selectedLanguage.equalsIgnoreCase("france")) {
            AdLog.logError("languageselected", "sharePrefrence ==> france");
            portugueseRadio.setSelected(false);
            spanishRadio.setSelected(false);
            germanRadio.setSelected(false);
            frenchRadio.setSelected(true);
            englishRadio.setSelected(false);
            koreanRadio.setSelected(false);
            hindiRadio.setSelected(false);
            vietnameseRadio.setSelected(false);

        } else if (selectedLanguage.equalsIgnoreCase("German")) {
            AdLog.logError("languageselected", "sharePrefrence ==> German");
            portugueseRadio.setSelected(false);
            spanishRadio.setSelected(false);
            germanRadio.setSelected(true);
            frenchRadio.setSelected(false);
            englishRadio.setSelected(false);
            koreanRadio.setSelected(false);
            vietnameseRadio.setSelected(false);
            hindiRadio.setSelected(false);

        } else if (selectedLanguage.equalsIgnoreCase("Hindi")) {
            AdLog.logError("languageselected", "sharePrefrence ==> Hindi");
            hindiRadio.setSelected(true);
            portugueseRadio.setSelected(false);
            spanishRadio.setSelected(false);
            germanRadio.setSelected(false);
            frenchRadio.setSelected(false);
            englishRadio.setSelected(false);
            koreanRadio.setSelected(false);
            vietnameseRadio.setSelected(false);

        }
        // Each row's tap goes to its own select method; the continue button goes to onContinue,
        // which reads the selected flags set here.
        hindiRadio.setOnClickListener(this::selectHindi);
        englishRadio.setOnClickListener(this::selectEnglish);
        spanishRadio.setOnClickListener(this::selectSpanish);
        frenchRadio.setOnClickListener(this::selectFrench);
        germanRadio.setOnClickListener(this::selectGerman);
        portugueseRadio.setOnClickListener(this::selectPortuguese);
        koreanRadio.setOnClickListener(this::selectKorean);
        vietnameseRadio.setOnClickListener(this::selectVietnamese);
        continueButton.setOnClickListener(this::onContinue);

    }

    /**
     * The ad area ends in one of three states. If the flag under the first key equals "1", the
     * container and shimmer are hidden, and adLayout keeps its layout visibility. If the
     * language-ad switch is "off", all three are hidden. Otherwise a native ad is shown or
     * requested through MyApplication.
     */
    public final void setupAdView() {
        adLayout = findViewById(ViewIds.adLayout);
        adContainer = findViewById(ViewIds.nativeContainer);
        shimmerLayout = findViewById(ViewIds.shimmerContainer);

        // The flag defaults to "0" when absent, so the hide path runs only when "1" has been
        // stored.
        if (AdPrefs.getInstance(LanguageActivity.this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
            adContainer.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.GONE);
        } else {
            // MyApplication gets the shimmer view so ad code outside this class can reach it.
            MyApplication.getInstance().shimmerLayout = shimmerLayout;
            // The switch defaults to "on", so ads are attempted unless "off" is stored.
            if (AdPrefs.getInstance(LanguageActivity.this).getString("pixpoz_native_ad_language", "on").equalsIgnoreCase("off")) {
                adContainer.setVisibility(View.GONE);
                shimmerLayout.setVisibility(View.GONE);
                adLayout.setVisibility(View.GONE);

            } else {
                // A loaded ad already exists. The container stays hidden while the shimmer shows,
                // and the swap happens 1000 ms later.
                if (MyApplication.getInstance().languageNativeAd != null) {
                    adContainer.setVisibility(View.GONE);
                    // Handler with no Looper argument binds to the current thread's Looper; here
                    // that is the main thread, since onCreate runs there, so the view changes in
                    // run are on the UI thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adContainer.setVisibility(View.VISIBLE);
                            shimmerLayout.setVisibility(View.GONE);
                            View view = MyApplication.getInstance().languageNativeAd.getAdView();
                            if (adContainer != null && view != null) {
                                adContainer.setVisibility(View.VISIBLE);
                                // A View can have only one parent, and addView throws
                                // IllegalStateException if it still has one. The ad view may still
                                // be attached to an earlier screen's container, so it is detached
                                // first.
                                if (view.getParent() != null) {
                                    AdLog.logDebug("LanguageActivity", "ad View Set");
                                    ((ViewGroup) view.getParent()).removeView(view);
                                }
                                AdLog.logDebug("LanguageActivity", "ad View Set one");
                                // Clears anything left in the container so only this ad view is
                                // inside it.
                                adContainer.removeAllViews();
                                adContainer.addView(view);
                            } else {
                                // When the ad has no view to show, the container is hidden again
                                // and the shimmer stays hidden from the step above, leaving the
                                // area empty.
                                AdLog.logDebug("LanguageActivity", "ad View Not Set");
                                adContainer.setVisibility(View.GONE);
                            }
                        }
                    }, 1000);
                } else {
                    // No ad is cached yet, so the container is handed to MyApplication before the
                    // load starts; MyApplication decides how to fill it once loading finishes.
                    MyApplication.getInstance().nativeContainer = adContainer;
                    MyApplication.getInstance().loadLanguageNativeAd();
                    AdLog.logDebug("LanguageActivity", "ad View Not Set 1");
                }
            }
        }
    }

    /**
     * Counts the tap, then leaves the Hindi row as the only selected one.
     */
    public final void selectHindi(View view) {
        AdLog.logError("languageselected ", "radioBtn ==> Hindi");
        MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
        hindiRadio.setSelected(true);
        englishRadio.setSelected(false);
        koreanRadio.setSelected(false);
        portugueseRadio.setSelected(false);
        spanishRadio.setSelected(false);
        germanRadio.setSelected(false);
        frenchRadio.setSelected(false);
        vietnameseRadio.setSelected(false);
    }

    /**
     * Counts the tap, then leaves the English row as the only selected one, which is the same
     * state initViews starts from.
     */
    public final void selectEnglish(View view) {
        AdLog.logError("languageselected ", "radioBtn ==> English");
        MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
        englishRadio.setSelected(true);
        koreanRadio.setSelected(false);
        portugueseRadio.setSelected(false);
        spanishRadio.setSelected(false);
        germanRadio.setSelected(false);
        frenchRadio.setSelected(false);
        vietnameseRadio.setSelected(false);
        hindiRadio.setSelected(false);
    }
}
