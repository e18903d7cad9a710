/*
 * Receives changes to the audio focus that AudioRouteTask requests and ignores each one; it only
 * holds the controller.
 */
package com.jalvatra.media.audio;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final AudioController controller;

    AudioFocusListener(AudioController controller) {
        this.controller= controller;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
    }
}
