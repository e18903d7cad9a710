package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.pjsip.SipStack;

/**
 * Base class for SIP stack events that are delivered to a SipEventHandler.
 *
 */
public abstract class SipEventAction implements SipAction {
	/**
	 * Account that's associated with this action. Used when this action is directed at specific account.
	 */
	SipAccount account;
	/**
	 * Event handler to be invoked on execution. Controller API is passed in execute() method.
	 */
	private SipEventHandler eventHandler;
	/**
	 * Encapsulates callbacks to be performed on completion of this action.
	 */
	private SipActionCallback callback;
	
	/**
	 * Constructor
	 * @param account Account
	 * @param eventHandler Event handler to be invoked on execution
	 */
	public SipEventAction(SipAccount account, SipEventHandler eventHandler) {
		// Every event uses ErrorLoggingCallback. The private constructor is the only way to set
		// another callback.
		this(account, eventHandler, new ErrorLoggingCallback());
	}
	
	/**
	 * Constructor
	 * @param account Account
	 * @param eventHandler Event handler to be invoked on execution
	 * @param callback Callback to be performed on execution completion
	 */
	private SipEventAction(SipAccount account, SipEventHandler eventHandler, SipActionCallback callback) {
		this.account = account;
		this.eventHandler = eventHandler;
		this.callback = callback;
	}
	
	/**
	 * Final, so subclasses customise only applyTo. account may be null for events not tied to an
	 * account, such as log messages.
	 */
	@Override
	public final void execute(SipControllerApi controller, SipStack pjsipEndpoint) {
		// Invoke event handler
		applyTo(controller, eventHandler);
	}
	
	/**
	 * Subclasses can provide custom implementation and invoke another callback on event handler.
	 * @param controller SIP Controller API
	 * @param eventHandler Target event handler
	 */
	protected abstract void applyTo(SipControllerApi controller, SipEventHandler eventHandler);

	/* (non-Javadoc)
	 * @see com.jalvatra.sip.action.SipAction#getCallback()
	 */
	@Override
	public final SipActionCallback getCallback() {
		return callback;
	}

	@Override
	public final SipAccount getAccount() {
		return account;
	}

	@Override
	public String toString() {
		// Only the class name, so log lines never include event payloads.
		return this.getClass().getSimpleName();
	}
}
