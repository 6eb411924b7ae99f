/*
 * Reads a small integer from a text file, adjusting values longer than two characters.
 */
package com.af.mc.core;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;

public class FileValueReader {

	static String TAG = "MoblieCooler";

	/**
	 * Parses the whole trimmed file. When it is longer than two characters, only its first two
	 * characters are parsed and 15 is added, so "38000" gives 38 + 15 = 53, while "42" gives 42. A
	 * missing file or any read or parse error gives 0.
	 */
	public static int readIntFromFile(Context context, String path) {

		int value = 0;
		try {

			File file = new File(path);
			if (file.exists()) {
				FileInputStream inputStream = new FileInputStream(file);
				byte[] tempData = new byte[inputStream.available()];
				inputStream.read(tempData);
				inputStream.close();
					
				String tempS = new String(tempData, "utf-8").trim();
				if (tempS.length() > 2) {
					String temp = tempS.substring(0, 2);
					value = Integer.parseInt(temp) + 15;

				} else {
					value = Integer.parseInt(tempS);
				}
			}
		} catch (Exception e) {
			value = 0;
		}
		
		return value;
	}
}
