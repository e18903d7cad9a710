/*
 * On click, adds one more entry to the edit screen's SIP list: a new Uri that the user then fills
 * in through its text field.
 */
package unique.packagename.contacts.view;

import android.view.View;

import com.jalvatra.util.Uri;

final class AddSipNumberListener implements View.OnClickListener
{
    final ContactEditActivity activity;

    AddSipNumberListener(ContactEditActivity editActivity)
    {
        activity = editActivity;
    }

    @Override
    public final void onClick(View clickedView)
    {
        Uri sipNumber = new Uri("");
        activity.sipAdapter.addSip(sipNumber);
    }
}
