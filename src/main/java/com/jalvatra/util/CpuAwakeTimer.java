/*
 * Sets a one-shot RTC_WAKEUP alarm that broadcasts the given action with requestId as an extra,
 * and calls the TimerCallback when that broadcast comes back. schedule registers TimerReceiver
 * before setting the alarm so the broadcast has a listener. The receiver passes the intent to
 * handleAlarm, and cancel removes both the pending alarm and the receiver.
 */
package com.jalvatra.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public final class CpuAwakeTimer {

    Context context;
    String action;
    private int requestId;
    final TimerReceiver receiver = new TimerReceiver(this);
    private TimerCallback callback;
    private AlarmManager alarmManager;

    public CpuAwakeTimer(Context context, String alarmAction, int requestId) {
        this.context = context;
        this.action = alarmAction;
        this.requestId = requestId;

        alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    }

    public final synchronized void setCallback(final TimerCallback callback) {
	this.callback = callback;
    }

    public final synchronized void schedule(final long milliseconds) {
	try {
		final Calendar calendar = Calendar.getInstance();
		// The delay is added to the current wall-clock time, so schedule(5000) at time T fires at
		// T plus 5000 ms.
		calendar.add(Calendar.MILLISECOND, (int)milliseconds);

		final Intent intent = createIntent();
		intent.putExtra("request_id", requestId);

		// FLAG_CANCEL_CURRENT replaces an earlier pending alarm with this request code and action.
		final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		receiver.register();
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
	}
	catch(final Exception e) {
		Log.w("CpuAwakeTimer", "RegistrationScheduler register after error: " + e);
	}
    }

    private Intent createIntent() {
	return new Intent(action);
    }

    public final synchronized void cancel() {
	final PendingIntent intent = findPendingIntent();
	if(intent != null) {
		try {
			alarmManager.cancel(intent);
		}
		catch(final Exception e) {
			Log.w("CpuAwakeTimer", "Scheduler canceling task error: " + e);
		}
	}
	receiver.unregister();
    }

    private PendingIntent findPendingIntent() {
	return PendingIntent.getBroadcast(context, requestId, createIntent(), PendingIntent.FLAG_NO_CREATE);
    }

    final synchronized void handleAlarm(final Intent alarmIntent) {
	// Broadcasts with another request id, or with none (read as -1), are ignored.
	final boolean handled = alarmIntent.getIntExtra("request_id", -1) == requestId;
	if(handled) {
		// The receiver stays registered while an alarm for this request id is still pending.
		if(findPendingIntent() == null) {
			receiver.unregister();
		}
		final TimerCallback callback = this.callback;
		if(callback != null) {
			alarmIntent.getBundleExtra("extras");
			callback.onTimer();
		}
	}
    }
}
