/*
 * Runs when the call-history delete dialog is confirmed and removes call rows for every number
 * CallLogFragment shows. It reuses the loader's pattern of one '?' per number, e.g. 'remote_number
 * in (?,?)' for two numbers, and deletes through CallsContract.callsUri.
 */
package unique.packagename.history.view;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.jalvatra.provider.CallsContract;

import java.util.Arrays;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final CallLogFragment fragment;
	DeleteConfirmListener(final CallLogFragment fragment) {
	    this.fragment = fragment;
	}

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
		// With neither a contact nor a number on the host there are no numbers to match, so
		// nothing is deleted.
		if (fragment.numbers == null) {
			return;
		}
		String[] placeholders = new String[fragment.numbers.length];
		Arrays.fill(placeholders, "?");
		fragment.getActivity().getContentResolver().delete(CallsContract.callsUri, "remote_number in (" + TextUtils.join(",", placeholders) + ")", fragment.numbers);
    }
}
