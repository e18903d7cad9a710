/*
 * Handles clicks on a call row's type icon by building a contact intent from the holder's contact,
 * remote number and display name, then starting it. The holder is read at click time, so a contact
 * set by a lookup after binding is still passed along.
 */
package unique.packagename.history.calls;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import unique.packagename.call.CallActivity;

final class CallRendererClickListener implements View.OnClickListener {

	final CallRenderer renderer;
	final Context context;
	final EventViewHolder holder;

	CallRendererClickListener(CallRenderer renderer, Context context, EventViewHolder holder) {
		this.renderer = renderer;
		this.context = context;
		this.holder = holder;
	}

	@Override
	public final void onClick(View arg0) {
		Intent intent = CallActivity.createContactIntent(this.context, holder.contact, holder.entry.remoteNumber, holder.entry.displayName);
		this.context.startActivity(intent);		
	}
}
