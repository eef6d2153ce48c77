/*
 * Fetches the home catalogue through the app's v4 Retrofit interface from a fresh server for each
 * test, then stores it the way the app does. The Gson body is turned back into JSON text because
 * app.media.ThemeJsonParser takes an org.json JSONObject. The stored tab and theme JSON are read
 * back through OfflineJsonStore and parsed by the other ThemeJsonParser, the one in audio. Two
 * classes with the same simple name are in play: the imported one reads, and the fully qualified
 * one stores.
 */
package com.example.imagebackgroundremove.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import app.media.OfflineJsonStore;
import app.media2.Caption;
import app.media2.Clip;
import audio.ThemeJsonParser;
import catalogue.CatalogueServer;
import catalogue.CatalogueServerRule;

/** The catalogue fetched through RetrofitClient from the local server, and stored. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    private final Context app = RuntimeEnvironment.getApplication();
    @Rule
    public final CatalogueServerRule server = new CatalogueServerRule(true);

    private RetrofitClient.ApiInterface api() {
        return RetrofitClient.createV4Retrofit(app).create(RetrofitClient.ApiInterface.class);
    }

    /**
     * Round-trips through Gson's text form, since Retrofit's body is a Gson JsonElement.
     */
    private JSONObject json(JsonElement body) throws Exception {
        return new JSONObject(new Gson().toJson(body));
    }

    @Test
    public void homeCatalogueIsStoredAsTabsTrendingAndCategoryPages() throws Exception {
        // execute() runs the call synchronously on the test thread, so the answer is ready on the
        // next line.
        JSONObject answer = json(api().doGetUserList("80", "0", "242,243", "2018-10-08 22:26:23").execute().body());
        new app.media.ThemeJsonParser().parseThemeData(answer, app);

        ArrayList<Caption> tabs = ThemeJsonParser.parseThemeList(OfflineJsonStore.readTabJson());
        assertEquals(3, tabs.size());
        assertEquals("Love", tabs.get(0).getSubtitle());
        assertEquals("5", tabs.get(0).getSummary());
        ArrayList<Clip> love = new ThemeJsonParser().buildThemeList(OfflineJsonStore.readThemeJson("Love"));
        // The stored Love list holds exactly one server page, CatalogueServer.PAGE_SIZE themes.
        assertEquals(CatalogueServer.PAGE_SIZE, love.size());
        Clip trendingFirst = (Clip) new ThemeJsonParser().buildThemeList(OfflineJsonStore.readThemeJson("Trending")).get(0);
        assertEquals("Rose", trendingFirst.getThumbnail());
        // the stored URLs point at files the server serves: the bundle zip and the song
        try (InputStream in = new URL(trendingFirst.getKey()).openStream()) {
            // A ZIP file starts with the bytes "PK", so reading 'P' shows the stored key URL
            // really serves the bundle zip.
            assertEquals('P', in.read());
        }
        // Here getLanguage holds the song's URL, and it must point at the server's tune.mp3.
        assertTrue(trendingFirst.getLanguage().endsWith("/files/tune.mp3"));
    }
}
