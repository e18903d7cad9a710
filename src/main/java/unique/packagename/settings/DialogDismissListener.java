package unique.packagename.settings;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that only dismisses the dialog it was built with, whatever view was clicked.
 */
final class DialogDismissListener implements View.OnClickListener {
    
    final SettingsFragment mFragment;
    final Dialog mDialog;
    
    DialogDismissListener(SettingsFragment fragment, Dialog dialog) {
        mFragment = fragment;
        mDialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        mDialog.dismiss();
    }

}
