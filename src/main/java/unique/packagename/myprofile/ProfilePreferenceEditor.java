/*
 * Each put method writes one value into the wrapped SharedPreferences.Editor under a ProfileField
 * name and returns this, so calls can be chained. Nothing reaches storage until commit. Readers
 * must use the getter that matches each stored type, because some keys hold ints and others hold
 * strings.
 */
package unique.packagename.myprofile;

import android.content.SharedPreferences;

import com.jalvatra.config.SettingsEditor;

/**
 * Writes profile values into SharedPreferences, keyed by ProfileField names.
 */
public final class ProfilePreferenceEditor implements SettingsEditor
{
	/**
	 * The wrapped editor is supplied by the caller and is shared; every put goes into its pending
	 * changes.
	 */
	private SharedPreferences.Editor editor;
	
	public ProfilePreferenceEditor(SharedPreferences.Editor editor)
	{
		this.editor = editor;
	}
	
	@Override
	public final SettingsEditor putFirstName(String firstName)
	{
		editor.putString(ProfileField.FIRST_NAME.name(), firstName);
		return this;
	}
	
	@Override
	public final SettingsEditor putLastName(String lastName)
	{
		editor.putString(ProfileField.LAST_NAME.name(), lastName);
		return this;
	}
	
	@Override
	public final SettingsEditor putEmail(String email)
	{
		editor.putString(ProfileField.EMAIL.name(), email);
		return this;
	}
	
	@Override
	public final SettingsEditor putPhone(String phone)
	{
		editor.putString(ProfileField.PHONE.name(), phone);
		return this;
	}
	
	@Override
	public final SettingsEditor putCountryIso(String country)
	{
		editor.putString(ProfileField.COUNTRY_ISO.name(), country);
		return this;
	}
	
	@Override
	public final SettingsEditor putCode(int code)
	{
		// PREFIX is stored as an int, so it has to be read with getInt, even though ProfileField
		// describes its default as the text "0".
		editor.putInt(ProfileField.PREFIX.name(), code);
		return this;
	}
	
	@Override
	public final SettingsEditor putLocation(String city)
	{
		editor.putString(ProfileField.CITY.name(), city);
		return this;
	}
	
	@Override
	public final SettingsEditor putTimestamp(long milis)
	{
		// The timestamp is stored as text, not as a long; for example, 1500 becomes "1500", so it
		// has to be read with getString and parsed.
		editor.putString(ProfileField.AVATAR_TIMESTAMP.name(), Long.toString(milis));
		return this;
	}
	
	@Override
	public final SettingsEditor putStatus(int status)
	{
		// PRESENCE_STATUS is stored as an int, unlike AVATAR_TIMESTAMP above.
		editor.putInt(ProfileField.PRESENCE_STATUS.name(), status);
		return this;
	}
	
	@Override
	public final SettingsEditor putNote(String note)
	{
		editor.putString(ProfileField.PRESENCE_TEXT.name(), note);
		return this;
	}
	
	@Override
	public final SettingsEditor putLogin(String login)
	{
		editor.putString(ProfileField.LOGIN.name(), login);
		return this;
	}
	
	@Override
	public final void commit()
	{
		// This calls the editor's commit, which writes the changes synchronously; its boolean
		// result is not passed on.
		editor.commit();
	}

}
