/*
 * Reports total RAM from /proc/meminfo, available RAM from ActivityManager, and the used share as
 * a whole percentage combining the two.
 */
package com.af.mc.core;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemoryUtil {
	/**
	 * Same parsing as DeviceInfo.getTotalMemory: the MemTotal line reduced to digits and converted
	 * from kB to bytes, or 0 if the file cannot be read.
	 */
	public static long getTotalMemory() {
		long totalMemorySize = 0;
		String path = "/proc/meminfo";
		try {
			FileReader fr = new FileReader(path);
			BufferedReader br = new BufferedReader(fr, 8192);

			String memoryLine = br.readLine();
			if (memoryLine != null) {
				totalMemorySize = Long.parseLong(memoryLine.replaceAll(
						"[a-z]|[A-Z]|:| ", "").trim()) * 1024L;
			}

			br.close();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return totalMemorySize;
	}
	
	public static long getAvailableMemory(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE); 
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem;
	}
	
	/**
	 * Used share times 100, truncated: a total of 4,000,000,000 bytes with 1,000,000,000 available
	 * gives 75. If an exception escapes either lookup, the preset 60 is returned.
	 */
	public static int getMemoryUsagePercent(Context context){
		int usage = 60;
		try{
			long total = getTotalMemory();
			long available = getAvailableMemory(context);
			usage = (int)(((float)(total - available)/(float)total)*100f);
		}catch(Exception e){
			e.printStackTrace();
		}
		return usage;
	}
}
