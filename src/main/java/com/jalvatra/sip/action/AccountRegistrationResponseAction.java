package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;

public final class AccountRegistrationResponseAction extends SipEventAction {
	private int statusCode;
	private String reason;
	private int expires;
	private int flags;
	private String contactUri;

	/**
	 * Arguments reach the handler positionally. The controller supplies its errorCode as flags and
	 * its errorMessage as contactUri.
	 */
	public AccountRegistrationResponseAction(SipAccount account,
			SipEventHandler eventHandler, int statusCode, String reason, int expires,
			int flags, String contactUri) {
		super(account, eventHandler);
		this.statusCode = statusCode;
		this.reason = reason;
		this.expires = expires;
		this.flags = flags;
		this.contactUri = contactUri;
	}

	@Override
	protected void applyTo(SipControllerApi controller, SipEventHandler eventHandler) {
		eventHandler.onAccountRegistrationResponse(account, statusCode, reason, expires, flags, contactUri);
	}
}
