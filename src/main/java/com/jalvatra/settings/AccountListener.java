/*
 * Callback for code that needs to know when a SipAccount changes.
 */
package com.jalvatra.settings;

import com.jalvatra.accounts.SipAccount;

public interface AccountListener {

	void onAccountChanged(SipAccount account);

}
