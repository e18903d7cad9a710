/*
 * Handles clicks on a grouped call row's type icon by building a contact intent from the holder's
 * contact, remote number and display name, then starting it. The holder is read at click time, so
 * a contact loaded after binding is still used.
 */
package unique.packagename.history.calls;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import unique.packagename.call.CallActivity;

final class CompoundCallClickListener implements View.OnClickListener {

	final CompoundCallRenderer renderer;
	final Context context;
	final EventViewHolder holder;

	CompoundCallClickListener(CompoundCallRenderer renderer, Context context, EventViewHolder holder) {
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
