/*
 * Robolectric tests of how SplashActivity routes to MainActivity: with permissions already
 * granted, with the stored ad setting, after a denied or empty permission answer, on Back, and
 * after a settings fetch from a local HTTP server. Each test reads started screens through
 * nextScreen, which pops Robolectric's queue of started Intents. So the permission-request Intent
 * has to be popped first before the main screen can be seen. Delays are driven by idling the
 * paused main looper for simulated time.
 */
package com.dorrono.dev.module.ad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.dorrono.dev.info.MenuItems;
import com.dorrono.dev.model.MenuItem;
import com.dorrono.dev.module.main.MainActivity;
import com.dorrono.library.config.SettingPrefs;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Both are granted at the application, so the splash finds them held and starts no request.
     */
    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Null when nothing has been started since the last pop.
     */
    private static String nextScreen(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void grantedWithoutAdSettingOpensMainAfterDelay() {
        grantPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1400 ms of looper time is not enough for the delayed start, but the next 100 ms is, so
        // the delay lies between 1400 and 1500 ms inclusive of 1500.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(nextScreen(splash));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adSettingGoesThroughTheAdWhichReportsNoAd() {
        grantPermissions();
        // Stored before setup, so the splash reads it while it is being created.
        SettingPrefs.getInstance().put("SETTING_SHOW_AD", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No idling is needed: the main screen has already been started during setup.
        assertEquals(MainActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedOpensMainOnTheNextResume() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        // This pop takes the permission request off the queue, so later pops see only what follows
        // it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(controller.get()).getNextStartedActivity().getAction());
        // Paused before the answer and resumed after it, matching the system's permission dialog.
        controller.pause();
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Nothing opens while paused; the main screen starts only on resume.
        assertNull(nextScreen(controller.get()));
        controller.resume();
        assertEquals(MainActivity.class.getName(), nextScreen(controller.get()));
    }

    @Test
    public void interruptedRequestOpensMainOnTheNextResume() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(controller.get()).getNextStartedActivity();
        controller.pause();
        // An answer with no permissions and no results, as when the request is interrupted,
        // carrying 10001 as its request code.
        controller.get().onRequestPermissionsResult(10001, new String[0], new int[0]);
        controller.resume();
        assertEquals(MainActivity.class.getName(), nextScreen(controller.get()));
    }

    @Test
    public void backIsSwallowed() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A full Back press, key down and then key up.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // isFinishing stays false, so Back did not close the splash.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void settingsFromTheServerAreStoredAndShowTheBook() throws Exception {
        // Binds port 8765 on localhost; a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Every path gets the same JSON: visible true, and a hongbao with value "8.8", pkg
                // "com.example.pay" and state 2.
                byte[] body = "{\"visible\":true,\"hongbao\":{\"value\":\"8.8\",\"pkg\":\"com.example.pay\",\"state\":2}}".getBytes();
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            // Up to 100 rounds of 50 ms, 5 s at most. Each round sleeps so the fetch thread can
            // run and idles so its posted callback runs, stopping once SETTING_SHOW_AD reads true.
            for (int i = 0; i < 100 && !SettingPrefs.getInstance().getBoolean("SETTING_SHOW_AD", false); i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idle();
            }
        } finally {
            // Stopped with no delay, even when setup or the wait throws.
            server.stop(0);
        }
        // Read straight from the "settings" file that SettingPrefs uses; mode 0 is MODE_PRIVATE.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
        assertEquals("8.8", prefs.getString("HONGBAO_VALUE", null));
        assertEquals("com.example.pay", prefs.getString("HONGBAO_PKG", null));
        assertEquals(2, prefs.getInt("HONGBAO_STATE", 0));
        boolean book = false;
        for (MenuItem item : MenuItems.getMainItems(RuntimeEnvironment.getApplication())) {
            // The main items must include an entry of type 34 once these settings are stored.
            book |= item.type == 34;
        }
        assertTrue(book);
    }
}
