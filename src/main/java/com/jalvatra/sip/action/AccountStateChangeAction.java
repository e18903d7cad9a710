package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;

/**
 * Sets account state.
 *
 */
public final class AccountStateChangeAction extends SipEventAction {

	private int registrationId;
	private int statusCode;
	
	/**
	 * The constructor takes statusCode before registrationId. The handler receives them in that
	 * order as status and errorCode.
	 */
	public AccountStateChangeAction(SipAccount account, SipEventHandler eventHandler, int statusCode, int registrationId) {
		super(account, eventHandler);
		this.registrationId = registrationId;
		this.statusCode = statusCode;
	}

	@Override
	protected void applyTo(SipControllerApi controller, SipEventHandler eventHandler) {
		eventHandler.onAccountStateChange(account, statusCode, registrationId);
	}

}
