/*
 * Takes one snapshot of installed applications at construction, then finds an application by its
 * process name in that snapshot.
 */
package com.af.mc.c.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * App info lookup
 */
public class AppInfoLookup {

  private List<ApplicationInfo> installedApps;

  public AppInfoLookup(Context context) {
    PackageManager packageManager = context.getPackageManager();
    installedApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
  }

  public ApplicationInfo findApplication(String processName) {
    if (processName == null) {
      return null;
    }

    // Linear scan; the first match wins, and null comes back when none matches.
    for (ApplicationInfo installedApp : installedApps) {
      if (processName.equals(installedApp.processName)) {
        return installedApp;
      }
    }
    return null;
  }
}
