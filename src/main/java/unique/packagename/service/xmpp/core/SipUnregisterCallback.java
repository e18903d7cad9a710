/*
 * Counterpart of SipRegisterCallback: once shutdown's request delivers the SIP service, it
 * detaches the manager's SipAccountListener so registration results stop reaching XMPP.
 */
package unique.packagename.service.xmpp.core;

import com.jalvatra.engine.SipEventHandler;
import com.jalvatra.sip.SipService2;

final class SipUnregisterCallback implements SipEventHandler
{
    final XmppManager managerInstance;

    SipUnregisterCallback(XmppManager manager)
    {
        managerInstance = manager;
    }

    @Override
    public void onSipChanged(SipService2 sipService2)
    {
        sipService2.removeListener(managerInstance.sipListener);
    }
}
