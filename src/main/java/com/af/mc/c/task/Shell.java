package com.af.mc.c.task;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs shell commands.
 */
public class Shell {

  public static class Runner {

    /**
     * Runs the command in sh and returns its output lines; empty, never null, when it can't run.
     */
    public static List<String> run(String command) {
      List<String> lines = new ArrayList<String>();
      try {
        Process process = Runtime.getRuntime().exec(new String[] { "sh", "-c", command });
        // Stdout lines are collected; stderr is drained and dropped so a full error pipe cannot
        // stall the command.
        StreamGobbler stdout = new StreamGobbler("sh", process.getInputStream(), lines);
        StreamGobbler stderr = new StreamGobbler("sh-err", process.getErrorStream(), null);
        stdout.start();
        stderr.start();
        process.waitFor();
        // Joining after waitFor makes sure every output line is in the list before it is returned.
        stdout.join();
        stderr.join();
      } catch (Exception e) {
        // Failures are only logged; whatever lines were read so far are returned.
        DebugUtil.logDebug("Failed running " + command + ": " + e);
      }
      return lines;
    }
  }
}
