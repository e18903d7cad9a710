/*
 * Ends one call: the command stores the call, takes its account for the base action, and when run
 * asks the SIP stack to hang up the call's id.
 */
package com.jalvatra.sip.action;

import com.jalvatra.pjsip.SipException;
import com.jalvatra.pjsip.SipStack;
import com.jalvatra.sip.calls.ISipCall;

public final class HangUpCallCommand extends BaseSipAction{

	private ISipCall call;
	
	public HangUpCallCommand(ISipCall call) {
		super(call.getAccount());
		this.call = call;
	}

	@Override
	public void performAction(SipControllerApi controller, SipStack pjsip) throws SipException {
		pjsip.hangupCall(call.getId());
	}

}
