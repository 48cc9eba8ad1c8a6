package com.gardeno.ansoorbhaislucky.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public class NetworkUtil {

    /**
     * Returns "404" when there is no connected network, "200" otherwise.
     */
    public static String getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Null when no network is active.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return "200";
        }
        // The codes are strings, so compare them with equals.
        return "404";
    }
}
