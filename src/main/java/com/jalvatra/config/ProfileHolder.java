package com.jalvatra.config;

/**
 * Process-wide slot for the profile; UiApplication sets it at start.
 */
public final class ProfileHolder {
	public static SettingsProvider settings;
}
