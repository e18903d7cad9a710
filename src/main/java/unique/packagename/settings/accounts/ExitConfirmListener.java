/*
 * Finishes the activity that hosts the confirmation dialog, leaving the edited values unsaved in
 * the account's settings.
 */
package unique.packagename.settings.accounts;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    final CancelConfirmDialogFragment fragment;

    ExitConfirmListener(CancelConfirmDialogFragment cancelConfirmDialogFragment) {
        fragment = cancelConfirmDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
    }
}
