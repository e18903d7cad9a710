/*
 * Parses "SIPLINK" command lines into a code and an argument, then acts on them. Voicemail
 * arguments are parsed as XML and new voice messages are stored; SMS arguments are parsed as XML
 * and each SMS is re-injected as a SipMessage through the service's messages manager. attach must
 * be called before an SMS command arrives, because that path reads sipService.
 */
package com.jalvatra.sip.siplink;

import android.content.Context;
import android.util.Log;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.provider.entity.VoicemailEntry;
import com.jalvatra.sip.SipService2;
import com.jalvatra.sip.action.SipControllerApi;
import com.jalvatra.sip.message.SipMessage;
import com.jalvatra.sip.message.SipMessagesManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public abstract class AbstractSiplinkManager implements SiplinkComponent {
	private final Context context;

	private SipControllerApi controller;
	private List pendingItems;
	private SipService2 sipService;
	/**
	 * Set by SiplinkMessageHandler from the incoming message's display name before its commands
	 * run.
	 */
	String pendingText = null;


	public AbstractSiplinkManager(Context context) {
		this.context = context;

		pendingItems = new LinkedList();
	}

	protected void attach(SipService2 sipService, SipControllerApi controller) {
		this.sipService = sipService;
		this.controller = controller;
	}

	protected void detach() {
		sipService = null;
	}

	/**
	 * Splits on ':' and matches the second part case-insensitively after trimming. Example: "X:
	 * Rate : a;b;c" gives code 3 and argument "a;b;c". A line with no ':' gives code 0 and a null
	 * argument. An unknown command gives code 0, though any argument is still filled in.
	 */
	public static SiplinkCommand parseCommand(String body) {
		int code = 0;
		String arg = null;

		String[] parts = body.split(":");
		if (parts.length > 1) {
			code = 1; // CODE_ACCOUNT_STATE;
			String cmd = parts[1].trim();
			cmd = cmd.toLowerCase();
			if (cmd.equals("account state"))
				code = 1; // CODE_ACCOUNT_STATE;
			else if (cmd.equals("last call cost"))
				code = 2; // CODE_LAST_CALL_COST;
			else if (cmd.equals("rate"))
				code = 3; // CODE_RATE;
			else if (cmd.equals("voicemail messages"))
				code = 4; // CODE_VOICEMAIL;
			else if (cmd.equals("sms messages"))
				code = 5; // CODE_SMS;
			else
				code = 0; // CODE_NONE; // invalid

			if (parts.length > 2) {
				arg = "";
				if (code == 5) { // CODE_SMS
					// the argument may itself contain ':' (e.g. in dates), so rejoin the rest
					for (int i = 2; i < parts.length; i++) {
						arg += parts[i].trim();
						if (i < parts.length - 1)
							arg += ":";
					}
				} else if (code == 4) { // CODE_VOICEMAIL
					// Voicemail parts are rejoined without trimming, so whitespace inside the XML
					// argument is kept apart from what split removed.
					for (int i = 2; i < parts.length; i++) {
						arg += parts[i];
						if (i < parts.length - 1)
							arg += ":";
					}
				} else {
					// Other commands keep only the third part, so for them anything after a
					// further ':' is dropped.
					arg = parts[2].trim();
				}
			}
		}
		return new SiplinkCommand(code, arg);
	}

	/**
	 * Dispatches on the parsed code; code 0 and any unlisted code fall through the switch with no
	 * action.
	 */
	protected void handleCommand(SipAccount account, SiplinkCommand parsedCommand) {

		switch (parsedCommand.code) {
			case 1: { // CODE_ACCOUNT_STATE
				for (Object item : pendingItems) {
				}
			}
			break;

			case 2: { // CODE_LAST_CALL_COST

				for (Object item : pendingItems) {
				}
			}
			break;

			// The argument must split on ';' into exactly three parts; otherwise, or when it is
			// null, a RateInfo with all-null fields is built.
			case 3: { // CODE_RATE
				RateInfo destination = null;

				String arg = parsedCommand.argument;
				if (arg == null) {
					destination = new RateInfo(null, null, null);
				} else {
					String[] parts = arg.trim().split(";");
					if (parts.length != 3) {
						destination = new RateInfo(null, null, null);
					} else {
						destination = new RateInfo(parts[0], parts[1],
								parts[2]);
					}
				}

				for (Object item : pendingItems) {
				}
			}
			break;

			// Only entries of type 0 are stored. A non-numeric id makes parseInt throw out of this
			// method, and entries already inserted stay.
			case 4: { // CODE_VOICEMAIL
				ArrayList voicemailMessages = VoicemailXmlParser.parse(parsedCommand.argument);

				for (VoiceMessage dbgMsg : (ArrayList<VoiceMessage>) voicemailMessages) {
					if (dbgMsg.type == 0 /* TYPE_NEW_VOICE_MESSAGE */) {
						new VoicemailEntry(dbgMsg.from, dbgMsg.displayName, dbgMsg.date.getTime(),
								Integer.parseInt(dbgMsg.id), dbgMsg.duration).insert2(context);
					}
				}
			}
			break;

			// A null list means the SMS XML failed to parse, so nothing is delivered. Each SMS
			// keeps its own date, or now if none was parsed.
			case 5: { // SMS messages
				List messages = parseSmsMessages(parsedCommand.argument);
				if (messages != null) {
					SipMessagesManager messagesManager = (SipMessagesManager) sipService.getMessagesManager();
					for (Object o : messages) {
						SmsMessage sms = (SmsMessage) o;
						SipMessage message = new SipMessage(sms.from, sms.text, sms.date);
						messagesManager.handleMessage(account, message);
					}
				}
			}
			break;
		}
	}

	/**
	 * Parses the argument as UTF-8 XML with SmsXmlHandler, with external general and parameter
	 * entities turned off. Any failure, including a null argument, is logged and yields null. A
	 * document with no sms_messages element returns the handler's null list.
	 */
	private static List parseSmsMessages(final String arg) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SAXParser sp = factory.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SmsXmlHandler handler = new SmsXmlHandler();
			xr.setContentHandler(handler);
			xr.parse(new InputSource(new ByteArrayInputStream(arg.getBytes("UTF-8"))));
			return handler.messages;
		} catch (Exception e) {
			Log.e("AbstractSiplinkManager", "parseSMSmessages", e);
		}
		return null;
	}

}
