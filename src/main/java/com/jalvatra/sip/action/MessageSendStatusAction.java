package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;

public final class MessageSendStatusAction extends SipEventAction {
	private String jobId;
	private String body;
	private int status;

	public MessageSendStatusAction(SipAccount account,
			SipEventHandler eventHandler, String jobId, String body, int status) {
		super(account, eventHandler);
		this.jobId = jobId;
		this.body = body;
		this.status = status;
	}

	@Override
	protected void applyTo(SipControllerApi controller, SipEventHandler eventHandler) {
		eventHandler.onMessageSendStatus(account, jobId, body, status);
	}
}
