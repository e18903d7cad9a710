/*
 * Declares a chained settings editor in which each put method returns a SettingsEditor. In the
 * presence code, a caller sets status, note and timestamp and then calls commit.
 */
package com.jalvatra.config;

public interface SettingsEditor {
    void commit();

	SettingsEditor putPhone(String number);
	SettingsEditor putCountryIso(String countryIso);
	SettingsEditor putTimestamp(long timestamp);
	SettingsEditor putLastName(String lastName);
	SettingsEditor putEmail(String email);
	SettingsEditor putStatus(int status);
	SettingsEditor putCode(int code);
	SettingsEditor putNote(String note);
	SettingsEditor putFirstName(String firstName);
	SettingsEditor putLocation(String location);
	SettingsEditor putLogin(String login);
}
