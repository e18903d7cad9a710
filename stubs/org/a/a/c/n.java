package org.a.a.c;

/** Stand-in: Smack 3.2.1's Presence.Type under the name the code uses. */
public enum n {
    available, unavailable, subscribe, subscribed, unsubscribe, unsubscribed, error
}
