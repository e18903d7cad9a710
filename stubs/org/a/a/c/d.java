package org.a.a.c;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

/**
 * Stand-in: Smack 3.2.1's IQ under the name the code uses: a() is the child element's XML,
 * a(type) sets the type (GET until set).
 */
public abstract class d extends j {
    private e type = e.a;

    public abstract String a();

    public void a(e type) {
        this.type = type;
    }

    @Override
    final Packet smack() {
        return new SmackIQ(this);
    }

    /** Smack's IQ carrying one of the code's: what is sent, and what the code's IQ providers give Smack. */
    static final class SmackIQ extends IQ {
        final d iq;

        SmackIQ(d iq) {
            this.iq = iq;
            setType(iq.type.type);
        }

        @Override
        public String getChildElementXML() {
            return iq.a();
        }
    }
}
