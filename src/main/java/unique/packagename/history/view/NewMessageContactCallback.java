/*
 * Opens the contact screen on tab 2 once the contact picked in NewMessageActivity has loaded.
 * NewMessageItemClickListener creates one per tap, and its activity serves both as the Intent
 * context and as the starter.
 */
package unique.packagename.history.view;

import android.content.Intent;

import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactCallback;

import unique.packagename.contacts.view.ContactActivity;

final class NewMessageContactCallback implements
        ContactCallback {

    final NewMessageItemClickListener listener;

    NewMessageContactCallback(NewMessageItemClickListener itemClickListener) {
        listener = itemClickListener;
    }

    @Override
    public final void onContactLoaded(Contact contact) {
        Intent intent = new Intent(listener.activity, ContactActivity.class);
        intent.putExtra("extra_contact", contact);
        intent.putExtra("extra_tab", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        listener.activity.startActivity(intent);

    }
}
