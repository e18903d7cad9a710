package com.jalvatra.util;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;

/**
 * The string helpers the code calls (isEmpty, isBlank, join) are commons-lang's.
 */
public final class StringUtils2 extends StringUtils {

	/**
	 * The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits.
	 */
	public static String hash(String text) {
		return DigestUtils.md5Hex(text);
	}
}
