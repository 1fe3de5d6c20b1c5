/*
 * Robolectric tests that start MainActivity, read the entry types shown in its menu grid, and then
 * tap entries or call MenuItems.handleMenuItem directly to check the started intents, dialogs,
 * toasts, clipboard contents, broadcasts and saved files that follow. launch must run first in
 * each test, because tap and next read the activity it stores in main. dialog always returns the
 * newest alert dialog, and click idles the main looper after pressing a button so that posted work
 * finishes before the assertions run.
 */
package com.dorrono.dev.module.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorrono.dev.R;
import com.dorrono.dev.info.DialogUtils;
import com.dorrono.dev.info.MenuItems;
import com.dorrono.dev.info.StoragePaths;
import com.dorrono.dev.model.MenuItem;
import com.dorrono.library.config.SettingPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The shared application is used to grant permissions, to shadow the package manager,
     * telephony and clipboard services, and to read the broadcasts that were sent.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Left null until launch runs, so calling tap or next before launch throws a
     * NullPointerException.
     */
    private MainActivity main;

    /**
     * setup drives the activity through its lifecycle up to resume, so the grid adapter is already
     * filled; the types come back in grid order.
     */
    private int[] launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListAdapter adapter = ((GridView) main.findViewById(R.id.menuGrid)).getAdapter();
        int[] types = new int[adapter.getCount()];
        for (int i = 0; i < types.length; i++) {
            types[i] = ((MenuItem) adapter.getItem(i)).type;
        }
        return types;
    }

    /**
     * Clicks the first position whose item has this type, passing i as both position and id with
     * no view; an entry that is not shown fails the test instead of passing silently.
     */
    private void tap(int type) {
        GridView grid = (GridView) main.findViewById(R.id.menuGrid);
        for (int i = 0; i < grid.getCount(); i++) {
            if (((MenuItem) grid.getItemAtPosition(i)).type == type) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + type);
    }

    /**
     * Each call takes one intent off the shadow's queue of started activities and gives null when
     * the queue is empty.
     */
    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Reads the latest alert dialog in the process, so once a dialog opens a second one, this
     * returns the second.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling after the click lets posted dismissals and handlers run before the caller checks
     * their effects.
     */
    private static void click(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheEntriesAndATapRunsIt() {
        // Eighteen entries are expected with the ad setting off; 31, 32 and 34 are absent, and 25
        // comes between 9 and 10.
        assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 9, 25, 10, 20, 21, 22, 23, 24, 26, 33}, launch());
        tap(0);
        assertEquals(".module.app.AppManagerActivity", next().getComponent().getShortClassName());
    }

    @Test
    public void bookAndAdOnlyWithTheAdSetting() {
        // Written before launch because the grid is built from the setting during setup; 34 then
        // appears after 10 and 31 appears last.
        SettingPrefs.getInstance().put("SETTING_SHOW_AD", true);
        assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 9, 25, 10, 34, 20, 21, 22, 23, 24, 26, 33, 31}, launch());
        tap(31);
        assertNull(next());
        tap(34);
        assertTrue(dialog().isShowing());
        assertEquals("Scan the code in WeChat to follow the book.",
                ((TextView) shadowOf(dialog()).getView().findViewById(R.id.txtMessage)).getText().toString());
    }

    @Test
    public void settingsEntriesOpenTheirScreens() {
        launch();
        // Pairs each entry type with its expected settings action. Each tap reads exactly one
        // intent, so an entry that started no activity or several would shift the intents read by
        // later cases.
        Object[][] cases = {
                {1, Settings.ACTION_WIRELESS_SETTINGS}, {2, Settings.ACTION_MANAGE_OVERLAY_PERMISSION},
                {3, Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS}, {4, Settings.ACTION_ACCESSIBILITY_SETTINGS},
                {5, Settings.ACTION_USAGE_ACCESS_SETTINGS}, {6, Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS},
                {7, Settings.ACTION_MANAGE_WRITE_SETTINGS}, {9, Settings.ACTION_LOCATION_SOURCE_SETTINGS},
                {10, Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS}, {25, Settings.ACTION_SETTINGS},
                {26, Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS}};
        for (Object[] c : cases) {
            tap((Integer) c[0]);
            Intent intent = next();
            assertEquals("code " + c[0], c[1], intent.getAction());
            // Only entries 2 and 7 are checked for this app's package URI as their data.
            if ((Integer) c[0] == 2 || (Integer) c[0] == 7) {
                assertEquals("package:com.dorrono.dev", intent.getDataString());
            }
        }
    }

    @Test
    public void deviceInfoDialogsCopyAndShareTheirText() {
        // The permission and device id are set before launch, so entry 20 can read them when it is
        // tapped.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("864209");
        launch();
        for (int type = 21; type <= 24; type++) {
            tap(type);
            assertFalse(shadowOf(dialog()).getMessage().toString().trim().isEmpty());
        }
        // Entry 24 was tapped last in the loop, so this checks the message of its dialog.
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("Android: "));
        tap(20);
        assertEquals("IMEI: 864209", shadowOf(dialog()).getMessage().toString());
        // The negative button shares the text through a chooser that wraps ACTION_SEND, and the
        // dialog stays open afterwards.
        click(DialogInterface.BUTTON_NEGATIVE);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("IMEI: 864209", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(dialog().isShowing());
        click(DialogInterface.BUTTON_POSITIVE);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("IMEI: 864209", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to the clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void partnerAppLaunchesWhenInstalledElseOpensItsMarketPage() {
        launch();
        String pkg = "tuya.com.sleephelper";
        // Entry 32 is not in the grid, so it is run directly; with nothing installed it opens the
        // market page.
        MenuItems.handleMenuItem(main, 32);
        assertEquals("market://details?id=" + pkg, next().getDataString());

        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".MainActivity";
        // The launcher ResolveInfo lets the lookup of the package's launch intent succeed, so the
        // second call starts that activity instead of opening the market page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
        MenuItems.handleMenuItem(main, 32);
        assertEquals(pkg + ".MainActivity", next().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionAndOpensRatePayAndFeedback() {
        launch();
        tap(33);
        Intent mail = next();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Phone Tools", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // RoboMenu lets the test fill and select options-menu items without a real action bar.
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertEquals("About", menu.getItem(0).getTitle().toString());
        main.onOptionsItemSelected(menu.getItem(0));
        AlertDialog about = dialog();
        assertEquals("1.0", ((TextView) shadowOf(about).getView().findViewById(R.id.txtVersion)).getText().toString());
        shadowOf(about).getView().findViewById(R.id.layoutEvaluate).performClick();
        assertEquals("market://details?id=com.dorrono.dev", next().getDataString());
        shadowOf(about).getView().findViewById(R.id.layoutFeedback).performClick();
        assertEquals(Intent.ACTION_SENDTO, next().getAction());
        shadowOf(about).getView().findViewById(R.id.layoutPay).performClick();
        // The pay row opens a second dialog, and dialog() now returns it rather than the about
        // dialog.
        assertEquals("Support the developer with Alipay", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void bookSavesItsImageOnceAndSharesItsUri() throws Exception {
        launch();
        File file = new File(StoragePaths.IMAGE_DIR, "book_qrcode.png");
        // The file is deleted first so that the first save writes a fresh copy.
        file.delete();
        MenuItems.handleMenuItem(main, 34);
        click(DialogInterface.BUTTON_POSITIVE);
        byte[] png = Files.readAllBytes(file.toPath());
        // Bytes 1 to 3 of a PNG signature spell PNG, which shows an image was written.
        assertEquals("PNG", new String(png, 1, 3, "ASCII"));
        assertEquals("Saved to " + StoragePaths.IMAGE_DIR, ShadowToast.getTextOfLatestToast());
        // Index 0 holds only while the media scan is the first broadcast sent in this test.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());

        // With the file already present, saving leaves its contents alone and the toast names the
        // file path instead of the directory.
        Files.write(file.toPath(), "kept".getBytes());
        MenuItems.handleMenuItem(main, 34);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("kept", new String(Files.readAllBytes(file.toPath())));
        assertEquals("Saved to " + file.getPath(), ShadowToast.getTextOfLatestToast());

        MenuItems.handleMenuItem(main, 34);
        click(DialogInterface.BUTTON_NEGATIVE);
        // Sharing sends the bundled resource URI, not the saved file.
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertEquals(Uri.parse("android.resource://com.dorrono.dev/mipmap/qrcode"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void confirmDialogGoCallsTheListenerAndCancelOnlyCloses() {
        launch();
        // A one-element array lets the anonymous listener change a count that its effectively
        // final capture cannot reassign.
        final int[] calls = {0};
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                calls[0]++;
            }
        };
        DialogUtils.showConfirmDialog(main, "Go on?", listener);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        assertEquals(0, calls[0]);
        DialogUtils.showConfirmDialog(main, "Go on?", listener);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, calls[0]);
    }
}
