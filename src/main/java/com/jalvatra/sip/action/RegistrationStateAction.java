/*
 * Event action that records a registration result in the controller's account state store and then
 * reports it to the handler.
 */
package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;

/**
 * Sets registration state of the account.
 *
 */
public final class RegistrationStateAction extends SipEventAction {
	private int statusCode;
	private String reason;
	
	public RegistrationStateAction(SipAccount account, SipEventHandler eventHandler, int statusCode, String reason) {
		super(account, eventHandler);
		this.statusCode = statusCode;
		this.reason = reason;
	}

	@Override
	protected void applyTo(SipControllerApi controller, SipEventHandler eventHandler) {
		AccountState state = controller.getAccountStates().getState(account);
		// The old code moves to previousStatus before being overwritten, e.g. 401 then 200 leaves
		// status 200, previousStatus 401 and state Registered; any non-2xx code gives
		// Unregistered, never Registering.
		state.previousStatus = state.status;
		state.status = statusCode;
		state.statusMessage = reason;
		// Registered when 2xx status was received
		state.state = (state.status >= 200 && state.status < 300) ? RegistrationState.Registered : RegistrationState.Unregistered;

		// Invoke event handler
		eventHandler.onAccountRegistration(account, state.status, reason);
	}
}
