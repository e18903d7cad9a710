package unique.packagename.settings;

import android.content.SharedPreferences;

/**
 * Stages writes to the global settings; nothing is stored until commit() is called.
 */
public final class SettingsEditor implements com.jalvatra.settings.SettingsEditor {
	private SharedPreferences.Editor editor;

	public SettingsEditor(SharedPreferences.Editor editor) {
		this.editor = editor;
	}

	@Override
	public void commit() {
		// Commits staged writes.
		this.editor.commit();
	}

	@Override
	public void setLogSenderEmail(String value) {
		this.editor.putString(SettingsKey.LOG_SENDER_EMAIL.name(), value);
	}

	@Override
	public void setAdvertisementUrl(String value) {
		this.editor.putString(SettingsKey.ADVERTISEMENT_URL.name(), value);
	}

	@Override
	public void setBalanceUrl(String value) {
		this.editor.putString(SettingsKey.BALANCE_URL.name(), value);
	}

	@Override
	public void clearFirstRun() {
		// Only stages FIRST_RUN as false. The value is stored on commit().
		this.editor.putBoolean(SettingsKey.FIRST_RUN.name(), false);
	}

	@Override
	public void setRunning(boolean value) {
		this.editor.putBoolean(SettingsKey.IS_RUNNING.name(), value);
	}

	@Override
	public void setAppCustomName(String value) {
		this.editor.putString(SettingsKey.APP_CUSTOM_NAME.name(), value);
	}
}
