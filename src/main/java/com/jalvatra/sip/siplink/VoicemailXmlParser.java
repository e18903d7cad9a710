/*
 * Converts voicemail XML into VoiceMessage objects. Each element child of the document's first
 * node becomes one message, filled from child elements matched by name ignoring case. Dates are
 * tried against three UTC formats in turn.
 */
package com.jalvatra.sip.siplink;

import android.util.Log;

import com.jalvatra.util.XmlUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class VoicemailXmlParser {
	/**
	 * Parsed in UTC, so stored times do not shift with the device's time zone.
	 */
	private final static SimpleDateFormat yyDateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
	private final static SimpleDateFormat usDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a");
	private final static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	static {
		TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
		yyDateFormat.setTimeZone(utcTimeZone);
		usDateFormat.setTimeZone(utcTimeZone);
		isoDateFormat.setTimeZone(utcTimeZone);
	}

	/**
	 * Returns a list that is never null. On any failure it holds the messages completed before the
	 * error, so a bad message_type or duration stops parsing of every later message.
	 */
	public static ArrayList parse(String text) {
		ArrayList result = new ArrayList();
		try {
			Document doc = XmlUtils.parse(text);
			Node root = doc.getChildNodes().item(0);
			NodeList nodes = root.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE)
					continue;
				NodeList childrenNodes = nodes.item(i).getChildNodes();

				VoiceMessage message = new VoiceMessage();

				for (int j = 0; j < childrenNodes.getLength(); j++) {
					Node node = childrenNodes.item(j);
					String nodeName = node.getNodeName();

					// Children without content, including whitespace-only text nodes, are skipped,
					// and their fields keep the defaults.
					if (node.getFirstChild() != null) {
						if (nodeName.equalsIgnoreCase("id"))
							message.id = new String(node.getFirstChild()
									.getNodeValue());
						else if (nodeName.equalsIgnoreCase("caller_ani"))
							message.from = new String(node.getFirstChild()
									.getNodeValue());
						else if (nodeName.equalsIgnoreCase("display_name"))
							message.displayName = new String(node.getFirstChild()
									.getNodeValue());
						else if (nodeName.equalsIgnoreCase("message_type"))
							message.type = new Integer(node.getFirstChild()
									.getNodeValue());
						else if (nodeName.equalsIgnoreCase("message_start")) {
							// The order matters: the two-digit-year format is tried first, then
							// the US format, then the ISO format. A string none of them accepts
							// gets the current time.
							String date = new String(node.getFirstChild()
									.getNodeValue());
							try {
								message.date = yyDateFormat.parse(date);
							} catch (ParseException pe) {
								try {
									message.date = usDateFormat.parse(date);
								} catch (ParseException pe2) {
									try {
										message.date = isoDateFormat.parse(date);
									} catch (ParseException pe3) {
										// fallback on current date
										Log.e("VoicemailXmlParser", "VoicemailXmlParser could not parse with 3 formaters", pe);
										message.date = new Date();
									}
								}
							}
						} else if (nodeName.equalsIgnoreCase("duration"))
							message.duration = new Integer(node.getFirstChild()
									.getNodeValue());
					}
				}
				// Added even when no child matched, so an unrelated element still produces a
				// message made of defaults.
				result.add(message);
			}
		} catch(Exception e) {
			Log.w("VoicemailXmlParser", "VoicemailXmlParser cannot read voicemail message", e);
		}

		return result;
	}
}
