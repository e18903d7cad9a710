/*
 * ActionExecutor that holds a partial CPU wake lock while it has work. The lock is acquired when
 * running turns true on post, and released when the worker finds the queue empty or the executor
 * stops. start creates the lock once, after starting the worker.
 */
package com.jalvatra.util;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

public abstract class WakeLockActionExecutor extends ActionExecutor {

    private Context context;
    PowerManager.WakeLock wakeLock;

    public WakeLockActionExecutor(final Context context) {
        this.context = context;
    }

    @Override
    protected final void onRunningChanged(final boolean running) {
	super.onRunningChanged(running);
	if(running) {
		if(wakeLock != null) {
			try {
				wakeLock.acquire();
			}
			catch (Exception e) {
				Log.w("CpuAwakenActionExecutor", "error acquiring cpu wake lock: " + e);
			}
		}
	}
	else {
		releaseWakeLock();
	}
    }

    private void releaseWakeLock() {
	if(wakeLock != null) {
		try {
			wakeLock.release();
		}
		catch(final Exception e) {
			Log.w("CpuAwakenActionExecutor", "CpuAwakenActionExecutor error releasing cpu wake lock: " + e);
		}
	}
    }

    @Override
    public final synchronized void start() {
        super.start();

        if(wakeLock == null) {
            wakeLock = ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).
                    newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WakeLockActionExecutor.class.getName());
        }
    }

    @Override
    public final synchronized void stop() {
        super.stop();
	releaseWakeLock();
    }
}
