package unique.packagename.myprofile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import joinexpress.app.R;

/**
 * Asks before leaving the profile editor: Yes finishes the activity, No only closes the dialog.
 * The no-argument-constructor lint check is suppressed because the constructor takes the editor
 * fragment.
 */
@SuppressLint("ValidFragment")
final class CancelEditDialogFragment extends DialogFragment
{
	final MyProfileEditFragment fragment;
	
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
