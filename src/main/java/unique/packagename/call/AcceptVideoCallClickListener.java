/*
 * Click listener for the accept-with-video button, which InCallFragment shows only for an incoming
 * call that requests video; it accepts the current call with the flag true.
 */
package unique.packagename.call;

import android.view.View;

final class AcceptVideoCallClickListener implements View.OnClickListener {

	private final InCallFragment fragment;

	AcceptVideoCallClickListener(InCallFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.callActivity.acceptCall(fragment.callActivity.getCurrentCall(),
				true);
	}
}
