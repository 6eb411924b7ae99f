package com.af.mc.core;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class DeviceInfo {


	
	public static String getManufacturer(){
		return Build.MANUFACTURER;
	}
	/**
	 * Returns the cached value from preferences or imei.txt first; only when both are empty does
	 * it query TelephonyManager, and a non-empty result is cached. A null context yields "".
	 */
	public static String getImei(Context context) {
		String subscriberId = "";
		if (context != null) {

			String str = readImei(context);
			if (str == null || "".equals(str)) {

				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(android.content.Context.TELEPHONY_SERVICE);
				// getDeviceId may return null, which is then returned as is and not cached.
				subscriberId = tm.getDeviceId();
				if(subscriberId != null && !"".equals(subscriberId))
					saveImei(context, subscriberId);


			} else
				subscriberId = str;


		}
		return subscriberId;
	}

	/**
	 * Writes to both preferences and imei.txt under the storage path; an empty value is ignored.
	 * File errors are printed and swallowed, so the preference copy can exist without the file.
	 */
	public static void saveImei(Context context, String imei) {
		if (!TextUtils.isEmpty(imei)) {

			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putString("imei", imei).commit();
			FileOutputStream out = null;
			try {
				File file = new File(AppSettings.getStoragePath(context)
						+ File.separator );
				boolean flag = false;

				if (!(file.exists())) {
					flag = file.mkdirs();
				} else {
					flag = true;
				}

				if (flag) {
					file = new File(AppSettings.getStoragePath(context)
							+ File.separator + "imei.txt");
					// The old file is deleted and recreated so no longer previous value leaves
					// trailing bytes.
					if (file.exists()) {
						file.delete();
					}
					file.createNewFile();
					out = new FileOutputStream(file);

					out.write(imei.getBytes("utf-8"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Preferences take priority; the file is read only when the preference is empty, and a value
	 * found there is copied back into preferences.
	 */
	public static String readImei(Context context) {
		String imei = "";
		
		imei = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("imei", "");
		if (null == imei ||"".equals(imei)){
		String sdPath = AppSettings.getStoragePath(context);
		FileInputStream in = null;
		try {
			byte[] bytes;
			File file = null;
			file = new File(sdPath + File.separator + "imei.txt");
			if (file != null && file.exists()) {
				// Reads at most 100 bytes; a longer file is silently truncated to its first 100
				// bytes.
				bytes = new byte[100];
				in = new FileInputStream(file);
				int readedLen = in.read(bytes, 0, 100);
				if (readedLen > 0 && readedLen <= 100) {
					imei = new String(bytes, 0, readedLen, "utf-8");
					if (imei.equals(""))
						return imei;
					PreferenceManager.getDefaultSharedPreferences(context)
							.edit().putString("imei", imei).commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		}
		return imei;
	}
	
    public static boolean hasPhonePermission(Context context) {

        int c = android.support.v4.content.ContextCompat.checkSelfPermission(context,"android.permission.READ_PHONE_STATE");

        // 0 is the granted result of the permission check.
        return  (c == 0) ? true : false;

    }
	
	
}
