package unique.packagename.history.calls;

import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactCallback;

final class ContactLookupCallback implements ContactCallback {

	final EventRenderer owner;
	private final EventViewHolder holder;

	public ContactLookupCallback(EventRenderer owner, EventViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	/**
	 * The contact is stored before bindName runs, because bindName reads holder.contact.
	 */
	@Override
	public final void onContactLoaded(Contact contact) {
		holder.contact = contact;

		owner.bindName(holder);

		EventViewHolder viewHolder = holder;

		// A nickname of six characters or fewer leaves nothing to load, like no nickname.
		if (viewHolder.contact != null && viewHolder.contact.nickname != null
				&& viewHolder.contact.nickname.length() > 6) {
			// drop the last six characters of the nickname
			viewHolder.avatarLoader.a(
					viewHolder.contact.nickname.substring(0, viewHolder.contact.nickname.length() - 6),
					viewHolder.avatarView);
		}
		else {
			viewHolder.avatarLoader.a(null, viewHolder.avatarView);
		}
	}
}
