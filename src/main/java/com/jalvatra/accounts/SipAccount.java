/*
 * Represents one SIP account with a numeric id and active and default flags, and can be sent
 * through an Android Parcel. Identity and hashing use only the id. User name and server are not
 * kept here: isConfigured, getUri, getDomain and getNumber look up the settings through
 * AccountManagerLocator on each call, so a provider must already be set.
 */
package com.jalvatra.accounts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jalvatra.settings.AccountSettings2;

import java.util.regex.Pattern;

public class SipAccount implements Parcelable {
	public final long accountId;

	public boolean active = false;

	public boolean isDefault = false;

	
	protected SipAccount(final long accountId, final boolean active, final boolean isDefault) {
		this.accountId = accountId;
		this.active = active;
		this.isDefault = isDefault;
	}

	public SipAccount(final long accountId) {
		this(accountId, false, false);
	}

	public static final Parcelable.Creator CREATOR = new SipAccountCreator();

	@Override
	public boolean equals(final Object o) {
		boolean result;

		// Equality compares ids only and ignores the active and default flags, so two copies with
		// different flags are equal.
		if (!(o instanceof SipAccount)) {
			result = false;
		} else if (o == this) {
			result = true;
		} else {
			result = ((SipAccount) o).accountId == this.accountId;
		}

		return result;
	}

	@Override
	public int hashCode() {
		// The cast keeps the low 32 bits, so ids 1 and 4294967297 hash alike yet stay unequal.
		return (int) this.accountId;
	}

	@Override
	public String toString() {
		String uri = "";
		if (isConfigured()) {
			uri = this.formatUri();
		}

		return String.format("SipAccount[id:%d uri:%s]", this.accountId, uri);
	}

	public final String getUri() {
		// Empty unless both user name and server are set, so callers never get a half-built
		// user@server value.
		String uri = "";
		if (isConfigured()) {
			uri = this.formatUri();
		}
		return uri;
	}
    private static final Pattern uriPattern = Pattern.compile("^([^@]+)@([^@]+)$");

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel out, final int flags) {
		// This write order must match the order in which SipAccountCreator reads the fields back;
		// the flags travel as 1 or 0.
		out.writeLong(this.accountId);
		out.writeInt(this.active ? 1 : 0);
		out.writeInt(this.isDefault ? 1 : 0);
	}

	public final boolean isConfigured() {
		final AccountManager2 manager = AccountManagerLocator.getManager();
		final AccountSettings2 settings = manager.getSettings(this);

		final String username = settings.getUserName();
		final String domain = settings.getSipServer();

		// True only when both user name and server are non-null and non-empty; for example, a set
		// name with an empty server gives false.
		return !(TextUtils.isEmpty(username) || TextUtils.isEmpty(domain));
	}

	public final String getDomain() {
		AccountManager2 manager = AccountManagerLocator.getManager();
		final AccountSettings2 settings = manager.getSettings(this);
		// Returned as stored, with no configured check.
		return settings.getSipServer();
	}

	/** The account's number: its SIP user name (the profile screen names its avatar file by it). */
	public final String getNumber() {
		return AccountManagerLocator.getManager().getSettings(this).getUserName();
	}


	private String formatUri() {
		AccountManager2 manager = AccountManagerLocator.getManager();
		AccountSettings2 settings = manager.getSettings(this);

		return String.format("%s@%s", settings.getUserName(), settings.getSipServer());
	}
}
