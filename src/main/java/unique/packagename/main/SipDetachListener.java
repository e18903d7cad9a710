package unique.packagename.main;

import com.jalvatra.engine.SipServiceCallback;
import com.jalvatra.sip.SipStack;

final class SipDetachListener implements SipServiceCallback {

	final MainActivity activity;

	SipDetachListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSipChanged(SipStack service) {
		// Counterpart to MainSipListener: removes the activity as event handler from the given
		// stack.
		service.removeEventHandler(activity);
	}

}
