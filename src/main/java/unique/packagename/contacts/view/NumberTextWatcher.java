package unique.packagename.contacts.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalvatra.util.Uri;

/**
 * Text watcher for text view created for editing number. It assure that while editing we always have actual object
 * with view data.
 */
final class NumberTextWatcher implements TextWatcher {
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	final ContactEditActivity activity;
	private Uri number;

	public NumberTextWatcher(final ContactEditActivity editActivity, final Uri sipNumber) {
		activity = editActivity;
		number = sipNumber;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Writes every edit straight into the Uri, so the adapter's entry always holds the typed
		// text without a separate save step.
		number.setUser(editable.toString());
	}
}
