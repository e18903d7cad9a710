/*
 * Applies one audio route change on the AudioController executor. The action it carries, or the
 * controller's last action when it is null, selects the route. IN_CALL sets streams, focus, tone
 * and mode from the cached AudioDeviceConfig; NORMAL turns bluetooth SCO off; RINGING turns it on
 * when bluetooth is supported and enabled in settings.
 */
package com.jalvatra.media.audio;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.Log;

import com.jalvatra.media.audio.bluetooth.BluetoothScoManager;
import com.jalvatra.util.DeviceUtils;

final class AudioRouteTask implements Runnable {
    final AudioController controller;
    final String action;

    AudioRouteTask(AudioController controller, String action) {
        this.controller = controller;
        this.action = action;
    }

    @Override
    public final void run() {
        String currentAction;
        // A null action comes from a bluetooth disconnect and applies the stored action again; if
        // none is stored yet, the route is NORMAL.
        if (this.action != null) {
            this.controller.action = this.action;
        }

        if ((currentAction = this.controller.action) == null) {
            currentAction = "com.jalvatra.audio.NORMAL";
        }

        if ("com.jalvatra.audio.IN_CALL".equals(currentAction)) {
            AudioDeviceConfig config = AudioDeviceConfigs.getCurrent();
            Log.i("AudioController", String.format("AudioController device %s model: %s (%s)", new Object[]{DeviceUtils.getManufacturer(), DeviceUtils.getModel(), DeviceUtils.getAndroidVersion()}));
            Log.i("AudioController", "AudioController configuration " + config);
            // Hack bit 8 leaves mute state alone both here and after the mode change.
            if (!config.hasHack(8)) {
                this.controller.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
            if (!config.hasHack(8)) {
                this.controller.audioManager.setMicrophoneMute(false);
            }
            if (config.audioFocus) {
                try {
                    this.controller.audioManager.requestAudioFocus(new AudioFocusListener(this.controller), AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
                } catch (Exception e) {
                    Log.w("AudioController", "AudioController request audio focus error: " + e);
                }
            }
            // Hack bit 2 plays a confirm tone on the voice call stream at volume 1 and stops it at
            // once.
            if (config.hasHack(2)) {
                ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 1);
                toneGenerator.startTone(ToneGenerator.TONE_CDMA_CONFIRM);
                toneGenerator.stopTone();
                toneGenerator.release();
            }
            // The mode is left unchanged while SCO audio is on.
            if (!this.controller.bluetooth.isScoOn()) {
                int audioMode = config.getAudioMode();
                // Galaxy hack: pass through MODE_IN_CALL before applying the configured mode.
                if((config.getAudioMode() != AudioManager.MODE_IN_CALL) && config.hasHack(1)) {
                    Log.i("AudioController", "AudioController applying galaxy hack");
                    this.controller.setAudioMode(AudioManager.MODE_IN_CALL);
                }

                // For example, with hack bit 1 and a resolved mode of 0, the mode is set to 2 and
                // then to 0; a resolved mode of 2 is set only once.
                this.controller.setAudioMode(audioMode);
            }

            if (!config.hasHack(8)) {
                this.controller.audioManager.setStreamMute(AudioManager.STREAM_VOICE_CALL, false);
            }
        }

        if ("com.jalvatra.audio.NORMAL".equals(currentAction) && this.controller.bluetooth.isScoOn()) {
            this.controller.bluetooth.setScoOn(false);
        }

        // RINGING only turns SCO on; turning it off is left to NORMAL.
        if ("com.jalvatra.audio.RINGING".equals(currentAction)) {
            boolean supported = BluetoothScoManager.isSupported();
            boolean enabled = this.controller.settings.isBluetoothEnabled();
            if (supported && enabled) {
                this.controller.bluetooth.setScoOn(true);
            }
        }

    }
}
