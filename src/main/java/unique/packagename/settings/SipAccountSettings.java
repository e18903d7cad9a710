/*
 * Exposes one SIP account's settings, kept in a preference file of its own named after the account
 * id, through AccountSettings2. Getters read single keys from the store, except the config type
 * and realm, which are fixed. edit() hands out an editor that carries a snapshot of the listeners
 * registered so far, so committed edits reach them. copyTo exports the stored values to another
 * preference file.
 */
package unique.packagename.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.settings.AccountListener;
import com.jalvatra.settings.AccountSettings2;
import com.jalvatra.settings.ConfigType;
import com.jalvatra.settings.SettingsSource;
import com.jalvatra.util.DeviceUtils2;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class SipAccountSettings implements AccountSettings2 {
	private SipAccount account;
	private PreferenceStore prefs;
	private String prefsName;
	/**
	 * Being a set, the same listener added twice is notified once; copy-on-write lets edit()
	 * iterate while listeners are added.
	 */
	private CopyOnWriteArraySet<AccountListener> listeners;

	public SipAccountSettings(Context context, SipAccount account) {
		this.listeners = new CopyOnWriteArraySet();
		this.account = account;
		// Each account id gets its own file; for example, id 7 gives a name ending in _7.
		this.prefsName = String.format("vippie_account_%s", new Object[] {
				String.valueOf(account.accountId) });
		this.prefs = new PreferenceStore(context, this.prefsName);
	}

	@Override
	public void clear() {
		// Clears and commits in one step, so the caller gets no editor through which to back out.
		this.prefs.edit().clear().commit();
	}

	@Override
	public void resetToDefaults() {
		this.prefs.reset(SettingKey.values());
	}

	@Override
	public SettingsSource edit() {
		// Builds a new editor on each call, with its own listener set filled from the listeners
		// registered at this moment; a listener added later does not reach editors already handed
		// out.
		SettingsSource editor = new SipAccountSettingsEditor(
				this.prefs.edit(), this.account);
		Iterator it = this.listeners.iterator();

		while (it.hasNext()) {
			AccountListener listener = (AccountListener) it
					.next();
			editor.addListener(listener);
		}

		return editor;
	}

	@Override
	public String getUserName() {
		return this.prefs.getString(SettingKey.USER_NAME);
	}

	@Override
	public String getPassword() {
		return this.prefs.getString(SettingKey.PASSWORD);
	}

	@Override
	public String getDisplayName() {
		return this.prefs.getString(SettingKey.DISPLAY_NAME);
	}

	@Override
	public String getSipServer() {
		return this.prefs.getString(SettingKey.SIP_SERVER);
	}

	@Override
	public int getSipPort() {
		return this.prefs.getInt(SettingKey.SIP_PORT);
	}

	@Override
	public String getAuthUserName() {
		return this.prefs.getString(SettingKey.AUTH_USER_NAME);
	}

	@Override
	public String getOutboundProxy() {
		return this.prefs.getString(SettingKey.OUTBOUND_PROXY);
	}

	@Override
	public boolean isQosEnabled() {
		return this.prefs.getBoolean(SettingKey.ENABLED_QOS);
	}

	@Override
	public boolean isIceEnabled() {
		return this.prefs.getBoolean(SettingKey.ENABLED_ICE);
	}

	@Override
	public boolean isTurnEnabled() {
		return this.prefs.getBoolean(SettingKey.ENABLED_TURN);
	}

	@Override
	public String getTurnServer() {
		return this.prefs.getString(SettingKey.TURN_SERVER);
	}

	@Override
	public String getTurnRealm() {
		return this.prefs.getString(SettingKey.TURN_REALM);
	}

	@Override
	public String getTurnUserName() {
		return this.prefs.getString(SettingKey.TURN_USERNAME);
	}

	@Override
	public String getTurnPassword() {
		return this.prefs.getString(SettingKey.TURN_PASSWORD);
	}

	@Override
	public boolean isContactRewrite() {
		return this.prefs.getBoolean(SettingKey.CONTACT_REWRITE);
	}

	@Override
	public boolean isViaRewrite() {
		return this.prefs.getBoolean(SettingKey.VIA_REWRITE);
	}

	@Override
	public int getConfigType() {
		// zero-based index of the default config type
		return ConfigType.DEFAULT - 1;
	}

	@Override
	public int getSecurityTransport() {
		return this.prefs.getInt(SettingKey.SECURITY_TRANSPORT);
	}

	@Override
	public int getDtmfMode() {
		return this.prefs.getInt(SettingKey.DTMF_MODE);
	}

	@Override
	public boolean isMwiEnabled() {
		return this.prefs.getBoolean(SettingKey.MWI_ENABLED);
	}

	@Override
	public boolean isKeepAliveEnabled() {
		return this.prefs.getBoolean(SettingKey.KEEP_ALIVE_ENABLED);
	}

	@Override
	public int getRtpInitialPort() {
		return this.prefs.getInt(SettingKey.RTP_INITIAL_PORT);
	}

	@Override
	public boolean isPublishEnabled() {
		return this.prefs.getBoolean(SettingKey.PUBLISH_ENABLED);
	}

	@Override
	public int getRegTimeout() {
		return this.prefs.getInt(SettingKey.REG_TIMEOUT);
	}

	@Override
	public String getRealm() {
		// The realm is fixed to a wildcard and not read from storage.
		return "*";
	}

	@Override
	public boolean isStunUsed() {
		return this.prefs.getBoolean(SettingKey.STUN_USE);
	}

	@Override
	public String toString() {
		// Reads the user name and server from storage on every call.
		return String.format("SipAccountSettings [%s@%s]", new Object[] {
				this.getUserName(), this.getSipServer() });
	}

	@Override
	public void addListener(AccountListener listener) {
		this.listeners.add(listener);
	}

	// copies this account's stored values into the given preferences
	@Override
	public void copyTo(SharedPreferences preferences) {
		DeviceUtils2.commitAll(preferences.edit(), this.prefs.prefs);
	}
}
