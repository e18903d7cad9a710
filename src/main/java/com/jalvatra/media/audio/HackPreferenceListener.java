/*
 * Sets or clears one hack bit in the cached config when its checkbox changes, reading the bit from
 * the preference summary. For example, "4" becomes addHack(4) when checked and removeHack(4) when
 * cleared. Returning true accepts the change.
 */
package com.jalvatra.media.audio;

import android.preference.Preference;

final class HackPreferenceListener implements Preference.OnPreferenceChangeListener {
    final AudioConfigurationSettings settings;
    HackPreferenceListener(AudioConfigurationSettings settings){
        this.settings=settings;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean checked = ((Boolean)newValue).booleanValue();
        String hackValue = preference.getSummary().toString();
        if(checked) {
            AudioDeviceConfigs.getCurrent().addHack(Integer.parseInt(hackValue));
        } else {
            AudioDeviceConfigs.getCurrent().removeHack(Integer.parseInt(hackValue));
        }

        return true;
    }
}
