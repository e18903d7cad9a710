/*
 * Ends the voicemail screen after a save request. On success the activity finishes. On failure a
 * non-cancelable error is shown whose OK button finishes it as well, so the screen closes in both
 * cases.
 */
package unique.packagename.settings.voicemail;

import android.app.AlertDialog;

import joinexpress.app.R;

import unique.packagename.http.HttpRequestTask;
import unique.packagename.http.HttpResult;
import unique.packagename.http.ResultCode;

/**
 * confirm the enabled state and destination email
 */
final class SaveVoicemailTask extends HttpRequestTask {
    final VoicemailSettingsFragment fragment;

    /**
     * @param vft fragment whose settings are saved
     */
    public SaveVoicemailTask(VoicemailSettingsFragment vft) {
        super(vft.getActivity(), (byte) 0);
        this.fragment = vft;
    }

    @Override
    protected final void dismissAndFinish(HttpResult result) {
        super.dismissAndFinish(result);
        // Stops when the fragment is no longer attached, since both paths need its activity.
        if (fragment.getActivity() == null) {
            return;
        }

        // The save action reports OK only when the response body is exactly "200".
        if (result.getRootStatus() == ResultCode.OK) {
            fragment.getActivity().finish();
        } else {
            // on a server failure, show an error and exit
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setMessage(R.string.regstate_server_error);
            builder.setPositiveButton(android.R.string.ok, new SaveErrorDismissListener(this));
            builder.setCancelable(false);

            builder.create().show();
        }
    }
}
