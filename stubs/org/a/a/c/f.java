package org.a.a.c;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * Stand-in: Smack 3.2.1's Message under the name the code uses, as received: a is the type and
 * b(language) the body.
 */
public final class f extends j {
    public i a;
    private final Message message;

    f(Message message) {
        this.message = message;
        a = i.valueOf(message.getType().name());
    }

    public String b(String language) {
        return message.getBody(language);
    }

    @Override
    Packet smack() {
        return message;
    }
}
