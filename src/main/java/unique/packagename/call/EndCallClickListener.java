/*
 * Click listener that ends whatever call getCurrentCall returns at click time, not a call fixed
 * when the listener was built.
 */
package unique.packagename.call;

import android.view.View;

final class EndCallClickListener implements View.OnClickListener {

	private final InCallFragment fragment;

	EndCallClickListener(InCallFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.callActivity.endCall(fragment.callActivity.getCurrentCall());
	}
}
