/*
 * Negative-button handler for CancelEditDialogFragment: it does nothing itself, because an
 * AlertDialog button already dismisses the dialog after its listener runs.
 */
package unique.packagename.myprofile;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener
{
    final CancelEditDialogFragment fragment;

    DismissListener(CancelEditDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
	{
		//Nothing to do... just close the dialog
	}

}
