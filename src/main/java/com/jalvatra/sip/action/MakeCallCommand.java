/*
 * Places an outgoing call through the SIP stack with a callback supplied by the caller; a makeCall
 * result of -1 is turned into a SipCallException carrying CALL_MAKE_ERROR.
 */
package com.jalvatra.sip.action;

import com.jalvatra.pjsip.SipException;
import com.jalvatra.pjsip.SipStack;
import com.jalvatra.sip.calls.ISipCall;
import com.jalvatra.sip.calls.SipCallError;
import com.jalvatra.sip.calls.SipCallException;

public final class MakeCallCommand extends BaseSipAction {
	public ISipCall call;

	public MakeCallCommand(ISipCall call, SipActionCallback callback) {
		super(call.getAccount(), callback);
		this.call = call;
	}

	@Override
	public void performAction(SipControllerApi controller, SipStack pjsip) throws SipException {
		if (pjsip.makeCall(call) == -1) {
			throw new SipCallException(SipCallError.CALL_MAKE_ERROR);
		}
	}

}
