/*
 * Lists recent history events for one RecentsFilter, loaded by a CursorLoader whose id is the
 * filter's ordinal and shown through a RecentsAdapter. The filter comes from the arguments set by
 * newInstance, or from saved state on recreation. onCreateView must set it before the loader
 * starts, because onCreateLoader and the delete dialog's listener both read it. Loader results
 * swap the adapter's cursor, and a reset detaches it. A row click opens either the number screen
 * or, after an asynchronous contact lookup, the contact screen.
 */
package unique.packagename.history.view;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.b.f_2;
import com.a.a.b.f.c_2;
import com.jalvatra.contacts.ServiceHolder;
import com.jalvatra.provider.CallsContract;
import com.jalvatra.provider.EventsContract;
import com.jalvatra.provider.MessagesContract;

import joinexpress.app.R;

import unique.packagename.history.calls.EventViewHolder;
import unique.packagename.history.model.RecentsAdapter;
import unique.packagename.history.model.RecentsFilter;
import unique.packagename.notification.NotificationService;

public final class HistoryFragment extends ListFragment implements
        LoaderManager.LoaderCallbacks {

    private f_2 imageLoader;
    RecentsAdapter adapter;
    RecentsFilter filter;

    @Override
    public final void onLoaderReset(Loader loader) {
        // Passing null detaches the cursor the loader is about to invalidate, so the list stops
        // reading from it.
        adapter.changeCursor(null);
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle bundle) {
        CursorLoader cursorLoader = null;
        // The loader id is the ordinal given to initLoader, so it converts back to the same
        // filter. CALLS reads calls together with voicemails, MESSAGES reads only message events,
        // MIXED uses the aggregate columns below, and every query sorts newest first.
        switch (RecentsFilter.fromOrdinal(id)) {
            case CALLS:
                cursorLoader = new CursorLoader(getActivity(),
                        CallsContract.callWithVoicemailsUri,
                        EventsContract.projection, null, null,
                        "timestamp DESC");
                break;

            case MESSAGES:
                cursorLoader = new CursorLoader(getActivity(),
                        MessagesContract.eventsGroupByDateUri,
                        EventsContract.projection,
                        "mimetype=?",
                        new String[]{"vnd.android.cursor.item/messages"},
                        "timestamp DESC");
                break;

            case MIXED:
                cursorLoader = new CursorLoader(
                         getActivity(),
                         CallsContract.eventsGroupByDateUri,
                         columns,
                         null,
                         null,
                         "timestamp DESC");
                break;
        }
        return cursorLoader;
    }

    /**
     * Projection for the MIXED query: expressions such as max(timestamp), group_concat(direction)
     * and sum(new) are passed as column names. Code that reads by index depends on this order, for
     * example index 7 holds the joined directions.
     */
    final String[] columns = {BaseColumns._ID,
            "source_id",
            "remote_number",
            "mimetype",
            "subtype",
            "max(timestamp)",
            "date",
            "group_concat(direction)",
            "state",
            "sync",
            "dirty",
            "sum(new)",
            "display_name",
            "data1",
            "data2",
            "data3",
            "data4",
            "data5",
            "data6"
            };

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        adapter.changeCursor(cursor);

    }

    /**
     * The filter is stored as its ordinal in the arguments bundle, which survives recreation, and
     * onCreateView reads it back.
     */
    public static HistoryFragment newInstance(RecentsFilter filter) {
        HistoryFragment fragment = new HistoryFragment();

        Bundle args = new Bundle();
        args.putInt("filter", filter.ordinal());

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Ids 10 and 11 are the items RecentsFragment adds to the menu. Nothing is deleted
            // until the positive button runs DeleteConfirmListener2, which reads this fragment's
            // filter at that moment.
            case 10:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setPositiveButton(R.string.menu_delete,
                        new DeleteConfirmListener2(this))
                       .setNegativeButton(R.string.button_cancel, null)
                       .setTitle(R.string.history_dialog_delete_title)
                       .setMessage(R.string.history_dialog_delete)
                       .setIcon(R.drawable.alerts_and_states_warning);
                AlertDialog dialog = builder.create();
                dialog.show();

                break;

            case 11:
                startActivity(new Intent(getActivity(), NewMessageActivity.class));
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        // Returning true marks ids 10 and 11 as consumed, and every other id goes to the
        // superclass.
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The object from f_2.a() is handed to the adapter in onCreateView and to the scroll
        // listener in onViewCreated, so it must be set here first.
        imageLoader = f_2.a();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Each time the list becomes visible, calls and voicemails with new=1 are reset to new=0
        // and marked dirty. Messages are not touched here, and notifications are cleared
        // afterwards.
        ContentValues values = new ContentValues();
        values.put("new", 0);
        values.put("dirty", 1);
        getActivity()
                .getContentResolver()
                .update(EventsContract.eventsUri, values,
                        "new=1 AND mimetype in ('vnd.android.cursor.item/calls','vnd.android.cursor.item/voicemails')", null);

        NotificationService.clearNotifications(getActivity(), "", true);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // Saved state takes priority over the arguments, and both hold the filter ordinal.
        if (savedInstanceState != null) {
            filter = RecentsFilter.fromOrdinal(savedInstanceState.getInt("filter"));
        } else {
            filter = RecentsFilter.fromOrdinal(getArguments().getInt("filter"));
        }

        View v = inflater.inflate(R.layout.history_fragment_layout, null);
        // The adapter must exist before initLoader, because onLoadFinished hands its cursor
        // straight to it.
        adapter = new RecentsAdapter(getActivity(), imageLoader, 1, new ItemTypeResolver());
        setListAdapter(adapter);
        getLoaderManager().initLoader(filter.ordinal(), null, this);
        return v;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("filter", filter.ordinal());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TextView tv = (TextView) view.findViewById(R.id.empty_list);
        tv.setText(getResources().getString(R.string.no_events));

        getListView().setEmptyView(tv);
        getListView().setOnScrollListener(new c_2(imageLoader));
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        // Header rows are ignored. A row with no matched contact opens HistoryNumberActivity for
        // the raw number, on tab 1 for messages and tab 0 otherwise.
        if (!adapter.isHeader(position)) {
            final EventViewHolder holder = (EventViewHolder) v.getTag();
            if (holder.contact == null) {
                Intent intent = new Intent(getActivity(), HistoryNumberActivity.class);
                intent.putExtra("extra_number", holder.entry.remoteNumber);

                if (holder.entry.getMimeType().equals(
                        "vnd.android.cursor.item/messages")) {
                    intent.putExtra("extra_tab", 1);
                } else {
                    intent.putExtra("extra_tab", 0);
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                // The contact is looked up by id, and ContactLookupCallback opens the contact
                // screen once it arrives.
                ServiceHolder.service.loadContact(Long.valueOf(holder.contact.getId()),
                        new ContactLookupCallback(this, holder));
            }
        }
    }
}
