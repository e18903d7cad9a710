/*
 * Passes one SIP account to the stack's createOrModifyAccount when run; the action is built with a
 * null callback, so it reports to no caller.
 */
package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.pjsip.SipException;
import com.jalvatra.pjsip.SipStack;

public final class CreateOrModifyAccountCommand extends BaseSipAction {

	public CreateOrModifyAccountCommand(SipAccount account) {
		super(account, null);
	}

	@Override
	public void performAction(SipControllerApi controller, SipStack pjsip) throws SipException {
		pjsip.createOrModifyAccount(account);
	}

}
