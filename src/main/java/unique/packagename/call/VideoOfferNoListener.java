/*
 * Negative-button handler for the video offer dialog. It takes no action, so declining leaves the
 * call unchanged.
 */
package unique.packagename.call;

import android.content.DialogInterface;

final class VideoOfferNoListener implements DialogInterface.OnClickListener {
	final VideoOfferDialog dialog;

	VideoOfferNoListener(VideoOfferDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
	}
}
