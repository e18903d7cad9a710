package org.a.a.c;

/** Stand-in: Smack 3.2.1's Message.Type under the name the code uses. */
public enum i {
    normal, chat, groupchat, headline, error
}
