/*
 * Voicemail record filled by VoicemailXmlParser. Every field starts with a non-null default, and
 * the date defaults to the moment of construction.
 */
package com.jalvatra.sip.siplink;

import java.util.Date;

public final class VoiceMessage {
	public String from = "";
	public String displayName = "";
	public Date date  =  new Date();
	public String id = "";
	public int duration = 0;
	public int type = 0; // 0 marks a new message
	
	
	public String toString() {
		return ("VoiceMessage [from=" + from + ", displayName=" + displayName + ", date=" + date + ", id=" + id + ", duration=" + duration + ", type=" + type + "]");
		}
}
