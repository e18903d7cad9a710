/*
 * Attaches the manager's shared call-list listener to the call manager of whichever SIP service it
 * is handed, so SIP calls start driving presence.
 */
package unique.packagename.service.xmpp.core.phonestate;

import com.jalvatra.engine.SipEventHandler;
import com.jalvatra.sip.SipService2;

final class XmppOnSipRegisterListener implements SipEventHandler {
	  final XmppPhoneStateManager manager;

	XmppOnSipRegisterListener(XmppPhoneStateManager manager) {
	    this.manager = manager;
	  }

	  @Override
	  public final void onSipChanged(SipService2 sipService) {
	    sipService.getCallManager().addListener(manager.callListener);
	  }
}
