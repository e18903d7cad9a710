package com.jalvatra.util;

import android.content.SharedPreferences;
import android.os.Build;

import java.util.Map;
import java.util.Set;

public final class DeviceUtils2 {

	/**
	 * Whether windows have the platform action bar. They never do here: the appcompat-v7 23 themes
	 * that ActionBarActivity needs turn it off (android:windowActionBar false) on every API level,
	 * and dialogs such as a nested PreferenceScreen's take the activity's theme.
	 */
	public static boolean supportsActionBar() {
		return false;
	}

	/**
	 * Writes every value of source through editor and commits.
	 */
	public static void commitAll(SharedPreferences.Editor editor, SharedPreferences source) {
		copyPreferences(editor, source);
		editor.commit();
	}

	/**
	 * Honeycomb (API 11) and later: the contacts provider has photo_thumb_uri and sort_key.
	 */
	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Stages every value of source in editor, each with its own type; the caller commits.
	 */
	public static void copyPreferences(SharedPreferences.Editor editor, SharedPreferences source) {
		for (Map.Entry<String, ?> entry : source.getAll().entrySet()) {
			Object value = entry.getValue();
			if (value instanceof Boolean) {
				editor.putBoolean(entry.getKey(), (Boolean) value);
			} else if (value instanceof Integer) {
				editor.putInt(entry.getKey(), (Integer) value);
			} else if (value instanceof Long) {
				editor.putLong(entry.getKey(), (Long) value);
			} else if (value instanceof Float) {
				editor.putFloat(entry.getKey(), (Float) value);
			} else if (value instanceof Set) {
				editor.putStringSet(entry.getKey(), (Set<String>) value);
			} else {
				editor.putString(entry.getKey(), (String) value);
			}
		}
	}
}
