/*
 * Positive-button handler for the video offer dialog. Accepting calls the activity's
 * toggleVideoStream on its current call, which only logs any failure.
 */
package unique.packagename.call;

import android.content.DialogInterface;

final class VideoOfferYesListener implements DialogInterface.OnClickListener {
	final VideoOfferDialog dialog;

	VideoOfferYesListener(VideoOfferDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		this.dialog.activity.toggleVideoStream();
	}
}
