/*
 * Controller action queued by SipService.shutdown; when the controller executes it, it sends the
 * finish command that lets the service stop itself.
 */
package unique.packagename.service;

import com.jalvatra.pjsip.SipStack;
import com.jalvatra.sip.action.EmptySipAction;
import com.jalvatra.sip.action.SipControllerApi;

final class SipServiceStopCallback extends EmptySipAction {
	final SipService service;

	SipServiceStopCallback(SipService service) {
		super();
		this.service = service;
	}

	@Override
	public final void execute(SipControllerApi controller, SipStack stack) {
		SipService.requestFinish(this.service);
	}
}
