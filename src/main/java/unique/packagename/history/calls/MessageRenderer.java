/*
 * Renders a message summary row in the history list using the base layout. newView reads the name
 * and info colors and creates the emoticon getter before delegating inflation, so they are ready
 * for bindExtra. bindExtra picks a fixed summary for attachment subtypes or the formatted text
 * otherwise. It then styles the name and body by whether the message is new and renders the result
 * as HTML with emoticons.
 */
package unique.packagename.history.calls;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.b.f_2;
import com.jalvatra.provider.entity.EventEntry;
import com.jalvatra.provider.entity.MessageEntry;

import joinexpress.app.R;

import unique.packagename.history.MessageHtmlFormatter;
import unique.packagename.history.emoticons.EmotIconsImageGetter;

public final class MessageRenderer extends EventRenderer {


	private EmotIconsImageGetter emoticonGetter;
	int nameColor;
	int infoColor;

	@Override
	public final View newView(LayoutInflater inflater, ViewGroup parent, f_2 avl, Cursor cursor, int position) {
		emoticonGetter = new EmotIconsImageGetter(inflater.getContext());
		nameColor = inflater.getContext().getResources().getColor(R.color.j_contacts_contact_name_color);
		infoColor = inflater.getContext().getResources().getColor(R.color.j_recents_additional_info_color);
		emoticonGetter = new EmotIconsImageGetter(inflater.getContext());
		return super.newView(inflater, parent, avl, cursor, position);
	}

	@Override
	protected final EventEntry createItem(Cursor cursor, int position) {
		return new MessageEntry(cursor, position);
	}

	@Override
	protected final void resetIcons(EventViewHolder holder, Context context) {
		holder.typeIcon.setImageResource(R.drawable.message_ic);
		holder.typeIcon.setBackgroundResource(0);
		holder.typeIcon.setClickable(false);
	}

	@Override
	final void bindExtra(EventViewHolder holder, Context context) {
		StringBuilder message = new StringBuilder();
		// Subtypes 1 to 4 get a localized summary instead of content; 0 and any other value show
		// the formatted data3 text.
		switch (holder.entry.subtype) {
		case 2:
			message.append(context.getString(R.string.message_image_att_sumary));
			break;
		case 4:
			message.append(context.getString(R.string.message_audio_att_sumary));
			break;
		case 1:
			message.append(context.getString(R.string.message_location_sumary));
			break;
		case 3:
			message.append(context.getString(R.string.message_video_att_sumary));
			break;
		default:
			message.append(MessageHtmlFormatter.formatMessage(holder.entry.getExtra("data3")));
		}

		// Both branches set typeface and color, because a recycled row may still carry the bold
		// style. New messages append the count of new ones, for example " (3)".
		if (holder.entry.isNew()) {
			holder.nameView.setTypeface(null, Typeface.BOLD);
			holder.nameView.setTextColor(Color.BLACK);
			holder.bodyView.setTypeface(null, Typeface.BOLD);
			holder.bodyView.setTextColor(Color.WHITE);
			message.append(String.format(" (%d)", holder.entry.isNew));
		}
		else {
			holder.nameView.setTypeface(null, Typeface.NORMAL);
			holder.nameView.setTextColor(nameColor);
			holder.bodyView.setTypeface(null, Typeface.NORMAL);
			holder.bodyView.setTextColor(infoColor);
		}
		// fromHtml uses emoticonGetter to resolve image tags in the text, so newView must have run
		// before this bind.
		holder.bodyView.setText(Html.fromHtml(message.toString(), emoticonGetter, null));
	}
}
