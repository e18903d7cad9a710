package com.jalvatra.sip.presence;

import com.jalvatra.sip.SipEventHandler;
import com.jalvatra.sip.action.SipControllerApi;

public interface PresenceListener extends SipEventHandler {
	public void onPresence(String from, int status, String statusText);

	public void onStart();

	public void onAccountInfo(SipControllerApi serviceInfo);

	public void onStatus(final String statusName);

	public void onStop();
}
