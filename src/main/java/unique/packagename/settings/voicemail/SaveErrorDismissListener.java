/*
 * OK button of the save error dialog: finishes the activity of the task's fragment, so the unsaved
 * voicemail settings are dropped.
 */
package unique.packagename.settings.voicemail;

import android.content.DialogInterface;

final class SaveErrorDismissListener implements DialogInterface.OnClickListener {
    final SaveVoicemailTask task;

    SaveErrorDismissListener(SaveVoicemailTask saveVoicemailTask) {
        task = saveVoicemailTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        task.fragment.getActivity().finish();
    }
}
