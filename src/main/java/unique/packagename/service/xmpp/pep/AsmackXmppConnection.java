/*
 * Implements the XmppConnection operations over an ag object. connect builds an f_2 configuration,
 * hands the message, subscription, vCard-update and PEP listeners to the connection, puts the two
 * extension parsers into the provider map, then calls connection.p and sends the credentials.
 * Every failure surfaces as an XmppException carrying a numeric XmppError code. The lock object
 * guards the connecting flag and the connection field, so connect, disconnect, isConnected and the
 * request methods coordinate through it. setPresence, requestSubscription, getRoster and getVcard
 * first require isConnected and otherwise fail with code 7.
 */
package unique.packagename.service.xmpp.pep;

import android.util.Log;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.a.a.af;
import org.a.a.ag;
import org.a.a.ah;
import org.a.a.f_2;

import com.jalvatra.util.StringUtils2;

import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;

import unique.packagename.service.xmpp.ContactStore;
import unique.packagename.service.xmpp.VCard;
import unique.packagename.service.xmpp.XmppError;
import unique.packagename.service.xmpp.XmppException;
import unique.packagename.service.xmpp.connection.XmppConnection;

public class AsmackXmppConnection extends XmppConnection {
	/** XMPP connection. */

	public ag connection;

	/** Hostname used for connection attempt. */

	String host;
	private int port;
	private String service;

	/** User name used to log in. */

	String username;
	private String password;
	private String resource;

	private boolean secure;
	/**
	 * True from the guard in connect until its final reset or failConnect; read and written only
	 * under lock, and while it is set isConnected returns false.
	 */
	private boolean connecting;

	/** Protects access to data shared between threads. */

	private final Object lock = new Object();
    /**
     * Static, so one PepEventProvider instance is shared by every AsmackXmppConnection and is the
     * object put into the provider map on each connect.
     */
    private static PepEventProvider pepProvider = new PepEventProvider();
	private PepManager pepManager;
	private AvatarListeners avatarListeners;

	private org.a.a.l vCardUpdateListener;
	private final SubscriptionListener presenceListener;
	private final MessageListener messageListener;
	private final ConnectionListener connectionListener;

	/**
	 * The listeners are created once per instance and reused across reconnects, so disconnect can
	 * pass the same objects back to the connection; the byte argument only selects the
	 * package-visible constructors.
	 */
	public AsmackXmppConnection () {
		connectionListener = new ConnectionListener(this, (byte)0);
		messageListener = new MessageListener(this, (byte)0);
		presenceListener = new SubscriptionListener(this, (byte)0);
		vCardUpdateListener = new VCardUpdatePresenceListener(this);
	}

	@Override
	public final void connect(String host, int port, String service,
			String username, String password, String resource,
			boolean secure) throws XmppException {
		// The check and the set happen in one synchronized block, so of two concurrent connect
		// calls only one can pass: the other sees connecting and fails with code 1, and an
		// instance that is already connected fails with code 6.
		synchronized (lock) {
			if (connecting) {
				throw new XmppException(new XmppError(1));
			}

			if (isConnected()) {
				throw new XmppException(new XmppError(6));
			}

			connecting = true;
		}

		// These fields are written outside the lock, after the guard; username and host are later
		// read by VCardUpdatePresenceListener to skip updates sent by this same account.
		this.host = host;
		this.port = port;
		this.service = service;
		this.username = username;
		this.password = password;
		this.resource = resource;
		this.secure = secure;

		f_2 config;

		// An empty service picks the two-argument f_2 constructor, so only host and port are
		// passed; otherwise the service name is passed too.
		if (StringUtils2.isEmpty(this.service)) {
			config = new f_2(this.host, this.port);
		} else {
			config = new f_2(this.host, this.port, this.service);
		}

		config.r = true;
		config.u = false;
		config.z = false;
		// secure true gives SecurityMode.required and false gives SecurityMode.disabled; no other
		// mode is chosen here.
		config.setSecurityMode(this.secure ? SecurityMode.required : SecurityMode.disabled);
		connection = new ag(config);
        connection.a(messageListener, new org.a.a.b.b_2(new org.a.a.b.a_2(org.a.a.c.i.chat),
                new org.a.a.b.a_2(org.a.a.c.i.normal)));
		connection.a(presenceListener,
				new org.a.a.b.f(org.a.a.c.l.class));

        // Register the parser for vCard avatar update extensions.
        org.a.a.d.c_2 providerManager = org.a.a.d.c_2.a();
        PhotoUpdateProvider photoUpdateProvider = new PhotoUpdateProvider();
        // Both entries go into the shared provider map under keys built from element name and
        // namespace, so a later connect replaces them under the same keys.
        String providerKey = org.a.a.d.c_2.b("x", "vcard-temp:x:update");
        providerManager.a.put(providerKey, photoUpdateProvider);
        providerManager.a.put(org.a.a.d.c_2.b("event", "http://jabber.org/protocol/pubsub#event"), pepProvider);

        connection.a(vCardUpdateListener, new org.a.a.b.c_2("x", "vcard-temp:x:update"));

        // PEP avatars: the dispatcher takes the messages carrying events, the avatar listeners
        // their two nodes.
        pepManager = new PepManager();
        pepManager.connection = connection;
        pepManager.dispatcher = new PepPacketListener();
        pepManager.dispatcher.pepManager = pepManager;
        connection.a(pepManager.dispatcher, new org.a.a.b.c_2("event", "http://jabber.org/protocol/pubsub#event"));
        avatarListeners = new AvatarListeners();
        avatarListeners.pepManager = pepManager;
        avatarListeners.connection = new ConnectionPair();
        // provider is the inherited listeners field, so avatar callbacks go to the same listener
        // object as messages and connection events.
        avatarListeners.connection.provider = listeners;
        avatarListeners.connection.connection = this;
        avatarListeners.metadataListener = new AvatarMetadataListener();
        avatarListeners.metadataListener.holder = avatarListeners;
        avatarListeners.dataListener = new AvatarDataListener();
        avatarListeners.dataListener.holder = avatarListeners;
        // getListeners creates the set for a node on first use, so these calls work even on a
        // fresh PepManager.
        pepManager.getListeners("urn:xmpp:avatar:metadata").add(avatarListeners.metadataListener);
        pepManager.getListeners("urn:xmpp:avatar:data").add(avatarListeners.dataListener);
		try {
			connection.p();
			connection.a(connectionListener);
		} catch (org.a.a.ah e) {
			Log.w("AsmackXmppConnection", String.format(
					"XMPP asmack - exception: %s", e));
			int errorCode;
			Throwable cause = e.getCause();

			// An IOException cause gives 2; otherwise the packet failure in e.a decides, 408
			// giving 2 and any other value 3, and no packet failure also gives 3. For example, a
			// failure whose a is 500 yields XmppError(3).
			if (cause != null && cause instanceof IOException) {
				errorCode = 2;
			} else {
				org.a.a.c.v packetFailure = e.a;

				if (packetFailure != null) {
					switch(packetFailure.a){
					case 408:
						errorCode = 2;
						break;

					default:
						errorCode = 3;
					}
				} else {
					errorCode = 3;
				}
			}

			// failConnect always throws, so sendCredentials is never reached after connection.p
			// fails.
			failConnect(errorCode, e);
		}

		try {
			sendCredentials();
		} catch (org.a.a.ah e) {
			disconnect();
			// A message starting with "No response from the server" is reported as code 2, the
			// same code as an IOException during connection.p; any other login failure is code 4.
			// disconnect runs first in both cases, so the connection field is cleared before
			// failConnect throws.
			if (e.getMessage().startsWith("No response from the server")) {
				failConnect(2, e);
			} else {
				Log.w("AsmackXmppConnection", String.format(
						"XMPP asmack - exception: %s", e));
				failConnect(4, e);
			}
		} catch (IllegalStateException e) {
			Log.w("AsmackXmppConnection", String.format(
					"XMPP asmack - exception: %s", e));
			failConnect(6, e);
		}

		// Reached only on success; clearing the flag here is what lets isConnected return true.
		synchronized (lock) {
			connecting = false;
		}
	}

	/**
	 * Uses the username, password and resource stored by connect, so it needs connect to have set
	 * them first.
	 */
	public void sendCredentials() throws ah {
		connection.a(username, password, resource);
	}

	/**
	 * Clears connecting under the lock before throwing, so a later connect is not rejected with
	 * code 1; the caller never continues past this call.
	 */
	private void failConnect (int errorCode, Exception e)
	throws XmppException {
		Log.w("AsmackXmppConnection", e);

		synchronized (lock) {
			connecting = false;
		}

		throw new XmppException(new XmppError(errorCode));
	}

	@Override
	public final void disconnect () {
		synchronized (lock) {
			// A null connection means there was never a connection or it was already disconnected,
			// so repeated calls do nothing.
			if (connection != null) {
				if (avatarListeners != null) {
					AvatarListeners holder = avatarListeners;
					holder.pepManager.removeListener(
							"urn:xmpp:avatar:metadata",
							holder.metadataListener);
					holder.pepManager.removeListener(
							"urn:xmpp:avatar:data",
							holder.dataListener);
				}

				if (pepManager != null) {
					PepManager pepManager = this.pepManager;
					pepManager.connection.a(pepManager.dispatcher);
				}

                connection.a(messageListener);
                connection.a(presenceListener);
                connection.a(vCardUpdateListener);
                connection.b(connectionListener);

                // Exceptions from connection.i are only logged, so the connection field is still
                // set to null afterwards.
                try {
                    connection.i();
                } catch (Exception e) {
                    Log.w("AsmackXmppConnection", e);
                }

				connection = null;
			}
		}
	}

	@Override
	public final boolean isConnected () {
		synchronized (lock) {
			// Because connecting is part of the test, the span between the guard and the end of
			// connect reads as not connected even once the connection object exists.
			return connection != null && !connecting &&
					connection.s && connection.t;
		}
	}

	@Override
	public final void setPresence (int status, String message)
	throws XmppException {
		org.a.a.c.l presence = new org.a.a.c.l(org.a.a.c.n.available);
		org.a.a.c.n presenceType = org.a.a.c.n.available;
		org.a.a.c.m presenceMode = org.a.a.c.m.available;
		// -1 and 7 send type unavailable with no mode; 2 to 6 keep type available with modes
		// available, away, chat, dnd and xa; any other code keeps available type and mode. For
		// example, status 5 sends available with mode dnd.
		switch (status) {
		case -1:
		case 7:
			presenceType = org.a.a.c.n.unavailable;
			presenceMode = null;
			break;

		case 2:
			presenceMode = org.a.a.c.m.available;
			break;

		case 3:
			presenceMode = org.a.a.c.m.away;
			break;

		case 4:
			presenceMode = org.a.a.c.m.chat;
			break;

		case 5:
			presenceMode = org.a.a.c.m.dnd;
			break;

		case 6:
			presenceMode = org.a.a.c.m.xa;
			break;
		}

		presence.a(presenceType);
		presence.d = presenceMode;

		if(message != null){
			presence.b = message;
		}

		presence.a(0);

		// The check and the send share one synchronized block, so disconnect cannot clear the
		// connection between them.
		synchronized (lock) {
			ensureConnected();
			ag conn = connection;
			presence.k = conn.t ? conn.r: null;
			connection.a((org.a.a.c.j) presence);
		}
	}

	@Override
	public final void requestSubscription (String jid)
	throws XmppException {
		org.a.a.c.j subscription = new org.a.a.c.l(org.a.a.c.n.subscribe);
		subscription.j = jid;

		synchronized (lock) {
			ensureConnected();
			connection.a(subscription);
		}
	}

	@Override
	public final ContactStore getRoster () throws XmppException {
		synchronized (lock) {
			ensureConnected();

			org.a.a.t roster = connection.m();

			// The HashSet merges entries reached from several groups or also from roster.c, so
			// each equal entry is added to the result only once.
			Set<org.a.a.z> contacts = new HashSet<org.a.a.z>();

			for (org.a.a.aa group : (Collection<org.a.a.aa>) roster.a()){
				contacts.addAll(group.b());
			}

			contacts.addAll(roster.c);

			Collection<org.a.a.z> entries = Collections.unmodifiableCollection(contacts);

			// XmppRoster also keeps the original roster object, and each entry is wrapped in a
			// RosterEntryAdapter.
			XmppRoster xmppRoster = new XmppRoster(roster);

			for (org.a.a.z entry : entries){
				xmppRoster.addContact(new RosterEntryAdapter(entry));
			}

			return xmppRoster;
		}
	}

	/**
	 * Returns the VCard for a given JID.
	 */
	@Override
	public final VCard getVcard(String jid) throws XmppException {
        // The lock is held for the whole request and wait, so other calls on this connection block
        // until the reply or the timeout arrives.
        synchronized (lock) {
            ensureConnected();

            org.a.b.a.f vCardIQ = new org.a.b.a.f();

            try {
                org.a.a.c_2 con = connection;
                if (con == null) {
                    throw new IllegalArgumentException(
                            "No connection was provided");
                } else if (!con.g()) {
                    throw new IllegalArgumentException(
                            "Connection is not authenticated");
                }

                vCardIQ.j = jid;
                vCardIQ.a(org.a.a.c.e.a);

                // The collector is set up before the request is handed to con.a(vCardIQ), so a
                // reply cannot come in before the collector exists.
                org.a.a.j collector = con.a(new org.a.a.b.e(
                        vCardIQ.c()));
                con.a(vCardIQ);
                org.a.b.a.f result = null;
                try {
                    result = (org.a.b.a.f) collector.a(
                            af.b());

                    // A null result, or a reply whose l field is set, becomes ah and then
                    // XmppError(0) through the outer catch.
                    if (result == null) {
                        throw new org.a.a.ah("Timeout getting VCard information",
                                new org.a.a.c.v(org.a.a.c.w.x, "Timeout getting VCard information"));
                    } else if (result.l != null) {
                        throw new org.a.a.ah(
                                result.l);
                    }
                } catch (ClassCastException cce) {
                    // A reply of another type is only printed; result stays null, and the adapter
                    // is still built from the unfilled vCardIQ.
                    System.out.println("No VCard for " + jid);
                } finally {
                    // The collector leaves the connection once the reply or the timeout is in.
                    collector.a();
                }

                vCardIQ.a(result);
                return new VCardAdapter(vCardIQ);
            } catch (org.a.a.ah e) {
                Log.w("AsmackXmppConnection", e);

                throw new XmppException(new XmppError(0));
            }
        }
    }

    /**
     * Not synchronized itself, but every caller already holds lock, and Java monitors are
     * reentrant, so isConnected can take it again.
     */
    private void ensureConnected() throws XmppException {
        if(!isConnected())
            throw new XmppException(new XmppError(7));
    }
}
