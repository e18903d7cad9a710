/*
 * Concrete SipAccount the storage creates for each stored or new account id.
 */
package com.jalvatra.settings;

import com.jalvatra.accounts.SipAccount;

class SipAccountsStorageAbstract$AndroidSipAccount extends SipAccount {
    SipAccountsStorageAbstract$AndroidSipAccount(long accountId) {
		super(accountId);
	}
}
