/*
 * Handles the confirmation dialog's no button by doing nothing, so the dialog just closes and the
 * user stays in the editor.
 */
package unique.packagename.settings.accounts;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener {
    final CancelConfirmDialogFragment fragment;

    NoopClickListener(CancelConfirmDialogFragment cancelConfirmDialogFragment) {
        fragment = cancelConfirmDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // noop
    }
}
