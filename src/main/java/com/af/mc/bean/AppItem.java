package com.af.mc.bean;

/**
 * An installed app's package name and APK size in bytes.
 */
public class AppItem {
	private String name;
	/**
	 * Bytes; 0 until set.
	 */
	private long size;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
