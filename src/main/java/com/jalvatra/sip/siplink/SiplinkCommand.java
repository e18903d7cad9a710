/*
 * Holds an integer code and its string argument, both visible only within this package.
 */
package com.jalvatra.sip.siplink;

public final class SiplinkCommand {
	int code;
	String argument;

	SiplinkCommand(final int code, final String argument) {
		this.code = code;
		this.argument = argument;
	}
}
