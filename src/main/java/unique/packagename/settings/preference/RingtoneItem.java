package unique.packagename.settings.preference;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;

import com.jalvatra.settings.AccountSettings;

/**
 * Ringtone picker bound to the key name. ringtoneType is a RingtoneManager TYPE_ constant that
 * selects which sounds are offered.
 */
public final class RingtoneItem extends PreferenceItem {

    private int ringtoneType;

    RingtoneItem(AccountSettings key, int ringtoneType, int titleRes, int summaryRes) {
        super(key, titleRes, summaryRes);
        this.ringtoneType = ringtoneType;
    }

    @Override
    public final Preference createPreference(Context context, PreferenceManager manager) {
        RingtonePreference pref = new RingtonePreference(context);
        pref.setKey(key.getKey());
        if (titleRes > 0) {
            pref.setTitle(titleRes);
        }
        if (summaryRes > 0) {
            pref.setSummary(summaryRes);
        }
        pref.setRingtoneType(ringtoneType);
        // Adds the system default sound as a choice.
        pref.setShowDefault(true);
        return pref;
    }
    
    /**
     * The summary is static, so there is nothing to refresh.
     */
    @Override
    public final void refreshSummary(PreferenceScreen root) { }

}
