/*
 * Runs when the positive button of the delete-all dialog built in HistoryFragment is pressed, and
 * deletes every row behind the list the fragment currently shows.
 */
package unique.packagename.history.view;

import android.content.DialogInterface;
import android.net.Uri;

import com.jalvatra.provider.CallsContract;
import com.jalvatra.provider.EventsContract;
import com.jalvatra.provider.MessagesContract;

import unique.packagename.history.model.RecentsFilter;

final class DeleteConfirmListener2 implements
        DialogInterface.OnClickListener {

    final HistoryFragment fragment;

    DeleteConfirmListener2(HistoryFragment historyFragment) {
        fragment = historyFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Uri uri = null;
        // The fragment's current filter picks the table: MESSAGES clears messages, CALLS clears
        // calls, and any other filter, such as MIXED, clears the whole events table.
        switch (RecentsFilter.fromOrdinal(fragment.filter.ordinal())) {
            default:
                uri = EventsContract.eventsUri;
                break;

            case MESSAGES:
                uri = MessagesContract.messagesUri;
                break;

            case CALLS:
                uri = CallsContract.callsUri;
                break;
        }

        // A null selection and null arguments exclude no row, so every row under the URI is
        // deleted.
        fragment.getActivity().getContentResolver().delete(uri, null, null);
    }
}
