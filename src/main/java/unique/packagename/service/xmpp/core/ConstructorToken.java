/*
 * Stateless marker; outside code creates it only through the byte constructor.
 */
package unique.packagename.service.xmpp.core;

final class ConstructorToken {
	private ConstructorToken() {
		super();
	}

	ConstructorToken(byte b) {
		this();
	}
}
