/*
 * Holds one account's connection state: the connection, the command queue, the current roster, and
 * three package-private helpers that each keep a reference back to this handler. Connection and
 * roster callbacks reach the account's listener through holder, while presence changes go out as
 * commands on commandQueue. The roster, queue and account are changed under lock, and disconnect
 * tears them down in one locked step.
 */
package unique.packagename.service.xmpp.core;

import android.util.Log;

import unique.packagename.service.xmpp.Account2;
import unique.packagename.service.xmpp.ContactStore;
import unique.packagename.service.xmpp.XmppError;
import unique.packagename.service.xmpp.XmppException;
import unique.packagename.service.xmpp.command.PresenceCommand;
import unique.packagename.service.xmpp.connection.CommandExecutor;
import unique.packagename.service.xmpp.connection.StateHandler;
import unique.packagename.service.xmpp.connection.XmppConnection;

public class XmppAccountHandler
{
	/**
	 * Shared monitor for this handler and its helper classes. It is reentrant, so methods that
	 * lock it can call each other.
	 */
	public final Object lock = new Object();
	Account2 account;
	public CommandExecutor commandQueue;
	ContactStore roster;
	final ConnectionListener connectionListener;
	final SessionListener sessionListener;
	final RosterChangeListener rosterListener;
	StateHandler stateHandler;
	final ListenerHolder holder;
	XmppConnection connection;

	public XmppAccountHandler(Account2 account, StateHandler stateHandler, ListenerHolder holderRef) {
		this.connectionListener = new ConnectionListener(this, (byte) 0);
		this.sessionListener = new SessionListener(this, (byte) 0);
		this.rosterListener = new RosterChangeListener(this, (byte) 0);
		this.account = account;
		this.stateHandler = stateHandler;
		this.holder = holderRef;
	}

	/**
	 * Steps run in this order: detach the roster listener, stop and drop the queue, disconnect the
	 * state handler, then reset the holder so later events reach the default listener. The roster
	 * field itself stays set.
	 */
	public final void disconnect() {
		synchronized (this.lock) {
			if (this.roster != null) {
				ContactStore rosterStore = this.roster;
				RosterChangeListener listener = this.rosterListener;
				rosterStore.removeListener(listener);
			}
			if (this.commandQueue != null) {
				this.commandQueue.stop();
				this.commandQueue = null;
			}
			this.stateHandler.disconnect();
			this.holder.setListener(null);
		}
	}

	public void setPresence(int showMode, String statusText)
			throws XmppException {
		sendPresence(showMode, statusText);
	}

	/**
	 * A null connection and a null queue both raise XmppError(7); a failing submit is only logged,
	 * so the caller sees success.
	 */
	final void sendPresence(int showMode, String statusText) throws XmppException {
		synchronized (this.lock) {
			ensureConnected();
			if (this.commandQueue == null) {
				throw new XmppException(new XmppError(7));
			}
			try {
				this.commandQueue.submit(new PresenceCommand(this.account,
						showMode, statusText));
			} catch (Exception e) {
				Log.w("XmppAccountHandler", e);
			}
		}
	}

	/**
	 * Not synchronized itself, so callers hold lock. Throws when connection is null.
	 */
	public final void ensureConnected() throws XmppException {
		if (this.connection == null) {
			throw new XmppException(new XmppError(7));
		}
	}

	public final Account2 getAccount() {
		synchronized (this.lock) {
			return this.account;
		}
	}

	private final ConstructorToken placeholder = new ConstructorToken((byte) 0);
}
