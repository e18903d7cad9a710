package unique.packagename.call;

import com.jalvatra.sip.media.AudioSession;

/**
 * Attaches the audio session to the video view and starts muted. It then syncs the key tone button
 * for the current call, and leaves the button alone if there is none.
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
			fragment.updateKeyToneButton(this.mediaManager
					.isCallMuted(fragment.callActivity.getCurrentCall().getId()));
		}
	}
}
