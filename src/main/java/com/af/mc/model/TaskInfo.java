/*
 * Plain holder for one running app: its icon, display name, package name, memory, checked flag and
 * system flag. Only the name has a getter.
 */
package com.af.mc.model;

import android.graphics.drawable.Drawable;

/**
 * One running app as listed by CleanCalculator; memory is in bytes.
 */
public class TaskInfo {
	private Drawable icon;
	private String name;
	private String packageName;
	/**
	 * CleanCalculatorTest expects a process reported with 7 kB to be stored here as 7 * 1024 =
	 * 7168.
	 */
	private long memory;
	private boolean checked;
	private boolean systemApp;

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setMemory(long memory) {
		this.memory = memory;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setSystemApp(boolean systemApp) {
		this.systemApp = systemApp;
	}
}
