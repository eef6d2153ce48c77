/*
 * Mutable playback settings: a source url or local path, a bitrate and display fields. By default
 * autoplay is on, shuffle is off, sound is unmuted, lyrics are empty and volume is 0.
 */
package app.media2;

public class PlayerSettings {
    public String title;
    public String album;
    public int bitrate;
    public String url;
    public String localPath;
    public boolean autoplay = true;
    public boolean shuffled = false;
    public String lyrics = "";
    /**
     * volume and muted are separate fields, and nothing here links them, so a volume of 0 leaves
     * muted false.
     */
    public float volume = 0f;
    public boolean muted = false;

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getTitle() {
        return title;
    }

    public void setShuffled(boolean value) {
        shuffled = value;
    }

    public void setUrl(String value) {
        url = value;
    }

    public void setLocalPath(String value) {
        localPath = value;
    }

    public void setBitrate(int value) {
        bitrate = value;
    }

}
