/*
 * Copies the audio focus checkbox into the cached config, which AudioRouteTask reads on its next
 * IN_CALL route; returning true accepts the change.
 */
package com.jalvatra.media.audio;

import android.preference.Preference;

final class AudioFocusPreferenceListener implements Preference.OnPreferenceChangeListener {
     final AudioConfigurationSettings settings;
    AudioFocusPreferenceListener(AudioConfigurationSettings settings) {
        this.settings = settings;

    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean enabled = ((Boolean)newValue).booleanValue();
        AudioDeviceConfigs.getCurrent().audioFocus = enabled;
        return true;
    }
}
