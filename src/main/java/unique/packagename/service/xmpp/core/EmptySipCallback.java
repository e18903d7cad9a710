/*
 * Holds the RosterListener that requested the SIP service, and does nothing when that service is
 * delivered.
 */
package unique.packagename.service.xmpp.core;

import com.jalvatra.engine.SipEventHandler;
import com.jalvatra.sip.SipService2;

final class EmptySipCallback implements SipEventHandler {

	final RosterListener rosterListener;

	EmptySipCallback(RosterListener rosterlistener) {
		rosterListener = rosterlistener;
	}

	@Override
	public void onSipChanged(SipService2 sipService) {
	}
}
