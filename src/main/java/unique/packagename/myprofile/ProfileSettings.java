/*
 * Profile settings stored in a preference store named "myProfile". Each getter reads one
 * ProfileField, and edits go through a ProfilePreferenceEditor that wraps the store's editor. The
 * class is also a SIP event handler, so it republishes presence whenever a SIP service is
 * delivered to it.
 */
package unique.packagename.myprofile;

import android.content.Context;

import com.jalvatra.config.SettingsEditor;
import com.jalvatra.config.SettingsProvider;
import com.jalvatra.engine.SipEventHandler;
import com.jalvatra.settings.AccountSettings;
import com.jalvatra.sip.SipService2;

import unique.packagename.settings.PreferenceStore;

/**
 * The Class ProfileSettings, backed by the "myProfile" preferences.
 */
public final class ProfileSettings
        implements SettingsProvider, SipEventHandler {

    /** The settings. */
    private PreferenceStore prefs;

    @Override
    public final SettingsEditor getEditor() {
        // A fresh editor is made on each call; its changes take effect only when that editor
        // commits.
        return new ProfilePreferenceEditor(prefs.edit());
    }

    /**
     * Instantiates a new profile settings.
     * 
     * @param context
     *            the context
     */
    public ProfileSettings(Context context) {
        prefs = new PreferenceStore(context, "myProfile");
    }

    @Override
    public final void clear() {

        // Every stored profile value is removed and committed at once.
        prefs.edit().clear().commit();

    }

    @Override
    public final String getLogin() {
        return prefs.getString(ProfileField.LOGIN);
    }

    @Override
    public final String getFirstName() {
        return prefs.getString(ProfileField.FIRST_NAME);
    }

    @Override
    public final String getLastName() {
        return prefs.getString(ProfileField.LAST_NAME);
    }

    @Override
    public final String getEmail() {
        return prefs.getString(ProfileField.EMAIL);
    }

    @Override
    public final String getPhone() {
        return prefs.getString(ProfileField.PHONE);
    }

    @Override
    public final String getCountryIso() {
        return prefs.getString(ProfileField.COUNTRY_ISO);
    }

    @Override
    public final String getCity() {
        return prefs.getString(ProfileField.CITY);
    }

    @Override
    public final long getAvatarTimestamp() {
        AccountSettings field = ProfileField.AVATAR_TIMESTAMP;
        // The timestamp is stored as a string. It is read straight from the underlying preferences
        // with the field's key and default, then parsed, so "42" gives 42L. A non-numeric value
        // makes Long.parseLong throw NumberFormatException.
        return Long.parseLong(prefs.prefs.getString(field.getKey(),
                field.getDefaultValue()));
    }

    @Override
    public final String getPresenceText() {
        return prefs.getString(ProfileField.PRESENCE_TEXT);
    }

    @Override
    public final int getPresenceStatus() {
        // Unlike the timestamp, the presence status is read as an int through the store's own
        // helper.
        return prefs.getInt(ProfileField.PRESENCE_STATUS);
    }

    @Override
    public final void onSipChanged(SipService2 service) {
        // The profile's presence is published again to each SIP service as it arrives.
        service.getPresenceManager().publishPresence();
    }
}
