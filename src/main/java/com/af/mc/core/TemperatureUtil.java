package com.af.mc.core;

import android.content.Context;

public class TemperatureUtil {

	/**
	 * Not final, so tests point it at their own file and set it back afterwards.
	 */
	static String thermalPath = "/sys/class/thermal/thermal_zone0/temp";

	/**
	 * The CPU temperature in degrees, as FileValueReader reads it; 0 when it cannot be read.
	 */
	public static int getTemperature(Context context) {
		return FileValueReader.readIntFromFile(context, thermalPath);
	}
}
