/*
 * Runs from the main screen's onCreate. On the first run it clears the first-run flag and checks
 * that an account exists, logging an error when there is none. Separately, while the settings are
 * not yet marked as running, it sets that flag and reschedules the application's alarms.
 */
package unique.packagename.main;

import android.content.Context;
import android.util.Log;

import com.jalvatra.settings.SettingsEditor;
import com.jalvatra.settings.SettingsHolder;

import unique.packagename.UiApplication;
import unique.packagename.authentication.AccountAuthenticator;

public final class FirstRunChecker {

	public static void checkFirstRun(Context context) {
		if (SettingsHolder.settings.isFirstRun()) {
            setDefaults(context);
		}
		if (!SettingsHolder.settings.isRunning()) {
			switchToRelease();
		}
	}

	private static void setDefaults(Context context) {
		SettingsEditor settingsEditor = SettingsHolder.settings.edit();

		settingsEditor.clearFirstRun();

		// The flag is committed before the account check, so this branch never runs again even
		// when no account exists.
		settingsEditor.commit();

		if (AccountAuthenticator.hasAccount(context)) {
			Object account = AccountAuthenticator.getAccountWithPassword(context).first;
		} else {
			Log.e("FirstRunStrategy", "Error. Account must be specified!");
		}
	}

	private static void switchToRelease() {
		SettingsEditor settingsEditor = SettingsHolder.settings.edit();
		settingsEditor.setRunning(true);
		settingsEditor.commit();
		UiApplication.rescheduleAlarms();
	}
}
