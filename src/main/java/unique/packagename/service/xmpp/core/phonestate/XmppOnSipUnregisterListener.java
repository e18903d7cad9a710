/*
 * Detaches the manager's shared call-list listener from the call manager of the SIP service it is
 * handed, undoing what the register listener attaches.
 */
package unique.packagename.service.xmpp.core.phonestate;

import com.jalvatra.engine.SipEventHandler;
import com.jalvatra.sip.SipService2;

public final class XmppOnSipUnregisterListener implements SipEventHandler {
	  final XmppPhoneStateManager manager;

	  public XmppOnSipUnregisterListener(XmppPhoneStateManager manager)
	  {
	    this.manager = manager;
	  }

	  @Override
	  public final void onSipChanged(SipService2 sipService)
	  {
	    sipService.getCallManager().removeListener(manager.callListener);
	  }
}
