package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;

/**
 * Hands a call's video media state to the handler.
 *
 */
public final class VideoMediaStateAction extends SipEventAction {

	private int state;
	private int callId;
	
	public VideoMediaStateAction(SipAccount account, SipEventHandler eventHandler, int callId, int state) {
		super(account, eventHandler);
		this.state = state;
		this.callId = callId;
	}

	@Override
	protected void applyTo(SipControllerApi controller, SipEventHandler eventHandler) {
		eventHandler.onVideoMediaState(account, callId, state);
	}

}
