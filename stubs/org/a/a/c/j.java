package org.a.a.c;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;

/**
 * Stand-in: Smack 3.2.1's Packet under the name the code uses: k is the sender, j the addressee,
 * l the error, c() the id, a(element, namespace) finds an extension, a(extension) adds one and e()
 * writes them. Smack carries the packets as its own classes: toSmack() builds the one to send and
 * of() reads a received one into these classes.
 */
public abstract class j {
    public String k;
    public String j;
    public v l;
    private String id;
    protected final List<k> extensions = new CopyOnWriteArrayList<k>();

    public String c() {
        if (id == null) {
            id = Packet.nextID();
        }
        return id;
    }

    public k a(String element, String namespace) {
        for (k extension : extensions) {
            if (element.equals(extension.a()) && namespace.equals(extension.b())) {
                return extension;
            }
        }
        return null;
    }

    public void a(k extension) {
        extensions.add(extension);
    }

    protected String e() {
        StringBuilder xml = new StringBuilder();
        for (k extension : extensions) {
            xml.append(extension.c());
        }
        return xml.toString();
    }

    /** Smack's packet of this kind, with its type and content. */
    abstract Packet smack();

    /** The Smack packet that sends this one: the same id, addresses and extensions. */
    public final Packet toSmack() {
        Packet packet = smack();
        packet.setPacketID(c());
        packet.setTo(j);
        packet.setFrom(k);
        for (k extension : extensions) {
            packet.addExtension(toSmack(extension, extension.a(), extension.b()));
        }
        return packet;
    }

    /** A packet Smack received, as the code's class; null for none. */
    public static j of(Packet packet) {
        if (packet == null) {
            return null;
        }
        j result;
        if (packet instanceof d.SmackIQ) {
            // Parsed by one of the code's own IQ providers.
            result = ((d.SmackIQ) packet).iq;
        } else {
            if (packet instanceof Presence) {
                result = new l((Presence) packet);
            } else if (packet instanceof Message) {
                result = new f((Message) packet);
            } else {
                final IQ iq = (IQ) packet;
                result = new d() {
                    @Override
                    public String a() {
                        return iq.getChildElementXML();
                    }
                };
                ((d) result).a(new e(iq.getType()));
            }
            for (PacketExtension extension : packet.getExtensions()) {
                k received = of(extension);
                if (received != null) {
                    result.extensions.add(received);
                }
            }
        }
        result.id = packet.getPacketID();
        result.k = packet.getFrom();
        result.j = packet.getTo();
        result.l = packet.getError() == null ? null : new v(packet.getError());
        return result;
    }

    /**
     * One of the code's extensions as Smack's, under the given element and namespace. A null one
     * (a provider that found nothing) stands as an empty extension that of() drops again.
     */
    public static PacketExtension toSmack(k extension, String element, String namespace) {
        return new SmackExtension(extension, element, namespace);
    }

    /** An extension Smack parsed, as the code's interface. */
    public static k of(final PacketExtension extension) {
        if (extension instanceof SmackExtension) {
            return ((SmackExtension) extension).extension;
        }
        return new k() {
            @Override
            public String a() {
                return extension.getElementName();
            }

            @Override
            public String b() {
                return extension.getNamespace();
            }

            @Override
            public String c() {
                return extension.toXML();
            }
        };
    }

    private static final class SmackExtension implements PacketExtension {
        final k extension;
        private final String element;
        private final String namespace;

        SmackExtension(k extension, String element, String namespace) {
            this.extension = extension;
            this.element = element;
            this.namespace = namespace;
        }

        @Override
        public String getElementName() {
            return element;
        }

        @Override
        public String getNamespace() {
            return namespace;
        }

        @Override
        public String toXML() {
            return extension == null ? "" : extension.c();
        }
    }
}
