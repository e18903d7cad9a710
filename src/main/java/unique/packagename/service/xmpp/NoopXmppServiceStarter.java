/*
 * Provides one shared XmppServiceStarter whose initializeWith and shutdown do nothing, so starting
 * or stopping through it has no effect.
 */
package unique.packagename.service.xmpp;

import android.content.Context;

public final class NoopXmppServiceStarter implements XmppServiceStarter {

	
	private static final NoopXmppServiceStarter INSTANCE = new NoopXmppServiceStarter();
	
	private static final Account2 defaultAccount = new Account2();
		
	public static XmppServiceStarter getInstance() {
		return INSTANCE;
	}
	
	@Override
	public final void shutdown() {
	}

	@Override
	public final void initializeWith(final Context arg0) {
	}

}
