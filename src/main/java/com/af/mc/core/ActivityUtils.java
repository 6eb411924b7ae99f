package com.af.mc.core;

import android.content.Context;

public class ActivityUtils {

	/**
	 * Converts dp to px with the display density, rounded.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds half up: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}
}
