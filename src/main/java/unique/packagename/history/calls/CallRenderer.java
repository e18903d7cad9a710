/*
 * Renders one call-history row. newView inflates the call layout and stores a CallViewHolder in
 * the view's tag. On each bind, the base class creates a CallEntry from the cursor, starts the
 * contact lookup, and then calls bindItem here. bindItem rebuilds the states strip from scratch
 * with a direction icon, a relative time and a duration. Tapping either the type icon or the row
 * starts a call to the entry's number through CallActivity.
 */
package unique.packagename.history.calls;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.b.f_2;
import com.jalvatra.provider.entity.CallEntry;
import com.jalvatra.provider.entity.EventEntry;

import java.util.Date;

import joinexpress.app.R;

import unique.packagename.call.CallActivity;

public class CallRenderer extends EventRenderer {
	

	@Override
	protected final EventEntry createItem(Cursor cursor, int position) {
		return new CallEntry(cursor, position);
	}

	@Override
	protected final void bindItem(EventViewHolder holder, Context context) {
		// Runs first so a recycled row gets the call icon and a new click listener tied to this
		// row's holder.
		resetIcons(holder, context);

		CallViewHolder callViewHolder = (CallViewHolder) holder;
		LinearLayout layout = callViewHolder.statesLayout;
		EventEntry entry = callViewHolder.entry;
		
		// Recycled rows reuse the strip, so old children are removed before adding; without this
		// the icons and texts would pile up on each rebind.
		layout.removeAllViews();

		ImageView callState = new ImageView(context);

		// A direction other than 0, 1 or 2 keeps icon 0, which leaves the ImageView without an
		// image.
		int icon = 0;
		switch (entry.direction) {
		case 0:
			icon = R.drawable.compound_outgoing_call;
			break;
		case 1:
			icon = R.drawable.compound_incomming_call;
			break;
		case 2:
			icon = R.drawable.compound_missed_call;
			break;
		}
		callState.setImageResource(icon);
		layout.addView(callState);
		int additionalInfoColor = context.getResources().getColor(R.color.j_recents_additional_info_color);
		
		TextView timeTextView = new TextView(context);
		timeTextView.setTextColor(additionalInfoColor);
		timeTextView.setText(DateUtils.getRelativeTimeSpanString(entry.timestamp, new Date().getTime(),
				DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));
		layout.addView(timeTextView);

		TextView callDurationView = new TextView(context);
		callDurationView.setTextColor(additionalInfoColor);
		// duration in seconds
		int duration = entry.getIntExtra("data1");

		// For example, 3725 seconds gives " (1:02:05)" and 125 seconds gives " (02:05)". Below one
		// hour the hour part is dropped, and there duration % 3600 equals duration.
		if (duration >= 3600) {
			callDurationView.setText(String.format(" (%d:%02d:%02d)", duration / 3600, (duration % 3600) / 60, (duration % 60)));
		}
		else {
			callDurationView.setText(String.format(" (%02d:%02d)", (duration % 3600) / 60, (duration % 60)));
		}

		layout.addView(callDurationView);
	}


	@Override
	public final View newView(LayoutInflater inflater, ViewGroup parent, f_2 avl, Cursor cursor, int position) {
		final View view = inflater.inflate(R.layout.call_event_list_item, null);
		CallViewHolder holder = new CallViewHolder();
		holder.typeIcon = (ImageView) view.findViewById(R.id.type_icon);
		holder.nameView = (TextView) view.findViewById(R.id.name);
		holder.statesLayout = (LinearLayout) view.findViewById(R.id.states);
		holder.avatarView = (ImageView) view.findViewById(R.id.avatar);
		holder.avatarLoader = avl;
		// The tag is how bindView and onItemClick find this holder again, and bindItem casts it
		// back to CallViewHolder.
		view.setTag(holder);
		return view;
	}

	@Override
	protected void resetIcons(EventViewHolder holder, Context context) {
		holder.typeIcon.setImageResource(R.drawable.call_ic);
		holder.typeIcon.setBackgroundResource(R.drawable.button_dialpad);
		holder.typeIcon.setOnClickListener(new CallRendererClickListener(this, context, holder));
	}


	@Override
	public void onItemClick(View view, Context context) {		
		CallViewHolder viewHolder = (CallViewHolder) view.getTag();
		Intent intent = CallActivity.createContactIntent(context, viewHolder.contact, viewHolder.entry.remoteNumber, viewHolder.entry.displayName);
		context.startActivity(intent);
	}
	
	/**
	 * Overrides the base version so call rows always show the raw remote number, even after the
	 * contact lookup finds a display name.
	 */
	@Override
	protected void bindName(EventViewHolder holder) {
		if (holder.nameView != null) {
				if (holder.entry != null) {
					holder.nameView.setText(holder.entry.remoteNumber);
				}
				else {
					holder.nameView.setText("");
				}
		}
	}

}
