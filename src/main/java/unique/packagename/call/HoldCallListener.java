/*
 * Click handler that toggles hold on the current call; holdCall resumes a held call and holds any
 * other.
 */
package unique.packagename.call;

import android.view.View;

final class HoldCallListener implements View.OnClickListener {
	final InVideoCallFragment fragment;
	HoldCallListener(InVideoCallFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View v) {
		fragment.callActivity.holdCall(fragment.callActivity.getCurrentCall());
	}
}
