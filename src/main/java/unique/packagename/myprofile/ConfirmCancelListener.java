/*
 * Positive-button handler for CancelEditDialogFragment: any click finishes the activity the dialog
 * is attached to, whatever button index arrives.
 */
package unique.packagename.myprofile;

import android.content.DialogInterface;

final class ConfirmCancelListener implements DialogInterface.OnClickListener
{
    final CancelEditDialogFragment fragment;


    ConfirmCancelListener(CancelEditDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
	{
		fragment.getActivity().finish();
	}

}
