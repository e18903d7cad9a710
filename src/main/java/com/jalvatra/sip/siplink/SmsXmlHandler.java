/*
 * SAX handler that collects sms_message elements into SmsMessage objects. startElement sets a
 * state from the element's local name, characters stores the text for the current state, and
 * endElement resets the state and, at each sms_message end, appends a message. The list exists
 * only after an sms_messages element opens.
 */
package com.jalvatra.sip.siplink;

import android.util.Log;

import com.jalvatra.util.Uri;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class SmsXmlHandler extends DefaultHandler {
	/**
	 * KK is hour 0–11 and aa the AM/PM marker, so delivery times are read as 12-hour clock values.
	 */
	DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy KK:mm:ss aa");
	/**
	 * Stays null until sms_messages opens; an sms_message closing before that throws on add, which
	 * ends the parse.
	 */
	List messages = null;

	/**
	 * 0 means outside any field, 1 inside the list, 2 inside a message, and 3–6 inside the field
	 * named by the matching constant.
	 */
	private int state;
	private static final int fromNumber = 3;
	private static final int toNumber = 4;
	private static final int deliveryTime = 5;
	private static final int smsText = 6;

	private Date deliveryTime1;
	private String fromNumber1;
	private String toNumber1;
	private String text;

	public final void startDocument() {
		state = 0;
	}

	public final void endDocument() {
		state = 0;
	}

	public final void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
		if (localName.equals("sms_messages")) {
			state = 1;
			messages = new LinkedList();

		} else if (localName.equals("sms_message")) {
			state = 2;
			fromNumber1 = null;
			toNumber1 = null;
			deliveryTime1 = null;
			text = null;
		} else if (localName.equals("from_number")) {
			state = fromNumber;
		} else if (localName.equals("to_number")) {
			state = toNumber;
		} else if (localName.equals("delivery_time")) {
			state = deliveryTime;
		} else if (localName.equals("sms_text")) {
			state = smsText;
		} else
			state = 0;
	}

	public final void endElement(final String uri, final String localName, final String qName) {
		// Resetting here keeps text between elements, such as whitespace after a field closes,
		// from overwriting that field.
		state = 0;
		if (localName.equals("sms_message")) {
			SmsMessage message = new SmsMessage(Uri.parse(fromNumber1), Uri.parse(toNumber1), deliveryTime1, text);
			messages.add(message);
		}
	}

	public final void characters(final char[] ch, final int start, final int length) {

		switch (state) {

			case fromNumber:
				fromNumber1 = new String(ch, start, length);
				break;
			case toNumber:
				toNumber1 = new String(ch, start, length);
				break;
			// An unparseable time is logged and leaves the date null for that message.
			case deliveryTime:
				try {
					deliveryTime1 = dateFormat.parse(new String(ch, start, length));
				} catch (ParseException e) {
					Log.e("AbstractSiplinkManager", "characters", e);
				}
				break;
			case smsText:
				text = new String(ch, start, length);
				break;
			default:
		}
	}
}
