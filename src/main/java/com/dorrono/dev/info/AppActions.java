/*
 * Static helpers that each build an Intent and hand it to context.startActivity. Most go through
 * start, which pairs a Settings or Intent action with an optional data Uri; feedback and sharing
 * add extras, and the two shares wrap their Intent in a chooser. isAppInstalled is the one query:
 * it asks PackageManager and answers false when the name is unknown. Nothing is kept between
 * calls.
 */
package com.dorrono.dev.info;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.dorrono.dev.R;
import com.dorrono.dev.module.app.AppManagerActivity;

/**
 * The screens that the menu and the dialogs open: system settings, other apps, the market, mail
 * and the share sheet.
 */
public class AppActions {

    /**
     * data may be null, which gives an Intent with only an action.
     */
    private static void start(Context context, String action, Uri data) {
        context.startActivity(new Intent(action, data));
    }

    /**
     * The manager always opens on its first tab, so the type is not handed on.
     */
    public static void showAppList(Context context, int type) {
        context.startActivity(new Intent(context, AppManagerActivity.class));
    }

    public static void openConnectionSettings(Context context) {
        start(context, Settings.ACTION_WIRELESS_SETTINGS, null);
    }

    public static void openOverlaySettings(Context context, String packageName) {
        // The "package:" Uri scopes the overlay screen to the given package, for example
        // "package:com.example.beta".
        start(context, Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName));
    }

    public static void openDefaultAppsSettings(Context context) {
        start(context, Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, null);
    }

    public static void openAccessibilitySettings(Context context) {
        start(context, Settings.ACTION_ACCESSIBILITY_SETTINGS, null);
    }

    public static void openUsageAccessSettings(Context context) {
        start(context, Settings.ACTION_USAGE_ACCESS_SETTINGS, null);
    }

    public static void openNotificationSettings(Context context) {
        start(context, Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, null);
    }

    public static void openWriteSettings(Context context) {
        // Scoped to this app's own package, not to one the caller gives.
        start(context, Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
    }

    public static void openLocationSettings(Context context) {
        start(context, Settings.ACTION_LOCATION_SOURCE_SETTINGS, null);
    }

    public static void openBatterySettings(Context context) {
        start(context, Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, null);
    }

    public static void openPhoneSettings(Context context) {
        start(context, Settings.ACTION_SETTINGS, null);
    }

    public static void openDeveloperSettings(Context context) {
        start(context, Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, null);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra detail; all that matters is whether the lookup throws.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
    }

    public static void openMarket(Context context, String packageName) {
        // The market: scheme with details?id= names the store page of that package.
        start(context, Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    public static void rateApp(Context context) {
        // Opens this app's own store page.
        openMarket(context, context.getPackageName());
    }

    /**
     * A mail composer whose subject is the app's name.
     */
    public static void openFeedback(Context context) {
        // ACTION_SENDTO with a bare mailto: Uri limits the choice to apps that handle mail
        // addresses, and leaves the recipient empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        context.startActivity(intent);
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is titled with the share_button string and is shown every time instead of
        // using a remembered default.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_button)));
    }

    public static void shareImage(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        // The String is parsed into a Uri for EXTRA_STREAM; the type is always PNG, whatever the
        // file is.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_button)));
    }
}
