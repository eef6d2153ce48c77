/*
 * Mutable record of one transfer from a source Uri to a destination, with display text, a progress
 * value and bookkeeping fields.
 */
package app.media2;

import android.net.Uri;

public class Transfer {
    public Uri source;
    public Uri destination;
    public String title;
    public String subtitle;
    public String label;
    public int progress;
    /**
     * A new transfer starts active with zero attempts. active, attempts, destination and label
     * have no setters and change only through direct field access.
     */
    public boolean active = true;
    public int attempts = 0;

    public Uri getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSource(Uri value) {
        source = value;
    }

    public void setProgress(int value) {
        progress = value;
    }

    public void setTitle(String value) {
        title = value;
    }

    public void setSubtitle(String value) {
        subtitle = value;
    }
}
