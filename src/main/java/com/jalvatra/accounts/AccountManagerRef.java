/*
 * Holds an account manager, passed in at construction, in a private field.
 */
package com.jalvatra.accounts;

public final class AccountManagerRef {

	private AccountManager2 manager;

	public AccountManagerRef(AccountManager2 manager) {
		this.manager = manager;
	}

}
