package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.pjsip.SipException;
import com.jalvatra.pjsip.SipStack;

/**
 * Subscribes to or unsubscribes from a presence list.
 *
 */
public final class SubscribeToPresenceListAction extends BaseSipAction {
	private String list;
	private boolean subscribe;

	/**
	 * list and subscribe go to the stack unchanged.
	 */
	public SubscribeToPresenceListAction(SipAccount account, String list, boolean subscribe) {
		super(account);
		this.list = list;
		this.subscribe = subscribe;
	}

	@Override
	public void performAction(SipControllerApi controller, SipStack pjsipEndpoint)
			throws SipException {
		pjsipEndpoint.subscribeToPresenceList(account, list, subscribe);
	}
}
