/*
 * Adapts a list of PhoneRow objects to a ListView, letting each row build or rebind its own view.
 */
package unique.packagename.contacts.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import joinexpress.app.R;

import unique.packagename.contacts.details.PhoneRow;

/*
 * Phone list adapter. Used to display phone list.
 */

final class PhoneListAdapter extends ArrayAdapter {

	Context context;
	final ContactDetailsFragment fragment;
	private LayoutInflater inflater;

	public PhoneListAdapter(final ContactDetailsFragment f, final Context context, final List list) {
		super(context, R.layout.details_phone_list_number, list);
		fragment = f;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getViewTypeCount() {
		// With a single view type, any recycled view may be handed to any row, and
		// PhoneRow.inflateView handles that by resetting it.
		return 1;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		PhoneRow row = (PhoneRow) getItem(position);
		return row.inflateView(inflater, convertView);
	}

}
