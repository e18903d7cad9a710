/*
 * Turns connection lifecycle callbacks into listener events for the handler's account; a lost
 * connection and an ordinary disconnect both come out as onDisconnected. On connect it also queues
 * the account's stored presence, then a RosterCommand whose callback is the handler's
 * SessionListener, which later installs the received roster.
 */
package unique.packagename.service.xmpp.core;

import android.util.Log;

import unique.packagename.service.xmpp.XmppError;
import unique.packagename.service.xmpp.command.RosterCommand;
import unique.packagename.service.xmpp.connection.ConnectionCallbacks;

final class ConnectionStateHandler implements ConnectionCallbacks {
	final XmppAccountHandler accountHandler;

	private ConnectionStateHandler(XmppAccountHandler accountHandler) {
		super();
		this.accountHandler = accountHandler;
	}

	ConnectionStateHandler(XmppAccountHandler accountHandler, byte b) {
		this(accountHandler);
	}

	@Override
	public final void onConnecting() {
		accountHandler.holder.getListener().onConnecting(
				accountHandler.account);
	}

	@Override
	public final void onDisconnected() {
		accountHandler.holder.getListener().onDisconnected(
				accountHandler.account);
	}

	@Override
	public final void onConnected() {
		// Listeners hear onConnected before the presence or roster commands are queued.
		accountHandler.holder.getListener().onConnected(
				accountHandler.account);
		// Resend the current presence, then request the roster
		final XmppAccountHandler xmppAccountHandler = accountHandler;
		synchronized (xmppAccountHandler.lock) {
			try {
				// The inner block takes the same lock again, which Java allows. A missing
				// connection or command queue throws XmppException, which is logged here so that
				// the roster request below is still tried.
				synchronized (xmppAccountHandler.lock) {
					xmppAccountHandler.ensureConnected();
					xmppAccountHandler.sendPresence(
							xmppAccountHandler.account.presence,
							xmppAccountHandler.account.getPresenceText());
				}
			} catch (Exception e) {
				Log.w("XmppAccountHandler", e);
			}
		}
		final XmppAccountHandler xmppAccountHandler2 = accountHandler;
		try {
			synchronized (xmppAccountHandler2.lock) {
				xmppAccountHandler2.ensureConnected();
				try {
					// Reached only when ensureConnected passed; a failed submit is logged by the
					// inner catch, a missing connection by the outer one.
					xmppAccountHandler2.commandQueue.submit(new RosterCommand(
							xmppAccountHandler2.account,
							xmppAccountHandler2.sessionListener));
				} catch (Exception e2) {
					Log.w("XmppAccountHandler", e2);
				}
			}
		} catch (Exception e22) {
			Log.w("XmppAccountHandler", e22);
		}
	}

	@Override
	public final void onConnectionLost() {
		accountHandler.holder.getListener().onDisconnected(
				accountHandler.account);
	}

	@Override
	public final void onConnectionError(XmppError xmppError) {
		accountHandler.holder.getListener().onXmppError(
				accountHandler.account, xmppError);
	}
}
