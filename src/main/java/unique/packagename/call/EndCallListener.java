/*
 * Click handler that ends the activity's current call. With no current call, endCall only closes
 * the screen.
 */
package unique.packagename.call;

import android.view.View;

final class EndCallListener implements View.OnClickListener {
	final InVideoCallFragment fragment;

	EndCallListener(InVideoCallFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.callActivity.endCall(fragment.callActivity.getCurrentCall());
	}
}
