/*
 * Parses the chosen channel value, 0 for Default or 1 for MONO, into the cached config's channel
 * field; returning true lets the list keep the new value.
 */
package com.jalvatra.media.audio;

import android.preference.Preference;

final class RecChannelPreferenceListener implements Preference.OnPreferenceChangeListener {
    final AudioConfigurationSettings settings;
    RecChannelPreferenceListener(AudioConfigurationSettings settings) {
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        int value = Integer.parseInt((String)newValue);
        com.jalvatra.media.audio.AudioDeviceConfigs.getCurrent().channel = value;
        return true;
    }
}
