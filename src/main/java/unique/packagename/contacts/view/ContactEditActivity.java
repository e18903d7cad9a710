/*
 * Screen for editing one contact. It shows the contact's photo, a read-only list of phone numbers
 * and an editable grid of the contact's Uris, and it links to the system contact editor for other
 * fields. The accept item saves the contact through the service and closes the screen, while
 * cancel and Up go back without saving. Helper listeners in this package reach back into the
 * contact and sipAdapter fields.
 */
package unique.packagename.contacts.view;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactService;
import com.jalvatra.contacts.ServiceHolder;

import joinexpress.app.R;

import unique.packagename.util.ContactPhotoLoader;
import unique.packagename.util.ImageLoader;
import unique.packagename.widget.ExpandableHeightGridView;

public class ContactEditActivity extends ActionBarActivity
{
	/**
	 * Package-visible so EditContactListener can read the contact's id.
	 */
	Contact contact;
	private ListView phoneList;
	private TextView addSipButton;
	/**
	 * Package-visible so AddSipNumberListener can append rows.
	 */
	SipNumberAdapter sipAdapter;
	private ExpandableHeightGridView sipGrid;
	private ImageLoader imageLoader;
	private ImageView photoView;
	private EditPhoneAdapter phoneAdapter;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.j_contact_details_edit);

		// A fresh instance has no contact yet and takes the parcelable extra_contact from the
		// intent. If a contact is already set, it is reloaded by id from the service and wrapped
		// in a new Contact.
		if (contact == null)
		{
			contact = (Contact) getIntent().getParcelableExtra("extra_contact");
		}
		else
		{
			// refresh contact
			ContactService service = ServiceHolder.service;
			contact = new Contact(service.getContact(contact.getId()));
		}

		// set action bar title to contact name
		getSupportActionBar().setTitle(contact.getDisplayName());
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Recolours the colour layer of the action bar background to the contacts colour before
		// setting it.
		LayerDrawable ld = (LayerDrawable) getResources().getDrawable(R.drawable.action_bar);
		GradientDrawable bgCintact = (GradientDrawable) ld.findDrawableByLayerId(R.id.action_bar_color);
		bgCintact.setColor(getResources().getColor(R.color.main_color_contacts));
		getSupportActionBar().setBackgroundDrawable(ld);


		photoView = (ImageView) findViewById(R.id.details_contact_photo);
		imageLoader = new ContactPhotoLoader(this, null, ContactPhotoLoader.getListItemHeight(this));
		imageLoader.setDefaultImage();
		imageLoader.fadeInBitmap = false;
		imageLoader.loadImage(contact.nickname, photoView);

		// set phone numbers data and adapter
		phoneList = (ListView) findViewById(R.id.contact_details_edit_phonelist);
		phoneList.setEmptyView(findViewById(R.id.empty_list_phonelist));
		// The adapter disables its rows, so phone numbers are shown here but not edited.
		phoneAdapter = new EditPhoneAdapter(this, this, contact.getPhones());
		phoneList.setAdapter(phoneAdapter);

		// set sip numbers data and adapter
		sipGrid = (ExpandableHeightGridView) findViewById(R.id.contact_details_edit_siplist);
		// The adapter changes this list instance in place as rows are added, deleted or typed
		// into.
		sipAdapter = new SipNumberAdapter(this, this, contact.getUris());
		sipGrid.setAdapter(sipAdapter);
		sipGrid.setExpanded(true);

		// set add sip number menu
		String appName = getResources().getString(R.string.app_name);
		addSipButton = (TextView) findViewById(R.id.contact_details_edit_add_sip_number_btn);
		// The app name fills the placeholder in both this button text and the section title below.
		addSipButton.setText(String.format(getResources().getString(R.string.contact_details_add_sip_numbers), appName));
		addSipButton.setOnClickListener(new AddSipNumberListener(this));

		// display more options for editing this contact
		findViewById(R.id.contact_details_edit_others).setOnClickListener(new EditContactListener(this));

		TextView sipPhonesTitle = (TextView) findViewById(R.id.contact_details_edit_sip_phones_title);
		sipPhonesTitle.setText(String.format(getResources().getString(R.string.contact_details_sip_numbers), appName));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.contact_edit_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.contacts_details_accept_edit:
				// Saving and closing happen in one step. Nothing is saved on cancel or Up.
				ServiceHolder.service.saveContact(contact);
				finish();
				return true;
			case R.id.contacts_details_cancel_edit:
				onBackPressed();
				return true;
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
