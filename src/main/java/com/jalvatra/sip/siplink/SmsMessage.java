/*
 * Immutable SMS record with sender and recipient Uris, delivery date and text, built by
 * SmsXmlHandler.
 */
package com.jalvatra.sip.siplink;

import com.jalvatra.util.Uri;

import java.util.Date;

public final class SmsMessage {
	
    public final Uri from;
    public final Uri to;
	public final Date date;
	public final String text;
	
	SmsMessage(final Uri from, final Uri to, final Date date, final String text) {
		this.from = from;
		this.to = to;
		this.date = date;
		this.text = text;
	}

	public final String toString() {
		return "form: " + from + " to: " + to  + " date: " + date + "\n" + text;
	}
}
