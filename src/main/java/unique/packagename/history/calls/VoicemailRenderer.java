/*
 * Renders voicemail rows by keeping CallRenderer's states strip but changing the icon, click
 * target and name. Both the icon and the row start a call to the "msg" target built from data2.
 * bindName brings back the base contact-aware naming that CallRenderer overrides, so a known
 * contact shows as "Name  (number)".
 */
package unique.packagename.history.calls;

import android.content.Context;
import android.view.View;

import com.jalvatra.util.StringUtils2;

import joinexpress.app.R;

import unique.packagename.call.CallActivity;

public final class VoicemailRenderer extends CallRenderer {

	@Override
	public final void onItemClick(View view, Context context) {
		CallViewHolder viewHolder = (CallViewHolder) view.getTag();
		context.startActivity(CallActivity.createContactIntent(context, viewHolder.contact, "msg"
				+ viewHolder.entry.getExtra("data2"), context.getString(R.string.call_voicemail_display_number)));
	}
	
	@Override
	protected final void resetIcons(EventViewHolder holder, Context context) {
		holder.typeIcon.setImageResource(R.drawable.ic_voicemail);
		holder.typeIcon.setBackgroundResource(R.drawable.button_dialpad);
		holder.typeIcon.setOnClickListener(new VoicemailClickListener(this, context, holder));
	}
	
	@Override
	protected final void bindName(EventViewHolder holder) {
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
