/*
 * Static helpers shared by the screens and Global: the common "com.sylaro" preference file, which
 * the wallpaper service also reads, a connectivity check and short toasts.
 */
package com.sylaro.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Utility {

    public static final String POPUP_COUNTER = "popup_counter";
    public static final String ADS_COUNTER = "ads_counter";

    /**
     * Package-private so Global can reach integer values in the same file.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.sylaro", Context.MODE_PRIVATE);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void displayMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the stored string, or "" when the key was never written.
     */
    public static String getPrefString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply, not commit: the disk write happens later, but readers see the new value at once.
        prefs(context).edit().putString(key, value).apply();
    }
}
