/*
 * Receives callbacks from one XmppConnection on behalf of an XmppAccountHandler and reports them
 * with that handler's account. The target is fetched from holder.getListener() on each call, so
 * once disconnect resets the holder, events go to the shared default BroadcastAccountListener.
 */
package unique.packagename.service.xmpp.core;

import unique.packagename.service.xmpp.Jid;
import unique.packagename.service.xmpp.XmppError;
import unique.packagename.service.xmpp.XmppMessage;
import unique.packagename.service.xmpp.connection.XmppConnection;

/**
 * Relays connection events to the current listener, passing the account rather than the connection
 * as the source. onError and onConnectionClosed have empty bodies, so those events stop here.
 */
final class ConnectionListener implements unique.packagename.service.xmpp.connection.ConnectionListener {
	/**
	 * Back-reference whose account field is read directly on each event, without taking the
	 * handler's lock as getAccount does.
	 */
	final XmppAccountHandler accountHandler;

	private ConnectionListener(XmppAccountHandler accountHandler) {
		super();
		this.accountHandler = accountHandler;
	}

	/**
	 * Package-visible entry to the private constructor; the byte argument is ignored.
	 */
	ConnectionListener(XmppAccountHandler accountHandler, byte b) {
		this(accountHandler);
	}

	@Override
	public final void onError(XmppConnection connection, XmppError xmppError) {
	}

	@Override
	public final void onConnectionClosed(XmppConnection connection) {
	}

	@Override
	public final void onSubscriptionRequest(XmppConnection connection,
			String jid) {
		// The jid string is passed through as received, without being turned into a Jid.
		this.accountHandler.holder.getListener().onSubscriptionRequest(
				this.accountHandler.account, jid);
	}

	@Override
	public final void onMessageReceived(XmppConnection connection,
			XmppMessage message) {
		this.accountHandler.holder.getListener().onMessageReceived(
				this.accountHandler.account, message);
	}

	@Override
	public final void onAvatarInfo(XmppConnection connection, Jid jid) {
		this.accountHandler.holder.getListener().onAvatarInfo(
				this.accountHandler.account, jid);
	}

	@Override
	public final void onAvatarReceived(XmppConnection connection, Jid jid,
			byte[] data) {
		this.accountHandler.holder.getListener().onAvatarReceived(
				this.accountHandler.account, jid, data);
	}
}
