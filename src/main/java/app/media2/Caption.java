/*
 * Mutable holder for a title, subtitle and summary. Each has a getter and a setter with no checks,
 * so any of them may be null.
 */
package app.media2;

public class Caption {
    public String title;
    public String subtitle;
    public String summary;

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
