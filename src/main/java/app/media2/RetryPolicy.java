/*
 * Holds a retry count, starting at 0, and a label that can be set but has no getter.
 */
package app.media2;

public class RetryPolicy {
    public int retryCount;
    public String label;

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int value) {
        retryCount = value;
    }

    public void setLabel(String value) {
        label = value;
    }
}
