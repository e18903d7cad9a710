package unique.packagename.settings.preference;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.util.LinkedList;
import java.util.List;

import joinexpress.app.R;

import com.jalvatra.settings.AccountSettings;

/**
 * Node that becomes a nested PreferenceScreen. Its children are kept in insertion order, which is
 * display order.
 */
public final class ScreenItem extends PreferenceItem {

    List<PreferenceItem> children = new LinkedList<PreferenceItem>();
    
    /**
     * Used for the sign-out entry, so it takes that title and summary.
     */
    ScreenItem(AccountSettings key) {
        super(key, R.string.auth_login_sign_out, R.string.auth_login_sign_out_summary);
    }

    /**
     * Has no summary: summaryRes is 0.
     */
    ScreenItem(AccountSettings key, int titleRes) {
        super(key, titleRes, 0);
    }

    @Override
    public final Preference createPreference(Context context, PreferenceManager manager) {
        // The screen must come from the manager so it is bound to that manager's preferences.
        PreferenceScreen pref = manager.createPreferenceScreen(context);
        pref.setKey(key.getKey());
        if (titleRes > 0) {
            pref.setTitle(titleRes);
        }
        if (summaryRes > 0) {
            pref.setSummary(summaryRes);
        }
        return pref;
    }
    
    public final void addChild(PreferenceItem item) {
        children.add(item);
    }

    /**
     * Nothing to do here. ScreenBuilder recurses into the children instead.
     */
    @Override
    public final void refreshSummary(PreferenceScreen root) { }

}
