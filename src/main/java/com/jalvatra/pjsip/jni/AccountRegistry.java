package com.jalvatra.pjsip.jni;

import android.util.SparseArray;

import com.jalvatra.accounts.SipAccount;

/**
 * Map of sip accounts where key is the sip account id and
 * the value is our SipAccount instance.
 */
public final class AccountRegistry {
	private final SparseArray<SipAccount> accounts = new SparseArray<SipAccount>();

	public synchronized final SipAccount getAccount(int key){
		// Returns null when no account is stored under the key.
		return accounts.get(key, null);
	}
	
	/**
	 * Linear scan by equals. account must not be null. Returns -1 when the account is not found.
	 */
	public synchronized final int findAccountId(SipAccount account){
		for (int i = 0; i < accounts.size(); i++){
			if(account.equals(accounts.valueAt(i))){
				return accounts.keyAt(i);
			}
		}
		return -1;
	}

	public synchronized final void putAccount(int key, SipAccount account){
		// append is fastest with ascending keys. A smaller key still lands in the right place, and
		// an existing key is replaced.
		accounts.append(key, account);
	}

	public synchronized final void removeAccount(int key){
		accounts.remove(key);
	}

}
