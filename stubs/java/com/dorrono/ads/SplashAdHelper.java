/*
 * Stand-in for the splash ad helper: no ad service is reached, so every fetch reports no ad
 * through the listener's onNoAD.
 */
package com.dorrono.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class SplashAdHelper {
    private static SplashAdHelper instance;

    public static synchronized SplashAdHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SplashAdHelper();
        }
        return instance;
    }

    public void fetchSplashAd(Activity activity, ViewGroup container, View skipView,
                              SplashADListener listener, int fetchDelay) {
        listener.onNoAD(new AdError("no ad service in this build"));
    }
}
