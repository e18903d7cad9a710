/*
 * Renders a grouped call row whose CallEntry carries a list of state codes in parts. bindItem
 * clears the strip and adds an icon for each of up to three of the newest codes. It then adds a
 * text with the total count when more than three codes exist, followed by the relative time. The
 * info color is read in newView and kept in a field, so newView must run before any bind for the
 * text to get that color.
 */
package unique.packagename.history.calls;

import android.content.Context;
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

public final class CompoundCallRenderer extends EventRenderer {

	/**
	 * Stays zero until newView runs. Each newView reads the same resource, so later calls
	 * overwrite it with the same value.
	 */
	int additionalInfoColor;

	@Override
	protected final EventEntry createItem(Cursor cursor, int position) {
		return new CallEntry(cursor, position);
	}

	@Override
	protected final void bindItem(EventViewHolder holder, Context context) {
		resetIcons(holder, context);
		CompoundCallViewHolder callViewHolder = (CompoundCallViewHolder) holder;
		callViewHolder.statesLayout.removeAllViews();

		String[] data = ((CallEntry) callViewHolder.entry).parts;

		int stateCode = 0;
		// The walk goes backwards from the last part. For example, parts {0,1,2,2} show icons for
		// 2, 2 and 1 in that order and skip the oldest 0.
		int j = data.length - 1;

		// newest states are at the end; show at most three of them
		for (int i = 0; i < 3 && j >= 0; j--, i++) {
			ImageView callState = new ImageView(context);
			// Each part must be a decimal integer; otherwise parseInt throws
			// NumberFormatException.
			stateCode = Integer.parseInt(data[j]);
			int icon = 0;
			switch (stateCode) {
			case 0:
				icon = R.drawable.compound_outgoing_call;
				break;
			case 1:
				icon = R.drawable.compound_incomming_call;
				break;
			case 2:
				icon = R.drawable.compound_missed_call;
				break;
			// An unknown code leaves icon 0, so an empty ImageView still takes one of the three
			// slots.
			default:
			}

			callState.setImageResource(icon);
			callViewHolder.statesLayout.addView(callState);
		}

		StringBuffer timeStamp = new StringBuffer();

		// The count appears only when some states are hidden; with four parts the text starts with
		// "(4)".
		if (data.length > 3) {
			timeStamp.append("\u0028" + data.length + "\u0029");
		}
		// The two spaces come before the relative time whether or not a count was added.
		timeStamp.append("  "
				+ DateUtils.getRelativeTimeSpanString(
				    callViewHolder.entry.timestamp, new Date().getTime(), DateUtils.MINUTE_IN_MILLIS,
				    DateUtils.FORMAT_ABBREV_RELATIVE));

		TextView timeTextView = new TextView(context);
		timeTextView.setTextColor(additionalInfoColor);
		timeTextView.setText(timeStamp);

		callViewHolder.statesLayout.addView(timeTextView);

	}

	@Override
	public final View newView(LayoutInflater inflater, ViewGroup parent, f_2 avl, Cursor cursor, int position) {
		final View view = inflater.inflate(R.layout.call_event_list_item, null);
		additionalInfoColor = inflater.getContext().getResources().getColor(R.color.j_recents_additional_info_color);
		CompoundCallViewHolder holder = new CompoundCallViewHolder(this);
		holder.typeIcon = (ImageView) view.findViewById(R.id.type_icon);
		holder.nameView = (TextView) view.findViewById(R.id.name);
		holder.statesLayout = (LinearLayout) view.findViewById(R.id.states);
		holder.avatarView = (ImageView) view.findViewById(R.id.avatar);
		holder.avatarLoader = avl;
		view.setTag(holder);
		return view;
	}

	@Override
	protected final void resetIcons(EventViewHolder holder, Context context) {		
		holder.typeIcon.setImageResource(R.drawable.call_ic);
		holder.typeIcon.setBackgroundResource(R.drawable.button_dialpad);
		holder.typeIcon.setOnClickListener(new CompoundCallClickListener(this, context, holder));
	}

}
