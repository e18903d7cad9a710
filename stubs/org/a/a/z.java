package org.a.a;

import org.jivesoftware.smack.RosterEntry;

/**
 * Stand-in: Smack 3.2.1's RosterEntry under the name the code uses: a is the JID, b the name.
 * Entries are equal when their JIDs are, as in Smack.
 */
public final class z {
    public final String a;
    public final String b;

    z(RosterEntry entry) {
        this.a = entry.getUser();
        this.b = entry.getName();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof z && a.equals(((z) o).a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }
}
