package unique.packagename.myprofile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import joinexpress.app.R;

/**
 * Asks before leaving the profile editor: Yes finishes the activity, No only closes the dialog.
 * The lint check on fragment constructors is suppressed for the one that takes the editor fragment.
 * The public no-argument one is the one the framework uses to recreate the dialog after a turn.
 */
@SuppressLint("ValidFragment")
public final class CancelEditDialogFragment extends DialogFragment
{
	final MyProfileEditFragment fragment;

	public CancelEditDialogFragment()
	{
		this(null);
	}
	
	CancelEditDialogFragment(MyProfileEditFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
        return new AlertDialog.Builder(getActivity())
        .setTitle(R.string.setting_cancel_warning_title)
        .setMessage(R.string.setting_cancel_warning_body)
        .setNegativeButton(R.string.button_no, new DismissListener(this))
        .setPositiveButton(R.string.button_yes, new ConfirmCancelListener(this))
        .create();
	}
}
