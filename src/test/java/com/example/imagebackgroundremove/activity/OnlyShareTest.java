/*
 * Opens the two push-share screens and taps share. One screen loads an image from the local
 * catalogue server and the other shows pushed HTML text. The test then reads the chooser the
 * screen starts to find the shared content URI. Native graphics mode renders real bitmaps, so the
 * saved image files have actual bytes.
 */
package com.example.imagebackgroundremove.activity;

import static com.example.imagebackgroundremove.song.MusicPickerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

import app.res.ViewIds;
import catalogue.CatalogueServerRule;

/** Sharing a pushed image or a pushed text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlyShareTest {
    @Rule
    public final CatalogueServerRule server = new CatalogueServerRule(true);

    @Before
    public void forgetTheLastTestsFolders() {
        // FileProvider keeps its roots statically; each test has its own data folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /** The stream of the chooser the screen started next, once its save task is done. */
    private static Uri sharedStream(Activity activity) throws InterruptedException {
        Intent[] chooser = new Intent[1];
        // The one-element array lets the lambda hand the intent it found back to this method.
        waitFor(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        // The shared Uri sits in EXTRA_STREAM of the intent that the chooser wraps as
        // EXTRA_INTENT.
        return ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void aPushedImageIsSavedAndSharedThroughTheFileProvider() throws Exception {
        Intent intent = new Intent().putExtra("imageUri", server.server().rootUrl() + "/files/heart.png");
        OnlyShareImageActivity activity = Robolectric.buildActivity(OnlyShareImageActivity.class, intent).setup().get();
        // A drawable in the preview marks the image as downloaded.
        waitFor(() -> activity.previewImage.getDrawable() != null);
        activity.shareOnlyButton.performClick();
        Uri stream = sharedStream(activity);
        // The file is named after the URL's last segment, heart.png, under the provider's
        // cache/images root.
        assertEquals("content://com.pixpop.musical.videoeditor.provider/cache/images/heart.png", stream.toString());
        assertTrue(new File(activity.getCacheDir(), "images/heart.png").length() > 0);
    }

    @Test
    public void aPushedTextIsShownAndSharedAsAnImage() throws Exception {
        Intent intent = new Intent().putExtra("text", "<b>Hi</b>");
        OnlyShareTexteActivity activity = Robolectric.buildActivity(OnlyShareTexteActivity.class, intent).setup().get();
        EditText editor = activity.findViewById(ViewIds.D5);
        // The HTML tags are parsed away, leaving the text Hi with a bold span over both
        // characters.
        assertEquals("Hi", editor.getText().toString());
        StyleSpan[] bold = ((Spanned) editor.getText()).getSpans(0, 2, StyleSpan.class);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertNotNull(editor.getTypeface());
        activity.shareImageButton.performClick();
        Uri stream = sharedStream(activity);
        assertTrue(stream.toString().startsWith("content://com.pixpop.musical.videoeditor.provider/cache/images/"));
        // sharedFile is the image rendered from the text, and it must not be empty.
        assertTrue(activity.sharedFile.length() > 0);
    }
}
