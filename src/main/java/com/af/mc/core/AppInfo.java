/*
 * Reads an app id and a channel from the app's own manifest meta-data, and checks whether a su
 * binary sits in common system directories. getAppId and getChannel take the same path: they look
 * up this package's ApplicationInfo with GET_META_DATA, read the key as a string, and fall back to
 * an int. A key that still resolves to nothing shows a toast and then throws. The root answer is
 * cached in a static field, so the file system is probed at most once per process.
 */
package com.af.mc.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

@SuppressWarnings("All")
public class AppInfo {

	/**
	 * -1 means not yet checked, 1 means a su file was found and 0 means none was found.
	 */
	private static int rootCheckState = -1; // 루트 체크 상태

	/*
	 * AppId 를 읽는다
	 */
	public static String getAppId(Context context) {
		String appId = null;
		ApplicationInfo appInfo = null;
		try {
			String packageName = context.getPackageName();
			appInfo = context.getPackageManager().getApplicationInfo(
					packageName, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			appInfo = null;
		}
		if (appInfo != null) {
			Bundle metaData = appInfo.metaData;
			if (metaData != null) {
				appId = metaData.getString("MC_APPID");
				// A numeric manifest value such as 12345 is stored as an int, so getString gives
				// null and getInt turns it into "12345"; an int of 0 counts as missing.
				if (appId == null) {
					int tmp = metaData.getInt("MC_APPID");
					if (tmp != 0) {
						appId = String.valueOf(tmp);
					}
				}
				// This check runs only when a meta-data bundle exists.
				if (appId == null || appId.length() == 0) {
					String errorMsg = "Manifest have not MC_APPID value";

					Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT)
							.show();
					Log.e("mobliecooler", errorMsg);
					throw new RuntimeException(errorMsg);
				}
			}
		}
		// Null when the package lookup failed or the manifest has no meta-data, and in that case
		// with no toast and no exception.
		return appId;
	}

	public static boolean isRooted() {
		if (rootCheckState == 1) {
			return true;
		}
		if (rootCheckState == 0) {
			return false;
		}
		// Each directory is tried with "su" appended, and the first one that exists decides the
		// result.
		String[] paths = { "/system/bin/", "/system/xbin/", "/system/sbin/",
				"/sbin/", "/vendor/bin/" };
		try {
			for (int i = 0; i < paths.length; i++) {
				File file = new File(paths[i] + "su");
				if (file != null && file.exists()) {
					rootCheckState = 1;
					return true;
				}
			}
		} catch (Exception e) {
			// Any exception while probing is treated as not rooted and is cached like a normal
			// result.
			rootCheckState = 0;
			return false;
		}
		rootCheckState = 0;
		return false;
	}

	public static String getChannel(Context context) {
		String channel = null;
		ApplicationInfo appInfo = null;
		try {
			String packageName = context.getPackageName();
			appInfo = context.getPackageManager().getApplicationInfo(
					packageName, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			appInfo = null;
		}
		if (appInfo != null) {
			Bundle metaData = appInfo.metaData;
			if (metaData != null) {
				channel = metaData.getString("MC_CHANNEL");
			// Same int fallback as in getAppId, and the same rule that 0 counts as missing.
			if (channel == null) {
				int tmp = metaData.getInt("MC_CHANNEL");
				if (tmp != 0) {
					channel = String.valueOf(tmp);
					}
				}
				if (channel == null || channel.length() == 0) {
					String errorMsg = "Manifest have not MC_CHANNEL value";

					Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT)
							.show();
					Log.e("quicktouch", errorMsg);
					throw new RuntimeException(errorMsg);
				}
			}
		}
		return channel;
	}

}
