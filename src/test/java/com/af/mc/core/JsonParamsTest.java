/*
 * Checks the JSON strings JsonParams builds for device info, install reports and feedback, and how
 * it reads an update answer. Each test parses the returned string with JSONObject and compares
 * single fields, so key names and value types are what is pinned down. setUp clears the cached
 * PrefsHelper and DeviceInfo instances and sets a fixed ANDROID_ID, so each test starts from the
 * same state.
 */
package com.af.mc.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The JSON the app sends and the update answer it reads. */
@RunWith(RobolectricTestRunner.class)
public class JsonParamsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Both instances keep values between calls; clearing them stops a token or device ID from
		// an earlier test leaking into the next one.
		PrefsHelper.instance = null;
		// The DeviceInfo field is reset through reflection, so no setter on DeviceInfo is needed.
		ReflectionHelpers.setStaticField(DeviceInfo.class, "instance", null);
		// Fixes the ANDROID_ID that the android_id field is expected to carry below.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
	}

	@Test
	public void deviceJsonWithoutPhonePermissionUsesFallbackImei() throws Exception {
		// No READ_PHONE_STATE grant here, so imei must be DeviceInfo's fallback value, and
		// user_token is empty because nothing was saved.
		JSONObject json = new JSONObject(JsonParams.buildDeviceJson(app));
		assertEquals("10001", json.getString("app_id"));
		assertEquals("1.0", json.getString("base_version"));
		assertEquals("", json.getString("user_token"));
		assertEquals("android-1", json.getString("android_id"));
		assertEquals("com.anyplace.anyway", json.getString("pkg_name"));
		assertEquals(DeviceInfo.getInstance(app).getFallbackImei(), json.getString("imei"));
		assertEquals("", DeviceInfo.getInstance(app).toJson().getString("google_advertising_id"));
	}

	@Test
	public void deviceJsonWithPhonePermissionUsesDeviceId() throws Exception {
		// With the permission granted and a device ID set on the shadow TelephonyManager, imei is
		// read from the phone instead of the fallback.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("490154203237518");
		// Value first, key second: this saves "token-1" under "user_token", which the device JSON
		// then carries.
		PrefsHelper.getInstance(app).putString("token-1", "user_token");

		JSONObject json = new JSONObject(JsonParams.buildDeviceJson(app));
		assertEquals("490154203237518", json.getString("imei"));
		assertEquals("token-1", json.getString("user_token"));
	}

	@Test
	public void reportAndFeedbackJsonCarryTheirFields() throws Exception {
		JSONObject phone = new JSONObject().put("model", "x");
		JSONObject report = new JSONObject(JsonParams.buildReportJson(app, phone, 2, "official", "10001"));
		assertEquals("x", report.getJSONObject("phone_info").getString("model"));
		assertEquals(2, report.getInt("install_dir"));
		assertEquals("official", report.getString("channel_id"));
		assertEquals("10001", report.getString("app_id"));
		assertEquals("", report.getString("old_user_token"));

		JSONObject feedback = new JSONObject(JsonParams.buildFeedbackJson(app, "hot", "a@b.c", "t"));
		// The feedback JSON holds exactly three keys.
		assertEquals(3, feedback.length());
		assertEquals("hot", feedback.getString("content"));
	}

	@Test
	public void updateResponseNeedsResultZeroAndApkUrl() {
		// An answer counts only when result is "0" and libs.apk_url is non-empty; it yields
		// {crc32, apk_url} with crc32 null when absent, and null otherwise, including for text
		// that is not JSON.
		assertArrayEquals(new String[] { "abc", "http://u/app.apk" }, JsonParams.parseUpdateResponse(
				"{\"result\":\"0\",\"libs\":{\"crc32\":\"abc\",\"apk_url\":\"http://u/app.apk\"}}"));
		assertArrayEquals(new String[] { null, "http://u/app.apk" },
				JsonParams.parseUpdateResponse("{\"result\":\"0\",\"libs\":{\"apk_url\":\"http://u/app.apk\"}}"));
		assertNull(JsonParams.parseUpdateResponse("{\"result\":\"0\",\"libs\":{\"crc32\":\"abc\"}}"));
		assertNull(JsonParams.parseUpdateResponse("{\"result\":\"0\",\"libs\":{\"apk_url\":\"\"}}"));
		assertNull(JsonParams.parseUpdateResponse("{\"result\":\"1\",\"libs\":{\"apk_url\":\"http://u\"}}"));
		assertNull(JsonParams.parseUpdateResponse("not json"));
	}
}
