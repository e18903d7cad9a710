package com.jalvatra.settings;

/**
 * Stages writes to the global settings (Settings2); commit stores them.
 */
public interface SettingsEditor {

	void setLogSenderEmail(String email);
	void setRunning(boolean running);
	void commit();
	void clearFirstRun();
	void setAdvertisementUrl(String url);
	void setBalanceUrl(String url);
	void setAppCustomName(String name);

}
