package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.pjsip.SipException;
import com.jalvatra.pjsip.SipStack;
import com.jalvatra.util.Uri;

public final class SendMessageAction extends BaseSipAction {
	private String contentType;
	private String sender;
	private Uri receiver;
	private String body;
	private String captionMd5;

	public SendMessageAction(SipAccount account, String contentType, String sender, Uri receiver, String body, String captionMd5) {
		super(account);
		this.contentType = contentType;
		this.sender = sender;
		this.receiver = receiver;
		this.body = body;
		this.captionMd5 = captionMd5;
	}

	@Override
	public void performAction(SipControllerApi controller, SipStack pjsipEndpoint)
			throws SipException {
		// receiver is converted only at execution time. Any failure reaches this action's
		// callback, which is always ActionErrorCallback.
		pjsipEndpoint.sendSms(account, sender, this.receiver.toUriString(), contentType, body, captionMd5);
	}

	@Override
	public String toString() {
		// The log form shows only account and receiver. Sender, body and captionMd5 never appear
		// in it.
		return String.format("%s[account:%s recipient:%s]", getClass().getSimpleName(), account, receiver);
	}
}
