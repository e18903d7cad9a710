package org.a.a;

import org.jivesoftware.smack.PacketCollector;

/**
 * Stand-in: Smack 3.2.1's PacketCollector under the name the code uses; a(timeout) waits for the
 * next packet, and a() cancels the collector.
 */
public final class j {
    private final PacketCollector collector;

    j(PacketCollector collector) {
        this.collector = collector;
    }

    public org.a.a.c.j a(long timeout) {
        return org.a.a.c.j.of(collector.nextResult(timeout));
    }

    public void a() {
        collector.cancel();
    }
}
