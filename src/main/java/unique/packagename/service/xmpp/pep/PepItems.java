/*
 * Wraps one PEP payload with its item id; the node is taken from the payload's namespace b() at
 * construction, so the payload must not be null. c writes it as a pubsub publish request, e.g. an
 * AvatarData gives publish node="urn:xmpp:avatar:data" around an item holding the data element.
 */
package unique.packagename.service.xmpp.pep;

public final class PepItems implements org.a.a.c.k
{
	String itemId;
	org.a.a.c.k content;

    public String node;

    public PepItems(org.a.a.c.k item)
    {
        this.content = item;
        node = item.b();
    }

    @Override
    public String a() {
		return "items";
	}

	@Override
	public String b() {
		return node;
	}

	@Override
	public String c() {
		return new StringBuffer()
				.append("<pubsub xmlns='http://jabber.org/protocol/pubsub'>")
                .append("<publish node=\"" + node + "\">")
                .append("<item>")
                .append(content.c())
				.append("</").append("item>")
                .append("</publish>")
				.append("</pubsub>").toString();
	}
}
