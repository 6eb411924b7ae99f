/*
 * Each test writes its input where the code under test reads it and asserts the derived value. The
 * inputs are a cache file, the thermal path, the ActivityManager shadow's memory info, info.dat,
 * and the default preferences plus imei.txt in the external app folder.
 */
package com.af.mc.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.af.mc.services.TempMonitorService;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLog;

/** The rules under the jobs: file values, temperature sampling, memory, saved sizes and the IMEI cache. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Creates or overwrites the named file in the app cache and returns it for its path.
	 */
	private File write(String name, String text) throws Exception {
		File file = new File(app.getCacheDir(), name);
		try (FileWriter out = new FileWriter(file)) {
			out.write(text);
		}
		return file;
	}

	@Test
	public void fileValueReaderReadsTwoDigitsOrFirstTwoPlusFifteen() throws Exception {
		// A two-digit value is returned as is. A longer one keeps its first two digits and adds
		// 15, so "3712" gives 37 + 15 = 52. Text that is not a number, or a missing file, gives 0.
		assertEquals(42, FileValueReader.readIntFromFile(app, write("a", "42\n").getPath()));
		assertEquals(52, FileValueReader.readIntFromFile(app, write("b", "3712").getPath()));
		assertEquals(0, FileValueReader.readIntFromFile(app, write("c", "hot").getPath()));
		assertEquals(0, FileValueReader.readIntFromFile(app, new File(app.getCacheDir(), "none").getPath()));
	}

	@Test
	public void serviceSamplesUntilDestroyedButDoesNotAlertWithinTwoMinutes() throws Exception {
		ShadowLog.clear();
		// Pointing the static path at a file holding 99000 makes every sample read 99 + 15 = 114.
		TemperatureUtil.thermalPath = write("temp", "99000").getPath();
		long start = System.currentTimeMillis();
		try {
			// A second start command (the launcher sends one each time it is created) adds no task.
			ServiceController<TempMonitorService> service = Robolectric.buildService(TempMonitorService.class)
					.create().startCommand(0, 1).startCommand(0, 2);
			// First sample after 0.5 s, the second 5 s later: two peaks of 114 average 45.
			long deadline = start + 8000;
			// Polls the "test" log until the second sample's line appears or eight seconds pass.
			while (!logged("ave=45") && System.currentTimeMillis() < deadline) {
				Thread.sleep(50);
			}
			// Reaching the second line no earlier than five seconds after start confirms the
			// sampling interval.
			assertTrue(System.currentTimeMillis() - start >= 5000);
			service.destroy();
		} finally {
			// Restored in finally so a failing run does not leave later tests reading the cache
			// file.
			TemperatureUtil.thermalPath = "/sys/class/thermal/thermal_zone0/temp";
		}
		// A running service would take its third sample 10.5 s after the start.
		Thread.sleep(Math.max(0, start + 11500 - System.currentTimeMillis()));
		// Exactly two lines after the third sample's due time show that destroy stopped sampling
		// and that the repeated start command added no second task.
		assertEquals(2, ShadowLog.getLogsForTag("test").size());
		// Both averages match the sum divided by five and truncated: 114 / 5 gives 22 and 228 / 5
		// gives 45.
		assertTrue(logged("ave=22temps=temps[0]114temps[1]0"));
		assertTrue(logged("ave=45temps=temps[0]114temps[1]114"));
		// Even with every sample at 114, the alert message is not logged during this run.
		assertFalse(logged("降温提醒"));
	}

	/**
	 * True when any message under the "test" tag begins with the given prefix.
	 */
	private static boolean logged(String start) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("test")) {
			if (item.msg.startsWith(start)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void memoryUsageIsTheUsedShareOfTotal() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// With half the total memory available, the used share comes out at 50 percent.
		info.availMem = MemoryUtil.getTotalMemory() / 2;
		ShadowActivityManager manager = Shadow.extract(app.getSystemService(Context.ACTIVITY_SERVICE));
		manager.setMemoryInfo(info);
		assertEquals(50, MemoryUtil.getMemoryUsagePercent(app));
	}

	@Test
	public void savedLongIsZeroWithoutFileOrKey() throws Exception {
		// Without info.dat the lookup gives 0. Once the file holds a JSON object, the key's number
		// is read, and a key that is absent still gives 0.
		assertEquals(0, AppInfoManager.getSavedLong(app, "com.example.any"));
		Files.write(new File(app.getFilesDir(), "info.dat").toPath(), "{\"com.example.saved\":77}".getBytes("utf-8"));
		assertEquals(77, AppInfoManager.getSavedLong(app, "com.example.saved"));
		assertEquals(0, AppInfoManager.getSavedLong(app, "com.example.any"));
	}

	@Test
	public void imeiCacheReadsPreferencesBeforeFileAndCopiesFileBack() throws Exception {
		// saveImei stores the value in preferences and also writes imei.txt under the app's
		// external folder.
		DeviceInfo.saveImei(app, "111");
		File file = new File(AppSettings.getStoragePath(app), "imei.txt");
		assertEquals("111", new String(Files.readAllBytes(file.toPath()), "utf-8"));

		Files.write(file.toPath(), "222".getBytes("utf-8"));
		// readImei still returns 111 although the file now holds 222, so preferences are consulted
		// before the file.
		assertEquals("111", DeviceInfo.readImei(app));

		// With preferences cleared, getImei falls back to the file and copies 222 back into the
		// "imei" preference.
		PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
		assertEquals("222", DeviceInfo.getImei(app));
		assertEquals("222", PreferenceManager.getDefaultSharedPreferences(app).getString("imei", ""));
	}
}
