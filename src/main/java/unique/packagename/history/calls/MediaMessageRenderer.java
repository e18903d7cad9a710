/*
 * Renders a conversation message as a bubble with a formatted body, a relative time and a delivery
 * state. newView inflates the bubble layout, resolves the user's cached avatar path and creates
 * the emoticon getter. Both are stored in fields that bindExtra and loadAvatar read later.
 * Incoming messages look up the sender's contact as in the base class, while outgoing ones show
 * the user's own image.
 */
package unique.packagename.history.calls;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a.a.b.f_2;
import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.provider.entity.EventEntry;
import com.jalvatra.provider.entity.MessageEntry;
import com.jalvatra.settings.AccountSettings2;

import java.io.File;

import joinexpress.app.R;

import unique.packagename.history.MessageHtmlFormatter;
import unique.packagename.history.emoticons.EmotIconsImageGetter;
import unique.packagename.avatar.CachePathProvider;
import unique.packagename.widget.SendingProgressImageView;

public final class MediaMessageRenderer extends EventRenderer {


	private EmotIconsImageGetter emoticonGetter;
	protected String imagePath;

	@Override
	public final View newView(LayoutInflater inflater, ViewGroup parent, f_2 avl, Cursor cursor, int position) {
		// With attachToRoot true, inflate returns parent itself, so the lookups and the tag below
		// apply to parent.
		View view = inflater.inflate(R.layout.conversation_plain_message, parent, true);
		MediaMessageViewHolder holder = new MediaMessageViewHolder();
		holder.bodyView2 = (TextView) view.findViewById(R.id.body);
		holder.dateView2 = (TextView) view.findViewById(R.id.date);
		holder.progressView = (SendingProgressImageView) view.findViewById(R.id.progress);
		view.setTag(holder);
		CachePathProvider cachePathProvider = new CachePathProvider(inflater.getContext());
		AccountSettings2 account = AccountManagerLocator.getManager().getDefaultSettings();
		// user's own avatar, if it is cached
		File file = new File(cachePathProvider.getCachePath() + account.getUserName() + ".jpg");
		// Null when no cached file exists, so outgoing rows then pass null to the avatar loader.
		imagePath = file.exists() ? "file://" + cachePathProvider.getCachePath() + account.getUserName() + ".jpg"
				: null;
		emoticonGetter = new EmotIconsImageGetter(inflater.getContext());
		return view;
	}

	@Override
	protected final EventEntry createItem(Cursor cursor, int position) {
		return new MessageEntry(cursor, position);
	}

	@Override
	final void bindExtra(EventViewHolder holder, Context context) {
		// The holder must come from this renderer's newView; any other holder type fails this
		// cast.
		MediaMessageViewHolder holder2 = (MediaMessageViewHolder) holder;
		holder2.bodyView2.setText(Html.fromHtml(MessageHtmlFormatter.formatMessage(holder.entry
				.getExtra("data3")), emoticonGetter, null));
		setRelativeTime(holder2.dateView2, holder.entry);
		
		SendingProgressImageView progressView = holder2.progressView;
		// Codes other than 0, 1 or 8 leave whatever drawable the view showed before.
		switch (holder.entry.getIntExtra("data2")) {
		case 1:
			progressView.setImageDrawable(progressView.deliveredIcon);
			break;
		case 0:
			progressView.setImageDrawable(progressView.sendingAnimation);
			progressView.sendingAnimation.start();
			break;
		case 8:			
			progressView.setImageDrawable(progressView.undeliveredIcon);
			break;
		}
		
	}

	@Override
	protected final void loadAvatar(EventViewHolder holderObject) {
		// Direction 1 goes through the contact lookup, which also binds the name. Every other
		// direction only loads the avatar, so bindName is not called for those rows.
		if (holderObject.entry.direction == 1) { // incoming
			super.loadAvatar(holderObject);
		}
		else { // outgoing, display user's image
			holderObject.avatarLoader.a(imagePath, holderObject.avatarView);
		}
	};	
}
