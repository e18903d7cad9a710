package com.jalvatra.settings;

/**
 * Media stream security modes, numbered from 1; settings store value - 1.
 */
public final class SecurityType {
	public static final int NONE = 1;
	public static final int ZRTP = 2;
}
