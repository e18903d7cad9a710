package unique.packagename.main;

import com.jalvatra.engine.SipServiceCallback;
import com.jalvatra.sip.SipStack;

final class MainSipListener implements SipServiceCallback {

	final MainActivity activity;

	MainSipListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSipChanged(SipStack service) {
		// Runs for every new SIP stack, so account callbacks follow the current stack.
		service.addEventHandler(activity);

	}

}
