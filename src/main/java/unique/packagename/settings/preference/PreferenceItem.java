package unique.packagename.settings.preference;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.jalvatra.settings.AccountSettings;

/**
 * Describes one preference in the tree. A titleRes or summaryRes of 0 means none, because
 * subclasses only apply values greater than 0.
 */
public abstract class PreferenceItem {

    protected AccountSettings key;
    protected int titleRes;
    protected int summaryRes;

    PreferenceItem(AccountSettings key, int titleRes, int summaryRes) {
        this.key = key;
        this.titleRes = titleRes;
        this.summaryRes = summaryRes;
    }

    public abstract Preference createPreference(Context context, PreferenceManager manager);
    
    public abstract void refreshSummary(PreferenceScreen root);

}
