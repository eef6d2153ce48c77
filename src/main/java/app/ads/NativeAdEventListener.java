/*
 * Callbacks through which native ad loads report clicks, loads, failures and dismissal.
 */
package app.ads;

public interface NativeAdEventListener {
    void trackClick(String event);

    void trackLoad(String event);

    void trackFailure(String event);

    void onDismiss();

}
