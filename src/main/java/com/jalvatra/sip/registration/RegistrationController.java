/*
 * Central state for SIP registration that the listeners in this package share. The constructor
 * wires a network listener, a SIP event listener and an account listener back to itself. start
 * hands a one-time initial listener to the network monitor. Failed registrations are retried
 * through per-account timers and state, each created lazily on first request and kept in maps
 * keyed by account.
 */
package com.jalvatra.sip.registration;

import android.content.Context;

import com.jalvatra.accounts.AccountListener;
import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.notifications.CallNotifier;
import com.jalvatra.sip.SipEventHandler;
import com.jalvatra.sip.SipService2;
import com.jalvatra.sip.action.SipControllerImpl;
import com.jalvatra.util.CpuAwakeTimer;
import com.jalvatra.util.NetworkListener;
import com.jalvatra.util.NetworkMonitor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class RegistrationController {
	public NetworkListener networkListener;
	public SipEventHandler sipListener;
	public AccountManager2 accountManager;
	public AccountListener accountListener;
	SipControllerImpl sipController;
	CallNotifier callNotifier;
	public SipService2 sipClient;
	public NetworkMonitor networkMonitor;
	/**
	 * False until a connect event completes; tells NetworkChangeListener whether to reset the
	 * client on the next connect.
	 */
	boolean networkAvailable;
	Context context;
	private final Map retryTimers;
	private final Map accountStates;
    /**
     * Copy-on-write set, so listener loops iterate a snapshot while conditions are added or
     * removed.
     */
    final CopyOnWriteArraySet conditions;

	public RegistrationController(Context context, SipService2 sipClient, SipControllerImpl sipController, AccountManager2 accountManager, NetworkMonitor networkMonitor) {
		accountStates = new HashMap();
		retryTimers = new HashMap();
		conditions = new CopyOnWriteArraySet();
		networkListener = new NetworkChangeListener(this);
		sipListener = new SipEventListener(this, (byte) 0);
		accountListener = new AccountEventListener(this);
		this.context = context; 
		this.sipClient = sipClient;
		this.sipController = sipController;
		callNotifier = sipClient.getCallNotifier();
		this.accountManager = accountManager;
		this.networkMonitor = networkMonitor;
		networkAvailable = false;
	}

	public final synchronized void start() {
		networkMonitor.notifyListener(new InitialNetworkListener(this));
	}

	final CpuAwakeTimer getRetryTimer(SipAccount sipAccount) {
		// State is created first so the timer can take its id; each new AccountState gets the next
		// counter value, so timers of different accounts get different ids.
		AccountState accountState = getAccountState(sipAccount);
		CpuAwakeTimer cpuAwakeTimer = (CpuAwakeTimer)retryTimers.get(sipAccount);
		if (cpuAwakeTimer == null) {
			cpuAwakeTimer = createRetryTimer(sipAccount, accountState.id);
			retryTimers.put(sipAccount, cpuAwakeTimer);
		}
		return cpuAwakeTimer;
	}
	private CpuAwakeTimer createRetryTimer(SipAccount sipAccount, int timerId) {
		CpuAwakeTimer cpuAwakeTimer = new CpuAwakeTimer(context, RegistrationController.class.getName(), timerId);
		// When the timer fires, it calls register for this account again.
		cpuAwakeTimer.setCallback(new RetryTimeoutListener(this, sipAccount));
		return cpuAwakeTimer;
	}

	final AccountState getAccountState(SipAccount sipAccount) {
		AccountState accountState = (AccountState)accountStates.get(sipAccount);
		if (accountState == null) {
			accountState = new AccountState();
			accountStates.put(sipAccount, accountState);
		}
		return accountState;
	}
}
