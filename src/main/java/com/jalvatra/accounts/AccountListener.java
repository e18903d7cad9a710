/*
 * Callbacks an account manager sends when accounts are added, removed or reconfigured, or when the
 * default changes.
 */
package com.jalvatra.accounts;

public interface AccountListener {

	void onAccountAdded(final SipAccount account);

	void onAccountRemoved(final SipAccount account);

	void onAccountSettingsChanged(final SipAccount account);

	void onDefaultAccountChanged(final SipAccount account);
}
