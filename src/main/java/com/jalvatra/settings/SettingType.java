package com.jalvatra.settings;

/**
 * Value types of stored settings.
 */
public final class SettingType {
	public static final int STRING = 0;
	public static final int INTEGER = 1;
	public static final int BOOLEAN = 2;
}
