package com.dorrono.library.net.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorrono.library.R;
import com.dorrono.library.bean.HongbaoInfo;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Fetches the app's settings from the settings server named by R.string.setting_url.
 */
public class SettingApi {

    public interface SettingCallback {
        void onResult(boolean visible, HongbaoInfo hongbao);
    }

    /**
     * Asks on a worker thread and calls back on the main thread. When the server can't be reached
     * or answers badly, it only logs, and the callback is not called.
     */
    public static void getSetting(Context context, final SettingCallback callback) {
        final String url = context.getString(R.string.setting_url);
        // Made on the calling thread but bound to the main looper, so the callback lands on the
        // main thread whoever calls.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting and each read give up after 5 seconds and end in the log below.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    InputStream in = connection.getInputStream();
                    // \A matches only at the input's start, so the whole body is one token. An
                    // empty body makes next throw.
                    JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    in.close();
                    // A missing visible reads as false.
                    final boolean visible = json.optBoolean("visible", false);
                    JSONObject h = json.optJSONObject("hongbao");
                    // A missing hongbao, or one that is not an object, gives null, and the
                    // callback receives that null.
                    final HongbaoInfo hongbao = h == null ? null
                            : new HongbaoInfo(h.optString("value"), h.optString("pkg"), h.optInt("state"));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main thread, after the worker has closed the stream.
                            callback.onResult(visible, hongbao);
                        }
                    });
                } catch (Exception e) {
                    Log.w("SettingApi", "settings not fetched from " + url, e);
                }
            }
        }).start();
    }
}
