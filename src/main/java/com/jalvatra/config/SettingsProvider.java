package com.jalvatra.config;

/**
 * The user's profile and presence settings (ProfileSettings, the "myProfile" preferences); writes
 * go through the editor from getEditor.
 */
public interface SettingsProvider {
	SettingsEditor getEditor();
	void clear();
	String getLogin();
	String getFirstName();
	String getLastName();
	String getEmail();
	String getPhone();
	String getCountryIso();
	String getCity();
	long getAvatarTimestamp();
	String getPresenceText();
	int getPresenceStatus();
}
