/*
 * Manages accounts by delegating to an injected AccountStorage and notifying registered listeners
 * of changes. Creating or removing an account, and any settings change, ends with
 * updateDefaultAccount choosing a default when none is set. Settings handed out by getSettings get
 * this manager as their listener, so their changes come back through onAccountChanged and are
 * passed on as onAccountSettingsChanged. A listener that throws is logged and the others still
 * run.
 */
package com.jalvatra.accounts;

import android.util.Log;

import com.jalvatra.settings.AccountSettings2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class AccountManagerImpl implements AccountManager2, com.jalvatra.settings.AccountListener {

    private AccountStorage storage;
	/**
	 * Copy-on-write set: notification loops iterate a snapshot, so listeners may add or remove
	 * themselves during a callback, and adding one listener twice keeps a single entry.
	 */
	private final Set listeners = new CopyOnWriteArraySet();

	public AccountManagerImpl(AccountStorage storage) {
		this.storage = storage;
	}

	public final List getAccounts() {
		return this.storage.getAccounts();
	}

	public final List getValidAccounts() {
		final List list = this.getAccounts();
		// The first pass counts configured accounts, leaving index equal to that count; for
		// example, 3 accounts with 2 configured gives 2 < 3, so a filtered copy is built.
		int index = 0;
		int n = 0;
		for (final SipAccount sipAccount : (List<SipAccount>) list) {
			index = n;
			if (sipAccount.isConfigured()) {
				index = n + 1;
			}
			n = index;
		}
		List<SipAccount> list2;
		if (index < list.size()) {
			list2 = new ArrayList<SipAccount>();
			for (final SipAccount sipAccount2 : (List<SipAccount>) list) {
				if (sipAccount2.isConfigured()) {
					list2.add(sipAccount2);
				}
			}
		} else {
			// Every account is configured, so the storage's own list is returned rather than a
			// copy.
			list2 = list;
		}
		return list2;
	}

	public final SipAccount getDefaultAccount() {
		return this.storage.getDefaultAccount();
	}

	@Override
    public final SipAccount createAccount(final boolean activate) {
		SipAccount acc = this.storage.createAccount(activate);
		for (Iterator iterator = this.listeners.iterator(); iterator.hasNext(); ) {
			AccountListener listener = (AccountListener) iterator.next();
			try {
				listener.onAccountAdded(acc);
			} catch (Exception ex) {
				Log.w("SipAccountManager", "SipAccountsManager error in notify onAccountAdded: " + ex);
			}
		}
		this.updateDefaultAccount();
		return acc;
	}

	private void updateDefaultAccount() {
		// Acts only while no default exists: accounts are scanned in storage order and the first
		// configured one wins, and if none is configured the default stays null.
		if (this.getDefaultAccount() == null) {
			for (final SipAccount acc : (List<SipAccount>) getAccounts()) {
				if (acc.isConfigured()) {
					this.storage.setDefaultAccount(acc);
					notifyDefaultAccountChanged(acc);
					break;
				}
			}
		}
	}

	public final void removeAccount(SipAccount account) {
		if (account == null) {
			throw new NullPointerException();
		}

		// Listeners are told before the storage removal, so the account is still in storage during
		// their callbacks; afterwards a new default is chosen if the storage then reports none.
		notifyAccountRemoved(account);
		this.storage.removeAccount(account);
		this.updateDefaultAccount();
	}

	public final void addListener(AccountListener listener) {
		this.listeners.add(listener);
	}

	public final void removeListener(AccountListener listener) {
		this.listeners.remove(listener);
	}

	public final AccountSettings2 getSettings(SipAccount account) {
		AccountSettings2 result;
		if (account == null) {
			result = null;
		} else {
			final AccountSettings2 st = this.storage.getSettings(account);
			// Registers this manager on every settings object it returns, so setting changes
			// arrive in onAccountChanged.
			st.addListener(this);
			result = st;
		}

		return result;
	}

	public final AccountSettings2 getDefaultSettings() {
		return this.getSettings(this.getDefaultAccount());
	}

	private void notifyAccountRemoved(SipAccount account) {
        for (Object listener : listeners) {
            try {
                ((AccountListener) listener).onAccountRemoved(account);
            } catch (Throwable t) {
                Log.w("SipAccountManager", "SipAccountsManager error in notify onAccountRemoved: " + t);
            }
        }
    }

    private void notifyDefaultAccountChanged(SipAccount account) {
        for (Object l : listeners) {
            try {
                AccountListener listener = (AccountListener) l;
                listener.onDefaultAccountChanged(account);
            } catch (Exception e) {
                Log.w("SipAccountManager", "SipAccountsManager error in notify onDefaultAccountChange: " + e);
            }
        }
    }

	@Override
	public final void onAccountChanged(SipAccount account) {
        for (Object l : listeners) {
            try {
                AccountListener listener = (AccountListener) l;
                listener.onAccountSettingsChanged(account);
            } catch (Throwable t) {
                Log.w("SipAccountManager", "SipAccountsManager error in notify onAccountSettingsChanged: " + t);
            }
        }
        // A settings change may make an account configured, which lets it fill an empty default
        // slot.
        updateDefaultAccount();
    }

    public final boolean hasAccounts() {
		// Counts all stored accounts, configured or not, unlike getValidAccounts.
		return !this.storage.getAccounts().isEmpty();
	}
}
