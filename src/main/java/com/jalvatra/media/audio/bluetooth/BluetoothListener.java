package com.jalvatra.media.audio.bluetooth;

/**
 * Told when the Bluetooth SCO audio link connects or disconnects.
 */
public interface BluetoothListener {
	void onConnectionStateChanged(boolean connected);
}
