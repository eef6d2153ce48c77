/*
 * Mutable record of one attachment's name, MIME type and content Uri, each with a plain getter and
 * setter.
 */
package app.media2;

import android.net.Uri;

public class Attachment {
    /**
     * Starts as an empty string instead of null, so getMimeType returns non-null until setMimeType
     * stores something else.
     */
    public String mimeType = "";
    public String name;
    public Uri uri;

    public String getMimeType() {
        return mimeType;
    }

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }

    public void setMimeType(String value) {
        mimeType = value;
    }

    public void setName(String value) {
        name = value;
    }

    public void setUri(Uri value) {
        uri = value;
    }
}
