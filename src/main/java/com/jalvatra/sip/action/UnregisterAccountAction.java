package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.pjsip.SipException;
import com.jalvatra.pjsip.SipStack;

/**
 * Unregisters account.
 *
 */
public final class UnregisterAccountAction extends BaseSipAction {
	public UnregisterAccountAction(SipAccount account, SipActionCallback callback) {
		super(account, callback);
	}

	@Override
	public void performAction(SipControllerApi controller, SipStack pjsipEndpoint)
			throws SipException {
		AccountState accountState = controller.getAccountStates().getState(account);
		// Local state is reset before unregisterAccount, so it reads Unregistered with status 0 even
		// if that call throws. previousStatus is kept.
		accountState.state = RegistrationState.Unregistered;
		accountState.status = 0;

		pjsipEndpoint.unregisterAccount(account);
	}
}
