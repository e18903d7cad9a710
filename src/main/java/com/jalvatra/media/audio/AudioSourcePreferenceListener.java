/*
 * Parses the chosen audio source value, -1 for Auto or 0 for MIC, into the cached config's
 * audioSource; returning true accepts the change.
 */
package com.jalvatra.media.audio;

import android.preference.Preference;

final class AudioSourcePreferenceListener implements Preference.OnPreferenceChangeListener {

    final AudioConfigurationSettings settings;
    AudioSourcePreferenceListener(AudioConfigurationSettings settings) {
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        int value = Integer.parseInt((String)newValue);
        AudioDeviceConfigs.getCurrent().audioSource = value;
        return true;
    }
}
