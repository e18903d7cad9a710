/*
 * Contract for managing accounts: listing all or only configured ones, creating and removing them,
 * tracking the default, handing out per-account settings and registering change listeners.
 */
package com.jalvatra.accounts;

import com.jalvatra.settings.AccountSettings2;

import java.util.List;

public interface AccountManager2 {

	List getAccounts();

	List getValidAccounts();

	SipAccount getDefaultAccount();

	SipAccount createAccount(boolean activate);


	void removeAccount(SipAccount account);

	void addListener(AccountListener listener);

	void removeListener(AccountListener listener);

	AccountSettings2 getSettings(SipAccount account);

	AccountSettings2 getDefaultSettings();

    boolean hasAccounts();
}
