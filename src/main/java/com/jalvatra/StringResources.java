/*
 * Holds fixed integer identifiers for string resources as public static constants, one per named
 * text; the class has no methods or state.
 */
package com.jalvatra;

public final class StringResources {
    public static final int app_name = 0x7f0d0023;
	public static final int hello_world = 0x7f0d00ae;
	public static final int calling_activity_text = 0x7f0d006d;
    public static final int http_connection_failed = 0x7f0d00b4;
    public static final int http_connecting = 0x7f0d00b3;
    public static final int exit_text = 0x7f0d00ac;
    public static final int title_activity_call = 0x7f0d01dc;
}
