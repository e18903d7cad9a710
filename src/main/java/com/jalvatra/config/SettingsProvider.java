package com.jalvatra.config;

/**
 * The user's profile: read here, written through the editor (see ProfileSettings, the
 * "myProfile" preferences).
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
