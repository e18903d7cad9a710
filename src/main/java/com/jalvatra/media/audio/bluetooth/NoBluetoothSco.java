package com.jalvatra.media.audio.bluetooth;

/**
 * SCO bluetooth controllers for platforms that do not support Bluetooth holds
 * dummy implementation of {@link BluetoothScoController} that does not support
 * routing sound to bluetooth devices.
 * 
 */
public final class NoBluetoothSco implements BluetoothScoController {

	@Override
	public final void register() {
		// nothing
	}

	@Override
	public final boolean isScoOn() {
		// Always false because setScoOn ignores requests. The listener passed in is discarded and
		// never notified.
		return false;
	}

	@Override
	public final void setScoOn(boolean scoOn) {
		// nothing
	}

	@Override
	public final void unregister() {
		// nothing
	}

	@Override
	public final void setListener(BluetoothListener listener) {
		// nothing
	}
}
