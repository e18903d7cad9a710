package com.jalvatra.media.audio.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

/**
 * This class is implementation of {@link BluetoothScoController} that enables
 * voice via bluetooth devices.
 * 
 */
public final class ApiLevel8Bluetooth implements BluetoothScoController {

	private Context context;

	/** Receiver for changes in SCO state. */
	private BroadcastReceiver scoReceiver;

	/** Audio manager. */
	AudioManager audioManager;

	/** Listener for changes in SCO state. */
	BluetoothListener listener;

	/** SCO state in sync with ScoStateReceiver. */
	private boolean scoOn;

	/** Creates object with passed context. */
	public ApiLevel8Bluetooth(Context context) {
		this.context = context;
		// Created once so that register and unregister pass the same receiver instance to the
		// context.
		scoReceiver = new ScoStateReceiver(this);
	}

	@Override
	public final synchronized void register() {

		// obtain audio manager
		audioManager = (AudioManager) this.context
				.getSystemService(Context.AUDIO_SERVICE);

		// register for changes in SCO state
		IntentFilter filterSco = new IntentFilter("android.media.SCO_AUDIO_STATE_CHANGED");

		try {
			// A failed registration is only logged. audioManager is still set, so setScoOn works,
			// but scoOn is then never corrected by broadcasts.
			context.registerReceiver(scoReceiver, filterSco);
		}
		catch (Exception e) {
			Log.w("ApiLevel8Bluetooth", "Bluetooth could not register broadcast receiver: " + e);
		}
	}

	@Override
	public final synchronized boolean isScoOn() {
		return scoOn;
	}

	@Override
	public final synchronized void setScoOn(boolean scoOn) {
		// Acts only when the request differs from the cached state. Called before register,
		// audioManager is null and the exception is caught and logged.
		if (scoOn != this.scoOn) {
			try {
				if (scoOn) {
					// The route flag is set before SCO starts. On the way off, SCO is stopped
					// before the flag is cleared.
					audioManager.setBluetoothScoOn(true);
					audioManager.startBluetoothSco();
				}
				else {
					audioManager.stopBluetoothSco();
					audioManager.setBluetoothScoOn(false);
				}
				// Runs only if the audio manager calls did not throw. A later SCO broadcast
				// overwrites this value.
				updateScoState(scoOn);
			}
			catch (Exception e) {
				Log.w("ApiLevel8Bluetooth", "Bluetooth connect failed: " + e);
			}
		}
	}

	@Override
	public final synchronized void unregister() {
		// unregister receivers
		try {
			context.unregisterReceiver(scoReceiver);
		}
		catch (Exception e) {
			Log.w("ApiLevel8Bluetooth", "Bluetooth could not unregister broadcast receiver: " + e);
		}
	}

	@Override
	public final void setListener(BluetoothListener listener) {
		this.listener = listener;
	}

	/** Updates value of SCO state in sync with receiver. */
	final synchronized void updateScoState(boolean scoOn) {
		this.scoOn = scoOn;
	}
}
