/*
 * Click listener for the accept button: it accepts whatever call getCurrentCall returns at click
 * time, with the video flag false.
 */
package unique.packagename.call;

import android.view.View;

final class AcceptCallClickListener implements View.OnClickListener {

	private final InCallFragment fragment;

	AcceptCallClickListener(InCallFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.callActivity.acceptCall(fragment.callActivity.getCurrentCall(),
				false);
	}
}
