/*
 * Creates the SIP stack when run; it has no account, and toString prints only the class name.
 */
package com.jalvatra.sip.action;

import com.jalvatra.pjsip.SipStack;

public final class StartCommand extends BaseSipAction {

	public StartCommand() {
		super(null);
	}

	@Override
	public void performAction(SipControllerApi controller, SipStack pjsip) {
		pjsip.create();
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName();
	}

}
