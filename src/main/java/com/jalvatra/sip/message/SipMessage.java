/*
 * Immutable text message addressed by a Uri, stamped with a date. The first constructor always
 * uses the current time; the second keeps a caller-supplied date and never sets a display name.
 */
package com.jalvatra.sip.message;

import com.jalvatra.util.Uri;

import java.util.Calendar;
import java.util.Date;

public final class SipMessage {
	private final Date date;

	public final String displayName;
	public final String text;
	public final Uri uri;

	public SipMessage(final Uri uri, final String displayName, final String text) {
		this.uri = uri;
		this.displayName = displayName;
		this.text = text;
		date = Calendar.getInstance().getTime();
	}

	/**
	 * A null date falls back to the current time, so date is never null; displayName is always
	 * null on this path.
	 */
	public SipMessage(final Uri uri, final String message, final Date date) {
		this.uri = uri;
		displayName = null;
		text = message;
		if (date == null) {
			this.date = Calendar.getInstance().getTime();
		} else {
			this.date = date;
		}
	}
}
