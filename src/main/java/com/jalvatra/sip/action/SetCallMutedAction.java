package com.jalvatra.sip.action;

import com.jalvatra.pjsip.SipException;
import com.jalvatra.pjsip.SipStack;
import com.jalvatra.sip.calls.ISipCall;

/**
 * Mutes or unmutes a SIP call
 *
 */
public final class SetCallMutedAction extends BaseSipAction {
	private ISipCall call;
	private boolean muted;

	public SetCallMutedAction(ISipCall call, boolean muted) {
		// The call is dereferenced here, so a null call fails on the caller's thread before
		// anything is queued.
		super(call.getAccount());
		this.call = call;
		this.muted = muted;
	}

	@Override
	public void performAction(SipControllerApi controller, SipStack pjsipEndpoint)
			throws SipException {
		pjsipEndpoint.setCallHold(call.getId(), muted);
	}
}
