/*
 * Inserts four faces and checks both readers. getSingleFaceItems keeps rows with a count of 1
 * whose file exists. getAllImagePaths keeps existing files of any count. Both return rows in
 * reverse insertion order.
 */
package app.cutout;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.media2.Transfer;

/** The face table the camera-roll scan fills and the background cut reads. */
@RunWith(RobolectricTestRunner.class)
public class FaceDetectionDbTest {

    @Test
    public void singleFaceRowsWithFilesOnDiskComeBackNewestFirst() throws Exception {
        File first = File.createTempFile("one", ".jpg");
        File second = File.createTempFile("two", ".jpg");
        File group = File.createTempFile("group", ".jpg");
        FaceDetectionDb db = new FaceDetectionDb(RuntimeEnvironment.getApplication());
        db.insertFace("one", first.getPath(), "content://media/external/images/media/1", 1);
        // This row has three faces, so only getAllImagePaths lists it.
        db.insertFace("group", group.getPath(), "content://media/external/images/media/2", 3);
        // The count is 1 but there is no file on disk, so neither reader returns this row.
        db.insertFace("gone", "/no/such/photo.jpg", "content://media/external/images/media/3", 1);
        db.insertFace("two", second.getPath(), "content://media/external/images/media/4", 1);

        ArrayList<Transfer> single = db.getSingleFaceItems();

        assertEquals(2, single.size());
        // The last row inserted comes first, and its title is its file path.
        assertEquals(second.getPath(), single.get(0).getTitle());
        assertEquals("content://media/external/images/media/1", single.get(1).getSource().toString());
        assertEquals(Arrays.asList(second.getPath(), group.getPath(), first.getPath()), db.getAllImagePaths());
    }
}
