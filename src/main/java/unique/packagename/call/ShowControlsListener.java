/*
 * Click handler that shows the video fragment's controls and requeues the handler's message 1 with
 * a 5 s delay. The pending message is removed first, so only the last tap's timer remains.
 */
package unique.packagename.call;

import android.view.View;

final class ShowControlsListener implements View.OnClickListener {
	final InVideoCallFragment fragment;

	ShowControlsListener(InVideoCallFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.uiComponents.setVisibility(View.VISIBLE);
		fragment.handler.removeMessages(1);
		fragment.handler.sendEmptyMessageDelayed(1, 5000);
	}
}
