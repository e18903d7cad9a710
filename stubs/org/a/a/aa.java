package org.a.a;

import java.util.ArrayList;
import java.util.Collection;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;

/** Stand-in: Smack 3.2.1's RosterGroup under the name the code uses; b() is its entries. */
public final class aa {
    private final RosterGroup group;

    aa(RosterGroup group) {
        this.group = group;
    }

    public Collection b() {
        Collection entries = new ArrayList();
        for (RosterEntry entry : group.getEntries()) {
            entries.add(new z(entry));
        }
        return entries;
    }
}
