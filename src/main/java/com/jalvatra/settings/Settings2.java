package com.jalvatra.settings;

import java.io.File;

/**
 * Read access to global settings. Writes go through the SettingsEditor returned by getEditor.
 */
public interface Settings2 {
	boolean isDebug();
	String getUsername();
	String getPassword();
	String getDomain();
	String getServer();
	int getPort();
	String getProxy();
	String getTransport();
	boolean isSrtpEnabled();
	boolean isIceEnabled();
	boolean isEnabled();
	SettingsEditor getEditor();
	void reset();
	File getFilesDir();
	File getLogDir();
	File getCacheDir();
	String getUserAgent();
	boolean isTunnelEnabled();
	String getStunServer();
	boolean isRegistered();
	String getRealm();
	boolean isVideoEnabled();
	boolean isWifiOnly();
	int getLogLevel();
	String getCodec();
}
