/*
 * Click handler that toggles video on the activity's current call through toggleVideoStream, which
 * only logs failures.
 */
package unique.packagename.call;

import android.view.View;

final class VideoToggleListener implements View.OnClickListener {
	final InVideoCallFragment fragment;
	VideoToggleListener(InVideoCallFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View v) {
		fragment.callActivity.toggleVideoStream();
	}
}
