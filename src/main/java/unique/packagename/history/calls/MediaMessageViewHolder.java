/*
 * A bubble holder with its own body, date and delivery-progress views; the base name and type icon
 * fields are left unset for these rows.
 */
package unique.packagename.history.calls;

import android.widget.TextView;

import unique.packagename.widget.SendingProgressImageView;

final class MediaMessageViewHolder extends EventViewHolder {
	
	MediaMessageViewHolder() {
	}		
	
	public TextView dateView2;
	public TextView bodyView2;
	public SendingProgressImageView progressView;
}
