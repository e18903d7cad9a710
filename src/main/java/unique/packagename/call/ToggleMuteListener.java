package unique.packagename.call;

import android.view.View;

final class ToggleMuteListener implements View.OnClickListener {
	final InVideoCallFragment fragment;
	ToggleMuteListener(InVideoCallFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View v) {
		// Flips mute for the current call's id and shows the new state; a current call is
		// required.
		fragment.updateMuteButton(
			fragment.callActivity.toggleMute(
			fragment.callActivity.getCurrentCall().getId()));
	}
}
