/*
 * Android service that initializes the object returned by XmppManager.getInstance() with the base
 * context on create and shuts it down on destroy. onBind returns null, so the service cannot be
 * bound.
 */
package unique.packagename.service.xmpp.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;

public class XmppService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		PreferenceManager.getDefaultSharedPreferences(this);
		XmppManager.getInstance().initializeWith(getBaseContext());
	}

	@Override
	public void onDestroy() {
		XmppManager.getInstance().shutdown();
		super.onDestroy();
	}
}
