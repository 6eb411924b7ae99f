/*
 * Drives the receiver named in the manifest with package-added and package-removed broadcasts and
 * inspects the window it adds. install registers a fake package whose APK file has a chosen size,
 * send finds and calls the receiver and runs the main looper, and windows lists what the window
 * manager holds. Installs record APK sizes for non-system packages; removals show the freed size
 * only for packages recorded earlier.
 */
package com.af.mc.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.af.mc.core.AppContextHolder;
import com.af.mc.core.AppInfoManager;
import com.anyplace.anyway.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Package broadcasts reach the manifest's receiver, which shows the floating window. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void clearTestDevice() {
		// testDevice is static, so it is cleared after each test to keep the ad hidden in later
		// ones.
		AppContextHolder.testDevice = null;
	}

	/**
	 * The APK is written as apkBytes zero bytes at sourceDir, so the size read from that file
	 * equals apkBytes: 1234 here gives a saved 1234.
	 */
	private void install(String packageName, int flags, int apkBytes) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.flags = flags;
		File apk = new File(app.getCacheDir(), packageName + ".apk");
		try (FileOutputStream out = new FileOutputStream(apk)) {
			out.write(new byte[apkBytes]);
		}
		info.applicationInfo.sourceDir = apk.getPath();
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** Delivers the broadcast to the receiver the manifest names for it, as the system would. */
	private List<View> send(String action, String packageName) throws Exception {
		Intent intent = new Intent(action, Uri.parse("package:" + packageName));
		// Resolving through queryBroadcastReceivers checks the manifest entry; exactly one
		// receiver must match the action and package URI.
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		assertEquals(1, receivers.size());
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
		// Runs work the receiver posted to the main looper, such as adding the window or the ad
		// answer, before the window list is read.
		shadowOf(Looper.getMainLooper()).idle();
		return windows();
	}

	private List<View> windows() {
		ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		return windowManager.getViews();
	}

	private static String text(View window, int id) {
		return ((TextView) window.findViewById(id)).getText().toString();
	}

	@Test
	public void installSavesSizesAndShowsWindowWithAdOnlyForTestDevice() throws Exception {
		install("com.example.user", 0, 1234);
		install("com.example.system", ApplicationInfo.FLAG_SYSTEM, 99);

		List<View> views = send(Intent.ACTION_PACKAGE_ADDED, "com.example.user");
		// The user package gets its APK size; the FLAG_SYSTEM package is skipped and reads back 0.
		assertEquals(1234, AppInfoManager.getSavedLong(app, "com.example.user"));
		assertEquals(0, AppInfoManager.getSavedLong(app, "com.example.system"));
		assertEquals(1, views.size());
		View window = views.get(0);
		assertEquals("App installed", text(window, R.id.tv_wm_freed));
		// Without a test device no ad loads, so both ad views stay gone.
		assertEquals(View.GONE, window.findViewById(R.id.ll_wm_adall).getVisibility());
		assertEquals(View.GONE, window.findViewById(R.id.tv_wm_adtip).getVisibility());
		// Closing removes the window, which the next send relies on to find a single fresh one.
		window.findViewById(R.id.iv_wm_close).performClick();
		assertTrue(windows().isEmpty());

		// With a test device set the ad loads, its views show and its title is "Test ad".
		AppContextHolder.testDevice = "test-device";
		window = send(Intent.ACTION_PACKAGE_ADDED, "com.example.user").get(0);
		assertEquals(View.VISIBLE, window.findViewById(R.id.ll_wm_adall).getVisibility());
		assertEquals(View.VISIBLE, window.findViewById(R.id.tv_wm_adtip).getVisibility());
		assertEquals("Test ad", text(window, R.id.tv_wm_title1));
		// The install button also removes the window.
		window.findViewById(R.id.bt_wm_install1).performClick();
		assertTrue(windows().isEmpty());
	}

	@Test
	public void uninstallShowsFreedSizeOnlyForSavedPackage() throws Exception {
		install("com.example.gone", 0, 2048);
		// Sizes must be recorded before the removal broadcast, or no freed size is known.
		AppInfoManager.saveInstalledApps(app);

		// A package never recorded gets no window at all.
		assertTrue(send(Intent.ACTION_PACKAGE_REMOVED, "com.example.never").isEmpty());
		List<View> views = send(Intent.ACTION_PACKAGE_REMOVED, "com.example.gone");
		assertEquals(1, views.size());
		// The label is the string resource, a space, then the formatted size of the recorded 2048
		// bytes.
		assertEquals(app.getString(R.string.tv_wm_freed) + " " + Formatter.formatFileSize(app, 2048),
				text(views.get(0), R.id.tv_wm_freed));
	}
}
