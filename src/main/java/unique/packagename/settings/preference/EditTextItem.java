package unique.packagename.settings.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;

import java.util.Arrays;

import joinexpress.app.R;

import com.jalvatra.settings.AccountSettings;
import com.jalvatra.settings.SettingType;

/**
 * Text field preference. INTEGER keys get a numeric field stored as an int, and masked items hide
 * their text.
 */
public final class EditTextItem extends PreferenceItem {

    private boolean masked;
    
    EditTextItem(AccountSettings key, int titleRes, int summaryRes) {
        super(key, titleRes, summaryRes);
    }

    /**
     * This constructor is for secrets: it uses the password title and summary and always masks.
     */
    public EditTextItem(AccountSettings key) {
        super(key, R.string.settings_key_password, R.string.settings_key_password_summary);
        masked = true;
    }

    @Override
    public final Preference createPreference(Context context, PreferenceManager manager) {
        EditTextPreference pref;
        if (key.getType() == SettingType.INTEGER) {
            pref = new IntegerEditTextPreference(context);
        } else {
            pref = new EditTextPreference(context);
        }
        pref.setKey(key.getKey());
        if (titleRes > 0) {
            pref.setTitle(titleRes);
            pref.setDialogTitle(titleRes);
        }
        // Numeric keyboard only. It does not stop an empty entry from being saved.
        if (key.getType() == SettingType.INTEGER) {
            pref.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if (masked) {
            pref.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        return pref;
    }
    
    /**
     * The preference with this key must exist somewhere under root and be an EditTextPreference,
     * or the cast or setSummary call fails.
     */
    @Override
    public final void refreshSummary(PreferenceScreen root) {
        EditTextPreference pref = (EditTextPreference) root.findPreference(key.getKey());
        SharedPreferences prefs = root.getSharedPreferences();
        String value;
        // INTEGER keys read 0 when unset, giving "0". That text is never empty, so the summary
        // resource is not used for them.
        if (key.getType() == SettingType.INTEGER) {
            value = Integer.toString(prefs.getInt(key.getKey(), 0));
        } else {
            value = prefs.getString(key.getKey(), "");
        }
        // When the value is empty, the summary is set only if a resource is given. Otherwise the
        // previous summary remains.
        if (value == null || value.equals("")) {
            if (summaryRes > 0) {
                pref.setSummary(summaryRes);
            }
        } else {
            // Shows one asterisk per character, for example "secret" becomes "******", so only the
            // length shows.
            if (masked) {
                char[] buf = new char[value.length()];
                Arrays.fill(buf, '*');
                pref.setSummary(new String(buf));
            } else {
                pref.setSummary(value);
            }
            
        }
    }
    
}
