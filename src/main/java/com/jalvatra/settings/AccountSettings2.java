package com.jalvatra.settings;

import android.content.SharedPreferences;

/**
 * One SIP account's settings. Ports, transport and security mode are the stored values.
 */
public interface AccountSettings2 {
	void clear();
	void resetToDefaults();
	SettingsSource edit();
	String getUserName();
	String getPassword();
	String getDisplayName();
	String getSipServer();
	int getSipPort();
	String getAuthUserName();
	String getOutboundProxy();
	boolean isQosEnabled();
	boolean isIceEnabled();
	boolean isTurnEnabled();
	String getTurnServer();
	String getTurnRealm();
	String getTurnUserName();
	String getTurnPassword();
	boolean isContactRewrite();
	boolean isViaRewrite();
	int getConfigType();
	int getSecurityTransport();
	int getDtmfMode();
	boolean isMwiEnabled();
	boolean isKeepAliveEnabled();
	int getRtpInitialPort();
	boolean isPublishEnabled();
	int getRegTimeout();
	String getRealm();
	boolean isStunUsed();
	void addListener(AccountListener listener);
	void copyTo(SharedPreferences preferences);
}
