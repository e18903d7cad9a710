/*
 * Relays SIP call-list changes to the phone state manager: any active call pushes presence 5, and
 * an empty call list pushes presence 2.
 */
package unique.packagename.service.xmpp.core.phonestate;

import com.jalvatra.sip.calls.CallListenerAdapter;
import com.jalvatra.sip.calls.ISipCall;

import java.util.List;

final class XmppCallListListener extends CallListenerAdapter {
  final XmppPhoneStateManager manager;

  XmppCallListListener(XmppPhoneStateManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onCallsChanged(List calls, ISipCall call) {
    if (calls.size() > 0) manager.updatePresence(5);
    else manager.updatePresence(2);
  }
}
