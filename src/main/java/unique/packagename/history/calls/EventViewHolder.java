/*
 * Caches one row's views and current data. entry and contact are replaced on every bind, while the
 * view references stay as newView set them.
 */
package unique.packagename.history.calls;

import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.f_2;
import com.jalvatra.contacts.Contact;

public class EventViewHolder {
	public com.jalvatra.provider.entity.EventEntry entry;
	public Contact contact;
	public TextView nameView;
	public TextView bodyView;
	public TextView dateView;
	public ImageView avatarView;
	public f_2 avatarLoader;
	public ImageView typeIcon;	
}
