package com.dorrono.dev;

import android.app.Application;
import android.content.Context;

import com.dorrono.library.config.SettingPrefs;

/**
 * The application: keeps its context for code that has none, and readies the settings store.
 */
public class App extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before SettingPrefs.init, so code run from there can already use getContext.
        context = getApplicationContext();
        SettingPrefs.init(context);
    }

    /**
     * Null until onCreate has run. It is the application context, so it outlives every activity.
     */
    public static Context getContext() {
        return context;
    }
}
