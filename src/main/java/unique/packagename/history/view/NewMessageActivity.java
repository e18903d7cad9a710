/*
 * Lets the user pick a recipient for a new message from the full contact list. createFragment
 * builds the list with a send-to footer, and onCreate attaches NewMessageItemClickListener to
 * whichever list instance is active. Clicking the footer with a typed query opens
 * HistoryNumberActivity for that number on tab 1.
 */
package unique.packagename.history.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalvatra.contacts.ContactTabs;

import joinexpress.app.R;

import unique.packagename.BaseFrameActivity;
import unique.packagename.contacts.view.ContactsListFragment;
import unique.packagename.contacts.view.ContactsListFragment.ExtraFooter;
import unique.packagename.contacts.view.SearchCallback;

public class NewMessageActivity extends BaseFrameActivity implements SearchCallback {

    /**
     * Shared between createFragment and onCreate; after a recreation it is filled from the
     * fragment manager instead.
     */
    ContactsListFragment contactsFragment;

    @Override
    public final void onFooterClicked(final String query) {
        final Intent intent = new Intent(this, HistoryNumberActivity.class);
        intent.putExtra("extra_tab", 1);
        intent.putExtra("extra_number", query);
        // CLEAR_TOP reuses an existing HistoryNumberActivity in the task and finishes the
        // activities above it, instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_frame);
		setActionBarColor(R.color.main_color_recents);
		setTitle(R.string.new_message_string);
		// createFragment runs only on first creation; after a recreation the restored fragment is
		// looked up.
		if (contactsFragment == null) {
			contactsFragment = (ContactsListFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
		}
		// This runs after the lookup above, so the listener lands on the list that is actually
		// shown.
		contactsFragment.setOnItemClickListener(new NewMessageItemClickListener(this));
	}

	@Override
    public final Fragment createFragment() {
        if(contactsFragment == null) {
            final ExtraFooter footer = new ExtraFooter(R.drawable.new_message, R.string.contact_list_footer_send_to);
            contactsFragment = ContactsListFragment.newInstance(ContactTabs.ALL, footer);
        }
        return contactsFragment;
    }
}
