package com.jalvatra.media.audio.bluetooth;

/**
 * Switches call audio to a Bluetooth headset over SCO.
 */
public interface BluetoothScoController {
	void register();

	boolean isScoOn();

	void setScoOn(boolean scoOn);

	void unregister();

	void setListener(BluetoothListener listener);
}
