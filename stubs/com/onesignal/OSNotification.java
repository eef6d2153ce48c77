// Stand-in for the OneSignal push SDK (com.onesignal:OneSignal, not served by Maven Central): a
// received push and the custom data sent with it.
package com.onesignal;

import org.json.JSONObject;

public class OSNotification {
    private final JSONObject additionalData;

    public OSNotification(JSONObject additionalData) {
        this.additionalData = additionalData;
    }

    public JSONObject getAdditionalData() {
        return additionalData;
    }
}
