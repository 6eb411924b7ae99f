package com.af.mc.core;

import android.app.Application;

import org.xutils.x;

/**
 * The application: initialises xUtils and holds the ad test-device id.
 */
public class AppContextHolder extends Application {

	/** Ad test-device id; null unless set. */
	public static String testDevice;

	@Override
	public void onCreate() {
		super.onCreate();
		// xUtils must be initialised here, before any of its calls.
		x.Ext.init(this);
	}
}
