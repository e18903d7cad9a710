/*
 * Runs posted SipActions against the controller and SIP stack, then reports each outcome to the
 * action's own callback.
 */
package com.jalvatra.sip.action;

import android.content.Context;
import android.util.Log;

import com.jalvatra.pjsip.SipStack;
import com.jalvatra.util.WakeLockActionExecutor;

/**
 * Executes asynchronously actions received from SipController and handles their completion.
 *
 */
public final class SipControllerActionExecutor extends WakeLockActionExecutor implements SipActionExecutor {
	private SipControllerImpl controller;
	private SipStack pjsipEndpoint;

	@Override
	public void post(Object action) {
		// Any object that is not a SipAction fails this cast.
		post((SipAction) action);
	}

	@Override
	public void execute(Object actionObject) {
		SipAction action = (SipAction) actionObject;
		try {
			// A throw from execute or from onSuccess lands in the catch below, so onError can
			// follow a successful run.
			action.execute(controller, pjsipEndpoint);

			SipActionCallback callback = ((SipAction) action).getCallback();
			if (callback != null) {
				callback.onSuccess(action);
			}
		} catch (Throwable t) {
			SipActionCallback callback = ((SipActionCallback) action.getCallback());
			if (callback != null)  {
				callback.onError(action, t);
			} else {
				// Only reached when the action supplies no callback.
				Log.e("SipControllerActionExec", "SipControllerActionExecutor unhandler error", t);
			}
		}
	}
	
	public SipControllerActionExecutor(Context context, SipControllerImpl controller, SipStack pjsipEndpoint) {
		super(context);
		this.controller = controller;
		this.pjsipEndpoint = pjsipEndpoint;
	}
	
	/**
	 * Serialized by this executor's lock before handing the action to the base class.
	 */
	@Override
	public synchronized void post(SipAction action) {
		super.post(action);
	}
}
