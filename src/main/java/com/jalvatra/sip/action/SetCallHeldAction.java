/*
 * Holds or resumes a call by passing its id and the flag to the SIP stack.
 */
package com.jalvatra.sip.action;

import com.jalvatra.pjsip.SipException;
import com.jalvatra.pjsip.SipStack;
import com.jalvatra.sip.calls.ISipCall;

/**
 * Sets SIP call on hold or not
 *
 */
public final class SetCallHeldAction extends BaseSipAction {
	private ISipCall call;
	private boolean held;

	/**
	 * call must be non-null, since its account is read here before anything else.
	 */
	public SetCallHeldAction(ISipCall call, boolean held) {
		super(call.getAccount());
		this.call = call;
		this.held = held;
	}

	@Override
	public void performAction(SipControllerApi controller, SipStack pjsipEndpoint)
			throws SipException {
		pjsipEndpoint.setCallHold(call.getId(), held);
	}
}
