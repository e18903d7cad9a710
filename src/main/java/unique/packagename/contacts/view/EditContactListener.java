/*
 * Opens the system contacts editor for the contact being edited, addressed by its contact id, and
 * asks the editor to finish once the save completes.
 */
package unique.packagename.contacts.view;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

final class EditContactListener implements View.OnClickListener {
	final ContactEditActivity activity;

	EditContactListener(final ContactEditActivity editActivity) {
		activity = editActivity;
	}

	@Override
	public void onClick(View view) {
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, activity.contact.getId());
		Intent intent = new Intent(Intent.ACTION_EDIT, uri).putExtra("finishActivityOnSaveCompleted", true);
		activity.startActivity(intent);
	}
}
