package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;

public final class AccountCredentialsAction extends SipEventAction {
	private String user;
	private String password;
	private int timeout;

	/**
	 * The values reach the handler in order as realm, user and flag. The names here do not change
	 * that.
	 */
	public AccountCredentialsAction(SipAccount account,
			SipEventHandler eventHandler, String user, String password, int timeout) {
		super(account, eventHandler);
		this.user = user;
		this.password = password;
		this.timeout = timeout;
	}

	@Override
	protected void applyTo(SipControllerApi controller, SipEventHandler eventHandler) {
		eventHandler.onAccountCredentials(account, user, password, timeout);
	}
}
