/*
 * Serializable record of one viewed Uri with its title, timestamp, saved position and three status
 * flags that start false; only position has a setter.
 */
package app.media2;

import android.net.Uri;

import java.io.Serializable;

public class HistoryEntry implements Serializable {
    private static final long serialVersionUID = 1797860026700764929L;
    public Uri uri;
    public String title;
    public long timestamp;
    public int position;
    public boolean downloaded = false;
    public boolean favorite = false;
    public boolean watched = false;

    public int getPosition() {
        return position;
    }

    public Uri getUri() {
        return uri;
    }

    public void setPosition(int value) {
        position = value;
    }
}
