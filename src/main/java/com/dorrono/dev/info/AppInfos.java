/*
 * Reads the installed packages from the PackageManager and turns each one into an AppEntry holding
 * its label, version, icon and a text describing its permissions. getInstalledApps, getSystemApps
 * and addAllApps all hand off to addFilteredApps with one of the APP_LIST_* codes, and that code
 * decides for each package whether its entry is added. getAppPermissions runs once per package
 * inside that loop. getAppVersion separately reports this app's own version name.
 */
package com.dorrono.dev.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dorrono.dev.App;
import com.dorrono.dev.R;
import com.dorrono.dev.bean.AppEntry;

import java.util.ArrayList;
import java.util.List;

public class AppInfos {
	
	/**
	 * Tests the FLAG_SYSTEM bit of the application flags; addFilteredApps uses it to split
	 * packages into the system and installed lists.
	 */
	public static Boolean isSystemApp(PackageInfo pi) {
		return (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}
	
	/**
	 * Returns the describe texts of all requested permissions joined in manifest order. The result
	 * is an empty string when the package is not found or requests no permissions.
	 */
	public static String getAppPermissions(Context context,String pkg){
		PackageManager pm = context.getPackageManager();
		String[] permissions = null;
		try {
			PackageInfo packageInfo = pm.getPackageInfo(pkg,  PackageManager.GET_PERMISSIONS);
			permissions = packageInfo.requestedPermissions;
			if(permissions != null){
				int len = permissions.length;
                for (int i = 0; i < len; i ++){
                    Log.d("getAppPermissions", "pkg:" + pkg + " " + permissions[i]);
                }
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String info = "";
		if(permissions != null){
            for (int j = 0; j < permissions.length; j ++){
            	info += PermissionDescriber.describe(context, permissions[j]);
            }
		}
		return info;
	}
	
	public static List<AppEntry> getInstalledApps(Context context) {
	    List<AppEntry> result = new ArrayList<>();
	    addFilteredApps(result, context, APP_LIST_INSTALLED);
	    return result;
	}
    /**
     * Adds all installed apps to the list.
     */
    public static void addAllApps(List<AppEntry> appList,Context context) {   	
        addFilteredApps(appList, context,APP_LIST_ALL);
    }
	/**
	 * Filter codes for addFilteredApps: 0 keeps every package, 1 keeps only those without
	 * FLAG_SYSTEM, and 2 keeps only those with it.
	 */
	private static final int APP_LIST_ALL = 0;
	private static final int APP_LIST_INSTALLED = 1;
	private static final int APP_LIST_SYSTEM = 2;
	/**
	 * Builds the full entry for every installed package, including label, icon and permission
	 * text, before the switch decides whether to keep it, so the filter does not reduce the
	 * loading work. A null context falls back to App.getContext().
	 */
	public static void addFilteredApps(List<AppEntry> appList, Context context,int type) {
		if(context == null){
			context = App.getContext();
		}
        final List<PackageInfo> packages =  context.getPackageManager().getInstalledPackages(0);
        
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            AppEntry appInfo = new AppEntry();
            appInfo.name = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            appInfo.packageName = packageInfo.packageName;
            appInfo.versionName = packageInfo.versionName;
            appInfo.versionCode = packageInfo.versionCode;
            appInfo.icon = packageInfo.applicationInfo.loadIcon(context.getPackageManager());
            appInfo.permissions = getAppPermissions(context,packageInfo.packageName);

            switch (type){
            	case APP_LIST_SYSTEM:
            		if(isSystemApp(packageInfo)){
            			appList.add(appInfo);
            		}
            		break;
            	case APP_LIST_INSTALLED:
            		if(!isSystemApp(packageInfo)){
            			appList.add(appInfo);
            		}
            		break;
            	case APP_LIST_ALL:
            	// Any code other than 1 or 2, for example 5, ends up here and adds every package.
            	default:
            		appList.add(appInfo);
            }
        }
    }
    /**
     * Returns the apps that are flagged as system apps.
     */
	public static List<AppEntry> getSystemApps(Context context){
		List<AppEntry> result = new ArrayList<>();
		addFilteredApps(result, context, APP_LIST_SYSTEM);
		return result;
	}
	/**
	 * Returns this package's versionName; if the lookup throws, the can_not_find_version_name
	 * string resource is returned instead of propagating the exception.
	 */
	public static String getAppVersion(Context context) {
		String version = null;
	    try {
	        PackageManager packageManager = context.getPackageManager();  
	        PackageInfo packageInfo = packageManager.getPackageInfo(
	        		context.getPackageName(), 0); 
	        version = packageInfo.versionName;
	    } catch (Exception e) {
	        e.printStackTrace();
	        version = context.getString(R.string.can_not_find_version_name);
	    }
	    return version;
	}
}
