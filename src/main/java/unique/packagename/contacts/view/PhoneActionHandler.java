/*
 * Turns phone row actions into screens. Messaging reopens ContactActivity on tab index 2 for the
 * number, and calling starts CallActivity with the video flag.
 */
package unique.packagename.contacts.view;

import android.content.Intent;

import unique.packagename.call.CallActivity;
import unique.packagename.contacts.details.PhoneActionListener;

final class PhoneActionHandler implements PhoneActionListener
{
	final ContactDetailsFragment fragment;

	PhoneActionHandler(ContactDetailsFragment contactFragment)
	{
		fragment = contactFragment;
	}

	@Override
	public void onMessage(String number)
	{
		final Intent msg = new Intent(fragment.getActivity(), ContactActivity.class);
		msg.putExtra("extra_contact", fragment.contact);
		msg.putExtra("extra_number", number);
		msg.putExtra("extra_tab", 2);
		// CLEAR_TOP reuses an existing ContactActivity in the task and closes the activities above
		// it, rather than stacking another copy.
		msg.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		fragment.startActivity(msg);
	}

	@Override
	public void onCall(String number, boolean video)
	{
		fragment.getActivity().startActivity(CallActivity.createCallIntent(fragment.getActivity(), fragment.contact, number, video));
	}
}
