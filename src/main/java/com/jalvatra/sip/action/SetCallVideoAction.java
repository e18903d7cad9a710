/*
 * Starts or stops a call's video by passing the call id and the flag to the SIP stack.
 */
package com.jalvatra.sip.action;

import com.jalvatra.pjsip.SipException;
import com.jalvatra.pjsip.SipStack;
import com.jalvatra.sip.calls.ISipCall;

/**
 * Starts or stops the video of a SIP call
 *
 */
public final class SetCallVideoAction extends BaseSipAction {
	private ISipCall call;
	private boolean start;

	/**
	 * The action's account is taken from the call, which must therefore be non-null.
	 */
	public SetCallVideoAction(ISipCall call, boolean start) {
		super(call.getAccount());
		this.call = call;
		this.start = start;
	}

	@Override
	public void performAction(SipControllerApi controller, SipStack pjsipEndpoint)
			throws SipException {
		pjsipEndpoint.setCallVideo(call.getId(), start);
	}
}
