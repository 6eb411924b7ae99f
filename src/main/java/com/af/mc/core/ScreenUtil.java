/*
 * Returns the default display's size in pixels as {width, height}, read the same way as
 * DeviceInfo's screen-size helpers.
 */
package com.af.mc.core;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {

	public static int[] getScreenSize(Context mContext) {
		
			WindowManager wManager = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wManager.getDefaultDisplay().getMetrics(dm);
			return new int[] { dm.widthPixels, dm.heightPixels };
	

	}
}
