package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.pjsip.SipStack;
import com.jalvatra.sip.c.SipCodecsManager;

/**
 * Initializes accounts in PJSIP stack 
 *
 */
public final class InitAccountsAction extends BaseSipAction {
	public InitAccountsAction(SipAccount account) {
		super(account);
	}

	@Override
	public void performAction(SipControllerApi controller, SipStack pjsipEndpoint) {
		// The chain is built back to front, so it runs NetworkChangedCommand, StartCommand,
		// CreateOrModifyAccountCommand, RegisterAccountCommand, then UpdateCodecPrioritiesAction with
		// supportedCodecs.
		BaseSipAction action = new UpdateCodecPrioritiesAction(SipCodecsManager.supportedCodecs);
		BaseSipAction nextAction = action;

		action = new RegisterAccountCommand(account);
		action.next = nextAction;
		nextAction = action;

		action = new CreateOrModifyAccountCommand(account);
		action.next = nextAction;
		nextAction = action;

		action = new StartCommand();
		action.next = nextAction;
		nextAction = action;

		action = new NetworkChangedCommand();
		action.next = nextAction;
		nextAction = action;
		
		// This works only because BaseSipAction.execute reads next after performAction returns. A
		// step that throws skips every later step.
		this.next = nextAction;
	}
}
