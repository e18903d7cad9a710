package com.jalvatra.settings;

/**
 * One stored setting: its preference key, its default value as text and its SettingType.
 */
public interface AccountSettings {

	String getKey();
	String getDefaultValue();
	int getType();

}
