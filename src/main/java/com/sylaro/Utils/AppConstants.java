/*
 * Holds app-wide values: the catalogue's base address, the external cache folder for downloads and
 * a preference key.
 */
package com.sylaro.Utils;

import android.os.Environment;

public class AppConstants {

    /**
     * Address of the wallpaper catalogue. It points at the catalogue server on this machine.
     */
    public static String baseURL = "http://127.0.0.1:8089/";

    /**
     * Folder that downloaded catalogue wallpapers are cached in.
     */
    public static String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Sylaro";

    /**
     * Key whose value is the id of the wallpaper last applied; the adapter compares it with each
     * item's id.
     */
    public static final String LAST_SELECTED_WALLPAPER = "last_selected_wallpaper";
}
