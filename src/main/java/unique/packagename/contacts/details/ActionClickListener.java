/*
 * Routes clicks on a phone row's call, video and message buttons to the row's PhoneActionListener,
 * passing the row's user. One instance serves all three buttons and tells them apart by view id.
 * Any other id does nothing.
 */
package unique.packagename.contacts.details;

import android.view.View;

import joinexpress.app.R;

final class ActionClickListener implements View.OnClickListener
{
    final PhoneRow row;

    ActionClickListener( PhoneRow phoneRow )
    {
        row = phoneRow;
    }

    @Override
    public final void onClick(View clickedView)
    {
        switch (clickedView.getId())
        {
            case R.id.details_call:
                row.listener.onCall(row.uri.user, false);
                break;
            case R.id.details_send_message:
                row.listener.onMessage(row.uri.user);
                break;
            case R.id.details_call_video:
                row.listener.onCall(row.uri.user, true);
                break;
        }
    }
}
