/*
 * Logs failed actions, at warning level for controller errors and at error level with stack trace
 * for anything else; success is ignored.
 */
package com.jalvatra.sip.action;

import android.util.Log;

public final class ActionErrorCallback implements SipActionCallback {

	@Override
	public void onError(SipAction action, Throwable t) {
		try {
			// Rethrowing t lets the catch clauses below sort it by type.
			throw t;
		} catch (SipControllerException sce) {
			Log.w("DefaultSipAction", String.format("DefaultSipActionExecuteCallback action:%s error:%s", action ,t));
		} catch (Throwable tt) {
			Log.e("DefaultSipAction", String.format("DefaultSipActionExecuteCallback action:%s error:%s", action ,t), t);
		}
	}

	@Override
	public void onSuccess(SipAction SipAction) {
		/* NOP */
	}
}
