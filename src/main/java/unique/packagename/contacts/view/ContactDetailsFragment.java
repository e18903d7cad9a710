/*
 * Shows one contact's photo and a list of its addresses with call, video and message actions, plus
 * a favourite toggle in the options menu. The host activity must implement ContactHost, and it
 * supplies the contact when the view is created. Each resume rebuilds the rows into the list the
 * adapter already holds, with entries from getUris first and then getPhones.
 */
package unique.packagename.contacts.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ServiceHolder;
import com.jalvatra.util.Uri;

import java.util.ArrayList;
import java.util.List;

import joinexpress.app.R;

import unique.packagename.ContactHost;
import unique.packagename.contacts.details.PhoneActionListener;
import unique.packagename.contacts.details.PhoneRow;
import unique.packagename.util.ContactPhotoLoader;
import unique.packagename.util.ImageLoader;

public final class ContactDetailsFragment extends Fragment {

	/**
	 * Shared by every row. It forwards actions to the call and message screens using this
	 * fragment's contact.
	 */
	private PhoneActionListener listener = new PhoneActionHandler(this);
	private ListView phoneList;
	private ImageView photoView;
	private ContactHost contactHost;
	private PhoneListAdapter adapter;
	private ImageLoader imageLoader;
	Contact contact;
	/**
	 * The same list instance is given to the adapter, so refilling it and notifying the adapter is
	 * enough to redraw.
	 */
	List phones;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageLoader = new ContactPhotoLoader(getActivity(), this, ContactPhotoLoader.getListItemHeight(getActivity()));
		imageLoader.setDefaultImage();
		imageLoader.fadeInBitmap = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.contact_details, container, false);
		phoneList = (ListView) v.findViewById(R.id.details_phones_list);
		photoView = (ImageView) v.findViewById(R.id.details_contact_photo);
		// The contact is taken from the host here, so onResume and the menu rely on the view
		// having been created.
		contact = contactHost.getContact();
		View freeSection = v.findViewById(R.id.details_free_section);

		phoneList.setEmptyView(v.findViewById(R.id.empty_list));
		freeSection.setVisibility(View.GONE);

		phones = new ArrayList();
		adapter = new PhoneListAdapter(this, getActivity(), phones);
		phoneList.setAdapter(adapter);
		return v;
	}

	@Override
	public void onResume() {
		imageLoader.loadImage(contact.nickname, photoView);
		Contact contactTemp = contact;
		// The list is cleared first so that repeated resumes don't duplicate rows.
		phones.clear();
		for (Uri uri : (List<Uri>) contactTemp.getUris()) {
			phones.add(new PhoneRow(uri, listener));
		}
		for (Uri uri : (List<Uri>) contactTemp.getPhones()) {
			phones.add(new PhoneRow(uri, listener));
		}
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// This runs before onCreateView, which reads the contact from this host.
			contactHost = (ContactHost) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement IInnerActivityHandler");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// The menu stays empty until a contact is present.
		if (contact != null) {
			inflater.inflate(R.menu.contact_details_menu, menu);
			MenuItem favMenu = menu.findItem(R.id.contacts_details_fav);
			// The icon mirrors the current favourite state: a filled star when the contact is a
			// favourite, an empty star otherwise.
			favMenu.setIcon(contact.isFavorite() ? R.drawable.contact_star : R.drawable.contact_empty_star);
			menu.removeItem(R.id.contacts_details_edit);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.contacts_details_fav:
			// Flips the flag, stores the new value through the service, then updates the icon. A
			// contact that was not a favourite becomes one and gets the filled star.
			contact.setFavorite(!contact.isFavorite() ? true : false);
			ServiceHolder.service.setFavorite(contact.getId(), contact.isFavorite());
			if (contact.isFavorite()) {
				item.setIcon(R.drawable.contact_star);
			} else {
				item.setIcon(R.drawable.contact_empty_star);
			}
			break;
		case R.id.contacts_details_edit:
			Intent intent = new Intent(getActivity(), ContactEditActivity.class);
			// The contact is passed as a parcelable extra, which ContactEditActivity reads back
			// under the same key.
			intent.putExtra("extra_contact", contact);
			startActivityForResult(intent, 0);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

}
