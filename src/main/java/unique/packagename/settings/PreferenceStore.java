package unique.packagename.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvatra.settings.AccountSettings;
import com.jalvatra.settings.SettingType;

/**
 * Typed wrapper over one private SharedPreferences file, where each AccountSettings supplies a key
 * name, a default and a type.
 */
public final class PreferenceStore {
    
    public SharedPreferences prefs;
    
    public PreferenceStore(Context context, String prefsName) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public PreferenceStore(Context context, String prefsName, AccountSettings[] defaults) {
        this(context, prefsName);
        populateDefaults(defaults);
    }

    /**
     * Defaults must be non-empty. Only the first key is checked, and if it exists, no default is
     * written, even ones missing for other keys.
     */
    private void populateDefaults(AccountSettings[] defaults) {
        if (!prefs.contains(defaults[0].getKey())) {
            SharedPreferences.Editor editor = prefs.edit();
            for (AccountSettings ass : defaults) {
                // Each default is stored with its own type. An unknown type is skipped, so its key
                // stays absent.
                switch (ass.getType()) {
                case SettingType.INTEGER:
                    editor.putInt(ass.getKey(), Integer.parseInt(ass.getDefaultValue()));
                    break;
                case SettingType.BOOLEAN:
                    editor.putBoolean(ass.getKey(), Boolean.parseBoolean(ass.getDefaultValue()));
                    break;
                case SettingType.STRING:
                    editor.putString(ass.getKey(), ass.getDefaultValue());
                    break;
                default:
                    break;
                }
            }
            // Writes synchronously, so the defaults are readable as soon as the constructor or
            // reset returns.
            editor.commit();
        }
    }
    
    public final SharedPreferences.Editor edit() {
        return prefs.edit();
    }
    
    /**
     * Clears every key in the file, including ones no default covers, and then rewrites the
     * defaults.
     */
    public final void reset(AccountSettings[] defaults) {
        prefs.edit().clear().commit();
        populateDefaults(defaults);
    }
    
    public final String getString(AccountSettings key) {
        return prefs.getString(key.getKey(), key.getDefaultValue());
    }
    
    /**
     * The default string is parsed on every call, so calling this with a key whose default is not
     * an integer throws NumberFormatException.
     */
    public final int getInt(AccountSettings key) {
        return prefs.getInt(key.getKey(), Integer.parseInt(key.getDefaultValue()));
    }
    
    public final boolean getBoolean(AccountSettings key) {
        return prefs.getBoolean(key.getKey(), Boolean.parseBoolean(key.getDefaultValue()));
    }

}
