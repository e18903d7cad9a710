package org.a.a.c;

/**
 * Stand-in: Smack 3.2.1's PacketExtension under the name the code uses. a() is the element name,
 * b() the namespace, c() the XML.
 */
public interface k {
    String a();

    String b();

    String c();
}
