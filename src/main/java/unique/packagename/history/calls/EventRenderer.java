/*
 * Serves as the base for history row renderers. newView inflates a row and keeps its views in an
 * EventViewHolder set as the view's tag, and bindView then fills that holder. bindView runs in a
 * fixed order: create the entry from the cursor, clear the contact, start the contact lookup, then
 * call bindItem. The name and avatar come from ContactLookupCallback, which sets the contact and
 * calls bindName. Subclasses change the entry type, views, icons and extras through the protected
 * hooks.
 */
package unique.packagename.history.calls;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.f_2;
import com.jalvatra.contacts.ContactService;
import com.jalvatra.contacts.ServiceHolder;
import com.jalvatra.provider.entity.EventEntry;
import com.jalvatra.util.StringUtils2;

import java.util.Date;

import joinexpress.app.R;

public abstract class EventRenderer {

	public View newView(LayoutInflater inflater, ViewGroup parent, f_2 avl, Cursor cursor, int position) {
		final View view = inflater.inflate(R.layout.event_list_item, null);
		EventViewHolder holder = new EventViewHolder();
		holder.typeIcon = (ImageView) view.findViewById(R.id.type_icon);
		holder.nameView = (TextView) view.findViewById(R.id.name);
		holder.bodyView = (TextView) view.findViewById(R.id.body);
		holder.dateView = (TextView) view.findViewById(R.id.date);
		holder.avatarView = (ImageView) view.findViewById(R.id.avatar);
		holder.avatarLoader = avl;
		view.setTag(holder);
		return view;
	}

	protected EventEntry createItem(Cursor cursor, int position) {
		return new EventEntry(cursor, position);
	}

	public final void bindView(View view, Context context, Cursor cursor, int position) {
		EventViewHolder holderObject = (EventViewHolder) view.getTag();
		holderObject.entry = createItem(cursor, position);
		// Cleared before the lookup so that click handlers on a recycled holder do not use the
		// previous row's contact before the new lookup sets one.
		holderObject.contact = null;
		loadAvatar(holderObject);
		bindItem(holderObject, context);
	}

	/**
	 * Read from ServiceHolder when the renderer is constructed; a later change to that holder does
	 * not reach this renderer.
	 */
	public ContactService contacts = ServiceHolder.service;
	private ContactLookupCallback contactCallback;

	/**
	 * Handler for clicking an events history element.
	 */
	public void onItemClick(View view, Context context) {

	}

	void bindExtra(EventViewHolder holder, Context context) {
		
	}

	/**
	 * Only the latest callback stays in the field, and each callback refers to its own holder.
	 * With an empty number no lookup runs, and the row is bound as for a number with no contact.
	 */
	protected void loadAvatar(EventViewHolder holderObject) {
		contactCallback = new ContactLookupCallback(this, holderObject);
		if (!TextUtils.isEmpty(holderObject.entry.remoteNumber)) {
			// name and avatar are set once the contact lookup returns
			contacts.loadContact(holderObject.entry.remoteNumber, contactCallback);
		} else {
			contactCallback.onContactLoaded(null);
		}
	}

	/**
	 * Default binding for rows built by the base newView. dateView may be null in other layouts,
	 * and setRelativeTime skips a null view.
	 */
	protected void bindItem(EventViewHolder holder, Context context) {
		resetIcons(holder, context);

		setRelativeTime(holder.dateView, holder.entry);
		bindExtra(holder, context);
	}


	/**
	 * Clears the image, background and listener so a recycled row keeps nothing a previous bind
	 * set; rows without a type icon are skipped.
	 */
	protected void resetIcons(EventViewHolder holder, Context context) {
		if (holder.typeIcon != null) {
			holder.typeIcon.setImageResource(0);
			holder.typeIcon.setBackgroundResource(0);
			holder.typeIcon.setOnClickListener(null);
		}
	}

	protected static void setRelativeTime(TextView textView, EventEntry entry) {
		if (textView != null) {
			Date date = new Date(entry.timestamp);
			textView.setText(DateUtils.getRelativeTimeSpanString(entry.timestamp, new Date().getTime(),
					DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));
		}
	}


	/**
	 * Called from ContactLookupCallback after each lookup. A contact with a display name gives
	 * "Name  (number)", or just the name when the number is "". A contact without one gives the
	 * raw number. With no contact, the row shows the number, or "" when the holder has no entry.
	 */
	protected void bindName(EventViewHolder holder) {
		if (holder.nameView != null) {
			if (holder.contact != null) {
				String nameToDisplay = holder.entry.remoteNumber;

				if (!StringUtils2.isEmpty(holder.contact.getDisplayName())) {
					if ("".equals(nameToDisplay)) {
						nameToDisplay = holder.contact.getDisplayName();
					}
					else {
						nameToDisplay = String.format("%s  (%s)", holder.contact.getDisplayName(), nameToDisplay);
					}
				}
				holder.nameView.setText(nameToDisplay);
			}
			else {
				if (holder.entry != null) {
					holder.nameView.setText(holder.entry.remoteNumber);
				}
				else {
					holder.nameView.setText("");
				}
			}
		}
	}

}
