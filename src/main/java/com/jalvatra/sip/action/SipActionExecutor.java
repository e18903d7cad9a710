package com.jalvatra.sip.action;

/**
 * SipControllerImpl starts an implementation on first post and stops it on shutdown.
 */
public interface SipActionExecutor {

	/**
	 * Posts a SipAction to be concurrently executed.
	 * @param SipAction SIP action. 
	 */
	void post(SipAction SipAction);

	/**
	 * Starts this implementation.
	 */
	void start();

	/**
	 * Stops this implementation.
	 */
	void stop();
}
