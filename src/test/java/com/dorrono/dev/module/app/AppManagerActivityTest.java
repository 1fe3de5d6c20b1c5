/*
 * Robolectric tests of the app manager against packages registered with the shadow PackageManager.
 * The first test opens the manager through menu type 0, then checks both tabs' lists, search,
 * swipe refresh, recreation and a reopened screen. The other two call AppInfos directly to check
 * the split by system flag and the permission text. Lists are read by binding each adapter row
 * into a fresh holder and keeping the first line of its text, the app name.
 */
package com.dorrono.dev.module.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrono.dev.R;
import com.dorrono.dev.bean.AppEntry;
import com.dorrono.dev.info.AppInfos;
import com.dorrono.dev.info.MenuItems;
import com.dorrono.dev.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers a package whose label is a nonLocalizedLabel, so the name needs no resources;
     * every package gets versionName "2.1".
     */
    private void install(String pkg, String label, int flags, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "2.1";
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // FLAG_SYSTEM puts a package in the system list instead of the installed one.
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The fragment the manager's pager shows for a tab. */
    private static AppFragment shown(AppManagerActivity manager, int type) {
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager's view id and the
        // position, which AppPagerAdapter uses as the type.
        return (AppFragment) manager.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + type);
    }

    /** The names a tab shows, once its worker thread has loaded them. */
    private static List<String> names(AppManagerActivity manager, int type) throws InterruptedException {
        AppFragment fragment = shown(manager, type);
        // Waits up to 200 rounds of 20 ms, 4 s in all, idling the looper each time so the load's
        // posted result can end the refresh.
        for (int i = 0; i < 200 && fragment.mSwipeRefresh.isRefreshing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView.Adapter adapter = fragment.mRecyclerView.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binding into a new holder reads every row, not just the ones that are laid out.
            RecyclerView.ViewHolder row = adapter.createViewHolder(fragment.mRecyclerView, 0);
            adapter.bindViewHolder(row, i);
            // The first line of the row text is the name, as AppListAdapter writes it.
            names.add(((TextView) row.itemView.findViewById(R.id.appText)).getText().toString().split("\n")[0]);
        }
        return names;
    }

    @Test
    public void tabsListLocalAndAllAppsAndSearchAndRefreshUpdateThem() throws Exception {
        install("com.example.zulu", "Zulu", ApplicationInfo.FLAG_SYSTEM);
        install("com.example.beta", "Beta", 0);
        install("com.example.alpha", "alpha", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Type 0 is expected to start the manager; that Intent is taken from the queue and used to
        // build the manager.
        MenuItems.handleMenuItem(main, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<AppManagerActivity> controller = Robolectric.buildActivity(AppManagerActivity.class, intent).setup();
        AppManagerActivity manager = controller.get();
        assertEquals("Local", manager.mTab.getTabAt(0).getText());
        assertEquals("All", manager.mTab.getTabAt(1).getText());
        // Local leaves out the system app Zulu. The expected order puts lowercase "alpha" before
        // "Beta", so names are sorted without regard to case; "Phone Tools" is listed as well.
        assertEquals(Arrays.asList("alpha", "Beta", "Phone Tools"), names(manager, 0));
        assertEquals(Arrays.asList("alpha", "Beta", "Phone Tools", "Zulu"), names(manager, 1));

        ((EditText) manager.findViewById(R.id.editSearch)).setText("bET");
        // The mixed-case query "bET" matches Beta on both tabs, so matching ignores case too.
        assertEquals(Arrays.asList("Beta"), names(manager, 0));
        assertEquals(Arrays.asList("Beta"), names(manager, 1));
        ((EditText) manager.findViewById(R.id.editSearch)).setText("");

        install("com.example.gamma", "gamma", 0);
        // SwipeRefreshLayout keeps its listener in the private mListener field; reflection reaches
        // it so a refresh can be fired as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout swipe = shown(manager, 1).mSwipeRefresh;
        // Refreshing is set first, as a swipe shows the spinner before the listener runs.
        swipe.setRefreshing(true);
        shadowOf(Looper.getMainLooper()).idle();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Spins for up to 4 s without idling, until the loader has posted something to the main
        // looper.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        // The loader hands its list to the main thread: until that runs, the shown list stays.
        assertEquals(4, shown(manager, 1).mRecyclerView.getAdapter().getItemCount());
        // names idles the looper, which delivers the new list with gamma in it.
        assertEquals(Arrays.asList("alpha", "Beta", "gamma", "Phone Tools", "Zulu"), names(manager, 1));

        // Rotated: the recreated tabs keep their types, taps reach the new manager, search reaches them.
        controller.recreate();
        // recreate builds a new activity; the old reference would still point at the destroyed
        // one.
        manager = controller.get();
        assertEquals(Arrays.asList("alpha", "Beta", "gamma", "Phone Tools", "Zulu"), names(manager, 1));
        RecyclerView list = shown(manager, 0).mRecyclerView;
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        // A tap on a recreated row must reach the new manager without failing.
        row.itemView.performClick();
        ((EditText) manager.findViewById(R.id.editSearch)).setText("gam");
        // A search typed into the new manager filters the recreated tab.
        assertEquals(Arrays.asList("gamma"), names(manager, 0));

        // Closed and opened again: the new screen's lists are its own views.
        controller.destroy();
        // The same Intent builds a second, separate screen.
        manager = Robolectric.buildActivity(AppManagerActivity.class, intent).setup().get();
        // The fragment's view context is the new activity, so the destroyed activity's views are
        // not reused.
        assertSame(manager, shown(manager, 0).getView().getContext());
    }

    @Test
    public void installedAppsAreTheUnflaggedOnesAndSystemAppsTheFlaggedOnes() {
        install("com.example.zulu", "Zulu", ApplicationInfo.FLAG_SYSTEM);
        install("com.example.beta", "Beta", 0);
        List<String> installed = new ArrayList<>();
        // getInstalledApps is expected to leave out FLAG_SYSTEM packages.
        for (AppEntry entry : AppInfos.getInstalledApps(app)) {
            installed.add(entry.packageName);
        }
        List<String> system = new ArrayList<>();
        for (AppEntry entry : AppInfos.getSystemApps(app)) {
            system.add(entry.packageName);
        }
        // installed must lack Zulu and hold Beta; system must hold Zulu and lack Beta.
        assertEquals(Arrays.asList(false, true), Arrays.asList(installed.contains("com.example.zulu"), installed.contains("com.example.beta")));
        assertEquals(Arrays.asList(true, false), Arrays.asList(system.contains("com.example.zulu"), system.contains("com.example.beta")));
    }

    @Test
    public void permissionsAreDescribedOneALineAndAnUnknownPackageHasNone() {
        PermissionInfo read = new PermissionInfo();
        read.name = "com.example.READ";
        read.nonLocalizedLabel = "read things";
        // Only READ gets a PermissionInfo; UNLABELLED has none, so its line falls back to its
        // name.
        shadowOf(app.getPackageManager()).addPermissionInfo(read);
        install("com.example.perms", "Perms", 0, "com.example.READ", "com.example.UNLABELLED");
        // One line per permission, in request order, each ending in "\n".
        assertEquals("read things\ncom.example.UNLABELLED\n", AppInfos.getAppPermissions(app, "com.example.perms"));
        // A package that is not installed yields the empty string rather than an exception.
        assertEquals("", AppInfos.getAppPermissions(app, "com.example.missing"));
    }
}
