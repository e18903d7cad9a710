/*
 * Message handler that claims every message whose body starts with "SIPLINK_COMMAND" and runs each
 * CRLF-separated line as a siplink command. Before delegating each command, it records the account
 * in a map that detach clears.
 */
package com.jalvatra.sip.siplink;

import android.content.Context;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.sip.SipService2;
import com.jalvatra.sip.action.SipControllerApi;
import com.jalvatra.sip.message.MessageHandler;
import com.jalvatra.sip.message.SipMessage;

import java.util.HashMap;
import java.util.Map;

public final class SiplinkMessageHandler extends AbstractSiplinkManager implements MessageHandler {
	private Map notifiedAccounts = new HashMap();


	public SiplinkMessageHandler(Context context) {
		super(context);
	}

	public final void attach(SipService2 sipService, SipControllerApi controller) {

		super.attach(sipService, controller);
	}

	public final void detach() {
		notifiedAccounts.clear();
		super.detach();
	}

	/**
	 * The account is marked before the base class runs the command, so it is already recorded
	 * while the command is handled.
	 */
	protected final void handleCommand(SipAccount account, SiplinkCommand command) {

		if (notifiedAccounts.containsKey(account)) {
			boolean notified = (Boolean) notifiedAccounts.get(account);
		}
		notifiedAccounts.put(account, true);
		super.handleCommand(account, command);
	}

	/**
	 * Returns true for any prefixed body, even when every line parses to code 0, so no later
	 * handler sees it. Lines are split only on CRLF, and empty lines are skipped.
	 */
	public final boolean handleMessage(SipAccount account, SipMessage message) {
		boolean result = false; // not handled

		String body = message.text;
		if (body.startsWith("SIPLINK_COMMAND")) {
			pendingText = message.displayName;
			String[] lines = body.split("\r\n");
			for (String line : lines) {
				if (line == null || line.equals(""))
					continue;
				SiplinkCommand command = parseCommand(line);

				handleCommand(account, command);
			}
			result = true; // handled as siplink command
		}

		return result;
	}

	/**
	 * Never claims send-status reports.
	 */
	public final boolean handleSendStatus(String jobId, int code) {
		return false;
	}
}
