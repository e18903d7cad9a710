/*
 * Releases the SIP stack when run; the action is not tied to any account.
 */
package com.jalvatra.sip.action;

import com.jalvatra.pjsip.SipStack;

public final class StopCommand extends BaseSipAction {

	public StopCommand() {
		super(null);
	}

	@Override
	public void performAction(SipControllerApi controller, SipStack pjsip) {
		pjsip.release();
	}
	
}
