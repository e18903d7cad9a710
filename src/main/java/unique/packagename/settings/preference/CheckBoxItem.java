package unique.packagename.settings.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.jalvatra.settings.AccountSettings;

/**
 * Plain checkbox bound to the key name. Its summary is the fixed resource, with no live value.
 */
public final class CheckBoxItem extends PreferenceItem {

    CheckBoxItem(AccountSettings key, int titleRes, int summaryRes) {
        super(key, titleRes, summaryRes);
    }

    @Override
    public final Preference createPreference(Context context, PreferenceManager manager) {
        CheckBoxPreference pref = new CheckBoxPreference(context);
        pref.setKey(key.getKey());
        // A resource ID of 0 means none, so this guards it.
        if (titleRes > 0) {
            pref.setTitle(titleRes);
        }
        if (summaryRes > 0) {
            pref.setSummary(summaryRes);
        }
        return pref;
    }
    
    /**
     * The summary is static, so there is nothing to refresh.
     */
    @Override
    public final void refreshSummary(PreferenceScreen root) { }

}
