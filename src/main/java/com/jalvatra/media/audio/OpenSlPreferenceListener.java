/*
 * Parses the chosen OpenSL value, 1, 2 or 0, into the cached config's openSlMode, which
 * detectAudioMode checks; returning true accepts the change.
 */
package com.jalvatra.media.audio;

import android.preference.Preference;

final class OpenSlPreferenceListener implements Preference.OnPreferenceChangeListener {

    final AudioConfigurationSettings settings;

    OpenSlPreferenceListener(AudioConfigurationSettings settings) {
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        int value = Integer.parseInt((String)newValue);
        AudioDeviceConfigs.getCurrent().openSlMode = value;
        return true;
    }
}
