/*
 * Parcelable SIP-style address that parse splits with one regular expression into display name,
 * scheme, user, host, port and trailing headers; toUriString and getAddress put the text back
 * together. setUser filters characters, and setHost lowercases the host or falls back to a shared
 * default host. Equality compares scheme and user, and the hash uses user alone.
 */
package com.jalvatra.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.settings.AccountSettings2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Uri implements Parcelable {
	private static final Pattern URI_PATTERN;
	private static final Pattern INVALID_USER_CHARS = Pattern.compile("[^A-Za-z0-9_#?@+_.,*]");
	private static String defaultHost = "";
	static {
		URI_PATTERN = Pattern.compile("^(?:\\\"([^\\\"]+)\\\")? ?<?(?:(\\w+):)?([^@]+)@?([^:;>]+)?:?(\\d+)?>?(;.*)?");
	}
	
	public static final Parcelable.Creator<Uri> CREATOR = new Parcelable.Creator<Uri>() {
            public Uri createFromParcel(Parcel parcel) {
                return new Uri(parcel);
            }

            public Uri[] newArray(int i) {
                return new Uri[i];
            }
        };
	
	public Uri() {}
	
	private String scheme = "sip";
	
	public Uri(String user, String host, String displayName, String headers){
		setUser(user);
		setHost(host);
		this.displayName = displayName == null ? "" : displayName;
		this.headers = headers == null ? "" : headers;
	}
	
	public Uri(String user, String host, String headers){
		this(user, host, null, headers);
	}
	
	public Uri(String user){
		this(user, null, null, null);
	}
	
	public final String getHost()
	{	
		return host;
	}
	
	public String getScheme()
	{
		return scheme;
	}

	public final String getAddress() {
		return TextUtils.isEmpty(displayName) ?
						 String.format("%s@%s%s", user, host, headers)
						 : String.format("\"%s\" <%s@%s%s>", displayName, user, host, headers);
	}

	public String toUriString() {
		return TextUtils.isEmpty(displayName) ?
						 String.format("%s:%s@%s%s", getScheme(), user, host, headers)
						 : String.format("\"%s\" <%s:%s@%s%s>", displayName, getScheme(), user, host, headers);
	}

	@Override
	public String toString() {
		return toUriString();
	}

	@Override
	public boolean equals(Object o) {
		boolean isEqual = false;
		if(o != null) {
			if(o == this) {
				isEqual = true;
			}
			else {
				Uri p = (Uri)o;
				// Assigns and tests in one step, so users are compared only when the schemes
				// match.
				if(isEqual = p.getScheme().equals(getScheme())) {
					isEqual = p.user.equals(user);
				}
			}
		}
		return isEqual;
	}

	@Override
	public int hashCode() {
		return user.hashCode();
	}

	public static Uri parse(String uriString) {
		Uri uri = null;	
		if(uriString != null) {
			uri = new Uri();
			Matcher m = URI_PATTERN.matcher(uriString.trim());
			if(m.find()) {
				// Null input gives null, but a string the pattern cannot match, such as an empty
				// one, gives a Uri with scheme sip and empty user and host, since setHost is never
				// reached.
				if(m.group(1) != null) {
					uri.displayName = m.group(1);
				}
				if(m.group(2) != null) {
					uri.scheme = m.group(2);
				}
				uri.setUser(m.group(3));
				uri.setHost(m.group(4));
				if(m.group(5) != null) {
					// params receives the port digits from group 5.
					uri.params = m.group(5);
				}
				if(m.group(6) != null) {
					uri.headers = m.group(6);
				}
			}
		}
		
		return uri;
	}

	private void setHost(String host) {
		if(host == null) {
			// The account lookup runs only while defaultHost is empty, so once a server is found
			// or setDefaultHost supplies one, every later host-less Uri reuses it.
			if("".equals(defaultHost)) {
				AccountSettings2 settings = AccountManagerLocator.getManager().getDefaultSettings();
				if(settings != null) {
					defaultHost = settings.getSipServer();
				}
			}
			this.host = defaultHost;
		}
		else {
			this.host = host.toLowerCase();
		}
	}

	public final void setUser(String username) {
		if(username != null) {
			// Drops every character outside letters, digits and _ # ? @ + . , *, so "+1 (555)
			// 010-2000" becomes "+15550102000"; a null name leaves user unchanged.
			this.user = INVALID_USER_CHARS.matcher(username).replaceAll("");
		}
	}

	public static void setDefaultHost(String host) {
		defaultHost = host;
	}
	
	public String displayName = "";
	public String user = "";
	protected String host = "";
	private String params = "";
	private String headers = "";

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads the six strings in the order writeToParcel writes them, so the two must change
	 * together.
	 */
	public Uri(Parcel source) {
		this.scheme = source.readString();
		this.displayName = source.readString();
		this.user = source.readString();
		this.host = source.readString();
		this.params = source.readString();
		this.headers = source.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.scheme);
		dest.writeString(this.displayName);
		dest.writeString(this.user);
		dest.writeString(this.host);
		dest.writeString(this.params);
		dest.writeString(this.headers);
	}
}
