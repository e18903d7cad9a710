/*
 * Checked exception carrying an XmppError; toString prints only that error, so a null error makes
 * toString throw.
 */
package unique.packagename.service.xmpp;

public final class XmppException extends Exception {

	public XmppError error;
	
	public XmppException(final XmppError error) {
		this.error = error;
	}
	
	@Override
	public final String toString() {
		return  this.error.toString(); 
	}
	
}
