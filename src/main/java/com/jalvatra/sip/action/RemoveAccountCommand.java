package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.pjsip.SipException;
import com.jalvatra.pjsip.SipStack;

public final class RemoveAccountCommand extends BaseSipAction {

	/**
	 * Passes a null callback to the base action.
	 */
	public RemoveAccountCommand(SipAccount account) {
		super(account, null);
	}

	@Override
	public void performAction(SipControllerApi controller, SipStack pjsip) throws SipException {
		pjsip.createOrModifyAccount(account);
	}

}
