package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;

public final class CallStateAction extends SipEventAction {
	private int callId;
	private String remoteUri;
	private int state;
	private int code;
	private String reason;

	public CallStateAction(SipAccount account,
			SipEventHandler eventHandler, int callId, String remoteUri, int state,
			int code, String reason) {
		super(account, eventHandler);
		this.callId = callId;
		this.remoteUri = remoteUri;
		this.state = state;
		this.code = code;
		this.reason = reason;
	}

	@Override
	protected void applyTo(SipControllerApi controller, SipEventHandler eventHandler) {
		eventHandler.onCallState(account, callId, remoteUri, state, code, reason);
	}
}
