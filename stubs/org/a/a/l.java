package org.a.a;

/** Stand-in: Smack 3.2.1's PacketListener under the name the code uses; a(packet) processes one. */
public interface l {
    void a(org.a.a.c.j packet);
}
