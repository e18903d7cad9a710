package com.jalvatra.util;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.AccountManagerLocator;

/**
 * A URL whose placeholders the caller fills in, with the account manager it reads them from.
 */
public final class UrlReplacer {
	public String url;
	public final AccountManager2 accountManager = AccountManagerLocator.getManager();

	public UrlReplacer(String url) {
		this.url = url;
	}
}
