/*
 * Static slot for the app-wide Settings2 instance; null until something assigns it.
 */
package com.jalvatra.settings;

public final class SettingsHolder {
	public static Settings2 settings;
}
