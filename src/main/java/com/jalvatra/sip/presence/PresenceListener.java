/*
 * Presence callbacks layered on the general SIP event handler: incoming presence and RLMI bodies,
 * publishing, controller attachment and shutdown.
 */
package com.jalvatra.sip.presence;

import com.jalvatra.sip.SipEventHandler;
import com.jalvatra.sip.action.SipControllerApi;

public interface PresenceListener extends SipEventHandler {
	public void onPresence(String from, int status, String statusText);

	public void publishPresence();

	public void attach(SipControllerApi controller);

	public void onRlmiNotify(final String body);

	public void onStop();
}
