package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;

/**
 * Stores states of the accounts.
 *
 */
public interface AccountStateStore {
	/**
	 * Removes state for given account.
	 * 
	 * @param account Account
	 * @return Removed state or null if there was no state to remove
	 */
	AccountState removeState(SipAccount account);

	/**
	 * Gets or creates state for given account. 
	 * Creating the default state is done by this store, default state must indicate that the account is not registered.
	 * 
	 * @param account Account
	 * @return Account state
	 */
	AccountState getState(SipAccount account);

	/**
	 * Removes all the states.
	 */
	void clear();
}
