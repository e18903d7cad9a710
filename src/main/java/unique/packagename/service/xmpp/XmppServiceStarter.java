/*
 * Starts an XMPP service from an Android Context and shuts it down.
 */
package unique.packagename.service.xmpp;

import android.content.Context;

public interface XmppServiceStarter {
	void initializeWith(Context context);
	void shutdown();
}
