/*
 * Holds one device's audio tuning and derives the Android audio mode from it. AudioDeviceConfigs
 * builds instances with some fields overridden, and the settings screen and AudioRouteTask read
 * and change the one that getCurrent returns. Hacks are a bit set changed with addHack and
 * removeHack; getAudioMode returns an explicit mode or, for -1 and unknown values, the one found
 * by detectAudioMode.
 */
package com.jalvatra.media.audio;

import android.media.AudioManager;
import android.util.Log;

import com.jalvatra.util.DeviceUtils;

public final class AudioDeviceConfig {
    private static final int[] sampleRates = new int[]{48000, 44100, 32000, 22050, 16000, 11025, 8000};
    /**
     * -1 means detect; 0 and 2 are returned unchanged.
     */
    int mode = -1;

    /**
     * 0 is off, 1 means use when the SDK level is at least 9, and 2 forces it, as tested in
     * detectAudioMode.
     */
    int openSlMode = 1;

    public int sampleRate = 32000;
    private int flags = 1;
    /**
     * Devices matching isSamsungOrNexusS start with bit 4 set.
     */
    private int hacks = DeviceUtils.isSamsungOrNexusS() ? 4 : 0;
    float micGain = 1.0F;

    NoiseSuppressionConfig noiseSuppression;
    int audioSource = -1;

    int channel = 1;
    boolean audioFocus = false;

    /**
     * Returns this so calls can chain; for example, 0 with addHack(3) gives 3.
     */
    public final AudioDeviceConfig addHack(int hack) {
        this.hacks |= hack;
        return this;
    }

    /**
     * Clears only the given bits; for example, 7 with removeHack(2) gives 5.
     */
    public final AudioDeviceConfig removeHack(int hack) {
        this.hacks &= ~hack;
        return this;
    }

    public final int getAudioMode() {
        int result;
        switch(this.mode) {
            case -1:
                result = this.detectAudioMode();
                break;
            case 0:
                result = 0;
                break;
            case 2:
                result = 2;
                break;
            default:
                result = this.detectAudioMode();
        }

        return result;
    }

    /**
     * True when any of the given bits is set, so hasHack(3) holds when either bit 1 or bit 2 is
     * set.
     */
    public final boolean hasHack(int hack) {
        return (this.hacks & hack) > 0;
    }

    private static boolean isOpenSlSupported() {
        return DeviceUtils.getSdkVersion() >= 9;
    }

    // Tries the communication mode constants by reflection, falling back per device when neither exists.
    private int detectAudioMode() {
        // mode stays 0 unless a reflected lookup succeeds.
        int mode = 0;

        int result;
        boolean found;
        try {
            mode = getInCommunicationMode();
            found = true;
        } catch (Exception e) {
            String message = "Error while obtaining MODE_IN_COMMUNICATION: " + e;
            Log.w("AudioDeviceConfigurat", message);
            found = false;
        }

        // The second constant is tried only when the first lookup threw.
        if(!found) {
            try {
                mode = getInCallNetworkMode();
                found = true;
            } catch (Exception e) {
                String message = "Error while obtaining MODE_IN_CALL_NETWORK: " + e;
                Log.w("AudioDeviceConfigurat", message);
            }
        }

        if(found) {
            result = mode;
        } else {
            // When neither constant is available, devices matching isSamsungOrNexusS get 0 on both
            // paths, because mode is still 0 when the OpenSL branch falls through; all other
            // devices get 2.
            fallback: {
                boolean openSlInUse;
                if(DeviceUtils.isSamsungOrNexusS()) {
                    if(this.openSlMode != 2 && (!isOpenSlSupported() || this.openSlMode != 1)) {
                        openSlInUse = false;
                    } else {
                        openSlInUse = true;
                    }

                    if(!openSlInUse) {
                        break fallback;
                    }
                }

                if(!DeviceUtils.isSamsungOrNexusS()) {
                    return 2;
                }

                result = mode;
                return result;
            }

            result = 0;
        }

        return result;
    }

    /**
     * Reads the static int field by name, so the code still runs on SDK levels that lack it; any
     * failure is logged and rethrown as a RuntimeException for detectAudioMode to catch.
     */
    private static int getInCommunicationMode() {
        try {
            int value = AudioManager.class.getDeclaredField("MODE_IN_COMMUNICATION").getInt(AudioManager.class);
            return value;
        } catch (Exception e) {
            Log.w("AudioDeviceConfigurat", "PJSIPAudio MODE_IN_COMMUNICATION obtain error: " + e);
            throw new RuntimeException(e);
        }
    }

    private static int getInCallNetworkMode() {
        try {
            int value = AudioManager.class.getDeclaredField("MODE_IN_CALL_NETWORK").getInt(AudioManager.class);
            return value;
        } catch (Exception e) {
            Log.w("AudioDeviceConfigurat", "PJSIPAudio MODE_IN_CALL_NETWORK obtain error: " + e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public final String toString() {
        String text = String.format("audio_mode:%d open_sl_supported:%b open_sl:%d hacks:%d mic:%f", new Object[]{Integer.valueOf(this.getAudioMode()), Boolean.valueOf(isOpenSlSupported()), Integer.valueOf(this.openSlMode), Integer.valueOf(this.hacks), Float.valueOf(this.micGain)});
        return text;
    }

}
