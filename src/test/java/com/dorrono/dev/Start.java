/*
 * Drives the app under Robolectric's paused main looper the way a user's first launch would, and
 * asserts nothing. launch turns an Intent's component into a class, sets that activity up, drains
 * the looper and prints its visible non-empty TextViews depth first. start chains two launches:
 * first the launcher screen, then whatever that screen started after its permission answer and a
 * 2.5-second wait.
 */
package com.dorrono.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

/**
 * The start: Robolectric as the app's host. It launches the manifest's launcher activity, taps
 * Allow on its permission request, lets the clock run in step with real time, and prints each
 * screen it lands on with the texts that screen shows, on a phone-sized screen.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher Intent; its component names the class that launch builds.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<Activity> splash = launch(intent);
        ShadowActivity.PermissionsRequest request = shadowOf(splash.get()).getLastRequestedPermission();
        // Only a screen that asked for permissions gets the simulated Allow.
        if (request != null) {
            // Paused around the answer, as when the system's permission dialog covers the screen.
            splash.pause();
            // Granted at the application as well, so later permission checks agree with the result
            // handed in.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] allow = new int[request.requestedPermissions.length];
            Arrays.fill(allow, PackageManager.PERMISSION_GRANTED);
            // One PERMISSION_GRANTED per requested name; for example, two permissions give
            // {GRANTED, GRANTED}.
            splash.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, allow);
            splash.resume();
        }
        // 25 rounds of 100 ms advance the looper clock by 2.5 s and also sleep 2.5 s of real time.
        // Worker threads such as a network fetch get real time to finish, and their posts to the
        // main looper run as the clock advances.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        launch(shadowOf(splash.get()).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> launch(Intent intent) throws Exception {
        // The cast is unchecked; the class is loaded by the name held in the Intent's component.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> controller = (ActivityController<Activity>) Robolectric.buildActivity(screen, intent).setup();
        // Runs the posts queued during setup, so the printed views reflect them.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + screen.getSimpleName());
        print(controller.get().getWindow().getDecorView());
        return controller;
    }

    private static void print(View view) {
        // Only shown, non-empty text is printed, each line indented by two spaces.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Recurses into every child, so text comes out depth first in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
