/*
 * Click handler that switches the dialpad between visible and gone. Any state other than visible,
 * including invisible, becomes visible.
 */
package unique.packagename.call;

import android.view.View;

final class ToggleDialerListener implements View.OnClickListener {
	final InVideoCallFragment fragment;
	ToggleDialerListener(InVideoCallFragment fragment) {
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
