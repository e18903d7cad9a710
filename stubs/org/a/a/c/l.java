package org.a.a.c;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * Stand-in: Smack 3.2.1's Presence under the name the code uses: a is the type, d the mode, b the
 * status; a(type) sets the type and a(priority) the priority.
 */
public final class l extends j {
    public n a;
    public m d;
    public String b;
    private int priority = Integer.MIN_VALUE;

    public l(n type) {
        this.a = type;
    }

    l(Presence presence) {
        a = n.valueOf(presence.getType().name());
        d = presence.getMode() == null ? null : m.valueOf(presence.getMode().name());
        b = presence.getStatus();
        priority = presence.getPriority();
    }

    public void a(n type) {
        this.a = type;
    }

    public void a(int priority) {
        this.priority = priority;
    }

    @Override
    Packet smack() {
        Presence presence = new Presence(Presence.Type.valueOf(a.name()));
        if (d != null) {
            presence.setMode(Presence.Mode.valueOf(d.name()));
        }
        presence.setStatus(b);
        if (priority != Integer.MIN_VALUE) {
            presence.setPriority(priority);
        }
        return presence;
    }

    @Override
    public String toString() {
        return smack().toString();
    }
}
