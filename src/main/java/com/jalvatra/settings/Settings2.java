package com.jalvatra.settings;

import java.io.File;

/**
 * Read access to global settings. Writes go through the SettingsEditor returned by edit.
 */
public interface Settings2 {
	SettingsEditor edit();
	void resetToDefaults();
	String getLogSenderEmail();
	String getRingtone();
	String getSmsRingtone();
	boolean isKeytonesEnabled();
	boolean isVibrationEnabled();
	boolean isBluetoothEnabled();
	boolean isRingtoneOnCallStream();
	int getNativeCallMode();
	boolean isServiceAutoStart();
	boolean isFirstRun();
	boolean isRunning();
	File getZrtpFile();
	File getDtlsCertFile();
	File getDtlsKeyFile();
	String getAdvertisementUrl();
	String getBalanceUrl();
	boolean isVideoOrientationFixForTablets();
	boolean isVideoPreviewHorizontalFlipFix();
	String getUserAgent();
	String getPreferencesName();
	int getLocalPort();
	String getStunServer();
	String getVoicemailNumber();
	String getAppCustomName();
	/**
	 * Whether the SIP service shows the account registration status as its notification.
	 */
	boolean isStatusNotificationEnabled();
}
