package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;

public final class AccountCallTransferAction extends SipEventAction {
	private String user;
	private String password;
	private String realm;

	/**
	 * The strings reach the handler in constructor order as from, to and capabilities. The field
	 * names do not change that.
	 */
	public AccountCallTransferAction(SipAccount account, SipEventHandler eventHandler,
			String user, String password, String realm) {
		super(account, eventHandler);
		this.user = user;
		this.password = password;
		this.realm = realm;
	}

	@Override
	public void applyTo(SipControllerApi controller, SipEventHandler eventHandler) {
		eventHandler.onAccountCallTransfer(account, user, password, realm);
	}
}
