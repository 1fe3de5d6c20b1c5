/*
 * Stand-in for the ad manager: shows no ad, only logs the request.
 */
package com.dorrono.ad;

import android.app.Activity;
import android.util.Log;

public class AdManager {
    private final Activity activity;

    private AdManager(Activity activity) {
        this.activity = activity;
    }

    public static AdManager with(Activity activity) {
        return new AdManager(activity);
    }

    public void show() {
        Log.i("AdManager", "no ad service in this build; nothing shown on " + activity.getLocalClassName());
    }
}
