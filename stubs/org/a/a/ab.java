package org.a.a;

import java.util.Collection;

/**
 * Stand-in: Smack 3.2.1's RosterListener under the name the code uses: a(jids) added, b(jids)
 * updated, c(jids) deleted, a(presence) presence changed.
 */
public interface ab {
    void a(Collection jids);

    void b(Collection jids);

    void c(Collection jids);

    void a(org.a.a.c.l presence);
}
