/*
 * Mutable record for one media item, holding display text, layout size and ratio, source and
 * ownership data, and flags, each behind a plain setter and getter. Identity rests on uid alone:
 * equals and hashCode both use it, so hash-based collections treat clips with the same uid as one
 * item whatever their other fields hold.
 */
package app.media2;

public class Clip
{
    public String title;
    public String subtitle;
    public int position;
    public String path;
    public String label;
    public String thumbnail;
    public int count;
    /**
     * Sole basis of equals and hashCode. It must be non-null before either is called on this clip,
     * and it should not change while the clip sits in a hash-based collection.
     */
    public String uid;
    public int rank;
    public String source;
    public String author;
    /**
     * enabled, visible and featured start false by Java default; only locked is set explicitly,
     * also to false.
     */
    public boolean enabled;
    public boolean visible;
    public int width;
    /**
     * Default ratio as a text pair. setRatio may replace it with any string, including null, since
     * nothing here parses or checks it.
     */
    public String ratio = "4:5";
    public int height;
    public String format;
    public String description;
    /**
     * Stored under this name but written and read only through setDuration and getDuration.
     */
    public String length;
    public String genre;
    public String key;
    public boolean featured;
    public String channel;
    public String owner;
    public boolean locked = false;
    public String language;

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public void setVisible(boolean value) {
        visible = value;
    }

    public void setTitle(String value) {
        title = value;
    }

    public void setSubtitle(String value) {
        subtitle = value;
    }

    public void setPosition(int value) {
        position = value;
    }

    public void setPath(String value) {
        path = value;
    }

    public void setFeatured(boolean value) {
        featured = value;
    }

    public void setLocked(boolean value) {
        locked = value;
    }

    public void setLabel(String value) {
        label = value;
    }

    public void setThumbnail(String value) {
        thumbnail = value;
    }

    public void setCount(int value) {
        count = value;
    }

    public void setUid(String value) {
        uid = value;
    }

    public void setRank(int value) {
        rank = value;
    }

    public void setSource(String value) {
        source = value;
    }

    public void setAuthor(String value) {
        author = value;
    }

    public void setLanguage(String value){
        language = value;
    }

    public void setWidth(int value) {
        width = value;
    }

    public void setRatio(String value) {
        ratio = value;
    }

    public void setHeight(int value) {
        height = value;
    }

    public void setFormat(String value) {
        format = value;
    }

    public void setDescription(String value) {
        description = value;
    }

    public void setDuration(String value) {
        length = value;
    }

    public void setGenre(String value) {
        genre = value;
    }

    public void setKey(String value) {
        key = value;
    }

    public void setChannel(String value) {
        channel = value;
    }

    public void setOwner(String value) {
        owner = value;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getPosition() {
        return position;
    }

    public String getPath() {
        return path;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) returns false before any uid access.
        if (o instanceof Clip) {
            Clip clip = (Clip)o;
            // Compares uid only, so two clips with uid "a7" but different titles count as equal. A
            // null uid on the other clip gives false; a null uid on this clip raises
            // NullPointerException.
            if (uid.equals(clip.uid)) {
                return true;
            }
        }
        return false;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getCount() {
        return count;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal uids give equal hashes, which HashMap and HashSet lookups depend
        // on.
        return uid.hashCode();
    }

    public int getRank() {
        return rank;
    }

    public String getSource() {
        return source;
    }

    public String getAuthor() {
        return author;
    }

    public String getLanguage(){
        return language;
    }

    public int getWidth() {
        return width;
    }

    public String getRatio() {
        return ratio;
    }

    public int getHeight() {
        return height;
    }

    public String getFormat() {
        return format;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return length;
    }

    public String getGenre() {
        return genre;
    }

    public String getKey() {
        return key;
    }

    public String getChannel() {
        return channel;
    }

    public String getOwner() {
        return owner;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isFeatured() {
        return featured;
    }

    public boolean isLocked() {
        return locked;
    }
}
