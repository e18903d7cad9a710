package com.jalvatra.sip.action;

import com.jalvatra.pjsip.SipStack;

public final class UnregisterCommand extends BaseSipAction{

	public UnregisterCommand() {
		// No account is tied to this command.
		super(null);
	}

	@Override
	public void performAction(SipControllerApi controller, SipStack pjsip) {
		pjsip.networkChanged();
	}
	
}
