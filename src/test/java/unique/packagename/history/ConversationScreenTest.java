package unique.packagename.history;

import static com.jalvatra.sip.SipTestSupport.configuredAccount;
import static com.jalvatra.sip.SipTestSupport.recorded;
import static com.jalvatra.sip.SipTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unique.packagename.ScreensTestSupport.idleUntil;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.contacts.Contact;
import com.jalvatra.provider.MessagesContract;
import com.jalvatra.provider.entity.MessageEntry;
import com.jalvatra.sip.SipTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import joinexpress.app.R;

import unique.packagename.ScreensTestSupport;
import unique.packagename.contacts.view.ContactActivity;
import unique.packagename.history.calls.EventViewHolder;
import unique.packagename.history.view.ConversationFragment;
import unique.packagename.history.view.HistoryNumberActivity;
import unique.packagename.history.view.NewMessageActivity;

/**
 * Messages (J11): a conversation with one number, sending through the engine stand-in between the
 * device's accounts alice (100) and bob (200), emoticons, and picking whom a new message goes to.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationScreenTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AccountManager2 accounts = ScreensTestSupport.install(app);
        SipAccount alice = configuredAccount(accounts, true, "100");
        SipAccount bob = configuredAccount(accounts, false, "200");
        SipTestSupport.startSipService(app, true);
        waitFor(() -> recorded(alice).contains(200) && recorded(bob).contains(200));
    }

    @After
    public void tearDown() {
        SipTestSupport.stopSipService();
    }

    @Test
    public void conversationShowsTheNumbersMessagesAndSendsOneThroughTheEngine() throws Exception {
        long now = System.currentTimeMillis();
        new MessageEntry("200", now - 2000, "hi <3 :)").save(app);
        MessageEntry picture = new MessageEntry("200", now - 1000, "holiday.jpg");
        picture.subtype = 2;
        picture.save(app);
        new MessageEntry("300", now, "not for bob").save(app);
        Intent intent = new Intent(app, HistoryNumberActivity.class).putExtra("extra_number", "200").putExtra("extra_tab", 1);
        FragmentActivity activity = Robolectric.buildActivity(HistoryNumberActivity.class, intent).setup().get();
        ConversationFragment conversation = ScreensTestSupport.page(activity, ConversationFragment.class);
        idleUntil(() -> bodies(conversation).size() == 2);
        assertEquals(List.of("hi <3 :)", "holiday.jpg"), bodies(conversation));
        // Both emoticons of the first message are shown as images.
        Spanned shown = (Spanned) ((TextView) row(conversation, 1).findViewById(R.id.body)).getText();
        assertEquals(2, shown.getSpans(0, shown.length(), ImageSpan.class).length);

        ((EditText) activity.findViewById(R.id.edt_message_content)).setText("hello bob");
        activity.findViewById(R.id.btn_message_send).performClick();

        idleUntil(() -> bodies(conversation).contains("hello bob"));
        // bob (200) got it from alice (100), and alice's copy is marked delivered (1).
        waitFor(() -> stored("100").contains("hello bob"));
        idleUntil(() -> "1".equals(status("200", "hello bob")));
    }

    @Test
    public void aNewMessageGoesToATypedNumberOrToAPickedContact() throws Exception {
        ScreensTestSupport.contacts.addContact("Dave", false, null, "5550100");
        ActivityController<NewMessageActivity> controller = Robolectric.buildActivity(NewMessageActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.contacts_list_search)).setText("555");
        TextView footer = (TextView) controller.get().findViewById(R.id.list_fragment_footer_text);
        idleUntil(() -> footer.isShown() && list(controller.get()).getCount() == 1);
        assertEquals("555", footer.getText().toString());

        ((View) footer.getParent()).performClick();
        Intent number = shadowOf(app).getNextStartedActivity();
        assertEquals(HistoryNumberActivity.class.getName(), number.getComponent().getClassName());
        assertEquals("555", number.getStringExtra("extra_number"));

        pickFirstContact(controller.get());
        // A recreated screen (rotation) still opens the picked contact.
        controller.recreate();
        idleUntil(() -> list(controller.get()).getCount() == 1);
        pickFirstContact(controller.get());
    }

    private void pickFirstContact(FragmentActivity activity) throws Exception {
        ListView list = list(activity);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent contact = shadowOf(app).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("Dave", ((Contact) contact.getParcelableExtra("extra_contact")).getDisplayName());
        assertEquals(2, contact.getIntExtra("extra_tab", -1));
    }

    private static ListView list(FragmentActivity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    private static View row(ConversationFragment conversation, int position) {
        return conversation.getListAdapter().getView(position, null, conversation.getListView());
    }

    /** The texts of the conversation's messages, date headers left out. */
    private static List<String> bodies(ConversationFragment conversation) {
        List<String> bodies = new ArrayList<>();
        for (int i = 0; conversation.getListAdapter() != null && i < conversation.getListAdapter().getCount(); i++) {
            Object tag = row(conversation, i).getTag();
            if (tag instanceof EventViewHolder) {
                bodies.add(((EventViewHolder) tag).entry.getExtra("data3"));
            }
        }
        return bodies;
    }

    private List<String> stored(String number) {
        List<String> bodies = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(MessagesContract.messagesUri, new String[] { "data3" },
                "remote_number=?", new String[] { number }, null)) {
            while (cursor.moveToNext()) {
                bodies.add(cursor.getString(0));
            }
        }
        return bodies;
    }

    private String status(String number, String body) {
        try (Cursor cursor = app.getContentResolver().query(MessagesContract.messagesUri, new String[] { "data2" },
                "remote_number=? AND data3=?", new String[] { number, body }, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
