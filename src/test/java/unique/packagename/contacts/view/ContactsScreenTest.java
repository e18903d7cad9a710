package unique.packagename.contacts.view;

import static org.junit.Assert.assertEquals;
import static unique.packagename.ScreensTestSupport.idleUntil;

import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ServiceHolder;
import com.jalvatra.provider.entity.CallEntry;
import com.jalvatra.provider.entity.MessageEntry;
import com.jalvatra.sip.SipTestSupport;
import com.jalvatra.sip.presence.PresenceInfo;
import com.jalvatra.util.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import joinexpress.app.R;

import unique.packagename.ScreensTestSupport;
import unique.packagename.contacts.ContactsProviderFixture;
import unique.packagename.history.calls.EventViewHolder;
import unique.packagename.history.view.CallLogFragment;
import unique.packagename.history.view.ConversationFragment;
import unique.packagename.presence.PresenceUpdater;

/**
 * Contacts (J13): the All and Starred tabs with search, the contact screen (details, call log,
 * conversation, favourite) and the SIP number editor, over the phone's address book.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsScreenTest {
    private static final String SIP = "vnd.android.cursor.item/vnd.unique.packagename.";
    private Application app;
    private ContactsProviderFixture contacts;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Signed in as 100.
        SipTestSupport.configuredAccount(ScreensTestSupport.install(app), true, "100");
        contacts = ScreensTestSupport.contacts;
    }

    @Test
    public void tabsListAllAndStarredContactsAndSearchFiltersThem() throws Exception {
        contacts.addContact("Alice", true, null, "5550001");
        contacts.addContact("Bob", false, null, "5550002");
        ContactsHostFragment host = new ContactsHostFragment();
        ScreensTestSupport.host(host);
        idleUntil(() -> names(host, 0).size() == 2 && names(host, 1).size() == 1);
        assertEquals(List.of("Alice", "Bob"), names(host, 0));
        assertEquals(List.of("Alice"), names(host, 1));

        new SearchQueryListener(host).onQueryTextChange("0002");

        idleUntil(() -> names(host, 0).size() == 1 && names(host, 1).isEmpty());
        assertEquals(List.of("Bob"), names(host, 0));
    }

    @Test
    public void contactScreenShowsDetailsCallLogAndConversationAndTogglesTheFavourite() throws Exception {
        long id = contacts.addContact("Erin", false, app.getString(R.string.app_sip_name), "200");
        new CallEntry("200", "", 2, 0, true).save(app);
        new MessageEntry("200", System.currentTimeMillis(), "lunch?").save(app);
        Contact erin = ServiceHolder.service.getContact(id);
        Intent intent = new Intent(app, ContactActivity.class).putExtra("extra_contact", erin);
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();

        ListView numbers = (ListView) activity.findViewById(R.id.details_phones_list);
        idleUntil(() -> numbers.getAdapter().getCount() == 1);
        View number = numbers.getAdapter().getView(0, null, numbers);
        assertEquals("200", ((TextView) number.findViewById(R.id.details_phone_number)).getText().toString());
        CallLogFragment calls = ScreensTestSupport.page(activity, CallLogFragment.class);
        ConversationFragment conversation = ScreensTestSupport.page(activity, ConversationFragment.class);
        idleUntil(() -> entries(calls.getListAdapter()).size() == 1 && entries(conversation.getListAdapter()).size() == 1);
        assertEquals("vnd.android.cursor.item/calls", entries(calls.getListAdapter()).get(0));
        assertEquals("vnd.android.cursor.item/messages", entries(conversation.getListAdapter()).get(0));

        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.contacts_details_fav));
        assertEquals(1, contacts.queryLong("SELECT starred FROM contacts WHERE _id = ?", Long.toString(id)));
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.contacts_details_fav));
        assertEquals(0, contacts.queryLong("SELECT starred FROM contacts WHERE _id = ?", Long.toString(id)));
    }

    @Test
    public void aMessageDataRowOpensTheConversationWithItsNumber() throws Exception {
        long id = contacts.addContact("Frank", false, null, "5550003");
        long row = contacts.addData(id, SIP + "message", "300");
        Intent intent = new Intent(Intent.ACTION_VIEW).setClass(app, ContactActivity.class)
                .setDataAndType(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, row), SIP + "message");

        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();

        assertEquals("Frank", activity.getContact().getDisplayName());
        assertEquals("300", activity.getNumber());
        ContactsPagerFragment pager = (ContactsPagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(2, pager.pager.getCurrentItem());
    }

    @Test
    public void theEditorSavesSipNumbersOnTheContact() throws Exception {
        long id = saveSipNumber("Gina", "300");

        // A raw contact of this app's account, kept together with Gina, holds 300 for calls, video and
        // messages.
        String raw = Long.toString(contacts.queryLong("SELECT _id FROM raw_contacts WHERE account_name = '100'"));
        assertEquals(id, contacts.queryLong("SELECT contact_id FROM raw_contacts WHERE _id = ?", raw));
        for (String kind : new String[] { "phone", "video", "message" }) {
            assertEquals(raw, Long.toString(contacts.queryLong(
                    "SELECT raw_contact_id FROM data WHERE mimetype = ? AND data1 = '300'", SIP + kind)));
        }
        // The number finds Gina, whose screen lists it with its subscribe row.
        assertEquals(id, ServiceHolder.service.getContact("300").getId());
        Intent intent = new Intent(app, ContactActivity.class).putExtra("extra_contact", ServiceHolder.service.getContact(id));
        ListView numbers = (ListView) Robolectric.buildActivity(ContactActivity.class, intent).setup().get()
                .findViewById(R.id.details_phones_list);
        idleUntil(() -> numbers.getAdapter().getCount() == 2);
        View number = numbers.getAdapter().getView(0, null, numbers);
        assertEquals("300", ((TextView) number.findViewById(R.id.details_phone_number)).getText().toString());
        assertEquals(View.VISIBLE, number.findViewById(R.id.details_group_subscribe).getVisibility());
    }

    @Test
    public void aPresenceUpdateForASavedSipNumberShowsOnTheContactInTheList() throws Exception {
        long id = saveSipNumber("Hank", "400");
        ContactsHostFragment host = new ContactsHostFragment();
        ScreensTestSupport.host(host);

        // The presence list names 400 available (2).
        new PresenceUpdater(app).onPresenceUpdate(Map.of("400", new PresenceInfo(new Uri("400"), 2, "at lunch", 0)));

        // Hank's one row in the list carries the contact presence AVAILABLE (5) and the note.
        idleUntil(() -> "5 at lunch".equals(presence(host, id)));
        assertEquals(List.of("Hank"), names(host, 0));
    }

    /** Adds the contact, then adds the SIP number to it in the editor and saves; returns its id. */
    private long saveSipNumber(String name, String number) {
        long id = contacts.addContact(name, false, null, "5550004");
        Intent intent = new Intent(app, ContactEditActivity.class).putExtra("extra_contact", ServiceHolder.service.getContact(id));
        ContactEditActivity activity = Robolectric.buildActivity(ContactEditActivity.class, intent).setup().get();
        activity.findViewById(R.id.contact_details_edit_add_sip_number_btn).performClick();
        View sip = activity.sipAdapter.getView(0, null, null);
        ((EditText) sip.findViewById(R.id.contact_details_edit_phone_row_number)).setText(number);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.contacts_details_accept_edit));
        return id;
    }

    /** The presence mode and status of the contact's row in the All tab. */
    private static String presence(ContactsHostFragment host, long id) {
        ContactsListFragment list = (ContactsListFragment) host.pagerAdapter.fragments.get(0);
        for (int i = 0; list != null && list.adapter != null && i < list.adapter.getCount(); i++) {
            android.database.Cursor row = (android.database.Cursor) list.adapter.getItem(i);
            if (row.getLong(0) == id) {
                return row.getInt(4) + " " + row.getString(5);
            }
        }
        return null;
    }

    private static List<String> names(ContactsHostFragment host, int page) {
        List<String> names = new ArrayList<>();
        ContactsListFragment list = (ContactsListFragment) host.pagerAdapter.fragments.get(page);
        for (int i = 0; list != null && list.adapter != null && i < list.adapter.getCount(); i++) {
            names.add(((android.database.Cursor) list.adapter.getItem(i)).getString(1));
        }
        return names;
    }

    /** The kinds of the events a page lists, date headers left out. */
    private static List<String> entries(ListAdapter adapter) {
        List<String> kinds = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object tag = adapter.getView(i, null, null).getTag();
            if (tag instanceof EventViewHolder) {
                kinds.add(((EventViewHolder) tag).entry.getMimeType());
            }
        }
        return kinds;
    }
}
