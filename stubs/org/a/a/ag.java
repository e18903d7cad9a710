package org.a.a;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * Stand-in: Smack 3.2.1's XMPPConnection under the name the code uses. p() connects, a(user,
 * password, resource) logs in, m() is the roster, i() disconnects; a/b add and remove listeners.
 * The fields the code reads follow Smack's state: s connected, t authenticated, r the own JID.
 */
public final class ag extends XMPPConnection implements c_2 {
    public String r;
    public boolean s;
    public boolean t;
    private final Map<l, PacketListener> packetListeners = new ConcurrentHashMap<l, PacketListener>();
    private final Map<h, ConnectionListener> connectionListeners = new ConcurrentHashMap<h, ConnectionListener>();

    public ag(f_2 config) {
        super(config);
        config.setSASLAuthenticationEnabled(config.r);
        config.setReconnectionAllowed(config.u);
        config.setSendPresence(config.z);
    }

    public void p() throws ah {
        try {
            connect();
        } catch (XMPPException e) {
            throw new ah(e);
        } finally {
            s = isConnected();
        }
    }

    public void a(String user, String password, String resource) throws ah {
        try {
            login(user, password, resource);
        } catch (XMPPException e) {
            throw new ah(e);
        }
        r = getUser();
        t = isAuthenticated();
    }

    public void a(final l listener, PacketFilter filter) {
        PacketListener smack = new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                listener.a(org.a.a.c.j.of(packet));
            }
        };
        packetListeners.put(listener, smack);
        addPacketListener(smack, filter);
    }

    public void a(l listener) {
        PacketListener smack = packetListeners.remove(listener);
        if (smack != null) {
            removePacketListener(smack);
        }
    }

    public void a(final h listener) {
        ConnectionListener smack = new ConnectionListener() {
            @Override
            public void connectionClosed() {
                listener.a();
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                listener.a(e);
            }

            @Override
            public void reconnectingIn(int seconds) {
            }

            @Override
            public void reconnectionSuccessful() {
                listener.b();
            }

            @Override
            public void reconnectionFailed(Exception e) {
            }
        };
        connectionListeners.put(listener, smack);
        addConnectionListener(smack);
    }

    public void b(h listener) {
        ConnectionListener smack = connectionListeners.remove(listener);
        if (smack != null) {
            removeConnectionListener(smack);
        }
    }

    @Override
    public void a(org.a.a.c.j packet) {
        sendPacket(packet.toSmack());
    }

    @Override
    public j a(PacketFilter filter) {
        return new j(createPacketCollector(filter));
    }

    @Override
    public boolean g() {
        return isAuthenticated();
    }

    public t m() {
        return new t(getRoster());
    }

    public void i() {
        disconnect();
    }

    /** Every close, asked for or on error, passes here. */
    @Override
    protected void shutdown(Presence unavailablePresence) {
        super.shutdown(unavailablePresence);
        s = false;
        t = false;
    }
}
