/*
 * Collects event entries into per-kind lists plus one combined list in arrival order, then turns
 * them into a single inbox-style notification. NotificationService fills and clears these
 * package-visible lists while holding a lock on the builder, and calls build under the same lock.
 * build reads all four lists: the kind lists set the title, icon and one-line text; allItems sets
 * the count, the inbox lines and the large icon. Dismissing the notification goes through
 * DeleteNotifyBroadcastReceiver back to NotificationService, which empties the lists.
 */
package unique.packagename.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactService;
import com.jalvatra.contacts.ServiceHolder;
import com.jalvatra.provider.entity.EventEntry;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import joinexpress.app.R;

import unique.packagename.main.MainActivity;

/**
 * 
 * Provides all functionality for building Android's Notification entity
 * using devided events
 * 
 *
 */
public final class AgregatedNotificationBuilder 
{
	/**
	 * A shared HH:mm formatter for the time in parentheses; for example, a timestamp at five past
	 * nine in the evening gives "21:05".
	 */
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	
	/**
	 * Raw lists of EventEntry. allItems holds every added event in arrival order, while the other
	 * three hold one kind each, for the title counts and the first-entry text.
	 */
	List missedCalls = new ArrayList();
	List newMessages = new ArrayList();
	List voicemails = new ArrayList();
	List allItems = new ArrayList();

	private final Context context;
	
	
	public AgregatedNotificationBuilder(Context context)
	{
		this.context = context;
	}
	
	
	/**
	 * Builds Android Notification
	 * 
	 * @return Notification for system notification menu
	 */
	public final Notification build()
	{
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // parts gets one count phrase per non-empty kind, later joined with " & ", and evetsTypes
        // counts how many kinds are present.
        List parts = new ArrayList();
        int evetsTypes = 0;
        // The blocks run in the order calls, messages, voicemails. Each non-empty block overwrites
        // the icon and the content text, so the last non-empty kind wins before the adjustments
        // below.
        if(missedCalls.size() > 0)
        {
        	parts.add(context.getString(R.string.notification_many_missed_call, missedCalls.size()));
        	builder.setSmallIcon(R.drawable.ic_missed_call);
        	builder.setContentText(buildCallLine((EventEntry) missedCalls.get(0)));
        	evetsTypes++;
        }
        if(newMessages.size() > 0)
        {
        	parts.add(context.getString(R.string.notification_many_new_messages, newMessages.size()));
        	builder.setSmallIcon(R.drawable.message_ic);
        	builder.setContentText(buildMessageLine((EventEntry) newMessages.get(0)));
        	evetsTypes++;
        }
        if(voicemails.size() > 0)
        {
        	parts.add(context.getString(R.string.notification_many_voicemails, voicemails.size()));
        	builder.setSmallIcon(R.drawable.ic_voicemail);
        	builder.setContentText(buildVoicemailLine((EventEntry) voicemails.get(0)));
        	evetsTypes++;
        }
        builder.setContentTitle(TextUtils.join(" & ", parts));
        // Example: with 2 missed calls and 1 message, allItems has 3 entries, so the text becomes
        // the expand hint. evetsTypes is 2, so the icon goes back to the missed-call icon even
        // though the message block set its own icon last.
        if(allItems.size() > 1)
        	builder.setContentText(context.getString(R.string.notification_expand_me));
        
        if (evetsTypes > 1)
        	builder.setSmallIcon(R.drawable.ic_missed_call);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle(TextUtils.join(" & ", parts));
        // Adds one inbox line per event in arrival order, chosen by MIME type; events of any other
        // type get no line.
        for(Iterator i = allItems.iterator(); i.hasNext(); )
        {
        	EventEntry event = (EventEntry) i.next();
        	if ("vnd.android.cursor.item/calls".equals(event.getMimeType()))
        		inboxStyle.addLine(buildCallLine(event));
        	else if ("vnd.android.cursor.item/messages".equals(event.getMimeType()))
        		inboxStyle.addLine(buildMessageLine(event));
        	else if ("vnd.android.cursor.item/voicemails".equals(event.getMimeType()))
        		inboxStyle.addLine(buildVoicemailLine(event));
        }
        builder.setStyle(inboxStyle);

		// The large icon comes from the contact of the newest entry, the last one in allItems.
		// build therefore expects at least one item, because get(size - 1) on an empty list
		// throws.
		Contact contact = contactLookup.getContact(((EventEntry) allItems.get(allItems.size() - 1)).remoteNumber);
		if (contact != null && !TextUtils.isEmpty(contact.nickname))
		{
			// The contact's nickname is parsed as a content URI and opened for reading, and the
			// decoded image becomes the large icon. An IOException leaves the icon unset.
			Uri contactPhotoUri = Uri.parse(contact.nickname);
			try
			{
			FileInputStream stream = context.getContentResolver().openAssetFileDescriptor(contactPhotoUri, "r").createInputStream();
			if (stream != null)
			{
				builder.setLargeIcon(BitmapFactory.decodeStream(stream));
				stream.close();
			}
			}
			catch(IOException e){}
		}

        // The badge number is the total of all items, not the number of kinds.
        builder.setNumber(allItems.size());
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        
        // A tap opens MainActivity with extra_tab set to 1 and clears the activities above it.
        // FLAG_CANCEL_CURRENT replaces an earlier pending intent with request code 0, so the
        // newest extras are used.
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_tab", 1);
        PendingIntent notyIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(notyIntent);

        // A swipe-away broadcasts to DeleteNotifyBroadcastReceiver. Its component differs from the
        // tap intent's, so the two pending intents do not replace each other despite both using
        // request code 0.
        intent = new Intent(context, DeleteNotifyBroadcastReceiver.class);
        notyIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setDeleteIntent(notyIntent);        
        return builder.build();
	}

	/**
	 * This is set when the builder is constructed, because field initializers run before the
	 * constructor body, and it keeps whatever ServiceHolder.service held at that moment.
	 */
	private ContactService contactLookup = ServiceHolder.service;

	/**
	 * Builds "<name or number> <missed-call text> (HH:mm)" with only the label in bold. The raw
	 * number is used when there is no contact; for example, the label "555" makes the span cover 0
	 * to 3.
	 */
	private Spannable buildCallLine(EventEntry event)
	{
        Contact contact = contactLookup.getContact(event.remoteNumber);
        String callerLabel = event.remoteNumber;
        if(contact != null)
        {
        	callerLabel = contact.getDisplayName();
        }
		Spannable callLine = new SpannableString(callerLabel + " " + context.getString(R.string.notification_missed_call) + " (" + timeFormat.format(new Date(event.timestamp)) + ")");
		callLine.setSpan(new StyleSpan(Typeface.BOLD), 0, callerLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return callLine;
	}
	
	/**
	 * Same layout as the call line, with the voicemail text in the middle.
	 */
	private Spannable buildVoicemailLine(EventEntry event)
	{
        Contact contact = contactLookup.getContact(event.remoteNumber);
        String callerLabel = event.remoteNumber;
        if(contact != null)
        {
        	callerLabel = contact.getDisplayName();
        }
		Spannable callLine = new SpannableString(callerLabel + " " + context.getString(R.string.notification_voicemail) + " (" + timeFormat.format(new Date(event.timestamp)) + ")");
		callLine.setSpan(new StyleSpan(Typeface.BOLD), 0, callerLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return callLine;
	}

	/**
	 * Same layout, but the middle text is the event's "data3" extra rather than a fixed string.
	 */
	private Spannable buildMessageLine(EventEntry event)
	{
        Contact contact = contactLookup.getContact(event.remoteNumber);
        String callerLabel = event.remoteNumber;
        if(contact != null)
        {
        	callerLabel = contact.getDisplayName();
        }
		Spannable messageLine = new SpannableString(callerLabel + " " + event.getExtra("data3") + " (" + timeFormat.format(new Date(event.timestamp)) + ")");
		messageLine.setSpan(new StyleSpan(Typeface.BOLD), 0, callerLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return messageLine;
	}
	
    /**
     * Returns size of notification items
     */
    public final int getItemCount() { return allItems.size(); }

    /**
     * Clears all pending items when the user dismisses the notification
     */
    public static class DeleteNotifyBroadcastReceiver extends BroadcastReceiver 
    {
    	/**
    	 * Passes an empty number and no close flag. The service then clears every list, finds a
    	 * count of zero and cancels notification 3.
    	 */
    	@Override
    	public final void onReceive(Context context, Intent intent) 
    	{
    		NotificationService.clearNotifications(context, "", false);
    	}
    }
}
