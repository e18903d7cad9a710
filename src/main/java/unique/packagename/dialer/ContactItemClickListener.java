/*
 * Starts an in-app call when a row of the contacts list inside the dialpad fragment is tapped,
 * building the call from the row's cursor.
 */
package unique.packagename.dialer;

import android.database.Cursor;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import unique.packagename.call.CallActivity;
import com.jalvatra.contacts.ContactService;
import com.jalvatra.contacts.ServiceHolder;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	
	final DialpadFragment fragment;

	ContactItemClickListener(DialpadFragment parent) {
		this.fragment = parent;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		ContactService service = ServiceHolder.service;
		Cursor cursor = (Cursor) fragment.contactsFragment.adapter.getItem(position);
		// Column 0 is read as the contact id. Column 5 is used as the number only when it is named
		// data1; otherwise null is passed and CallActivity gets just the contact.
		Pair pair = new Pair(Long.valueOf(cursor.getLong(0)), "data1".equals(cursor.getColumnName(5)) ? cursor.getString(5) : null);
		fragment.startActivity(CallActivity.createCallIntent(fragment.getActivity(), service.getContact((Long) pair.first),(String) pair.second, false));
	}
}
