/*
 * Posted by CallActivity.onVideoOffer. Unless the activity is finishing, it plays a hold beep
 * through the audio session and shows the video offer dialog under the tag fragment_video_offer.
 */
package unique.packagename.call;

import android.support.v4.app.FragmentManager;

final class VideoOfferTask implements Runnable {
	final CallActivity activity;

	VideoOfferTask(CallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!activity.isFinishing()) {
			activity.audioSession.playHoldBeep();
			FragmentManager fm = activity.getSupportFragmentManager();
			VideoOfferDialog dialog = new VideoOfferDialog(activity);
			dialog.show(fm, "fragment_video_offer");
		}
	}
}
