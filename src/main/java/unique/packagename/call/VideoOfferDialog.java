/*
 * Yes/no dialog that VideoOfferTask shows when the current call receives a video offer. It keeps
 * the CallActivity passed in, so the Yes listener can call toggleVideoStream on it. The builder
 * itself uses getActivity(), and the No button leaves the call as it is.
 */
package unique.packagename.call;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import joinexpress.app.R;

final class VideoOfferDialog extends DialogFragment {
	final CallActivity activity;

	VideoOfferDialog(CallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		return builder.setTitle(R.string.remote_video_offer_title_text)
				.setMessage(R.string.calling_video_offer_text)
				.setNegativeButton(R.string.button_no,
						new VideoOfferNoListener(this))
				.setPositiveButton(R.string.button_yes,
						new VideoOfferYesListener(this)).create();
	}
}
