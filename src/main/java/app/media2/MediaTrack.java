/*
 * Track metadata that can be copied and sent through an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel are a matched pair: twelve fields are written and read back in one
 * fixed order. A change on one side must be made at the same place on the other, or later values
 * are read from the wrong bytes. The static assign helpers each set one field, and the CREATOR
 * uses them to fill a fresh track.
 */
package app.media2;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class MediaTrack implements Parcelable {
    public int trackNumber;
    public String genre;
    public String title;
    public String artist;
    public long duration;
    public Uri artwork;
    public String subtitle;
    public long startTime;
    public long size;
    public float speed;
    public float volume;
    public String hash;
    /**
     * Neither selected nor hidden is parcelled, so a track rebuilt from a Parcel has both false.
     */
    public boolean selected = false;
    public boolean hidden;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public MediaTrack clone() {
        // Builds a new track without super.clone. genre, speed, volume, selected and hidden are
        // not copied and stay null, 0 or false. The artwork Uri reference is shared, not
        // duplicated.
        MediaTrack track = new MediaTrack();
        track.trackNumber = trackNumber;
        track.title = title;
        track.artist = artist;
        track.duration = duration;
        track.artwork = artwork;
        track.subtitle = subtitle;
        track.startTime = startTime;
        track.size = size;
        track.hash = hash;
        return track;
    }

    public static final Parcelable.Creator<MediaTrack> CREATOR = new Parcelable.Creator<MediaTrack>() {

        @Override
        public MediaTrack createFromParcel(Parcel in) {
            // Reads in writeToParcel's order: an int, two strings, a long, a Uri, a string, two
            // longs, a float, a string, a float and a string.
            MediaTrack track = new MediaTrack();
            assignTrackNumber(track, in.readInt());
            assignTitle(track, in.readString());
            assignArtist(track, in.readString());
            assignDuration(track, in.readLong());
            // Uri's class loader lets the Parcel rebuild the Uri; a null written by
            // writeParcelable comes back as null.
            assignArtwork(track, (Uri) in.readParcelable(Uri.class.getClassLoader()));
            track.subtitle = in.readString();
            assignStartTime(track, in.readLong());
            assignSize(track, in.readLong());
            assignSpeed(track, in.readFloat());
            assignHash(track, in.readString());
            assignVolume(track, in.readFloat());
            assignGenre(track, in.readString());
            return track;
        }

        @Override
        public MediaTrack[] newArray(int size) {
            // Returns an array whose slots all start null, for callers that fill it one element at
            // a time.
            return new MediaTrack[size];
        }

    };

    /**
     * Each assign helper stores one field and returns the same value; for example, assignSize(t,
     * 4096) sets t.size and yields 4096.
     */
    public static int assignTrackNumber(MediaTrack t, int value) {
        t.trackNumber = value;
        return value;
    }

    public static String assignTitle(MediaTrack t, String value) {
        t.title = value;
        return value;
    }

    public static String assignGenre(MediaTrack t, String value) {
        t.genre = value;
        return value;
    }

    public static String assignArtist(MediaTrack t, String value) {
        t.artist = value;
        return value;
    }

    public static long assignDuration(MediaTrack t, long value) {
        t.duration = value;
        return value;
    }

    public static Uri assignArtwork(MediaTrack t, Uri value) {
        t.artwork = value;
        return value;
    }

    public static long assignStartTime(MediaTrack t, long value) {
        t.startTime = value;
        return value;
    }

    public static long assignSize(MediaTrack t, long value) {
        t.size = value;
        return value;
    }

    public static float assignSpeed(MediaTrack t, float value) {
        t.speed = value;
        return value;
    }

    public static String assignHash(MediaTrack t, String value) {
        t.hash = value;
        return value;
    }

    public static float assignVolume(MediaTrack t, float value) {
        t.volume = value;
        return value;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public String getTitle() {
        return title;
    }

    public Uri getArtwork() {
        return artwork;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setSubtitle(String value) {
        subtitle = value;
    }

    public void setHidden(boolean value) {
        hidden = value;
    }

    public void setArtist(String value) {
        artist = value;
    }

    public void setTrackNumber(int value) {
        trackNumber = value;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Same order as createFromParcel reads the values
        out.writeInt(trackNumber);
        out.writeString(title);
        out.writeString(artist);
        out.writeLong(duration);
        // Passes the caller's flags on, so the Uri is written under the same write flags as the
        // track.
        out.writeParcelable(artwork, flags);
        out.writeString(subtitle);
        out.writeLong(startTime);
        out.writeLong(size);
        out.writeFloat(speed);
        out.writeString(hash);
        out.writeFloat(volume);
        out.writeString(genre);
    }

    public void setTitle(String value) {
        title = value;
    }

    public void setArtwork(Uri value) {
        artwork = value;
    }

    public void setDuration(long value) {
        duration = value;
    }

    public void setGenre(String value) {
        genre = value;
    }
}
