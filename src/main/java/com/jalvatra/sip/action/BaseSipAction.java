package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.pjsip.SipException;
import com.jalvatra.pjsip.SipStack;

/**
 * Actions form a singly linked chain through next, and execute runs this action and then the rest.
 * A throw stops the chain, and only the head's callback hears about it because the executor
 * queries the head.
 */
public abstract class BaseSipAction implements SipAction {
	/**
	 * Account associated with this SipAction. Can be null if SipAction is not related to any particular account.
	 */
	SipAccount account;
	/**
	 * SipAction to execute after this one.
	 */
	SipAction next;
	/**
	 * Encapsulates callbacks to be performed on completion of this SipAction.
	 */
	private SipActionCallback callback;

	public BaseSipAction(SipAccount account) {
		this(account, null);
	}

	public BaseSipAction(SipAccount account, SipActionCallback callback) {
		this.account = account;
		// A null callback is replaced by ActionErrorCallback, so getCallback never returns null
		// for these actions.
		this.callback = (callback != null) ? callback : new ActionErrorCallback();
	}

	@Override
	public final SipAccount getAccount() {
		return account;
	}
	
	@Override
	public final void execute(SipControllerApi controller, SipStack pjsipEndpoint) throws SipException {
		performAction(controller, pjsipEndpoint);

		// Checked after performAction, so an action may set next while performing, as
		// InitAccountsAction does.
		if (next != null) {
			next.execute(controller, pjsipEndpoint);
		}
	}
	
	/**
	 * Performs this action against the SIP stack.
	 * @param controller SIP Controller API
	 * @param pjsipEndpoint SIP stack wrapper
	 * @throws SipException In case of error sending signaling to SIP stack
	 */
	public abstract void performAction(SipControllerApi controller, SipStack pjsipEndpoint) throws SipException;

	/* (non-Javadoc)
	 * @see com.jalvatra.sip.action.SipAction#getCallback()
	 */
	@Override
	public final SipActionCallback getCallback() {
		return callback;
	}
	
	@Override
	public String toString() {
		return String.format("%s[account:%s]", this.getClass().getSimpleName(), account);
	}
}
