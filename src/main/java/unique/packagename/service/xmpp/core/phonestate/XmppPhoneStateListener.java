/*
 * Maps native telephony call-state callbacks onto presence updates: idle sends presence 2, while
 * ringing or off-hook sends presence 5.
 */
package unique.packagename.service.xmpp.core.phonestate;

import android.telephony.PhoneStateListener;

public final class XmppPhoneStateListener extends PhoneStateListener
{
	  final XmppPhoneStateManager manager;

	  XmppPhoneStateListener(XmppPhoneStateManager manager)
	  {
		super();
	    this.manager = manager;
	  }

	  @Override
	  public final void onCallStateChanged(int state, String incomingNumber) {
	    super.onCallStateChanged(state, incomingNumber);
	    // 0 is idle, 1 ringing and 2 off-hook; any other state changes nothing.
	    switch (state)
	    {
	    case 0:
	      manager.updatePresence(2);
		 break ;
	    case 2:
	    case 1:
	    	manager.updatePresence(5);
		  break;
	    }
	  }
	}
