package unique.packagename.settings.accounts;

import android.app.Dialog;
import android.support.v4.preference.PreferenceFragment;
import android.view.View;

/**
 * dismiss dialog (the nested screens' up button, in the settings and in the account settings)
 */
public final class DialogDismissListener implements View.OnClickListener {
    /**
     * container to dismiss from
     */
    final Dialog dialog;
    /**
     * containing this funtionality
     */
    final PreferenceFragment fragment;

    /**
     * create an instance that dismisses the given dialog
     * @param fragment     contains the listener
     * @param actBarDialog from which to dismiss
     */
    public DialogDismissListener(PreferenceFragment fragment, Dialog actBarDialog) {
        this.fragment = fragment;
        dialog = actBarDialog;
    }

    @Override
    public final void onClick(View v) {
        // Dismissing the nested screen's dialog returns to the preference screen that opened it.
        dialog.dismiss();
    }
}
