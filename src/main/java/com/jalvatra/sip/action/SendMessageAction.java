/*
 * Sends a text message for an account through the SIP stack, converting the receiver to its URI
 * string when run.
 */
package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.pjsip.SipException;
import com.jalvatra.pjsip.SipStack;
import com.jalvatra.util.Uri;

public final class SendMessageAction extends BaseSipAction {
	private String contentType;
	private String text;
	private Uri receiver;
	private String displayName;
	private String jobId;

	/**
	 * Takes contentType before text, while the sendSms call below takes text, receiver, then
	 * contentType.
	 */
	public SendMessageAction(SipAccount account, String contentType, String text, Uri receiver, String displayName, String jobId) {
		super(account);
		this.contentType = contentType;
		this.text = text;
		this.receiver = receiver;
		this.displayName = displayName;
		this.jobId = jobId;
	}

	@Override
	public void performAction(SipControllerApi controller, SipStack pjsipEndpoint)
			throws SipException {
		// A null receiver throws here; when run by SipControllerActionExecutor the exception goes
		// to the ActionErrorCallback that BaseSipAction sets by default.
		pjsipEndpoint.sendSms(account, text, this.receiver.toUriString(), contentType, displayName, jobId);
	}

	@Override
	public String toString() {
		// The log form shows only account and receiver. Text, displayName and jobId never appear
		// in it.
		return String.format("%s[account:%s recipient:%s]", getClass().getSimpleName(), account, receiver);
	}
}
