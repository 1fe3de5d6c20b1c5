package com.dorrono.library.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings as fetched from the settings server, kept in SharedPreferences.
 */
public class SettingPrefs {

    private static SettingPrefs instance;
    private final SharedPreferences prefs;

    private SettingPrefs(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Called by the application once it starts, since this package cannot see it.
     */
    public static void init(Context context) {
        // The application context, so the store never keeps an activity alive. Calling init again
        // replaces the instance.
        instance = new SettingPrefs(context.getApplicationContext());
    }

    /**
     * Null until init has run.
     */
    public static SettingPrefs getInstance() {
        return instance;
    }

    public void put(String key, boolean value) {
        // apply writes to disk in the background. Reads in this process see the new value at once.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
