/*
 * Stages changes to one SIP account's preferences; on commit it writes them and then tells each
 * registered listener that this account changed.
 */
package unique.packagename.settings;

import android.content.SharedPreferences;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.settings.AccountListener;
import com.jalvatra.settings.SettingsSource;
import com.jalvatra.util.DeviceUtils2;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class SipAccountSettingsEditor implements SettingsSource {
	private SharedPreferences.Editor editor;
	private SipAccount account;
	/**
	 * Filled by SipAccountSettings.edit() with the listeners known when the editor was created;
	 * addListener can add more.
	 */
	private CopyOnWriteArraySet<AccountListener> listeners = new CopyOnWriteArraySet();

	public SipAccountSettingsEditor(SharedPreferences.Editor editor,
			SipAccount account) {
		this.editor = editor;
		this.account = account;
	}

	@Override
	public void commit() {
		// commit() writes synchronously before any listener runs, so each listener already sees
		// the new values when it reads the account's preferences.
		this.editor.commit();
		Iterator it = this.listeners.iterator();

		while (it.hasNext()) {
			AccountListener listener = (AccountListener) it.next();
			listener.onAccountChanged(this.account);
		}

	}

	@Override
	public void setUserName(String username) {
		this.editor.putString(SettingKey.USER_NAME.name(), username);
	}

	@Override
	public void setPassword(String username) {
		this.editor.putString(SettingKey.PASSWORD.name(), username);
	}

	@Override
	public void setSipServer(String username) {
		this.editor.putString(SettingKey.SIP_SERVER.name(), username);
	}

	@Override
	public void setSipPort(int port) {
		this.editor.putInt(SettingKey.SIP_PORT.name(), port);
	}

	@Override
	public void addListener(AccountListener listener) {
		// A listener added twice is notified once.
		this.listeners.add(listener);
	}

	@Override
	public void copyFrom(SharedPreferences preferences) {
		DeviceUtils2.copyPreferences(this.editor, preferences);
	}
}
