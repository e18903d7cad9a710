/*
 * Lets the user choose between the native dialer and this app for a number caught from an outgoing
 * call. It reads the number from the EXTRA_URI extra sent by NativeCallReceiver and titles the
 * list with the matching contact's name or the number. Row 0 places a native CALL intent through
 * UriActionHandler.dial, and row 1 opens CallActivity. The activity finishes when stopped, so it
 * never stays behind another screen.
 */
package unique.packagename.dialer;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ServiceHolder;
import com.jalvatra.util.Uri;

import joinexpress.app.R;

import unique.packagename.call.CallActivity;

public class CallModeDialogActivity extends ListActivity {

	private TextView titleView;
	private String number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Uri uri = getIntent().getParcelableExtra("EXTRA_URI");
		if(uri != null) number = uri.user;
		// Without a uri, or with no user part, there is nothing to dial, so the activity closes
		// before any layout is set.
		if (number == null) { finish(); return; }
		
	    setContentView(R.layout.native_callmode_dialog);
	    titleView = (TextView) findViewById(R.id.dialog_title);
		
        // The contact is looked up by the uri's user part, which is also the fallback title.
        Contact contact = ServiceHolder.service.getContact(uri.user);

		// show the contact's name when it has one, the number otherwise
		String title = number;
		// The name is used only for a contact with a non-negative id and a non-blank display name.
		// For example, an id of -1 or a name of "  " leaves the number as the title.
		if (contact != null && contact.getId() >= 0L && contact.getDisplayName() != null && !contact.getDisplayName().trim().equals("")) {
			title = contact.getDisplayName();
		}
		titleView.setText(title);

	    String[] listItems = {getString(R.string.native_callmode_dialog_native), getString(R.string.app_name)};
	    
	    ListAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listItems);
	    setListAdapter(adapter);
	}

	@Override
	public void onStop() {
		super.onStop();
		finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
    public void onListItemClick (ListView l, View v, int position, long id) {
		switch (position) {
		case 0:
			UriActionHandler dialHandler = new UriActionHandler();
			UriActionHandler.dial(this, number);
			finish();
			break;
		case 1:
			// Row 1 parses the number again. A null parse shows an error toast and keeps the
			// dialog open so the user can pick the other row.
			Uri uri = Uri.parse(number);
			UriActionHandler handler = new UriActionHandler();
			if (uri != null) {
				startActivity(CallActivity.createNumberIntent(this, uri.user, uri.displayName));
				finish();
			} else {
				Toast.makeText(this, R.string.empty_number_error, Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
    }
}
