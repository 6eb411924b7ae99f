package com.af.mc.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	/**
	 * The clock time of the given millis, "HH:mm".
	 */
	public static String formatTime(long millis) {
		// A new formatter per call, since SimpleDateFormat is not thread-safe; default time zone.
		return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
	}
}
