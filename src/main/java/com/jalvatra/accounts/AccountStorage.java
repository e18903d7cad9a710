/*
 * Persistence contract behind the account manager: it stores accounts, the default account and
 * each account's settings, and creates or removes accounts.
 */
package com.jalvatra.accounts;

import com.jalvatra.settings.AccountSettings2;

import java.util.List;

public interface AccountStorage {

	List getAccounts();

	SipAccount getDefaultAccount();

	void setDefaultAccount(final SipAccount account);

	AccountSettings2 getSettings(SipAccount account);

	SipAccount createAccount(final boolean activate);

	void removeAccount(final SipAccount account);
}
