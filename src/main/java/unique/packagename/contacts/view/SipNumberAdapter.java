/*
 * Backs the editable grid of a contact's Uris, with one text field and one delete button per
 * entry, and works directly on the list it is given.
 */
package unique.packagename.contacts.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;

import com.jalvatra.util.Uri;

import java.util.List;

import joinexpress.app.R;

/**
 * Adapter for editing sip numbers
 * 
 */
final class SipNumberAdapter extends ArrayAdapter
{
	final ContactEditActivity activity;
	List sips;
	private LayoutInflater inflater;

	public SipNumberAdapter(final ContactEditActivity contactEditActivity, final Context context, final List list)
	{
		// The list is not passed to ArrayAdapter, so the superclass's own storage stays empty.
		// getCount, getItem and add are overridden to use sips, while methods not overridden still
		// see the empty storage.
		super(context, R.layout.j_contact_details_edit_sip_row);
		activity = contactEditActivity;
		sips = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void add(Object obj)
	{
		addSip((Uri) obj);
	}

	@Override
	public Object getItem(final int position)
	{
		return getSip(position);
	}

	@Override
	public int getCount()
	{
		return sips.size();
	}

	private Uri getSip(int position)
	{
		return (Uri) sips.get(position);
	}

	public void addSip(Uri sip)
	{
		sips.add(sip);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		// A new row is inflated on every call, ignoring convertView, so each field gets exactly
		// one text watcher. A reused field would keep watchers that write into an earlier Uri.
		convertView = inflater.inflate(R.layout.j_contact_details_edit_sip_row, null);

		EditText number = (EditText) convertView.findViewById(R.id.contact_details_edit_phone_row_number);
		number.setText(getSip(position).user);
		number.addTextChangedListener(new NumberTextWatcher(activity, getSip(position)));

		ImageButton deleteButton = (ImageButton) convertView.findViewById(R.id.contact_details_edit_phone_row_delete);
		deleteButton.setOnClickListener(new DeleteSipClickListener(this, position));

		return convertView;
	}


}
