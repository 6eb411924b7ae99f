/*
 * Tests CleanCalculator under Robolectric using two shadows. One records ActivityManager kill
 * requests and reports a memory figure taken from the pid; the other returns a process list the
 * test fills. A toolbox script written under target/test-bin prints fixed ps lines for the
 * cleaning test. The listing test checks which reported processes become TaskInfo entries. Both
 * static lists are cleared before each test, and the script is deleted after it.
 */
package com.af.mc.c.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Parcel;

import com.af.mc.model.TaskInfo;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/** The cleaner and the running-apps list, with the process sources the host lacks supplied here. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { CleanCalculatorTest.RecordingActivityManager.class, CleanCalculatorTest.ReportedProcesses.class },
		instrumentedPackages = "com.jaredrummler.android.processes")
public class CleanCalculatorTest {

	/** Records every kill and gives each process pid kB of dalvik private dirty memory. */
	@Implements(ActivityManager.class)
	public static class RecordingActivityManager extends ShadowActivityManager {
		/**
		 * Static because Robolectric builds the shadow instances itself; the test reads the list
		 * directly, and reset empties it.
		 */
		static final List<String> killed = new ArrayList<String>();

		@Override
		@Implementation
		protected void killBackgroundProcesses(String packageName) {
			killed.add(packageName);
		}

		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo info = new Debug.MemoryInfo();
			// Only the first pid is used, so a process with pid 7 reports 7 kB of dalvik private
			// dirty memory.
			info.dalvikPrivateDirty = pids[0];
			return new Debug.MemoryInfo[] { info };
		}
	}

	@Implements(AndroidProcesses.class)
	public static class ReportedProcesses {
		/**
		 * Returned by reference rather than copied, so processes added through report are what
		 * getRunningAppProcesses hands out.
		 */
		static List<AndroidAppProcess> processes = new ArrayList<AndroidAppProcess>();

		@Implementation
		public static List<AndroidAppProcess> getRunningAppProcesses() {
			return processes;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	// Relative to the working directory; psPrints writes the script here and removeToolbox deletes
	// it after each test.
	private final File toolbox = new File("target/test-bin/toolbox");

	@Before
	public void reset() {
		RecordingActivityManager.killed.clear();
		ReportedProcesses.processes.clear();
	}

	@After
	public void removeToolbox() {
		toolbox.delete();
	}

	/** Puts a toolbox on the test PATH whose ps prints the given lines. */
	private void psPrints(String... lines) throws Exception {
		toolbox.getParentFile().mkdirs();
		try (FileWriter out = new FileWriter(toolbox)) {
			// The quoted heredoc marker makes the shell print the lines verbatim, with no
			// expansion of $ or backticks.
			out.write("#!/bin/sh\ncat <<'EOF'\n" + String.join("\n", lines) + "\nEOF\n");
		}
		toolbox.setExecutable(true);
	}

	// Every line shares pid 2000 and fixed size and priority columns; only the user, parent pid,
	// wchan and name vary. An empty wchan leaves the line one column shorter.
	private static String ps(String user, int ppid, String wchan, String name) {
		return user + " 2000 " + ppid + " 4096 2048 20 0 0 0 0 " + wchan + " 00000000 S fg " + name + " (u:12, s:3)";
	}

	@Test
	public void cleanKillsOnlyOtherAppUsersComProcessesAndCountsRunning() throws Exception {
		// 4242 becomes this process's pid, so the u0_a61 line with parent 4242 is a child of the
		// cleaner itself.
		ShadowProcess.setPid(4242);
		// Only seventeen and sixteen are killed here. keep is excluded by the argument and
		// org.example.other lacks the com. prefix. root is not an app user, child's parent is this
		// process, and the last line is the app's own package. Sixteen's empty wchan does not
		// spare it.
		psPrints("USER PID PPID VSIZE RSS PRIO NICE RTPRI SCHED PCY WCHAN PC NAME",
				ps("u0_a57", 1, "SyS_epoll_", "com.example.seventeen"),
				ps("u0_a58", 1, "", "com.example.sixteen"),
				ps("u0_a59", 1, "SyS_epoll_", "com.example.keep"),
				ps("u0_a60", 1, "SyS_epoll_", "org.example.other"),
				ps("root", 1, "SyS_epoll_", "com.example.root"),
				ps("u0_a61", 4242, "SyS_epoll_", "com.example.child"),
				ps("u0_a62", 1, "SyS_epoll_", app.getPackageName()));
		ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ShadowActivityManager shadow = Shadow.extract(manager);
		// runningCount of 3 matches these three entries, not the seven ps lines.
		shadow.setProcesses(Arrays.asList(new ActivityManager.RunningAppProcessInfo(),
				new ActivityManager.RunningAppProcessInfo(), new ActivityManager.RunningAppProcessInfo()));

		CleanCalculator.CleanResult result =
				CleanCalculator.cleanBackground(app, Collections.singletonList("com.example.keep"));
		assertEquals(3, result.runningCount);
		// Kills are recorded in the order the ps lines appear.
		assertEquals(Arrays.asList("com.example.seventeen", "com.example.sixteen"), RecordingActivityManager.killed);

		RecordingActivityManager.killed.clear();
		// With an empty exclusion list keep is killed too, after the other two in ps order.
		CleanCalculator.cleanBackground(app, new ArrayList<String>());
		assertEquals(Arrays.asList("com.example.seventeen", "com.example.sixteen", "com.example.keep"),
				RecordingActivityManager.killed);
	}

	// Installs a package with the given flags and the label "App " + pid, so the assertion can
	// identify the task by its name.
	private void installAndReport(String packageName, int flags, int pid) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.processName = packageName;
		info.applicationInfo.nonLocalizedLabel = "App " + pid;
		info.applicationInfo.flags = flags;
		org.robolectric.Shadows.shadowOf(app.getPackageManager()).installPackage(info);
		report(packageName, pid);
	}

	// Writes, in order, the name, the pid, a zero byte and 10000 + pid, which
	// AndroidAppProcess.CREATOR then reads back; setDataPosition(0) rewinds the parcel so reading
	// starts at the name.
	private static void report(String packageName, int pid) {
		Parcel parcel = Parcel.obtain();
		parcel.writeString(packageName);
		parcel.writeInt(pid);
		parcel.writeByte((byte) 0);
		parcel.writeInt(10000 + pid);
		parcel.setDataPosition(0);
		ReportedProcesses.processes.add(AndroidAppProcess.CREATOR.createFromParcel(parcel));
	}

	@Test
	public void runningTasksListInstalledUserAppsWithMemoryOrNullWhenNoneReported() {
		// With no reported processes the result is null, not an empty list.
		assertNull(CleanCalculator.getRunningTasks(app));

		// Of the four reported processes only com.example.user becomes a task: the system-flagged
		// app, the package that was never installed and the app's own package are all left out.
		installAndReport("com.example.user", 0, 7);
		installAndReport("com.example.system", ApplicationInfo.FLAG_SYSTEM, 8);
		report("com.example.notinstalled", 9);
		report(app.getPackageName(), 10);
		List<TaskInfo> tasks = CleanCalculator.getRunningTasks(app);
		assertEquals(1, tasks.size());
		assertEquals("App 7", tasks.get(0).getName());
		// memory has no getter, so it is read by reflection: pid 7 yields 7 kB from the shadow,
		// stored as 7168 bytes.
		assertEquals(7L * 1024, (long) ReflectionHelpers.getField(tasks.get(0), "memory"));
	}
}
