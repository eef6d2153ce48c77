/*
 * Serializable record of a saved Uri with its title and timestamp, set once in the constructor and
 * read back through getters.
 */
package app.media2;

import android.net.Uri;

import java.io.Serializable;

public class Bookmark implements Serializable {
    private static final long serialVersionUID = 1L;

    public long timestamp;
    public String title;
    public Uri uri;

    public Bookmark(Uri uri, long timestamp, String title) {
        this.uri = uri;
        this.timestamp = timestamp;
        this.title = title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Uri getUri() {
        return uri;
    }
}
