package com.jalvatra.config;

/**
 * Each put returns an editor so calls can be chained. PresenceManager calls commit once after its
 * puts.
 */
public interface SettingsEditor {
    void commit();

	SettingsEditor putContact(String number);
	SettingsEditor putDevice(String id);
	SettingsEditor putTimestamp(long timestamp);
	SettingsEditor putUri(String uri);
	SettingsEditor putUser(String user);
	SettingsEditor putStatus(int status);
	SettingsEditor putCode(int code);
	SettingsEditor putNote(String note);
	SettingsEditor putDisplayName(String displayName);
	SettingsEditor putLocation(String location);
	SettingsEditor putStatusText(String subject);
}
