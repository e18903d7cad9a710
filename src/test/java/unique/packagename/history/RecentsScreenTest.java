package unique.packagename.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unique.packagename.ScreensTestSupport.idleUntil;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvatra.provider.entity.CallEntry;
import com.jalvatra.provider.entity.MessageEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import joinexpress.app.R;

import unique.packagename.ScreensTestSupport;
import unique.packagename.contacts.view.ContactActivity;
import unique.packagename.history.calls.EventViewHolder;
import unique.packagename.history.model.RecentsAdapter;
import unique.packagename.history.model.RecentsFilter;
import unique.packagename.history.view.CallLogFragment;
import unique.packagename.history.view.HistoryFragment;
import unique.packagename.history.view.HistoryNumberActivity;
import unique.packagename.history.view.RecentsFragment;
import unique.packagename.history.view.RecentsPagerAdapter;

/**
 * Recents (J10): the calls, all and messages pages over the events provider, delete-all, and rows
 * that open the contact or the number.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentsScreenTest {
    private Application app;
    private ScreensTestSupport.Host host;
    private RecentsFragment recents;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ScreensTestSupport.install(app);
        // Logged as CallLogger and the messages manager do.
        new CallEntry("555", "", 1, 42, true).save(app);
        new MessageEntry("777", System.currentTimeMillis() + 1000, "see you").save(app);
        recents = new RecentsFragment();
        host = ScreensTestSupport.host(recents);
    }

    @Test
    public void pagesShowLoggedCallsAndMessagesAndDeleteAllEmptiesTheVisiblePage() throws Exception {
        idleUntil(() -> rows(RecentsFilter.MIXED).size() == 2);
        assertEquals(List.of("777", "555"), rows(RecentsFilter.MIXED));
        idleUntil(() -> rows(RecentsFilter.CALLS).size() == 1 && rows(RecentsFilter.MESSAGES).size() == 1);
        assertEquals(List.of("555"), rows(RecentsFilter.CALLS));
        assertEquals(List.of("777"), rows(RecentsFilter.MESSAGES));

        recents.pager.setCurrentItem(RecentsFilter.CALLS.ordinal(), false);
        idleUntil(() -> true);
        host.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(10));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        idleUntil(() -> rows(RecentsFilter.CALLS).isEmpty());
        idleUntil(() -> rows(RecentsFilter.MIXED).size() == 1);
        assertEquals(List.of("777"), rows(RecentsFilter.MESSAGES));
    }

    @Test
    public void aRowOpensTheContactOrTheNumber() throws Exception {
        ScreensTestSupport.contacts.addContact("Carol", false, null, "777");
        HistoryFragment calls = page(RecentsFilter.CALLS);
        HistoryFragment messages = page(RecentsFilter.MESSAGES);
        idleUntil(() -> rows(RecentsFilter.CALLS).size() == 1 && rows(RecentsFilter.MESSAGES).size() == 1);

        click(calls, false);
        Intent number = shadowOf(app).getNextStartedActivity();
        assertEquals(HistoryNumberActivity.class.getName(), number.getComponent().getClassName());
        assertEquals("555", number.getStringExtra("extra_number"));
        assertEquals(0, number.getIntExtra("extra_tab", -1));

        click(messages, true);
        Intent contact = shadowOf(app).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("Carol", ((com.jalvatra.contacts.Contact) contact.getParcelableExtra("extra_contact")).getDisplayName());
        assertEquals(2, contact.getIntExtra("extra_tab", -1));
    }

    @Test
    public void theNumbersCallLogShowsACallOfExactlyOneHourWithItsHours() throws Exception {
        new CallEntry("556", "", 0, 3600, true).save(app);
        Intent intent = new Intent(app, HistoryNumberActivity.class).putExtra("extra_number", "556").putExtra("extra_tab", 0);
        HistoryNumberActivity activity = Robolectric.buildActivity(HistoryNumberActivity.class, intent).setup().get();
        CallLogFragment calls = ScreensTestSupport.page(activity, CallLogFragment.class);
        idleUntil(() -> calls.getListAdapter().getCount() == 2);
        // The row's states hold the direction icon, the time and then the duration.
        View row = calls.getListAdapter().getView(1, null, calls.getListView());
        ViewGroup states = (ViewGroup) row.findViewById(R.id.states);
        assertEquals(" (1:00:00)", ((TextView) states.getChildAt(2)).getText().toString());
    }

    @Test
    public void theCallsOfAnEntryWithNoNumberOfferNoCallAndDeleteNothing() throws Exception {
        // A voicemail with no sender opens the number screen with neither a number nor a contact.
        Intent intent = new Intent(app, HistoryNumberActivity.class).putExtra("extra_tab", 0);
        HistoryNumberActivity activity = Robolectric.buildActivity(HistoryNumberActivity.class, intent).setup().get();
        ScreensTestSupport.page(activity, CallLogFragment.class);
        Menu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertNull(menu.findItem(R.id.menu_call));

        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.menu_trash));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's click runs on the main looper; the logged call is kept.
        idleUntil(() -> !rows(RecentsFilter.CALLS).isEmpty());
        assertEquals(List.of("555"), rows(RecentsFilter.CALLS));
    }

    private HistoryFragment page(RecentsFilter filter) {
        return (HistoryFragment) ((RecentsPagerAdapter) recents.pager.getAdapter()).fragmentCache.get(filter.ordinal());
    }

    /** The remote numbers the page's rows show, headers left out. */
    private List<String> rows(RecentsFilter filter) {
        HistoryFragment page = page(filter);
        List<String> numbers = new ArrayList<>();
        if (page == null || page.getListView() == null) {
            return numbers;
        }
        RecentsAdapter adapter = (RecentsAdapter) page.getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (!adapter.isHeader(i)) {
                // Rows are recycled by kind, so each kind's code must lie within the count.
                assertTrue(adapter.getItemViewType(i) >= 0 && adapter.getItemViewType(i) < adapter.getViewTypeCount());
                View row = adapter.getView(i, null, page.getListView());
                numbers.add(((EventViewHolder) row.getTag()).entry.remoteNumber);
            }
        }
        return numbers;
    }

    /** Taps the page's first row, once the lookup of a known contact has come back. */
    private void click(HistoryFragment page, boolean known) throws Exception {
        ListView list = page.getListView();
        View row = list.getAdapter().getView(1, null, list);
        idleUntil(() -> !known || ((EventViewHolder) row.getTag()).contact != null);
        list.performItemClick(row, 1, 1);
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
    }
}
