/*
 * Click listener that passes the current call to holdCall. The hold button's look is left to
 * updateHoldButton.
 */
package unique.packagename.call;

import android.view.View;

final class HoldCallClickListener implements View.OnClickListener {

	private final InCallFragment fragment;

	HoldCallClickListener(InCallFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.callActivity.holdCall(fragment.callActivity
				.getCurrentCall());

	}
}
