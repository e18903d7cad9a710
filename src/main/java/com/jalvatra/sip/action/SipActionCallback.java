package com.jalvatra.sip.action;

/**
 * Callback for the completion of SipAction execution.
 *
 */
public interface SipActionCallback {
	/**
	 * Called when SipAction completed successfully.
	 * @param SipAction
	 */
	void onSuccess(SipAction SipAction);
	
	/**
	 * Called when SipAction failed.
	 * @param SipAction
	 * @param t Error
	 */
	void onError(SipAction SipAction, Throwable t);
}
