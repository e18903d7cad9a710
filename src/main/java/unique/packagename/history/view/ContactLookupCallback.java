/*
 * Opens the contact screen for a history row once that row's contact has been loaded
 * asynchronously. HistoryFragment creates one instance per click and passes in the clicked row's
 * holder, and the contact service hands the result to onContactLoaded.
 */
package unique.packagename.history.view;

import android.content.Intent;

import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactCallback;

import unique.packagename.contacts.view.ContactActivity;
import unique.packagename.history.calls.EventViewHolder;

final class ContactLookupCallback implements
        ContactCallback {

    final HistoryFragment fragment;
    final EventViewHolder item;

    ContactLookupCallback(HistoryFragment historyFragment, EventViewHolder eventHolder) {
        fragment = historyFragment;
        item = eventHolder;
    }

    @Override
    public final void onContactLoaded(Contact contact) {
        Intent intent = new Intent(fragment.getActivity(),
                ContactActivity.class);
        intent.putExtra("extra_contact", contact);
        intent.putExtra("extra_number", item.entry.remoteNumber);

        // Message rows open the contact screen on tab 2, while calls, voicemails and any other
        // mimetype open tab 0.
        if (item.entry.getMimeType().equals("vnd.android.cursor.item/messages")) {
            intent.putExtra("extra_tab", 2);
        } else {
            intent.putExtra("extra_tab", 0);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivity(intent);
    }
}
