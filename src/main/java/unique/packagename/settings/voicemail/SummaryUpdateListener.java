/*
 * Copies a preference's new value into its summary and returns true so the value is also stored.
 */
package unique.packagename.settings.voicemail;

import android.preference.Preference;

final class SummaryUpdateListener implements Preference.OnPreferenceChangeListener {

    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        preference.setSummary(value.toString());
        return true;
    }

}
