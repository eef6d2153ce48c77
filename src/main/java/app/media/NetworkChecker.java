/*
 * Reports whether the device has an active network, and can show a short no-internet toast.
 */
package app.media;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import app.res.StringIds;

public class NetworkChecker {

    /**
     * Treats any non-null active network as connected, without checking whether it can reach the
     * internet.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isconnected = false;
        ConnectivityManager cm = null;
        try {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            isconnected = true;
        }
        return isconnected;
    }

    /**
     * Wraps isNetworkConnected with debug logs. When isbool is true and there is no network, it
     * also shows a short toast with the no-internet message.
     */
    public boolean checkConnectivity2(Context context, boolean isbool) {
        Log.d("PREE", "checkConnectivity() start");
        boolean isconnected = isNetworkConnected(context);
        if (isconnected) {
            Log.d("PREE", "checkConnectivity() End true");
            return true;
        } else {
            if(isbool) {
                Toast.makeText(context, context.getResources().getString(StringIds.noInternetMessage), Toast.LENGTH_SHORT).show();
            }
            Log.d("PREE", "checkConnectivity() End false");
            return false;
        }
    }
}
