/*
 * Binds a context once so screens can call the Utility toast and preference helpers without
 * passing it each time; integers go to the same "com.sylaro" file as the strings.
 */
package com.sylaro.Utils;

import android.content.Context;

public class Global {

    Context context;

    public Global(Context context) {
        this.context = context;
    }

    public void showToast(String message) {
        Utility.displayMessage(context, message);
    }

    public String getPrefString(String key) {
        return Utility.getPrefString(context, key);
    }

    public void setPrefString(String key, String value) {
        Utility.setPrefString(context, key, value);
    }

    /**
     * Returns the stored number, or 0 when the key was never written.
     */
    public int getPrefInteger(String key) {
        return Utility.prefs(context).getInt(key, 0);
    }

    public void setPrefInteger(String key, int value) {
        // apply writes to disk later, but the next read sees the new value at once.
        Utility.prefs(context).edit().putInt(key, value).apply();
    }
}
