/*
 * Sends DTMF tones on an active call: the digits string and duration are stored as given and
 * handed, with the call's id, to the stack's dialDTMF.
 */
package com.jalvatra.sip.action;

import com.jalvatra.pjsip.SipException;
import com.jalvatra.pjsip.SipStack;
import com.jalvatra.sip.calls.ISipCall;

public final class SendDtmfCommand extends BaseSipAction{
	
	private ISipCall call;
	private String digits;
	private int duration;
	
	public SendDtmfCommand(ISipCall call, String digits, int duration) {
		super(call.getAccount());
		this.call = call;
		this.digits = digits;
		this.duration = duration;
	}

	@Override
	public void performAction(SipControllerApi controller, SipStack pjsip) throws SipException {
		pjsip.dialDTMF(call.getId(), digits, duration);
	}

}
