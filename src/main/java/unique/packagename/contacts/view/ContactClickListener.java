/*
 * Opens ContactActivity from the owning list fragment once a contact has loaded, passing the
 * loaded contact as the "extra_contact" extra.
 */
package unique.packagename.contacts.view;

import android.content.Intent;

import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactCallback;

final class ContactClickListener implements ContactCallback {
    final ContactsListFragment fragment;

    ContactClickListener(ContactsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onContactLoaded(final Contact contact) {
        Intent i = new Intent(this.fragment.getActivity(), ContactActivity.class);
        i.putExtra("extra_contact", contact);
        // If a ContactActivity is already in the task, CLEAR_TOP closes the activities above it so
        // the back stack does not keep growing.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.fragment.startActivity(i);
    }
}
