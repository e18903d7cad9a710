/*
 * Keeps the SIP account list in one SharedPreferences file: each entry is keyed by the account id
 * in decimal and holds that account's AccountParams JSON. The first call that loads reads the file
 * into a map from account to params; every change updates that map, rebuilds the cached list and
 * rewrites the whole file. Per-account settings, reached through AccountManagerLocator, are reset
 * on create and cleared on remove.
 */
package com.jalvatra.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.AccountStorage;
import com.jalvatra.accounts.SipAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class SipAccountsStorageAbstract implements AccountStorage {
	// also used as the name of the preferences file
	static final private String tag = SipAccountsStorageAbstract.class.getName();

	private HashMap paramsByAccount = new HashMap();
	private SipAccount defaultAccount;
	/**
	 * Null until the first load, then replaced rather than edited on each update.
	 */
	private List accountList;
 	public Context context;

	public SipAccountsStorageAbstract(Context context) {
		super();
		if (context == null) {
			throw new IllegalArgumentException();
		}
		this.context = context;
	}
	
	private SharedPreferences getPreferences() {
		SharedPreferences preferences = context.getSharedPreferences(tag, 0);
		return preferences;
	}
	
	@Override
	public final synchronized List getAccounts() {
		loadAccounts();
		return accountList;
	}

	@SuppressWarnings("unchecked")
	private void loadAccounts() {
		// accountList stays non-null once set, so the file is read at most once per instance.
		if (accountList == null) {
			SharedPreferences preferences = getPreferences();
			Map<String, ?> all = preferences.getAll();
			paramsByAccount.clear();
			for (String key : all.keySet()) {
				try {
					// A non-numeric key or a bad value throws, and that entry is skipped with a
					// warning.
					SipAccount account = new SipAccountsStorageAbstract$AndroidSipAccount(Long.parseLong(key));
					String json = preferences.getString(key, "");
					AccountParams params = AccountParams.fromJson(json);
					if (params.defaultFlag) {
						account.isDefault = true;
					}
					// The registered flag, not defaultFlag, picks defaultAccount; if several
					// entries have it, whichever is read last wins.
					if (params.registered) {
						defaultAccount = account;
						defaultAccount.active = true;
					}
					paramsByAccount.put(account, params);
				} catch (Exception e) {
					Log.w("SipAccountsStorage", String.format("SipAccountsStorage error parse sip account from:%s e:%s", key, e));
				}
			}
			updateAccountList();
		}
	}

	@SuppressWarnings("unchecked")
	private void updateAccountList() {
		accountList = new ArrayList(paramsByAccount.keySet());
	}

	private void saveAccounts() {
		SharedPreferences.Editor editor = getPreferences().edit();
		// Clearing first makes the file mirror the map exactly, so removed accounts leave no
		// entry.
		editor.clear();
		for (Map.Entry entry : (Set<Map.Entry>)paramsByAccount.entrySet()) {
			SipAccount account = (SipAccount)entry.getKey();
			String json = ((AccountParams)entry.getValue()).toJson();
			editor.putString(String.valueOf(account.accountId), json);
		}
		editor.commit();
	}

	@Override
	public final synchronized void removeAccount(SipAccount account) {
		loadAccounts();
		Object params = paramsByAccount.remove(account);
		if (params == null) {
			throw new IllegalArgumentException("Account does not exist?");
		}
		// Reached only for a known account, since the remove above throws otherwise.
		AccountManagerLocator.getManager().getSettings(account).clear();
		if (account.equals(defaultAccount)) {
			defaultAccount = null;
		}
		updateAccountList();
		saveAccounts();
	}

	@Override
	public final synchronized SipAccount createAccount(boolean makeDefault) {
		loadAccounts();
		SipAccount account = new SipAccountsStorageAbstract$AndroidSipAccount(nextAccountId());
		AccountManagerLocator.getManager().getSettings(account).resetToDefaults();
		AccountParams params = new AccountParams((byte) 0);
		if (makeDefault) {
			params.defaultFlag = makeDefault;
			account.isDefault = true;
		}
		// Added before setDefaultAccount so that its loop marks this account registered and the
		// others not.
		paramsByAccount.put(account, params);
		if (makeDefault) {
			setDefaultAccount(account);
		}
		updateAccountList();
		saveAccounts();
		return account;
	}

	/**
	 * One above the highest id in use: {1, 4} gives 5, an empty map gives 1, and after removing 4
	 * from {1, 4} the next id is 2.
	 */
	private long nextAccountId() {
		long id = 0;
		for (SipAccount account : (Set<SipAccount>)paramsByAccount.keySet()) {
			id = Math.max(id, account.accountId);
		}
		return id + 1;
	}

	@Override
	public final synchronized void setDefaultAccount(SipAccount account) {
		// Only the matching account is set active and registered; every other entry is cleared,
		// then the file is saved.
		for (Map.Entry entry : (Set<Map.Entry>)paramsByAccount.entrySet()) {
			SipAccount current = (SipAccount)entry.getKey();
			if (current.equals(account)) {
				current.active = true;
				((AccountParams)entry.getValue()).registered = true;
			} else {
				current.active = false;
				((AccountParams)entry.getValue()).registered = false;
			}
		}
		defaultAccount = account;
		saveAccounts();
	}

	@Override
	public final synchronized SipAccount getDefaultAccount() {
		loadAccounts();		
		return defaultAccount;
	}
}
