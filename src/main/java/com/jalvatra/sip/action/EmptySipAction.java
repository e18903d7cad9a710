/*
 * An action whose execute does nothing; its account starts null and can be set through the public
 * field.
 */
package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.pjsip.SipStack;

public class EmptySipAction implements SipAction {
	public SipAccount account;

	public EmptySipAction() {
		account = null;
	}

	/**
	 * Does nothing instead of sending action to PJSIP.
	 */
	@Override
	public void execute(SipControllerApi controller, SipStack pjsipEndpoint) {
		/* NOP */
	}

	@Override
	public final SipActionCallback getCallback() {
		// A new ActionErrorCallback is made on each call.
		return new ActionErrorCallback();
	}

	@Override
	public final SipAccount getAccount() {
		return account;
	}
}
