/*
 * Lists a contact's Phone entries with their number and type label, reusing recycled row views.
 * Every row is kept disabled so none of them responds to touch.
 */
package unique.packagename.contacts.view;

import android.content.Context;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvatra.contacts.Phone;

import java.util.List;

import joinexpress.app.R;

/**
 * Adapter used to display phone numbers for editing. Disable all its rows.
 * 
 */

final class EditPhoneAdapter extends ArrayAdapter
{
	final ContactEditActivity activity;
	private LayoutInflater inflater;

	public EditPhoneAdapter(final ContactEditActivity contactEditActivity, final Context context, final List list)
	{
		super(context, R.layout.j_contact_details_edit_phone_row, list);
		activity = contactEditActivity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.j_contact_details_edit_phone_row, null);
		}

		// Child views are looked up again on each call because the row keeps no holder.
		TextView type = (TextView) convertView.findViewById(R.id.contact_details_edit_phone_row_type);
		TextView number = (TextView) convertView.findViewById(R.id.contact_details_edit_phone_row_number);
		number.setText(((Phone) getItem(position)).user);
		// The type code maps to a standard localised label through ContactsContract's
		// Phone.getTypeLabelResource, and an unknown code gets the generic custom label.
		String rowType = getContext().getResources().getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(((Phone) getItem(position)).type));
		type.setText(rowType);
		return convertView;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return false;
	}
}
