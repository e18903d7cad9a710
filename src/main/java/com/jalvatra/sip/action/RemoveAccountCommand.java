/*
 * Removes a SIP account from the stack when run; the caller's callback is passed to the base
 * action along with the account.
 */
package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.pjsip.SipException;
import com.jalvatra.pjsip.SipStack;

public final class RemoveAccountCommand extends BaseSipAction {

	public RemoveAccountCommand(SipAccount account, SipActionCallback callback) {
		super(account, callback);
	}

	@Override
	public void performAction(SipControllerApi controller, SipStack pjsip) throws SipException {
		pjsip.removeAccount(account);
	}


}
