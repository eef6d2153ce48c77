/*
 * Tests the full-screen theme preview against themes written to disk and to the offline JSON
 * store, in the form Home hands them over. Each test stores a category with storeThemes, selects
 * it through MyApplication.cachedValue with cachedCount 0, and builds FullScreenPreviewActivity.
 * It then reads what the preview sent to Unity through last, which drains the main looper before
 * searching UnityPlayer.messages. The drip test checks the path string, a swipe to the next theme
 * and the back route to Home. The transition test checks the JSON sent to Unity and the extras the
 * create button puts on the picker intent.
 */
package com.example.imagebackgroundremove.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evvario.bridge.AndroidPluginClass;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.galleryForSS.activity.ImageSelectionActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.gesture.SwipeGestureListener;
import app.media.FileUtils;
import app.media.OfflineJsonStore;
import app.res.ViewIds;

/** The theme preview over themes stored on disk, as Home hands them over. */
@RunWith(RobolectricTestRunner.class)
public class ThemePreviewTest {

    /** Stores a category of downloaded themes (type 0 = drip, 2 = transition) and returns its JSON. */
    static JSONArray storeThemes(String category, int type, String... names) throws Exception {
        // Each theme is one JSONObject. Theme_Info is a JSON string made with toString rather than
        // a nested object, and theme_type holds the type as text.
        JSONArray themes = new JSONArray();
        FileUtils files = new FileUtils();
        for (String name : names) {
            themes.put(new JSONObject().put("Theme_Name", name).put("Is_Preimum", "0").put("Theme_Bundle", "b/" + name + ".zip")
                    .put("Thumnail_Small", name + ".png").put("Id", 1).put("GameobjectName", "Go" + name)
                    .put("App_Version", "s/" + name + ".mp3")
                    .put("Theme_Info", new JSONObject().put("theme_type", "" + type).put("theme_size", "4:5").put("version", "1.0").toString()));
            // The song and bundle files are written under the names the JSON refers to, with the
            // theme name as their content, so every stored theme has its files on disk.
            Files.write(new File(files.getSongDir(), name + ".mp3").toPath(), name.getBytes());
            Files.write(new File(files.getDataDir(), name + ".zip").toPath(), name.getBytes());
        }
        // The category name is the key; the tests select the same category by putting that name
        // into MyApplication.cachedValue.
        OfflineJsonStore.saveThemeJson(themes.toString(), category);
        return themes;
    }

    /** The path the preview sends Unity for a theme: bundle copy ? game object ? song copy. */
    static String themePath(String name) {
        // For "rose" this gives singleBundleDir + "/rose.unity3d?Gorose?" + assetSongDir +
        // "/rose.mp3", with "?" separating bundle, game object and song.
        FileUtils files = new FileUtils();
        return files.getSingleBundleDir() + "/" + name + ".unity3d?Go" + name + "?" + files.getAssetSongDir() + "/" + name + ".mp3";
    }

    /**
     * Drains pending main-looper work so posted sends are recorded, then scans from the newest
     * message backwards and returns the latest one for the given game object; fails, listing every
     * message, if none matches.
     */
    static UnityPlayer.Message last(String gameObject) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
            if (UnityPlayer.messages.get(i).gameObject.equals(gameObject)) return UnityPlayer.messages.get(i);
        }
        throw new AssertionError("no message to " + gameObject + " in " + UnityPlayer.messages);
    }

    @Before
    public void setUp() {
        // UnityPlayer.messages is static and shared by all tests, so it is emptied before each
        // one.
        UnityPlayer.messages.clear();
    }

    @Test
    public void previewSendsTheThemeAndSwipesToTheNextAndBack() throws Exception {
        // With cachedCount 0 the preview starts at the first stored theme, "rose".
        storeThemes("PreviewDrip", 0, "rose", "lily");
        MyApplication.cachedValue = "PreviewDrip";
        MyApplication.cachedCount = 0;
        FullScreenPreviewActivity preview = Robolectric.buildActivity(FullScreenPreviewActivity.class).setup().get();
        // A drip theme goes to the LoadDriptheme object through LoadDripData, with the "?"-joined
        // path as its argument.
        assertEquals("LoadDripData", last("LoadDriptheme").method);
        assertEquals(themePath("rose"), last("LoadDriptheme").arg);

        // Unity shows the theme (EnableFooter); a swipe left loads the next one.
        AndroidPluginClass.EnableFooter(preview, "");
        ((SwipeGestureListener) shadowOf(preview.surfaceView).getOnTouchListener()).onSwipeLeft();
        // The next theme in stored order, "lily", is the latest one sent.
        assertEquals(themePath("lily"), last("LoadDriptheme").arg);

        // Back leaves the preview by starting HomeScreenActivity.
        preview.onBackPressed();
        assertEquals(HomeScreenActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void createOpensThePickerWithTheSizesUnitySent() throws Exception {
        // A type 2 theme is sent to LoadFastTransition as a JSON object rather than as a path
        // string.
        storeThemes("PreviewMix", 2, "wave");
        MyApplication.cachedValue = "PreviewMix";
        MyApplication.cachedCount = 0;
        FullScreenPreviewActivity preview = Robolectric.buildActivity(FullScreenPreviewActivity.class).setup().get();
        JSONObject sent = new JSONObject(last("LoadFastTransition").arg);
        // Only the ending is checked because the bundle directory comes from FileUtils.
        assertTrue(sent.getString("BundlePath").endsWith("/wave.unity3d"));
        assertEquals("Gowave", sent.getString("PrefabName"));

        AndroidPluginClass.EnableFooter(preview, "");
        // The picker extras checked below carry these values: 3 as NoOfImages, 1280 as hight and
        // 720 as width.
        AndroidPluginClass.SetThemeData(preview, 3, 0, 1280, 720, "0", "", "");
        preview.findViewById(ViewIds.createButton).performClick();
        // The click's work is posted, so the looper is drained before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(preview).getNextStartedActivity();
        assertEquals(ImageSelectionActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(3, picker.getIntExtra("NoOfImages", 0));
        assertEquals(1280, picker.getIntExtra("hight", 0));
        assertEquals(720, picker.getIntExtra("width", 0));
        // The json extra carries the theme name, the image count, and themeType 1 for this stored
        // type 2 theme.
        JSONObject json = new JSONObject(picker.getStringExtra("json"));
        assertEquals("wave", json.getString("name"));
        assertEquals(3, json.getInt("imageCount"));
        assertEquals(1, json.getInt("themeType"));
    }
}
