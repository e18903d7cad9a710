/*
 * Runs once the SIP service is delivered and attaches the manager's SipAccountListener, which
 * initializeWith creates before requesting the service.
 */
package unique.packagename.service.xmpp.core;

import com.jalvatra.engine.SipEventHandler;
import com.jalvatra.sip.SipService2;

final class SipRegisterCallback implements SipEventHandler {

	final XmppManager manager;

	SipRegisterCallback(XmppManager xmpp) {
		manager = xmpp;
	}

	@Override
	public void onSipChanged(SipService2 sipService) {
		sipService.addListener(this.manager.sipListener);
	}
}
