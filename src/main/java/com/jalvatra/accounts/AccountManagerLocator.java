/*
 * Lazily obtains one shared account manager from the provider and caches it. setProvider must be
 * called before the first getManager. After that, setting another provider does not replace the
 * cached manager.
 */
package com.jalvatra.accounts;

public final class AccountManagerLocator
{
    private static AccountManagerProvider provider;
    private static AccountManager2 manager;
    
    public static synchronized void setProvider(final AccountManagerProvider accountManagerProvider) {
        AccountManagerLocator.provider = accountManagerProvider;
    }
    
    public static synchronized AccountManager2 getManager() {
        if (AccountManagerLocator.manager == null) {
            AccountManagerLocator.manager = AccountManagerLocator.provider.getManager();
        }
        return AccountManagerLocator.manager;
    }
}
