package com.dorrono.dev.module.app;

import static org.junit.Assert.assertEquals;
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
import com.dorrono.dev.info.AppInfos;
import com.dorrono.dev.info.MenuItems;
import com.dorrono.dev.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void install(String pkg, String label, int flags, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "2.1";
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The names a tab shows, once its worker thread has loaded them. */
    private static List<String> names(int type) throws InterruptedException {
        AppFragment fragment = AppFragment.getInstance(type, null);
        for (int i = 0; i < 200 && fragment.mSwipeRefresh.isRefreshing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView.Adapter adapter = fragment.mRecyclerView.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(fragment.mRecyclerView, 0);
            adapter.bindViewHolder(row, i);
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
        MenuItems.handleMenuItem(main, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        AppManagerActivity manager = Robolectric.buildActivity(AppManagerActivity.class, intent).setup().get();
        assertEquals("Local", manager.mTab.getTabAt(0).getText());
        assertEquals("All", manager.mTab.getTabAt(1).getText());
        assertEquals(Arrays.asList("alpha", "Beta", "Phone Tools"), names(0));
        assertEquals(Arrays.asList("alpha", "Beta", "Phone Tools", "Zulu"), names(1));

        ((EditText) manager.findViewById(R.id.editSearch)).setText("bET");
        assertEquals(Arrays.asList("Beta"), names(0));
        assertEquals(Arrays.asList("Beta"), names(1));
        ((EditText) manager.findViewById(R.id.editSearch)).setText("");

        install("com.example.gamma", "gamma", 0);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout swipe = AppFragment.getInstance(1, null).mSwipeRefresh;
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals(Arrays.asList("alpha", "Beta", "gamma", "Phone Tools", "Zulu"), names(1));
    }

    @Test
    public void permissionsAreDescribedOneALineAndAnUnknownPackageHasNone() {
        PermissionInfo read = new PermissionInfo();
        read.name = "com.example.READ";
        read.nonLocalizedLabel = "read things";
        shadowOf(app.getPackageManager()).addPermissionInfo(read);
        install("com.example.perms", "Perms", 0, "com.example.READ", "com.example.UNLABELLED");
        assertEquals("read things\ncom.example.UNLABELLED\n", AppInfos.getAppPermissions(app, "com.example.perms"));
        assertEquals("", AppInfos.getAppPermissions(app, "com.example.missing"));
    }
}
