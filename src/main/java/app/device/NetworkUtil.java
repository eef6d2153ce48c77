/*
 * Reports whether Android's ConnectivityManager currently names an active network.
 */
package app.device;

import android.content.Context;
import android.net.ConnectivityManager;

public abstract class NetworkUtil
{
    public static boolean isNetworkAvailable(Context context) 
    {
        ConnectivityManager localConnectivityManager = null;
		try {
			localConnectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
		} catch (Exception localException) {
		}
        // Only checks that active network info exists; its connection state is not inspected.
        return localConnectivityManager.getActiveNetworkInfo() != null;
         
    }

}
