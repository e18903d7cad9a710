/*
 * Broadcast receiver that forwards every intent for a CpuAwakeTimer's action to the timer's
 * handleAlarm. A registered flag makes register and unregister take effect once each, and both log
 * errors instead of throwing.
 */
package com.jalvatra.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

final class TimerReceiver extends BroadcastReceiver {

    final CpuAwakeTimer owner;
    private boolean registered;

    TimerReceiver(final CpuAwakeTimer owner) {
	this.owner = owner;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
	owner.handleAlarm(intent);
    }

    final synchronized void register() {
	if(!registered) {
		try {
			final IntentFilter intentFilter = new IntentFilter(owner.action);
			// owner.receiver is this instance; registered stays false if registration throws, so a
			// later schedule tries again.
			owner.context.registerReceiver(owner.receiver, intentFilter);
			registered = true;
		}
		catch(Exception e) {
			Log.w("CpuAwakeTimer", "RegistrationScheduler registering receiver error: " + e);
		}
	}
    }

    final synchronized void unregister() {
	if(registered) {
		try {
			owner.context.unregisterReceiver(owner.receiver);
		}
		catch(final Exception e) {
			Log.w("CpuAwakeTimer", "RegistrationScheduler unregistering receiver error: " + e);
		}
		registered = false;
	}
    }

}
