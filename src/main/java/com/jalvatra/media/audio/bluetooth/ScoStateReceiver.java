package com.jalvatra.media.audio.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receiver for changes in SCO state with reference to
 * {@link ApiLevel8Bluetooth} object that will handle update on state.
 */
final class ScoStateReceiver extends BroadcastReceiver {    	
	final ApiLevel8Bluetooth owner;
	ScoStateReceiver(ApiLevel8Bluetooth owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("android.media.SCO_AUDIO_STATE_CHANGED".equals(intent.getAction())) {
			// read extra that describes new SCO state
			int state = intent.getIntExtra("android.media.extra.SCO_AUDIO_STATE", -1);
			// A missing extra defaults to -1, which goes to the default branch and counts as
			// disconnected below.
			switch (state) {
			case 0: // disconnected
				Log.e("ApiLevel8Bluetooth", "Bluetooth state changed : DISCONNECTED");
				break;

			case 1: // connected
				Log.i("ApiLevel8Bluetooth", "Bluetooth state changed : CONNECTED");
				break;

			default:
				Log.i("ApiLevel8Bluetooth", "Bluetooth state changed : UNKNOWN");
				break;
			}

			// check if connection was established
			boolean connected = state == 1;
			// Uses the same monitor as the owner's synchronized methods, so this update and stop
			// cannot interleave with setScoOn. audioManager is set, because the receiver is only
			// registered after register assigns it.
			synchronized (owner) {

				// store new state
				owner.updateScoState(connected);

				// if disconnected, stop SCO
				if (!connected)
					owner.audioManager.stopBluetoothSco();
			}

			// notify listener if present
			BluetoothListener listener = owner.listener;
			// Called outside the lock, so the listener may call back into the owner.
			if (listener != null)
				listener.onConnectionStateChanged(connected);
		}
	}
}
