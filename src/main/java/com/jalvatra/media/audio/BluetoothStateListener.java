/*
 * Reacts to bluetooth connection changes reported through BluetoothListener. A connect is only
 * logged, while a disconnect queues a null action, which makes AudioRouteTask apply the
 * controller's last route again.
 */
package com.jalvatra.media.audio;

import android.util.Log;

import com.jalvatra.media.audio.bluetooth.BluetoothListener;

final class BluetoothStateListener implements BluetoothListener {
    final AudioController controller;

    BluetoothStateListener(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public final void onConnectionStateChanged(boolean connected) {
        if (connected) {
            Log.i("AudioController", "AudioController handle bluetooth connected");
        } else {
            AudioController audioController = this.controller;
            Log.w("AudioController", "AudioController handle bluetooth disconnected");
            audioController.submitAction((String)null);
        }
    }

}
