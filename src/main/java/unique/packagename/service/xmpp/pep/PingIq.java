package unique.packagename.service.xmpp.pep;

/** IQ carrying an XMPP ping. */

public final class PingIq extends org.a.a.c.d {

	public PingIq () {
		a(org.a.a.c.e.a);
	}

	@Override
	public String a () {
		// Fixed payload, because a ping has no attributes or content of its own.
		return "<ping xmlns='urn:xmpp:ping'/>";
	}
}
