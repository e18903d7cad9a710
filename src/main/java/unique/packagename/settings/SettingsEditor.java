package unique.packagename.settings;

import android.content.SharedPreferences;

/**
 * Each setter writes the key named in its body, not one matching the method name. Nothing is
 * stored until reset() is called.
 */
public final class SettingsEditor implements com.jalvatra.settings.SettingsEditor {
	private SharedPreferences.Editor editor;

	public SettingsEditor(SharedPreferences.Editor editor) {
		this.editor = editor;
	}

	@Override
	public void reset() {
		// Commits staged writes. It clears nothing.
		this.editor.commit();
	}

	@Override
	public void setServer(String value) {
		this.editor.putString(SettingsKey.LOG_SENDER_EMAIL.name(), value);
	}

	@Override
	public void setUsername(String value) {
		this.editor.putString(SettingsKey.ADVERTISEMENT_URL.name(), value);
	}

	@Override
	public void setPassword(String value) {
		this.editor.putString(SettingsKey.BALANCE_URL.name(), value);
	}

	@Override
	public void save() {
		// Only stages FIRST_RUN as false. The value is stored on reset().
		this.editor.putBoolean(SettingsKey.FIRST_RUN.name(), false);
	}

	@Override
	public void setEnabled(boolean value) {
		this.editor.putBoolean(SettingsKey.IS_RUNNING.name(), value);
	}

	@Override
	public void setDomain(String value) {
		this.editor.putString(SettingsKey.APP_CUSTOM_NAME.name(), value);
	}
}
