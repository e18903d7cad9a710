package com.jalvatra.sip;

import android.app.Service;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.notifications.CallNotifier;
import com.jalvatra.notifications.ServiceFactoryHolder;
import com.jalvatra.pjsip.SipStack;
import com.jalvatra.sip.action.EmptySipAction;
import com.jalvatra.sip.action.RegisterAccountCommand;
import com.jalvatra.sip.action.RemoveAccountCommand;
import com.jalvatra.sip.action.SetCallDestinationCommand;
import com.jalvatra.sip.action.SipControllerApi;
import com.jalvatra.sip.action.SipControllerImpl;
import com.jalvatra.sip.action.StopCommand;
import com.jalvatra.sip.action.UnregisterAccountAction;
import com.jalvatra.util.NetworkMonitor;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The SIP service core that SipService builds: it takes the controller's stack events, turns
 * account requests into controller actions and tells its listeners. The SIP layer's names are
 * crossed: RemoveAccountCommand adds or modifies the native account, RegisterAccountCommand
 * registers, UnregisterAccountAction unregisters and SetCallDestinationCommand removes it.
 */
public final class SipService2 implements com.jalvatra.sip.action.SipEventHandler {
	private final Service service;
	private final SipControllerImpl controller;
	private final NetworkMonitor networkMonitor;
	private final CallNotifier callNotifier;
	private final CopyOnWriteArraySet<SipEventHandler> listeners = new CopyOnWriteArraySet<SipEventHandler>();

	public SipService2(Service service, SipControllerImpl controller, NetworkMonitor networkMonitor) {
		this.service = service;
		this.controller = controller;
		this.networkMonitor = networkMonitor;
		this.callNotifier = ServiceFactoryHolder.factory.createNotifier(service);
	}

	/**
	 * Creates the stack on the controller's queue; the listeners hear onSipStarted once it ran.
	 */
	public final void initialize() {
		controller.startService();
		controller.execute(new EmptySipAction() {
			@Override
			public void execute(SipControllerApi api, SipStack stack) {
				for (SipEventHandler listener : listeners) {
					listener.onSipStarted(SipService2.this);
				}
			}
		});
	}

	public final void deinitialize() {
		controller.execute(new StopCommand());
	}

	public final void addListener(SipEventHandler listener) {
		listeners.add(listener);
	}

	public final void removeListener(SipEventHandler listener) {
		listeners.remove(listener);
	}

	public final CallNotifier getCallNotifier() {
		return callNotifier;
	}

	/**
	 * Hands the account's current settings to the stack.
	 */
	public final void updateAccount(SipAccount account) {
		controller.execute(new RemoveAccountCommand(account));
	}

	/**
	 * Registers the account, handing it to the stack first so that a register never meets a stack
	 * that lacks the account.
	 */
	public final void register(SipAccount account) {
		for (SipEventHandler listener : listeners) {
			listener.onRegistering(account);
		}
		updateAccount(account);
		controller.execute(new RegisterAccountCommand(account));
	}

	/**
	 * Resets the stack's transports (the controller's stopService), as after a network change.
	 */
	public final void resetAll() {
		controller.stopService();
	}

	public final void unregister(SipAccount account) {
		controller.execute(new UnregisterAccountAction(account, null));
	}

	public final void removeAccount(SipAccount account) {
		controller.execute(new SetCallDestinationCommand(account, null));
	}

	/**
	 * Drops the account from the stack and registers it anew.
	 */
	public final void restartAccount(SipAccount account) {
		removeAccount(account);
		register(account);
	}

	@Override
	public final void onAccountRegistration(SipAccount account, int status, String response) {
		int previousStatus = controller.getAccountStates().getState(account).previousStatus;
		for (SipEventHandler listener : listeners) {
			listener.onRegistrationResult(account, status, previousStatus);
		}
	}

	@Override
	public final void onAccountCode(SipAccount account, int status) {
	}

	@Override
	public final void onAccountStatusChange(SipAccount account, int status, int expiration) {
	}

	@Override
	public final void onAccountRegistrationResponse(SipAccount account, int statusCode, String reason, int expiration, int errorCode, String errorMessage) {
	}

	@Override
	public final void onAccountMediaChange(SipAccount account, int status, String response, boolean video) {
	}

	@Override
	public final void onAccountMessage(SipAccount account, String body) {
	}

	@Override
	public final void onAccountCallTransfer(SipAccount account, String from, String to, String capabilities) {
	}

	@Override
	public final void onAccountCredentials(SipAccount account, String realm, String user, int flag) {
	}

	@Override
	public final void onLogFile(String logFile) {
	}

	@Override
	public final void onLog(String tag, int level, String message) {
	}

	@Override
	public final void onAccountName(SipAccount account, String value) {
	}

	@Override
	public final void onAccountStateChange(SipAccount account, int status, int errorCode) {
	}
}
