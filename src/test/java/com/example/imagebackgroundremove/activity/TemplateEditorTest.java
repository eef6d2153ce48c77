/*
 * Opens UnityPlayerActivity with a theme JSON and two photos, then presses its tools, sheets and
 * export options. It checks the messages the editor sends to Unity, read back through last(name)
 * as a method and an arg. The photos come from MyApplication.recentItems and the image order from
 * the cutPath extra. Calls from the Unity side are made directly through AndroidPluginClass.
 * Static state in UnityPlayer and MyApplication is reset before each test, and some tests write it
 * to reach a branch.
 */
package com.example.imagebackgroundremove.activity;

import static com.example.imagebackgroundremove.song.MusicPickerTest.waitFor;
import static com.example.imagebackgroundremove.activity.ThemePreviewTest.last;
import static com.example.imagebackgroundremove.activity.ThemePreviewTest.themePath;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.evvario.bridge.AndroidPluginClass;
import com.example.imagebackgroundremove.activity.dripandslideshowmix.NewImageEditSlideShowActivity;
import com.example.imagebackgroundremove.app.MyApplication;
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

import app.adapter2.UnityTemplateAdapter;
import app.datepicker.DateBottomSheet;
import app.dialog.BackFromPreviewDialog;
import app.dialog.ExportQualityDialog;
import app.dialog.ImagePickerDialog;
import app.dialog.ThemeSheetDialog;
import app.media.FileUtils;
import app.media.OfflineJsonStore;
import app.media2.Attachment;
import app.media2.Transfer;
import app.res.ViewIds;

/** The template editor with two photos, its tools, sheets, export and Back. */
@RunWith(RobolectricTestRunner.class)
public class TemplateEditorTest {
    /**
     * Two photos in strip order. The editor passes this string to LoadTransitionImage unchanged
     * until a reorder rewrites it.
     */
    private static final String CUT_PATH = "{\"imagesPath\":[\"a.jpg\",\"b.jpg\"],\"videoSize\":0}";

    @Before
    public void setUp() {
        // Both lists are static and outlive a test, so they are emptied before a.jpg and b.jpg are
        // added in that order.
        UnityPlayer.messages.clear();
        MyApplication.recentItems.clear();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            Attachment photo = new Attachment();
            photo.setName(name);
            photo.setUri(Uri.parse("file:///photos/" + name));
            MyApplication.recentItems.add(photo);
        }
    }

    private static UnityPlayerActivity open(int themeType, String category) throws Exception {
        // imageCount 2 matches the two recent photos. themeType is 1 for the editor tests and 0
        // where a downloaded theme is loaded from the sheet.
        JSONObject json = new JSONObject().put("path", "THEME").put("name", "current").put("category", category)
                .put("dripeSize", 1.25).put("themeType", themeType).put("imageCount", 2).put("imageHeight", 1280).put("imageWidth", 720);
        Intent intent = new Intent().putExtra("json", json.toString()).putExtra("cutPath", CUT_PATH).putExtra("isFromGallery", true);
        UnityPlayerActivity editor = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
        // Runs what the editor posted while starting, such as its first messages to Unity.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    @Test
    public void editorLoadsThePhotosAndItsToolsTalkToUnity() throws Exception {
        UnityPlayerActivity editor = open(1, "Love");
        assertEquals("THEME", last("LoadFastTransition").arg);
        assertEquals(CUT_PATH, last("LoadTransitionImage").arg);
        assertEquals(2, editor.imageAdapter.getItemCount());

        editor.flipButton.performClick();
        assertEquals("OnClickToFlipImage", last("SelectCropImage").method);
        editor.soundButton.performClick();
        assertEquals("ResetSound", last("LoadDriptheme").method);
        editor.editTextButton.performClick();
        assertEquals("OpenTextEditor", last("SelectText").method);

        // Unity answers with the template's texts; the sheet sends them back edited.
        AndroidPluginClass.EditInput(editor, "{\"data\":[{\"text\":\"Hi\"}]}");
        shadowOf(Looper.getMainLooper()).idle();
        DateBottomSheet sheet = (DateBottomSheet) editor.getSupportFragmentManager().findFragmentByTag("EditTextDialog");
        assertEquals("Hi", sheet.fields.get(0).getText().toString());
        sheet.fields.get(0).setText("Hello");
        // sendTexts puts the edited fields back into the same data array and sends it to
        // SelectText.
        sheet.sendTexts();
        assertEquals("Hello", new JSONObject(last("SelectText").arg).getJSONArray("data").getJSONObject(0).getString("text"));

        // A photo of the strip, tapped on its top-right corner, opens the series crop screen for that photo.
        View cell = editor.imageRecyclerView.findViewHolderForAdapterPosition(1).itemView;
        // A tap near the top-right corner: x is two pixels inside the right edge and y is 2, with
        // down at 0 ms and up at 50 ms.
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cell.getWidth() - 2, 2, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, cell.getWidth() - 2, 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(NewImageEditSlideShowActivity.class.getName(), crop.getComponent().getClassName());
        // destPath names the photo of the tapped cell, and position 1 is b.jpg.
        assertEquals("b.jpg", crop.getStringExtra("destPath"));
    }

    @Test
    public void reorderSendsTheNewOrderAndExportAt480StartsTheExport() throws Exception {
        UnityPlayerActivity editor = open(1, "Love");
        editor.swapImageButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImagePickerDialog order = (ImagePickerDialog) editor.getSupportFragmentManager().findFragmentByTag("SwapImage");
        // Swapping items 0 and 1 reverses the two photos, as the message sent on Done shows.
        order.imageAdapter.swapItems(0, 1);
        order.doneButton.performClick();
        assertEquals("{\"imagesPath\":[\"b.jpg\",\"a.jpg\"],\"videoSize\":0}", last("LoadTransitionImage").arg);

        // Starts at 1, so the reset to 0 below shows the export ran its ad step.
        MyApplication.premiumRewardState = "1";
        ExportQualityDialog export = ExportQualityDialog.newInstance(editor, "1");
        export.show(editor.getSupportFragmentManager(), "Resolution");
        shadowOf(Looper.getMainLooper()).idle();
        // The V1080 button is the one that exports at 480, as the assertions below show.
        export.getView().findViewById(ViewIds.V1080).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Export", last("SettingController").method);
        assertEquals("480", last("SettingController").arg);
        assertEquals("0", MyApplication.premiumRewardState); // AndroidPluginClass.LoadIntAds ran
        assertEquals(View.GONE, editor.renderingPanel.getVisibility());
    }

    @Test
    public void exportAt360StartsTheExport() throws Exception {
        UnityPlayerActivity editor = open(1, "Love");
        ExportQualityDialog export = ExportQualityDialog.newInstance(editor, "1");
        export.show(editor.getSupportFragmentManager(), "Resolution");
        shadowOf(Looper.getMainLooper()).idle();
        // V720 exports at 360 and also sends the watermark.
        export.getView().findViewById(ViewIds.V720).performClick();
        assertEquals("360", last("SettingController").arg);
        assertEquals("SetWaterMark", last("WaterMark_Canvas").method);
        assertEquals(View.GONE, editor.exportPanel.getVisibility());
    }

    @Test
    public void exportThroughTheWatermarkSheetExportsWhenNoAdFills() throws Exception {
        UnityPlayerActivity editor = open(1, "Love");
        MyApplication.getInstance().cachedPath = "";
        // isReady starts false, so its turning true shows the no-fill path went on to export.
        MyApplication.getInstance().isReady = false;
        editor.watchAdsButton.performClick();
        editor.bottomSheet.findViewById(ViewIds.watch_ad_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the rewarded ad answers no-fill
        assertTrue(MyApplication.getInstance().isReady);
        // When no ad fills, the export still goes ahead at 720 with the watermark.
        assertEquals("720", last("SettingController").arg);
        assertEquals("SetWaterMark", last("WaterMark_Canvas").method);
    }

    @Test
    public void aDownloadedThemeFromTheSheetIsSentToUnity() throws Exception {
        // A single stored category, EditCat, which holds the theme tulip stored on the next line.
        OfflineJsonStore.saveTabJson(new JSONArray().put(new JSONObject().put("Id", "1").put("Cat_Name", "EditCat").put("themes_total_count", "1")).toString());
        ThemePreviewTest.storeThemes("EditCat", 0, "tulip");
        // A one-byte tulip.mp3 in the base folder, so the theme's song is on disk.
        Files.write(new File(new FileUtils().getBaseDir(), "tulip.mp3").toPath(), new byte[]{1});
        UnityPlayerActivity editor = open(0, "EditCat");
        editor.themePreviewButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ThemeSheetDialog sheet = (ThemeSheetDialog) editor.getSupportFragmentManager().findFragmentByTag("PreviewTheme");
        waitFor(() -> sheet.themeAdapter != null && sheet.themeList.getChildCount() > 0); // the sheet's AsyncTasks post back
        ((UnityTemplateAdapter.UnityTemplateViewHolder) sheet.themeList.findViewHolderForAdapterPosition(0)).thumbnail.performClick();
        assertEquals("LoadDripData", last("LoadDriptheme").method);
        // Tapping the first thumbnail sends the theme's stored path with LoadDripData.
        assertEquals(themePath("tulip"), last("LoadDriptheme").arg);
    }

    @Test
    public void unityHostCallsDriveTheEditor() throws Exception {
        UnityPlayerActivity editor = open(1, "Love");
        // These are made directly, as calls from the Unity side.
        AndroidPluginClass.DisableFooter(editor, "");
        assertTrue(editor.overlayShown);
        AndroidPluginClass.EnableFooter(editor, "");
        assertFalse(editor.overlayShown);
        AndroidPluginClass.MusicButtonHide(editor, "0");
        assertEquals(View.GONE, editor.songButton.getVisibility());
        // Hiding the music button also writes 0 as the export resolution.
        assertEquals("0", MyApplication.getInstance().exportResolution);
        // A theme for one photo keeps the first of the two.
        MyApplication.ogList.clear();
        // ogList is static, so it is cleared and then given two entries, one per photo.
        MyApplication.ogList.add(new Transfer());
        MyApplication.ogList.add(new Transfer());
        AndroidPluginClass.SetThemeData(editor, 1, 0, 1280, 720, "0", "", "");
        // A theme count of 1 trims the image list to its first photo.
        assertEquals(1, editor.imageList.size());
        assertEquals("a.jpg", editor.imageList.get(0).getName());
    }

    @Test
    public void backLeavesThroughTheExitPanelToHome() throws Exception {
        UnityPlayerActivity editor = open(1, "Love");
        editor.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        BackFromPreviewDialog back = (BackFromPreviewDialog) editor.getSupportFragmentManager().findFragmentByTag("BackFromPreview");
        // Exit on the BackFromPreview panel clears the images in Unity, then returns home.
        back.getView().findViewById(ViewIds.btn_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ClearImagedata", last("ClearImageData").method);
        assertEquals(HomeScreenActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
