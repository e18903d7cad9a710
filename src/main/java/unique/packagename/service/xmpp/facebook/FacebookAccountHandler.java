/*
 * Account handler whose setPresence submits a FacebookPresenceCommand instead of the base
 * PresenceCommand, with the same connection and queue checks. The presence resent on connect goes
 * through the final sendPresence, so it still uses PresenceCommand; only explicit setPresence
 * calls post to Facebook.
 */
package unique.packagename.service.xmpp.facebook;

import android.util.Log;

import unique.packagename.service.xmpp.Account2;
import unique.packagename.service.xmpp.XmppError;
import unique.packagename.service.xmpp.XmppException;
import unique.packagename.service.xmpp.connection.StateHandler;
import unique.packagename.service.xmpp.core.ListenerHolder;
import unique.packagename.service.xmpp.core.XmppAccountHandler;

public final class FacebookAccountHandler extends XmppAccountHandler {
	public FacebookAccountHandler(Account2 account, StateHandler handler,
			ListenerHolder listenerHolder) {
		super(account, handler, listenerHolder);
	}

	@Override
	public final void setPresence(int showMode, String statusText) throws XmppException {
		synchronized (this.lock) {
			ensureConnected();
			// Same failure rule as sendPresence: a missing queue throws, and a failing submit is
			// only logged.
			if (this.commandQueue == null) {
				throw new XmppException(new XmppError(7));
			}
			try {
				// getAccount() supplies the Account2 whose token the command uses.
				this.commandQueue.submit(new FacebookPresenceCommand(getAccount(), showMode, statusText));
			} catch (Exception e) {
				Log.w("FacebookAccountHandler", e);
			}
		}
	}
}
