package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;

/**
 * Sets account registration code.
 *
 */
public final class AccountCodeAction extends SipEventAction implements SipAction {
	private int code;

	public AccountCodeAction(SipAccount account, SipEventHandler eventHandler, int code) {
		super(account, eventHandler);
		this.code = code;
	}

	@Override
	protected void applyTo(SipControllerApi controller, SipEventHandler eventHandler) {
		// Passes the code unchanged. The account state store is not touched.
		eventHandler.onAccountCode(account, code);
	}
}
