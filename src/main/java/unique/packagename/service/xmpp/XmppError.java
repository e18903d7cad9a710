/*
 * Wraps a numeric XMPP error code and prints it as "XmppError: <code>".
 */
package unique.packagename.service.xmpp;

public final class XmppError {

	/** The error code */
	public int code;

	public XmppError(final int code) {
		this.code = code;
	}
	
	@Override
	public final String toString() {
		return  String.format("XmppError: %d" ,code);
	}

	
}
