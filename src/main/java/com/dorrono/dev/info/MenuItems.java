/*
 * Defines the menu entries for two screens and dispatches a tapped entry by its integer code.
 * getMainItems and getPhoneItems build MenuItem lists whose third constructor argument is that
 * code. handleMenuItem switches on the same code to open a settings screen through AppActions or
 * to show HardwareInfo text in DialogUtils.showCopyDialog. The codes must stay in step between the
 * lists and the switch, since a code with no case does nothing. Entries 34 and 31 are added only
 * when the SETTING_SHOW_AD preference is true.
 */
package com.dorrono.dev.info;

import android.app.Activity;
import android.content.Context;

import com.dorrono.ad.AdManager;
import com.dorrono.dev.R;
import com.dorrono.dev.model.MenuItem;
import com.dorrono.library.config.SettingPrefs;

import java.util.ArrayList;
import java.util.List;

public class MenuItems {

	/**
	 * List order is display order and does not follow the codes: 9 and 25 come before 10, and no
	 * entry uses code 8.
	 */
	public static List<MenuItem> getMainItems(Context context){
		List<MenuItem> items = new ArrayList<MenuItem>();
		items.add(new MenuItem(context.getString(R.string.main_app_manager), R.mipmap.main_app_manager,
				0));
		items.add(new MenuItem(context.getString(R.string.main_conn), R.mipmap.main_conn,
				1));
		items.add(new MenuItem(context.getString(R.string.main_overlay), R.mipmap.main_over,
				2));
		items.add(new MenuItem(context.getString(R.string.main_default), R.mipmap.main_default,
				3));
		items.add(new MenuItem(context.getString(R.string.main_access), R.mipmap.main_acc,
				4));
		items.add(new MenuItem(context.getString(R.string.main_usage), R.mipmap.main_phone_info,
				5));
		items.add(new MenuItem(context.getString(R.string.main_notify), R.mipmap.main_notify,
				6));
		items.add(new MenuItem(context.getString(R.string.main_writer_setting), R.mipmap.main_write_setting,
				7));
		items.add(new MenuItem(context.getString(R.string.main_gps), R.mipmap.main_gps,
				9));
		items.add(new MenuItem(context.getString(R.string.phone_setting), R.mipmap.phone_set,
				25));
		items.add(new MenuItem(context.getString(R.string.main_battery), R.mipmap.phone_battery,
				10));
		// The preference is read each time the list is built, so a change takes effect on the next
		// call.
		if(SettingPrefs.getInstance().getBoolean("SETTING_SHOW_AD",false)){
			items.add(new MenuItem(context.getString(R.string.other_book), R.mipmap.coin,
					34));
		}
		return items;
	}

	private static void showAd(Activity activity){
		AdManager.with(activity).show();
	}


	/**
	 * Codes without a case leave the switch with no effect.
	 */
	public static void handleMenuItem(Context context,int type){
		switch (type){
			case 20:
				// Codes 20 to 24 come from getPhoneItems and open a copy dialog with the text
				// HardwareInfo builds.
				DialogUtils.showCopyDialog(context, "IMEI: " + HardwareInfo.getImei(context));
				break;
			case 0:
				AppActions.showAppList(context, 0);
				break;
			case 21:
				DialogUtils.showCopyDialog(context, "ddp: " + HardwareInfo.getScreenInfo(context));
				break;
			case 22:
				DialogUtils.showCopyDialog(context, HardwareInfo.getHardwareInfo(context));
				break;
			case 23:
				DialogUtils.showCopyDialog(context, HardwareInfo.getCpuInfo(context));
				break;
			case 24:
				DialogUtils.showCopyDialog(context, HardwareInfo.getSystemInfo(context));
				break;
			case 2:
				// Passes this app's own package name, so the overlay settings open for this app.
				AppActions.openOverlaySettings(context, context.getPackageName());
				break;
			case 1:
				AppActions.openConnectionSettings(context);
				break;
			case 3:
				AppActions.openDefaultAppsSettings(context);
				break;
			case 4:
				AppActions.openAccessibilitySettings(context);
				break;
			case 5:
				AppActions.openUsageAccessSettings(context);
				break;
			case 6:
				AppActions.openNotificationSettings(context);
				break;
			case 7:
				AppActions.openWriteSettings(context);
				break;
			case 25:
				AppActions.openPhoneSettings(context);
				break;
			case 9:
				AppActions.openLocationSettings(context);
				break;
			case 10:
				AppActions.openBatterySettings(context);
				break;
			case 26:
				AppActions.openDeveloperSettings(context);
				break;
			case 32:
				// Launches the named package if it is installed, otherwise opens its listing
				// through AppActions.openMarket.
				String packageName = "tuya.com.sleephelper";
				if(AppActions.isAppInstalled(context, packageName)){
					AppActions.launchApp(context,packageName);
				}else{
					AppActions.openMarket(context,packageName);
				}
				break;
			case 33:
				AppActions.openFeedback(context);
				break;
			case 31:
				// The cast requires context to be an Activity for code 31; any other Context
				// throws ClassCastException here.
				showAd((Activity) context);
				break;
			case 34:
				DialogUtils.showBookDialog(context);
				break;
		}
	}

	/**
	 * In handleMenuItem, codes 20 to 24 map to HardwareInfo dialogs, 26 to developer settings, 33
	 * to feedback and 31 to the ad. The ad entry is appended last, and only when SETTING_SHOW_AD
	 * is true.
	 */
	public static List<MenuItem> getPhoneItems(Context context){
		List<MenuItem> items = new ArrayList<MenuItem>();
		items.add(new MenuItem(context.getString(R.string.phone_imei), R.mipmap.phone_imei,
				20));
		items.add(new MenuItem(context.getString(R.string.phone_screen), R.mipmap.phone_screen,
				21));
		items.add(new MenuItem(context.getString(R.string.phone_hard), R.mipmap.phone_hardware,
				22));
		items.add(new MenuItem(context.getString(R.string.phone_cpu), R.mipmap.phone_cpu,
				23));
		items.add(new MenuItem(context.getString(R.string.phone_system), R.mipmap.phone_system,
				24));
		items.add(new MenuItem(context.getString(R.string.phone_dev), R.mipmap.dev,
				26));
		items.add(new MenuItem(context.getString(R.string.other_qq), R.mipmap.qq,
				33));
		if (SettingPrefs.getInstance().getBoolean("SETTING_SHOW_AD",false)) {
			items.add(new MenuItem(context.getString(R.string.phone_ad), R.mipmap.ad,
					31));
		}

		return items;
	}
}
