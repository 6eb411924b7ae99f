package com.af.mc.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public class AppSettings {

	/**
	 * The app's folder on external storage, named after its package.
	 */
	public static String getStoragePath(Context context) {
		// For example ".../com.example.app"; CoreRulesTest expects imei.txt inside this folder.
		return Environment.getExternalStorageDirectory().getPath() + File.separator
				+ context.getPackageName();
	}

	/**
	 * The app's own version name, "" if its package cannot be read.
	 */
	public static String getBaseVersion(Context context) {
		try {
			// versionName itself may still be null when the manifest sets none.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * The user token kept in the preferences, "" when none was saved.
	 */
	public static String getUserToken(Context context) {
		return PrefsHelper.getInstance(context).getString("user_token");
	}
}
