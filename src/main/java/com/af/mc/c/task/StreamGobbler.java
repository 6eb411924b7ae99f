/*
 * Reads an input stream line by line on its own thread until end of stream, logging each line with
 * its tag, appending it to an optional list and passing it to an optional listener, then closes
 * the reader.
 */
package com.af.mc.c.task;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * {@link Thread} consuming stream and passing it to log or other interested listener.
 */
public class StreamGobbler extends Thread {
  private String tag = null;
  private BufferedReader reader = null;
  private List<String> outputLines = null;
  private LineListener listener = null;

  public interface LineListener {
    public void onLine(String line);
  }

  public StreamGobbler(String tag, InputStream stream, List<String> outputLines) {
    this.tag = tag;
    this.reader = new BufferedReader(new InputStreamReader(stream));
    this.outputLines = outputLines;
  }

  public void run() {
    try {
      String line;
      // Run until null...
      while ((line = this.reader.readLine()) != null) {
        DebugUtil.logInfo(String.format("[%s] %s", this.tag, line));
        if (outputLines != null ) {
          // This thread writes the list, so callers should join() it before reading the lines.
          outputLines.add(line);
        }
        if (this.listener != null) {
          this.listener.onLine(line);
        }
      }
    } catch (IOException e) {
    }
    // Try closing reader....
    try {
      // Reached at end of stream or after a swallowed read error.
      this.reader.close();
    } catch (IOException e) {

    }
  }
}
