/*
 * Wraps one private SharedPreferences file with typed getters and setters behind a lazily created
 * shared instance. Each setter commits right away, and each getter returns false, "" or 0 for a
 * missing key.
 */
package com.af.mc.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	static PrefsHelper instance = null;

	public PrefsHelper(Context c) {
		prefs = c.getSharedPreferences("moblie_cooler", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	/**
	 * Only the Context from the first call is used; later arguments are ignored.
	 */
	public static PrefsHelper getInstance(Context c) {
		if (instance == null)
			instance = new PrefsHelper(c); 
		return instance;
	}

	/**
	 * The value comes before the key here and in putString, but after it in putBoolean.
	 */
	public void putLong(long v, String key) {
		if (editor != null) {
			editor.putLong(key, v);
			// commit writes to disk before it returns.
			editor.commit();
		}
	}

	public void putString(String value, String key) {
		if (editor != null) {
			editor.putString(key, value);
			editor.commit();
		}
	}

	public void putBoolean(String key, boolean value) {
		if (editor != null) {
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	public boolean getBoolean(String key) {
		return (prefs != null) ? prefs.getBoolean(key, false) : false;
	}

	public String getString(String key) {
		return (prefs != null) ? prefs.getString(key, "") : "";
	}

	public long getLong(String key) {
		return (prefs != null) ? prefs.getLong(key, 0) : 0;
	}
}
