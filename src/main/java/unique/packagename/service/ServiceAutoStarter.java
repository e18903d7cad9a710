/*
 * Broadcast receiver that starts SipService with registration when service auto-start is enabled
 * and an account exists. It launches NotificationService on every broadcast, whatever the setting.
 */
package unique.packagename.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalvatra.settings.SettingsHolder;

import unique.packagename.authentication.AccountAuthenticator;
import unique.packagename.notification.NotificationService;

public class ServiceAutoStarter extends BroadcastReceiver {
	@Override
	public void onReceive(Context c, Intent intent) {
		if (SettingsHolder.settings.isServiceAutoStart()) {
			Log.i("ServiceAutoStarter","ServiceAutoStarter Service start triggered after phone boot");

			// Without an account nothing is started, although the start message above is still
			// logged.
			if (AccountAuthenticator.hasAccount(c)) {
				SipService.start(c, true);
			}
		} else {
			Log.i("ServiceAutoStarter","ServiceAutoStarter Service service start skipped");
		}

		NotificationService.launch(c);
	}
}
