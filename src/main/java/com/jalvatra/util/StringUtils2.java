package com.jalvatra.util;

import org.apache.commons.lang.StringUtils;

/**
 * The string helpers the code calls (isEmpty, isBlank, join) are commons-lang's.
 */
public final class StringUtils2 extends StringUtils {
}
