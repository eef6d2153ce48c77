/*
 * Builds one server response by hand and lets app.media.ThemeJsonParser save it through
 * OfflineJsonStore. It then reads the data back through audio.ThemeJsonParser. The first test
 * checks the category list, which themes the plain and filtered lists keep, and how each Clip's
 * URLs come from the response's path prefixes. The second checks that an active subscription turns
 * a premium theme's enabled flag off.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.media2.Caption;
import app.media2.Clip;
import util.AdPrefs;

/** The offline theme store: server JSON saved by app.media.ThemeJsonParser, read back by the readers. */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {

    /**
     * Every theme gets the same Id and Cat_Id. App_Version carries the theme's song path, and
     * Theme_Info is nested JSON stored as a string.
     */
    private static JSONObject theme(String name, String premium, Object bundle, int type, String version) throws Exception {
        return new JSONObject().put("Theme_Name", name).put("Is_Preimum", premium).put("Theme_Bundle", bundle)
                .put("Thumnail_Small", name + ".png").put("Id", 7).put("Cat_Id", 3).put("GameobjectName", "Go" + name)
                .put("App_Version", name + "/song.mp3")
                .put("Theme_Info", new JSONObject().put("theme_type", "" + type).put("theme_size", "9:16").put("version", version).toString());
    }

    private static JSONObject response() throws Exception {
        JSONArray themes = new JSONArray().put(theme("Love", "1", "love.zip", 0, "1.0"))
                .put(theme("Drip", "0", "drip.zip", 1, "1.0"))
                .put(theme("Future", "0", "future.zip", 0, "2.0"))
                .put(theme("Broken", "0", JSONObject.NULL, 0, "1.0"));
        // Only bundle_path and thumb_small_path are full URLs, and the checks below show which
        // clip fields each of them feeds. newTheme holds the themes that land under Trending.
        return new JSONObject().put("category_path", "c/").put("bundle_path", "http://h/b/").put("thumb_big_path", "t/")
                .put("thumb_small_path", "http://h/s/").put("sound_path", "s/")
                .put("newTheme", new JSONArray().put(theme("Rain", "1", "rain.zip", 0, "1.0")))
                .put("data", new JSONArray().put(new JSONObject().put("Id", "3").put("Cat_Name", "Love").put("themes_total_count", "4").put("themes", themes)));
    }

    @Test
    public void serverThemesAreStoredAndReadBackAsTheAppNeedsThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new ThemeJsonParser().parseThemeData(response(), context);

        ArrayList<Caption> categories = OfflineJsonStore.parseCategoryItems(OfflineJsonStore.readTabJson());
        assertEquals(1, categories.size());
        assertEquals("Love", categories.get(0).getSubtitle());

        audio.ThemeJsonParser reader = new audio.ThemeJsonParser();
        ArrayList<Clip> themes = reader.buildThemeList(OfflineJsonStore.readThemeJson("Love"));
        // Drip (type 1), Future (needs app 2.0) and Broken (no bundle) are left out.
        assertEquals(1, themes.size());
        Clip love = themes.get(0);
        // The key is bundle_path plus Theme_Bundle. The description is thumb_small_path plus
        // Thumnail_Small, and the song URL is bundle_path plus App_Version.
        assertEquals("http://h/b/love.zip", love.getKey());
        assertEquals("http://h/s/Love.png", love.getDescription());
        assertEquals("http://h/b/Love/song.mp3", love.getLanguage());
        assertEquals("9:16", love.getRatio());
        // Love is premium ("1") and no subscription is set, so it comes back enabled.
        assertTrue(love.isEnabled());
        // Author and owner are local file paths ending in the song and bundle names.
        assertTrue(love.getAuthor().endsWith("/song.mp3"));
        assertTrue(love.getOwner().endsWith("/love.zip"));

        ArrayList<Clip> typed = reader.buildFilteredThemeList(OfflineJsonStore.readThemeJson("Love"));
        assertEquals(1, typed.size());
        // The filtered list keeps only the type 1 theme that the plain list drops. A Clip's
        // thumbnail holds the theme name.
        assertEquals("Drip", typed.get(0).getThumbnail());
        assertEquals("Rain", ((Clip) reader.buildThemeList(OfflineJsonStore.readThemeJson("Trending")).get(0)).getThumbnail());
    }

    @Test
    public void subscribersGetPremiumThemesFree() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The subscription flag is set before the data is parsed and read back.
        AdPrefs.getInstance(context).putString("pixpoz_sub_active", "1");
        new ThemeJsonParser().parseThemeData(response(), context);
        Clip love = (Clip) new audio.ThemeJsonParser().buildThemeList(OfflineJsonStore.readThemeJson("Love")).get(0);
        assertFalse(love.isEnabled());
    }
}
