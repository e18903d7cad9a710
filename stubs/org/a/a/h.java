package org.a.a;

/**
 * Stand-in: Smack 3.2.1's ConnectionListener under the name the code uses: a() closed, a(error)
 * closed on error, b() reconnected.
 */
public interface h {
    void a();

    void a(Exception e);

    void b();
}
