/*
 * Holds one static, raw-typed message list shared process-wide, null until some caller assigns it.
 */
package com.jalvatra.sip.message;

import java.util.List;

public final class MessageRegistry {
	public static List messages;
}
