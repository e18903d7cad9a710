/*
 * Shared formatters for SQL-style and ISO-style timestamps; the three-letter year pattern prints
 * the full year.
 */
package com.jalvatra.format;

import java.text.SimpleDateFormat;

public class DateFormats {

	public static final SimpleDateFormat sqlFormat = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat isoFormat = new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss");

}
