/*
 * Handles clicks on a voicemail row's icon by dialing "msg" followed by the entry's data2 extra.
 * The localized voicemail label is shown as the display name instead of the caller's name. The
 * holder is read at click time, so the latest contact is passed along.
 */
package unique.packagename.history.calls;

import android.content.Context;
import android.view.View;

import joinexpress.app.R;

import unique.packagename.call.CallActivity;

final class VoicemailClickListener implements View.OnClickListener {

	final VoicemailRenderer renderer;
	final Context context;
	final EventViewHolder holder;

	VoicemailClickListener(VoicemailRenderer renderer, Context context, EventViewHolder holder) {
		this.renderer = renderer;
		this.context = context;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
			context.startActivity(CallActivity.createContactIntent(context, holder.contact, "msg"
					+ holder.entry.getExtra("data2"), context.getString(R.string.call_voicemail_display_number)));	
	}
	

}
