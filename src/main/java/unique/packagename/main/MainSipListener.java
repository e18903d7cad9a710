/*
 * Handed to the session in MainActivity.onCreate; when the SIP service arrives, it adds the
 * activity as its listener.
 */
package unique.packagename.main;

import com.jalvatra.engine.SipEventHandler;
import com.jalvatra.sip.SipService2;

final class MainSipListener implements SipEventHandler {

	final MainActivity activity;

	MainSipListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSipChanged(SipService2 service) {
		service.addListener(activity);

	}

}
