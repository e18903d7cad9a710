package com.jalvatra.settings;

/**
 * SIP transports, numbered from 1; settings store value - 1. PRIMARY is TCP and SECONDARY is TLS
 * (SettingsIndexMap).
 */
public final class ConfigType {
	public static final int UDP = 1;
	public static final int PRIMARY = 2;
	public static final int SECONDARY = 3;
	public static final int DEFAULT = UDP;

	public static int[] values() {
		return new int[] { UDP, PRIMARY, SECONDARY };
	}
}
