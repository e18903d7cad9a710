package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;

/**
 * Hands a remote video offer on a call to the handler.
 *
 */
public final class RemoteVideoOfferAction extends SipEventAction implements SipAction {
	private int callId;

	public RemoteVideoOfferAction(SipAccount account, SipEventHandler eventHandler, int callId) {
		super(account, eventHandler);
		this.callId = callId;
	}

	@Override
	protected void applyTo(SipControllerApi controller, SipEventHandler eventHandler) {
		// Passes the call id unchanged. The account state store is not touched.
		eventHandler.onRemoteVideoOffer(account, callId);
	}
}
