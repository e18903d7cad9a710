package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.pjsip.SipException;
import com.jalvatra.pjsip.SipStack;

/**
 * Sets account online state.
 *
 */
public final class SetAccountOnlineAction extends BaseSipAction {
	private String name;
	private boolean enabled;

	/**
	 * name and enabled go to the stack unchanged. The controller supplies its userAgent and
	 * sendStatus here.
	 */
	public SetAccountOnlineAction(SipAccount account, String name, boolean enabled) {
		super(account);
		this.name = name;
		this.enabled = enabled;
	}

	@Override
	public void performAction(SipControllerApi controller, SipStack pjsipEndpoint)
			throws SipException {
		pjsipEndpoint.subscribeToPresenceList(account, name, enabled);
	}
}
