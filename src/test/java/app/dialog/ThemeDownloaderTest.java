/*
 * Runs against a fresh local catalogue server for each test. It stores the server's theme list
 * offline, picks the second Love theme and starts a CreationThemeDownloader for it. It then waits
 * for the downloaded-themes list to appear and checks that the song and bundle files exist and
 * that the theme heads the list. Finally it polls the server until its counter reads 26.
 */
package app.dialog;

import static com.example.imagebackgroundremove.song.MusicPickerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.imagebackgroundremove.creation.MyCreationActivity;
import com.example.imagebackgroundremove.retrofit.RetrofitClient;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.media.FileUtils;
import app.media.OfflineJsonStore;
import app.media2.Clip;
import audio.ThemeJsonParser;
import catalogue.CatalogueServerRule;

/** A download from My Creations' recommendations, against the local catalogue server. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDownloaderTest {
    @Rule
    public final CatalogueServerRule server = new CatalogueServerRule(true);

    private RetrofitClient.ApiInterface api(MyCreationActivity host) {
        return RetrofitClient.createV4Retrofit(host).create(RetrofitClient.ApiInterface.class);
    }

    private String heartCounter(MyCreationActivity host) throws Exception {
        // The Retrofit body goes through Gson into text that org.json can read. The method returns
        // Theme_Counter of the second theme in the first category of a request for category 242.
        JSONObject all = new JSONObject(new Gson().toJson(api(host).doGetUserList("80", "0", "242", "x").execute().body()));
        return all.getJSONArray("data").getJSONObject(0).getJSONArray("themes").getJSONObject(1).getString("Theme_Counter");
    }

    @Test
    public void aCreationDownloadGetsSongAndBundlePutsTheThemeFirstAndCountsIt() throws Exception {
        MyCreationActivity host = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        new app.media.ThemeJsonParser().parseThemeData(new JSONObject(new Gson().toJson(
                api(host).doGetUserList("80", "0", "242,243", "x").execute().body())), host);
        Clip heart = (Clip) new ThemeJsonParser().buildThemeList(OfflineJsonStore.readThemeJson("Love")).get(1);
        File list = new File(FileUtils.getDownloadedJsonPath());
        // Removed here so that the file's reappearance marks the end of the download.
        list.delete();
        new CreationThemeDownloader(heart, host, "Tranding");
        waitFor(list::exists);
        Thread.sleep(200); // the list is written on its own thread
        assertTrue(new File(heart.getAuthor()).exists() && new File(heart.getSubtitle()).exists());
        assertEquals("Heart", new JSONArray(new String(Files.readAllBytes(list.toPath()))).getJSONObject(0).getString("Theme_Name"));
        // The counter can change after the list is written, so this polls every 50 ms for up to 5
        // s before the final check.
        for (long end = System.currentTimeMillis() + 5000; !heartCounter(host).equals("26") && System.currentTimeMillis() < end; )
            Thread.sleep(50);
        assertEquals("26", heartCounter(host));
    }
}
