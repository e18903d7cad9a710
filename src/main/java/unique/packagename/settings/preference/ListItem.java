package unique.packagename.settings.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import joinexpress.app.R;

import com.jalvatra.settings.AccountSettings;
import com.jalvatra.settings.SettingType;

/**
 * The entries and title are fixed to the native call mode lists, so this item only fits that
 * setting.
 */
public final class ListItem extends PreferenceItem {
    
    private int entriesRes = R.array.native_call;
    private int entryValuesRes = R.array.native_call_values;

    ListItem(AccountSettings key) {
        super(key, R.string.settings_key_native_call_mode, 0);
    }

    @Override
    public final Preference createPreference(Context context, PreferenceManager manager) {
        ListPreference pref;
        // An INTEGER key stores the chosen value as an int, so every native_call_values entry must
        // parse as one.
        if (key.getType() == SettingType.INTEGER) {
            pref = new IntegerListPreference(context);
        } else {
            pref = new ListPreference(context);
        }
        pref.setKey(key.getKey());
        if (titleRes > 0) {
            pref.setTitle(titleRes);
            pref.setDialogTitle(titleRes);
        }
        // A resource ID of 0 means none, so these guards skip it.
        if (entriesRes > 0) {
            pref.setEntries(entriesRes);
        }
        if (entryValuesRes > 0) {
            pref.setEntryValues(entryValuesRes);
        }
        return pref;
    }
    
    /**
     * Shows the label of the current value. If the stored value matches no entry, getEntry returns
     * null and the summary is cleared.
     */
    @Override
    public final void refreshSummary(PreferenceScreen root) {
        ListPreference pref = (ListPreference) root.findPreference(key.getKey());
        pref.setSummary(pref.getEntry());
    }

}
