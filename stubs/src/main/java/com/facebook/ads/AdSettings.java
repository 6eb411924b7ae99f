/*
 * Stand-in for the Facebook Audience Network ad service, not the real SDK: only devices added
 * here as test devices are served the stand-in's test ad.
 */
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {

	private static final Set<String> testDevices = new HashSet<String>();

	public AdSettings() {
	}

	public static synchronized void addTestDevice(String deviceId) {
		testDevices.add(deviceId);
	}

	static synchronized boolean isTestMode() {
		return !testDevices.isEmpty();
	}
}
