/*
 * Handles a tap in NewMessageActivity's list by loading the tapped contact asynchronously and
 * letting NewMessageContactCallback open it.
 */
package unique.packagename.history.view;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.jalvatra.contacts.ServiceHolder;

final class NewMessageItemClickListener implements
        android.widget.AdapterView.OnItemClickListener {

    final NewMessageActivity activity;

    NewMessageItemClickListener(NewMessageActivity newMessageActivity) {
        activity = newMessageActivity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        Cursor item = (Cursor) parent.getItemAtPosition(position);
        // Column 0 of the tapped row's cursor is read as the contact id.
        ServiceHolder.service.loadContact(Long.valueOf(item.getLong(0)),
                new NewMessageContactCallback(this));
    }

}
