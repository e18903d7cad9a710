package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.pjsip.SipException;
import com.jalvatra.pjsip.SipStack;

public final class RegisterAccountCommand extends BaseSipAction {

	public RegisterAccountCommand(SipAccount account) {
		// Registers with no completion callback.
		this(account, null);
	}

	public RegisterAccountCommand(SipAccount account, SipActionCallback callback) {
		super(account, callback);
	}

	@Override
	public void performAction(SipControllerApi controller, SipStack pjsip) throws SipException {
		AccountState accountState = controller.getAccountStates().getState(account);
		try {
			// Set before the stack call; any SipException resets it to Unregistered and is
			// rethrown.
			accountState.state = RegistrationState.Registering;
			// on error 171060 refresh the network and retry once, then schedule a re-init of the account
			int err = pjsip.registerAccount(account);
			if (err == 171060) {
				pjsip.createTransports();
				err = pjsip.registerAccount(account);
				if (err == 171060) {
					// Reached only after two 171060 results in a row, with createTransports between
					// them.
					next = new InitAccountsAction(this.account);
				}
			}
		} catch (SipException e) {
			accountState.state = RegistrationState.Unregistered;
			throw e;
		}
	}
}
