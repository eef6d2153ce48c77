package com.example.imagebackgroundremove.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.example.imagebackgroundremove.app.MyApplication;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import app.media.OfflineJsonStore;
import app.media2.Caption;
import app.media2.Clip;
import audio.ThemeJsonParser;
import catalogue.CatalogueServer;
import catalogue.CatalogueServerRule;

/** Issues 4 and 5: the catalogue fetched through RetrofitClient from the local server, stored, and counted. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    private final Context app = RuntimeEnvironment.getApplication();
    @Rule
    public final CatalogueServerRule server = new CatalogueServerRule(true);

    private RetrofitClient.ApiInterface api() {
        return RetrofitClient.createV4Retrofit(app).create(RetrofitClient.ApiInterface.class);
    }

    private JSONObject json(JsonElement body) throws Exception {
        return new JSONObject(new Gson().toJson(body));
    }

    @Test
    public void homeCatalogueIsStoredAsTabsTrendingAndCategoryPages() throws Exception {
        JSONObject answer = json(api().doGetUserList("80", "0", "242,243", "2018-10-08 22:26:23").execute().body());
        new app.media.ThemeJsonParser().parseThemeData(answer, app);

        ArrayList<Caption> tabs = ThemeJsonParser.parseThemeList(OfflineJsonStore.readTabJson());
        assertEquals(3, tabs.size());
        assertEquals("Love", tabs.get(0).getSubtitle());
        assertEquals("5", tabs.get(0).getSummary());
        ArrayList<Clip> love = new ThemeJsonParser().buildThemeList(OfflineJsonStore.readThemeJson("Love"));
        assertEquals(CatalogueServer.PAGE_SIZE, love.size());
        Clip trendingFirst = (Clip) new ThemeJsonParser().buildThemeList(OfflineJsonStore.readThemeJson("Trending")).get(0);
        assertEquals("Rose", trendingFirst.getThumbnail());
        // the stored URLs point at files the server serves: the bundle zip and the song
        try (InputStream in = new URL(trendingFirst.getKey()).openStream()) {
            assertEquals('P', in.read());
        }
        assertTrue(trendingFirst.getLanguage().endsWith("/files/tune.mp3"));
    }

    @Test
    public void loadMoreGivesTheCategorysNextPageAndCountryFiltersThemes() throws Exception {
        JSONObject more = json(api().loadMoreList("72", "1", "204", "11").execute().body());
        JSONArray themes = more.getJSONArray("data").getJSONObject(0).getJSONArray("themes");
        assertEquals(1, themes.length());
        assertEquals("Balloon", themes.getJSONObject(0).getString("Theme_Name"));
        JSONObject india = json(api().doGetUserList("80", "0", "242", "2018-10-08 22:26:23").execute().body());
        assertEquals("4", india.getJSONArray("data").getJSONObject(0).getString("themes_total_count"));
    }

    @Test
    public void aDownloadIsCountedOnTheServerAndForTheCountry() throws Exception {
        Locale.setDefault(Locale.US);
        Clip rose = new Clip();
        rose.setThumbnail("Rose");
        Long before = FirebaseFirestore.getInstance().collection("us").document("Rose").get().getResult().getLong("a");
        for (int i = 0; i < 2; i++) {
            MyApplication.getInstance().updateThemeCounter(101);
            MyApplication.getInstance().insertOrUpdateData(rose, app);
            shadowOf(Looper.getMainLooper()).idle();
        }
        long end = System.currentTimeMillis() + 5000;
        String counter = "";
        while (System.currentTimeMillis() < end && !counter.equals("42")) {
            Thread.sleep(50);
            counter = json(api().doGetUserList("80", "0", "242", "x").execute().body())
                    .getJSONArray("newTheme").getJSONObject(0).getString("Theme_Counter");
        }
        assertEquals("42", counter);
        long after = FirebaseFirestore.getInstance().collection("us").document("Rose").get().getResult().getLong("a");
        assertEquals((before == null ? 0 : before) + 2, after);
    }
}
