package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;

public final class MessageReceivedAction extends SipEventAction {
	private String from;
	private String to;
	private String body;

	public MessageReceivedAction(SipAccount account, SipEventHandler eventHandler,
			String from, String to, String body) {
		super(account, eventHandler);
		this.from = from;
		this.to = to;
		this.body = body;
	}

	@Override
	public void applyTo(SipControllerApi controller, SipEventHandler eventHandler) {
		eventHandler.onMessageReceived(account, from, to, body);
	}
}
