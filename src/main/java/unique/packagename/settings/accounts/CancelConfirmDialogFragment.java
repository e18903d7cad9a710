/*
 * Builds the yes/no dialog shown when leaving the account editor with unsaved changes: yes
 * finishes the activity without saving, and no only closes the dialog so editing can continue.
 */
package unique.packagename.settings.accounts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import joinexpress.app.R;

/**
 * Display a validation dialog for canceling preferences
 */
public final class CancelConfirmDialogFragment extends DialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.setting_cancel_warning_title)
                .setMessage(R.string.setting_cancel_warning_body)
                .setNegativeButton(R.string.button_no, new NoopClickListener(this))
                .setPositiveButton(R.string.button_yes, new ExitConfirmListener(this))
                .create();
    }
}
