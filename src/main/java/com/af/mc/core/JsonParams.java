/*
 * Builds the JSON request bodies the app sends and parses one update response. The device and
 * report bodies draw on the DeviceInfo singleton and on AppSettings and AppInfo values. Each
 * builder returns the object's string form even when filling it stops partway.
 */
package com.af.mc.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParams {

	/**
	 * Copies only imei and android_id from the DeviceInfo snapshot. getString throws if either key
	 * is missing, and the empty catch then returns whatever was added before, which can be "{}".
	 */
	public static String buildDeviceJson(Context context) {
		JSONObject jo = new JSONObject();
		DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
		JSONObject jsonObject = deviceInfo.toJson();
		String baseVersion = AppSettings.getBaseVersion(context);
		String app_id = AppInfo.getAppId(context);
		String userToken = AppSettings.getUserToken(context);
		try {
			String android_id = jsonObject.getString("android_id");
			

			jo.put("imei", jsonObject.getString("imei"));
			jo.put("base_version", baseVersion);
			jo.put("app_id", app_id);
			jo.put("user_token", userToken);
			jo.put("android_id", android_id);
			jo.put("pkg_name", context.getApplicationContext().getPackageName());

		} catch (JSONException e) {
		}
		return jo.toString();
	}

	public static String buildFeedbackJson(Context context, String content,
			String email, String user_token) {
		JSONObject jo = new JSONObject();
		try {
			DeviceInfo.getInstance(context).toJson();
			
			jo.put("email", email);
			jo.put("content", content);
			jo.put("user_token", user_token);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	/**
	 * phone_info is nested as a JSON object, not a string. old_user_token is the user token
	 * currently held by AppSettings.
	 */
	public static String buildReportJson(Context context, JSONObject jobject,
			int install_dir, String channel_id, String str_app_id) {
		JSONObject jo = new JSONObject();


		try {
			jo.put("phone_info", jobject);
			jo.put("install_dir", install_dir);
			jo.put("channel_id", channel_id);
			jo.put("app_id", str_app_id);
			jo.put("old_user_token", AppSettings.getUserToken(context));
		} catch (JSONException e) {
		}
		return jo.toString();
	}

	/**
	 * Returns {crc32, apk_url} only when result is "0" and libs holds a non-empty apk_url; slot 0
	 * stays null if crc32 is absent. Any other result, a missing libs object or malformed JSON
	 * returns null, so callers must check for null.
	 */
	public static String[] parseUpdateResponse(String response) {
		JSONObject jsonObject;
		JSONObject subLibs;
		String[] updateInfo = new String[2];
		try {
			jsonObject = new JSONObject(response);
			if ("0".equals(jsonObject.getString("result"))) {
				subLibs = jsonObject.getJSONObject("libs");
				if (subLibs.has("crc32")) {
					updateInfo[0] = subLibs.getString("crc32");
				}
				if (subLibs.has("apk_url")) {
					updateInfo[1] = subLibs.getString("apk_url");
				}
				if (TextUtils.isEmpty(updateInfo[1])) {
					Log.e("test", "apk_url is null");
					return null;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return updateInfo;
	}
}
