package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;

public final class IncomingCallAction extends SipEventAction {
	private int callId;
	private String remoteUri;
	private boolean video;

	public IncomingCallAction(SipAccount account,
			SipEventHandler eventHandler, int callId, String remoteUri,
			boolean video) {
		super(account, eventHandler);
		this.callId = callId;
		this.remoteUri = remoteUri;
		this.video = video;
	}

	@Override
	protected void applyTo(SipControllerApi controller, SipEventHandler eventHandler) {
		// Forwards call id, remote URI and video flag unchanged. The account state store is not updated.
		eventHandler.onIncomingCall(account, callId, remoteUri, video);
	}
}
