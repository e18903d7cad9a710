/*
 * OK button of the load error dialog: finishes the activity of the task's fragment, since the
 * screen cannot be filled without the server's values.
 */
package unique.packagename.settings.voicemail;

import android.content.DialogInterface;

final class LoadErrorDismissListener implements DialogInterface.OnClickListener {
    final LoadVoicemailTask task;

    LoadErrorDismissListener(LoadVoicemailTask loadVoicemailTask) {
        task = loadVoicemailTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        task.fragment.getActivity().finish();
    }
}
