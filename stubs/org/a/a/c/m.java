package org.a.a.c;

/** Stand-in: Smack 3.2.1's Presence.Mode under the name the code uses. */
public enum m {
    chat, available, away, xa, dnd
}
