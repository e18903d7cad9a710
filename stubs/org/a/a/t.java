package org.a.a;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;

/**
 * Stand-in: Smack 3.2.1's Roster under the name the code uses: a() the groups, c the unfiled
 * entries, d the roster listeners (one added here is added to Smack's roster), a(jid) an entry,
 * b(jid) the presence.
 */
public final class t {
    public final Collection c = new ArrayList();
    public final List d;
    private final Roster roster;

    t(final Roster roster) {
        this.roster = roster;
        for (RosterEntry entry : roster.getUnfiledEntries()) {
            c.add(new z(entry));
        }
        d = new CopyOnWriteArrayList<ab>() {
            @Override
            public boolean add(ab listener) {
                roster.addRosterListener(smack(listener));
                return super.add(listener);
            }
        };
    }

    public Collection a() {
        Collection groups = new ArrayList();
        for (RosterGroup group : roster.getGroups()) {
            groups.add(new aa(group));
        }
        return groups;
    }

    public z a(String jid) {
        RosterEntry entry = roster.getEntry(jid);
        return entry == null ? null : new z(entry);
    }

    public org.a.a.c.l b(String jid) {
        return (org.a.a.c.l) org.a.a.c.j.of(roster.getPresence(jid));
    }

    private static RosterListener smack(final ab listener) {
        return new RosterListener() {
            @Override
            public void entriesAdded(Collection<String> jids) {
                listener.a(jids);
            }

            @Override
            public void entriesUpdated(Collection<String> jids) {
                listener.b(jids);
            }

            @Override
            public void entriesDeleted(Collection<String> jids) {
                listener.c(jids);
            }

            @Override
            public void presenceChanged(Presence presence) {
                listener.a((org.a.a.c.l) org.a.a.c.j.of(presence));
            }
        };
    }
}
