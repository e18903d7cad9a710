package com.jalvatra.media.audio.bluetooth;

import android.content.Context;
import android.os.Build;

/** Bluetooth SCO manager. */
public final class BluetoothScoManager {
	
	/** Simple delegating implementation based on Android version. */
	public BluetoothScoController impl;
	
	/** Creates object with the right implementation for current Android version. */
	public BluetoothScoManager(Context context) {
		// use API level 8 implementation on API level 8 or newer, otherwise use no implementation
		impl = Integer.parseInt(Build.VERSION.SDK) >= 8 ? new ApiLevel8Bluetooth(context) : new NoBluetoothSco();
	}

	/** Call this to check if bluetooth is supported on this platform. */
	public static synchronized boolean isSupported() {
		// Uses the same threshold as the constructor, so the answer matches the implementation
		// chosen there.
		return Integer.parseInt(Build.VERSION.SDK) >= 8;
	}

	/**
	 * register and unregister are not forwarded; callers reach them through impl.
	 */
	public final boolean isScoOn() {
		return impl.isScoOn();
	}

	public final void setScoOn(boolean scoOn) {
		impl.setScoOn(scoOn);
	}

	public final void setListener(BluetoothListener listener) {
		impl.setListener(listener);
	}
}
