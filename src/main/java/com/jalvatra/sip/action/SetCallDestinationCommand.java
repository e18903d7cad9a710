package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.pjsip.SipException;
import com.jalvatra.pjsip.SipStack;

public final class SetCallDestinationCommand extends BaseSipAction {

	public SetCallDestinationCommand(SipAccount account, SipActionCallback next) {
		// The parameter named next is the base action's callback.
		super(account, next);
	}

	@Override
	public void performAction(SipControllerApi controller, SipStack pjsip) throws SipException {
		pjsip.removeAccount(account);
	}


}
