package unique.packagename.call;

import com.jalvatra.sip.media.AudioSession;

/**
 * Attaches the audio session to the video view and turns the loudspeaker on. It then syncs the
 * mute button for the current call, and leaves the button alone if there is none.
 */
final class MediaSetupTask implements Runnable {
	final InVideoCallFragment fragment;
	final AudioSession mediaManager;

	MediaSetupTask(final InVideoCallFragment fragment, final AudioSession session) {
		this.fragment = fragment;
		this.mediaManager = session;
	}

	@Override
	public final void run() {
		this.fragment.videoContent.setMediaManager(this.mediaManager);
		this.mediaManager.setLoudspeaker(true);
		if (fragment.callActivity.getCurrentCall() != null) {
			fragment.updateMuteButton(this.mediaManager
					.isCallMuted(fragment.callActivity.getCurrentCall().getId()));
		}
	}
}
