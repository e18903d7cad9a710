/*
 * Logs every action failure at error level with its stack trace under the tag "DefaultSipAction";
 * success is ignored.
 */
package com.jalvatra.sip.action;

import android.util.Log;

/**
 * Logs errors during Action execution.
 *
 */
public final class ErrorLoggingCallback implements SipActionCallback {
	@Override
	public void onError(SipAction SipAction, Throwable t) {
		Log.e("DefaultSipAction", String.format("SipEvent event:%s error:%s", SipAction, t), t);
	}

	@Override
	public void onSuccess(SipAction SipAction) {
		/* NOP */
	}

}
