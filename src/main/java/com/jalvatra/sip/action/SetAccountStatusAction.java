package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;

/**
 * Sets account status and expiration.
 *
 */
public final class SetAccountStatusAction extends SipEventAction {
	private int registrationCode;
	private int expires;
	
	public SetAccountStatusAction(SipAccount account, SipEventHandler eventHandler, int registrationCode, int expires) {
		super(account, eventHandler);
		this.registrationCode = registrationCode;
		this.expires = expires;
	}

	@Override
	protected void applyTo(SipControllerApi controller, SipEventHandler eventHandler) {
		// AccountState in the store is not changed. Only the handler is notified, with the code
		// and expiry.
		eventHandler.onAccountStatusChange(account, registrationCode, expires);
	}
}
