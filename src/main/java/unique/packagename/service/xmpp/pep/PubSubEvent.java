/*
 * Holds one PepItems for a pubsub#event element; PepEventProvider creates it and PepPacketListener
 * reads item.node to choose listeners. c wraps the item's publish XML inside an event element in
 * that namespace.
 */
package unique.packagename.service.xmpp.pep;

public final class PubSubEvent  implements org.a.a.c.k
{
	PepItems item;

    public PubSubEvent(PepItems item)
    {
        this.item = item;
    }

    @Override
    public String a() {
		return "event";
	}

	@Override
	public String b() {
		return "http://jabber.org/protocol/pubsub#event";
	}

	@Override
	public String c() {
		return new StringBuffer()
				.append("<").append(a()).append(" xmlns=").append(
						"\"").append("http://jabber.org/protocol/pubsub#event")
				.append("\">")
                .append(item.c())
				.append("</").append(a()).append(
						">").toString();
	}
}
