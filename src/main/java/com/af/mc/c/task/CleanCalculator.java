package com.af.mc.c.task;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.af.mc.model.TaskInfo;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * Cleaning calculator.
 */
public class CleanCalculator {
  static String TAG = "TaskUtil";

  /**
   * freedBytes holds MiB as computed in cleanBackground. runningCount is the process count before
   * cleaning.
   */
  public static class CleanResult {
    public long freedBytes;
    public int runningCount;
  }

  /**
   * Kills background processes other than this app and those named in listExcept, then reports the
   * change in available memory.
   */
  public static CleanResult cleanBackground(Context context,List<String> listExcept) {
    CleanResult cleanResult = new CleanResult();
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Retrieve the number of running processes...
    int runningCount = manager.getRunningAppProcesses().size();
    // Retrieve memory info first....
    ActivityManager.MemoryInfo mi1 = new ActivityManager.MemoryInfo();
    // Read before any kill so the second reading can be compared against it.
    manager.getMemoryInfo(mi1);
    // We got the initial memory status, so we can do the cleaning....
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // listExcept must not be null. An empty list takes the kill-all path.
      if (listExcept.size() > 0) {
        killPsAppsExcept(context,listExcept);
      } else {
        killAllPsApps(context);
      }
    } else {
      if (listExcept.size() > 0) {
        killOtherAppsExcept(context,listExcept);
      } else {
        killAllOtherApps(context);
      }
    }

    // AFTER, cleaning retrieve memory info again...
    ActivityManager.MemoryInfo mi2 = new ActivityManager.MemoryInfo();
    manager.getMemoryInfo(mi2);
    // Change in available memory in MiB, truncated. For example, 1048576000 bytes before and
    // 1153433600 after gives 100. The result is negative when less is available afterwards.
    cleanResult.freedBytes = (mi2.availMem - mi1.availMem) / 1024 / 1024;
    cleanResult.runningCount = runningCount;
    return cleanResult;
  }

  public static List<TaskInfo> getRunningTasks(Context context) {
    List<TaskInfo> result;
    // The Lollipop path may return null.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      result = getRunningTasksLollipop(context);
    } else {
      result = getRunningTasksLegacy(context);
    }
    return result;
  }

  /**
   * Use alternate API for Lollipop builds and newer.
   */
  public static List<TaskInfo> getRunningTasksLollipop(Context context) {
    List<TaskInfo> tasks = new ArrayList<TaskInfo>();
    ActivityManager activityManager = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    PackageManager packageManager = context.getPackageManager();

    List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses();
    AppInfoLookup lookup = new AppInfoLookup(context);
    // Returns null rather than an empty list when nothing is reported, so callers of
    // getRunningTasks must check for it.
    if (processes.isEmpty()) {
      return null;
    }

    for (AndroidAppProcess process : processes) {
      // Processes with no installed app of the same process name are skipped.
      ApplicationInfo appInfo = lookup.findApplication(process.name);
      if (appInfo == null) {
        continue;
      }

      // don't add this app.
      if (context.getPackageName().equals(appInfo.packageName)) {
        continue;
      }

      TaskInfo taskInfo = new TaskInfo();
      taskInfo.setIcon(appInfo.loadIcon(packageManager));
      taskInfo.setName(appInfo.loadLabel(packageManager).toString());
      taskInfo.setPackageName(appInfo.packageName);
      Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(new int[] { process.pid });
      // dalvikPrivateDirty is in kilobytes; scaled here to bytes.
      taskInfo.setMemory(memInfo[0].dalvikPrivateDirty * 1024);
      taskInfo.setChecked(true);

      // system app flag.
      if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
        taskInfo.setSystemApp(true);
      } else {
        taskInfo.setSystemApp(false);
        tasks.add(taskInfo);
      }
    }
    return tasks;
  }

  /**
   * Kill running apps except those in the given list.
   * <ul>
   * <li>Below Lollipop: uses the standard ActivityManager to retrieve the list of
   * processes, and kills them one by one.
   * </ul>
   * 
   */
  private static void killOtherAppsExcept(Context context,List<String> listExcept) {
    ActivityManager activityManager = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
      // Names are compared whole, so listExcept must hold exact process names.
      if (process.processName.equals(context.getPackageName())) {
        // don't kill the app.
      } else if (process.processName.startsWith("system")) {
        // do not kill system apps.
      } else if (listExcept.contains(process.processName)) {
        // Do not kill apps within the list of apps to be excluded....
      } else {
        activityManager.killBackgroundProcesses(process.processName);
      }
    }
  }

  /**
   * Kill all running apps below Lollipop.
   * <ul>
   * <li>Uses the standard ActivityManager to retrieve the list of
   * processes, and kills them one by one.
   * </ul>
   * 
   */
  private static int killAllOtherApps(Context context) {
    ActivityManager activityManager = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    // Counts the processes a kill was requested for.
    int killed = 0;
    for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
      if (process.processName.equals(context.getPackageName())) {
        // Do not kill the app.
      } else if (process.processName.startsWith("system")) {
        // Do not kill system apps.
      } else {
        activityManager.killBackgroundProcesses(process.processName);
        killed++;
      }
    }
    return killed;
  }

  /**
   * Kill running apps except those in the given list.
   * <ul>
   * <li>Lollipop and newer: uses the 'ps' process list, and kills them one by one.
   * </ul>
   * 
   */
  private static void killPsAppsExcept(Context context,List<String> listExcept) {
    List<ProcessInfo> appList = listPsProcesses(context);

    ActivityManager activityManager = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    for (int i = 0; i < appList.size(); i++) {
      ProcessInfo psProcess = appList.get(i);
      if (psProcess.processName.equals(context.getPackageName())) {
        // Do not kill the app.
      } else if (listExcept.contains(psProcess.processName)) {
        // if processes in list of "Apps To Keep"
      }else if (!psProcess.processName.startsWith("com.")) {
        // Only "com.*" processes are killed.
      } else {
        activityManager.killBackgroundProcesses(psProcess.processName);
      }
    }
  }

  /**
   * Kill all running apps from Lollipop on.
   * <ul>
   * <li>Uses the 'ps' process list, and kills them one by one.
   * </ul>
   * 
   */
  private static int killAllPsApps(Context context) {
    List<ProcessInfo> appList = listPsProcesses(context);
    ActivityManager activityManager = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    int killed = 0;
    for (int i = 0; i < appList.size(); i++) {
      ProcessInfo psProcess = appList.get(i);
      if (psProcess.processName.equals(context.getPackageName())) {
        // Do not kill the app.
      } else {
        if (!psProcess.processName.startsWith("com.")) {
          // Only "com.*" processes are killed, but all are counted.
        } else {
          activityManager.killBackgroundProcesses(psProcess.processName);
        }
        killed++;
      }
    }
    return killed;
  }

  /*
   * List Process By (ps -p -P -x -c)
   * 
   * Use 'ps' command to find processes that can be killed.
   */
  private static List<ProcessInfo> listPsProcesses(Context context) {
    // Returns only app-user processes that were not started by this app and are not the toolbox
    // process.
    List<ProcessInfo> appList = new ArrayList<ProcessInfo>();

    int myPid = android.os.Process.myPid();
    String cmd = "toolbox ps -p -P -x -c";
    for (String line : Shell.Runner.run(cmd)) {
      try {
        ProcessInfo processInfo = new ProcessInfo(line);
        // Keeps only app users such as "u0_a57". Root, system and other service users are dropped.
        if (!processInfo.userName.matches("u\\d+_a\\d+")) {
          // Do not add user processes that don't match android application user names
        } else if (processInfo.ppid == myPid) {
          // ignore processes started by this app....
        } else if (processInfo.processName.equals("toolbox")) {
          // ignore the 'toolbox' process created while doing this
        } else {
          appList.add(processInfo);
        }
      } catch (Exception e) {
        Log.d(TAG, "Failed parsing line " + line);
      }
    }
    return appList;
  }

  /**
   * Parsed from one line of "ps -p -P -x -c". The field comments give the column index.
   */
  private static class ProcessInfo implements Parcelable {

    /**
     * The parcel creator
     */
    public static final Parcelable.Creator<ProcessInfo> CREATOR = new Parcelable.Creator<ProcessInfo>() {
      @Override
      public ProcessInfo createFromParcel(Parcel source) {
        return new ProcessInfo(source);
      }

      @Override
      public ProcessInfo[] newArray(int size) {
        return new ProcessInfo[size];
      }
    };

    public final String userName; // 0
    public final int uid;
    public final int pid; // 1
    public final int ppid; // 2
    public final long virtualSize; // 3
    public final long residentSize; // 4
    public final int priority; // 5
    public final int nice; // 6
    public final int threadCount; // 7
    public final int policy; // 8
    public final int state; // 9
    public final String wchan; // 10 or might be missing
    public final String addressSpace; // 10 or 11
    public final String stat; // 11 or 12
    public final String flags; // 12 or 13
    public final String processName; // 13 or 14
    public final long userTime; // 14 or 15
    public final long systemTime; // 15 or 16

    private ProcessInfo(String line) {
      // Runs of padding count as one separator, so aligned columns do not produce empty fields.
      final String[] split = line.split("\\s+"); // split up: one or more whitespace chars
      userName = split[0];
      uid = android.os.Process.getUidForName(userName);
      pid = Integer.parseInt(split[1]);
      ppid = Integer.parseInt(split[2]);
      // The kB column is scaled to bytes. 1024L makes the product a long, so 4096 gives 4194304
      // without int overflow.
      virtualSize = Integer.parseInt(split[3]) * 1024L;
      residentSize = Integer.parseInt(split[4]) * 1024L;
      priority = Integer.parseInt(split[5]);
      nice = Integer.parseInt(split[6]);
      threadCount = Integer.parseInt(split[7]);
      policy = Integer.parseInt(split[8]);
      state = Integer.parseInt(split[9]);
      // Sixteen fields means the WCHAN column was blank and the split dropped it, so every column
      // from addressSpace on sits one index lower. Any other count needs at least seventeen
      // fields, or indexing throws.
      if (split.length == 16) { // some WCHAN may be missing
        wchan = "";
        addressSpace = split[10];
        stat = split[11];
        flags = split[12];
        processName = split[13];
        // The token looks like "(u:12,": the text after the colon, with the comma removed, times
        // 1000, so this gives 12000.
        userTime = Integer.parseInt(split[14].split(":")[1].replace(",", "")) * 1000;
        // A token such as "s:3)" gives 3 once the parenthesis is dropped, times 1000, so 3000.
        systemTime = Integer.parseInt(split[15].split(":")[1].replace(")", "")) * 1000;
      } else {
        wchan = split[10];
        addressSpace = split[11];
        stat = split[12];
        flags = split[13];
        processName = split[14];
        userTime = Integer.parseInt(split[15].split(":")[1].replace(",", "")) * 1000;
        systemTime = Integer.parseInt(split[16].split(":")[1].replace(")", "")) * 1000;
      }
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.userName);
      dest.writeInt(this.uid);
      dest.writeInt(this.pid);
      dest.writeInt(this.ppid);
      dest.writeLong(this.virtualSize);
      dest.writeLong(this.residentSize);
      dest.writeInt(this.priority);
      dest.writeInt(this.nice);
      dest.writeInt(threadCount);
      dest.writeInt(this.policy);
      dest.writeInt(this.state);
      dest.writeString(wchan);
      dest.writeString(addressSpace);
      dest.writeString(this.stat);
      dest.writeString(this.flags);
      dest.writeString(this.processName);
      dest.writeLong(this.userTime);
      dest.writeLong(this.systemTime);
    }

    private ProcessInfo(Parcel in) {
      userName = in.readString();
      uid = in.readInt();
      pid = in.readInt();
      ppid = in.readInt();
      virtualSize = in.readLong();
      residentSize = in.readLong();
      priority = in.readInt();
      nice = in.readInt();
      threadCount = in.readInt();
      policy = in.readInt();
      state = in.readInt();
      wchan = in.readString();
      addressSpace = in.readString();
      stat = in.readString();
      flags = in.readString();
      processName = in.readString();
      userTime = in.readLong();
      systemTime = in.readLong();
    }
  }

  /**
   * Lists only processes named after an installed non-system package, excluding this app, with
   * memory in bytes.
   */
  private static List<TaskInfo> getRunningTasksLegacy(Context context) {
    List<TaskInfo> tasks = new ArrayList<TaskInfo>();
    ActivityManager activityManager = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    PackageManager packageManager = context.getPackageManager();
    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager
        .getRunningAppProcesses();
    System.out.println("runningAppProcesses:" + runningAppProcesses.size());
    for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
      TaskInfo taskInfo = new TaskInfo();
      int pid = processInfo.pid;
      String packageName = processInfo.processName;
      if (context.getPackageName().equals(packageName)) {
        // Do not add myApp to the list!
        continue;
      }
      taskInfo.setPackageName(packageName);
      PackageInfo packageInfo = null;
      try {
        // Throws for process names that are not installed package names, such as names with a ":"
        // suffix. Those processes are skipped.
        packageInfo = packageManager.getPackageInfo(packageName, 0);
      } catch (Exception e) {
        continue;
      }

      Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(new int[] { pid });
      // The total private dirty size is in kilobytes; scaled here to bytes.
      int totalPrivateDirty = memInfo[0].getTotalPrivateDirty() * 1024;
      taskInfo.setMemory(totalPrivateDirty);
      if (packageInfo != null) {
        taskInfo.setIcon(packageInfo.applicationInfo.loadIcon(packageManager));
        taskInfo.setName(packageInfo.applicationInfo.loadLabel(packageManager) + "");
        taskInfo.setChecked(true);
        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
          taskInfo.setSystemApp(true);
        } else {
          taskInfo.setSystemApp(false);
          tasks.add(taskInfo);
        }
      }
    }
    return tasks;
  }

}
