/*
 * Deletes a media item through the ContentResolver. When the app lacks permission, it asks the
 * user to confirm through a system dialog that is started with the caller's
 * ActivityResultLauncher. setContext must be called before deleteMedia, because the context field
 * supplies the resolver.
 */
package app.media;

import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import java.util.ArrayList;

public class MediaDeleter {

    public Context context;

    public static MediaDeleter create() {
        return new MediaDeleter();
    }

    public MediaDeleter setContext(Context context) {
        this.context = context;
        return this;
    }

    public void deleteMedia(ActivityResultLauncher<IntentSenderRequest> launcher, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        PendingIntent pendingIntent = null;
        try {
            // On success no dialog is shown and the launcher is never used. The row count returned
            // by delete is ignored.
            contentResolver.delete(uri, null, null);
        } catch (SecurityException securityException) {
            // Without direct access, ask the user to confirm the deletion
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ArrayList<Uri> contentList = new ArrayList<>();
                contentList.add(uri);
                // On API 30 and above, a system delete-request dialog is built for this single uri
                // whatever kind of SecurityException occurred.
                pendingIntent = MediaStore.createDeleteRequest(contentResolver, contentList);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (securityException instanceof RecoverableSecurityException) {
                    pendingIntent = ((RecoverableSecurityException) securityException)
                            .getUserAction()
                            .getActionIntent();
                }
            }

            // On API 29 with a non-recoverable exception, or below API 29, pendingIntent stays
            // null. The exception is then swallowed and nothing is deleted.
            if (pendingIntent != null) {
                IntentSender intentSender = pendingIntent.getIntentSender();
                launcher.launch(new IntentSenderRequest.Builder(intentSender).build());
            }
        }
    }
}
