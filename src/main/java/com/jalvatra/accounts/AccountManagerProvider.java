/*
 * Supplies the account manager that the locator caches on first request.
 */
package com.jalvatra.accounts;

public interface AccountManagerProvider {
    public abstract AccountManager2 getManager();
}
