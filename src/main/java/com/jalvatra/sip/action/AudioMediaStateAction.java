package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;

/**
 * Hands a call's audio media state to the handler.
 *
 */
public final class AudioMediaStateAction extends SipEventAction {
	private int callId;
	private int state;
	
	public AudioMediaStateAction(SipAccount account, SipEventHandler eventHandler, int callId, int state) {
		super(account, eventHandler);
		this.callId = callId;
		this.state = state;
	}

	@Override
	protected void applyTo(SipControllerApi controller, SipEventHandler eventHandler) {
		// AccountState in the store is not changed. Only the handler is notified, with the call id
		// and state.
		eventHandler.onAudioMediaState(account, callId, state);
	}
}
