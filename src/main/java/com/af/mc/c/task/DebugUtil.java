/*
 * Static switches for debug output: logging counts as active only when both the debug and verbose
 * flags are set, and both log methods ignore their message.
 */
package com.af.mc.c.task;

import android.os.Looper;

/**
 * Debug utils.
 */
public class DebugUtil {
  private static Callback callback = null;

  public interface Callback {
  }

  private static boolean debugEnabled = true ;
  private static int logMask = 0xFFFF;
  private static boolean verboseEnabled = true;

  public static boolean isDebugEnabled() {
    return debugEnabled;
  }

  public static boolean isVerboseEnabled() {
    return verboseEnabled;
  }

  public static boolean isLoggingActive() {
    return isDebugEnabled() && isVerboseEnabled();
  }

  public static void logDebug(String msg) {
    // No-op.
  }

  public static void logInfo(String msg) {
    // No-op.
  }

  public static boolean isOnMainThread() {
    // A thread with no Looper yields null, so it is reported as not the main thread.
    return (Looper.myLooper() != null)
        && (Looper.myLooper() == Looper.getMainLooper());
  }

}
