/*
 * Counterpart used from MainActivity.onDestroy; when the SIP service is available, it removes the
 * activity from its listeners.
 */
package unique.packagename.main;

import com.jalvatra.engine.SipEventHandler;
import com.jalvatra.sip.SipService2;

final class SipDetachListener implements SipEventHandler {

	final MainActivity activity;

	SipDetachListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSipChanged(SipService2 service) {
		service.removeListener(activity);
	}

}
