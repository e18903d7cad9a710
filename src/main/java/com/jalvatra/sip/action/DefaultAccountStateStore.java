/*
 * Keeps one AccountState per SipAccount in a HashMap, creating it on first getState and guarding
 * every map access with a lock on the map itself.
 */
package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;

import java.util.HashMap;
import java.util.Map;

/**
 * Map-backed implementation of account state store.
 * 
 *
 */
public final class DefaultAccountStateStore implements AccountStateStore {
	/**
	 * Account states by account.
	 */
	private final Map accountStates = new HashMap();

	public DefaultAccountStateStore() {
	}
	
	@Override
	public AccountState getState(SipAccount account) {
		// Repeated calls for the same account return the same mutable object; the lock covers only
		// the map, not the fields callers then write.
		AccountState state = getOrCreateState(account);
		return state;
	}
	
	@Override
	public AccountState removeState(SipAccount account) {
		synchronized (accountStates) {
			// Returns null when absent; a later getState then starts again from a fresh
			// Unregistered state.
			return (AccountState) accountStates.remove(account);
		}
	}

	private AccountState getOrCreateState(SipAccount account) {
		AccountState state;
		synchronized (accountStates) {
			state  = (AccountState) accountStates.get(account);
			if (state == null) {
				state = new AccountState();
				accountStates.put(account, state);
			}
		}
		return state;
	}

	@Override
	public void clear() {
		synchronized (accountStates) {
			accountStates.clear();
		}
	}
}
