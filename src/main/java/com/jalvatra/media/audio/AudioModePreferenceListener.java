/*
 * Parses the chosen entry value, -1, 2 or 0, into the cached config's mode, which getAudioMode
 * uses on the next IN_CALL route; returning true accepts the change.
 */
package com.jalvatra.media.audio;

import android.preference.Preference;

final class AudioModePreferenceListener implements Preference.OnPreferenceChangeListener {
     final AudioConfigurationSettings settings;

    AudioModePreferenceListener(AudioConfigurationSettings settings) {
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        int value = Integer.parseInt((String)newValue);
        AudioDeviceConfigs.getCurrent().mode = value;
        return true;
    }
}
