/*
 * Keeps XMPP presence in step with the phone. SIP call-list changes and native telephony
 * call-state changes both funnel into updatePresence, which pushes the new presence to each
 * account handler whose own presence lets it follow. The constructor wires up both sources once.
 * The SIP register listener reads callListener and the call-state listener calls back into this
 * manager, so these fields must be set before either listener can fire.
 */
package unique.packagename.service.xmpp.core.phonestate;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jalvatra.engine.MediaSession;
import com.jalvatra.engine.MediaSessionRegistry;

import java.util.Map;
import java.util.Set;

import unique.packagename.UiApplication;
import unique.packagename.service.xmpp.Account2;
import unique.packagename.service.xmpp.XmppException;
import unique.packagename.service.xmpp.core.XmppAccountHandler;
import unique.packagename.service.xmpp.core.XmppManager;

public final class XmppPhoneStateManager {
	private final XmppManager xmppManager;


	public XmppPhoneStateListener phoneStateListener = null;
	XmppCallListListener callListener = null;
	public MediaSession sipEventManager = MediaSessionRegistry.getSession();
	public TelephonyManager telephonyManager;

	public XmppPhoneStateManager(XmppManager xmppManager) {

		this.xmppManager = xmppManager;

		// Must exist before the register listener is handed over, since that listener passes
		// callListener to the call manager.
		callListener =  new XmppCallListListener(this);

		sipEventManager.requestService(new XmppOnSipRegisterListener(this));

		telephonyManager = (TelephonyManager) UiApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);

		phoneStateListener = new XmppPhoneStateListener(this);
		
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);


	}


	final void updatePresence(int presence) {

		for (Map.Entry entry : (Set<Map.Entry>) xmppManager
				.getHandlers().entrySet()) {
			XmppAccountHandler handler = (XmppAccountHandler) entry.getValue();
			int accountPresence = ((Account2) entry.getKey()).presence;
			// only accounts in presence state 2 or 3 follow the phone state
			switch (accountPresence) {
			case 2:
			case 3:
				try {
					handler.setPresence(presence, null);
				} catch (XmppException e) {
					// A send failure is only logged, so the loop still reaches the remaining
					// accounts.
					Log.w("XmppOnPhoneStateListeners",
							"XmppOnPhoneStateListeners.changeMyPresenceOn Problem with sending presence",
							e);
				}
			}
		}
	}






}
