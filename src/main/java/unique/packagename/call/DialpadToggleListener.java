/*
 * Click listener on the dialpad button that flips the in-call Dialpad between VISIBLE and GONE.
 * Any other state, INVISIBLE included, becomes VISIBLE.
 */
package unique.packagename.call;

import android.view.View;

final class DialpadToggleListener implements View.OnClickListener {

	private final InCallFragment fragment;

	DialpadToggleListener(InCallFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.dialpad.getVisibility() == View.VISIBLE) {
			fragment.dialpad.setVisibility(View.GONE);
		} else {
			fragment.dialpad.setVisibility(View.VISIBLE);
		}
	}
}
