/*
 * Keeps one aggregated notification, with id 3, in step with new events. A content observer on
 * NotifyContract.notifyUri is given a handler whose looper belongs to a background HandlerThread.
 * notifyNewEvents loads event rows by id, appends the qualifying ones to the shared
 * AgregatedNotificationBuilder, posts the notification and may play a sound. onStartCommand
 * handles the clear requests sent by clearNotifications. Both lock on the builder while touching
 * its lists, because they can run on different threads. onCreate creates the builder and manager
 * that both rely on, and onDestroy unregisters the observer and stops the thread.
 */
package unique.packagename.notification;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import com.jalvatra.provider.EventsContract;
import com.jalvatra.provider.NotifyContract;
import com.jalvatra.provider.entity.EventEntry;
import com.jalvatra.settings.SettingsHolder;

import unique.packagename.history.calls.CallRenderer;
import unique.packagename.history.calls.MessageRenderer;
import unique.packagename.history.calls.VoicemailRenderer;

/**
 * 
 * New Call Events observer for providing system notification menu scroller
 */
public class NotificationService extends Service
{
	/**
	 * Renderers keyed by MIME type. LinkedHashMap keeps insertion order, so handlers lists the
	 * call, voicemail and message renderers in that order.
	 */
	final static LinkedHashMap typeHandlers = new LinkedHashMap();
	
	static final List handlers;

	static
	{
		typeHandlers.put("vnd.android.cursor.item/calls", new CallRenderer());
		typeHandlers.put("vnd.android.cursor.item/voicemails", new VoicemailRenderer());
		typeHandlers.put("vnd.android.cursor.item/messages", new MessageRenderer());
		handlers = new ArrayList(typeHandlers.values());
	}
	
    /**
     * Set in onCreate and package-visible, so the static notifyNewEvents can reach it through the
     * service.
     */
    NotificationManager notificationManager;
    private NotificationUriObserver observer;//Content Observer
    private Looper looper;
    private NotificationServiceHandler handler;
    
    /**
     * The single builder whose lists persist across events until a clear; every list change and
     * build happens while holding its lock.
     */
    AgregatedNotificationBuilder notificationBuilder;

    /**
     * Loads the given event ids, adds the new ones to the notification
     * and plays the notification sound for new messages and voicemails
     */
    static void notifyNewEvents(NotificationService service, String ids)
    {
        Ringtone ringtone = null;
        // ids is placed verbatim inside the SQL IN clause, so it must be a list such as "4,7,9".
        // The rows are then walked from first to last.
        Cursor cursor = service.getContentResolver()
                .query(EventsContract.eventsUri, EventsContract.projection, "_id in (" + ids + ")", null, null);
        cursor.moveToFirst();
        boolean playSound = false;
        // Holding the lock during the appends keeps a concurrent clear in onStartCommand from
        // running while the lists are half-updated.
        synchronized (service.notificationBuilder) {
        while (!cursor.isAfterLast())
        {
            EventEntry event = new EventEntry(cursor, 0);
            // Only new events count. Calls are added only when direction equals 2 and messages
            // only when direction equals 1, while voicemails are added whatever their direction.
            // Messages and voicemails ask for a sound; calls do not.
            if (event.isNew())
            {
                if ("vnd.android.cursor.item/calls".equals(event.getMimeType()))
                {
                    if (2 == event.direction)
                    {
                        AgregatedNotificationBuilder builder = service.notificationBuilder;
                        builder.missedCalls.add(event);
                        builder.allItems.add(event);
                    }
                }
                else if ("vnd.android.cursor.item/messages".equals(event.getMimeType()))
                {
                    if (1 == event.direction)
                    {
                        AgregatedNotificationBuilder builder = service.notificationBuilder;
                        builder.newMessages.add(event);
                        builder.allItems.add(event);
                        playSound = true;
                    }
                }
                else if ("vnd.android.cursor.item/voicemails".equals(event.getMimeType()))
                {
                    AgregatedNotificationBuilder builder = service.notificationBuilder;
                    builder.voicemails.add(event);
                    builder.allItems.add(event);
                    playSound = true;
                }
            }
            cursor.moveToNext();
        }
        }
        cursor.close();
        // The first check is made without the lock, and the count is checked again under it before
        // building.
        if (service.notificationBuilder.getItemCount() > 0)
        {
            synchronized (service.notificationBuilder) {
            // A clear on the main thread may have emptied the lists since the check above.
            if (service.notificationBuilder.getItemCount() > 0)
            service.notificationManager.notify(3, service.notificationBuilder.build());
            }
            // The sound plays after the notification is posted and outside the lock, so a clear is
            // not blocked while the ringtone loads.
            if (playSound)
            {
                try
                {
                    // Uses the SMS ringtone from the settings and falls back to the default
                    // notification sound when no ringtone is found for that URI. Any exception is
                    // logged and ignored, and the notification has already been posted.
                    Uri uri = Uri.parse(SettingsHolder.settings.getSmsRingtone());
                    if (uri != null)
                    {
                        ringtone = RingtoneManager.getRingtone(service, uri);
                        if (ringtone == null)
                        {
                            ringtone = RingtoneManager.getRingtone(service, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                        }
                    }
                    if (ringtone != null)
                    {
                        ringtone.play();
                    }
                }
                catch (Exception e)
                {
                    Log.w("NotificationService", "NotificationService error playing notification: " + e, e);
                }
            }
        }
    }
    
    @Override
    public void onCreate()
    {
        super.onCreate();

        // The background thread's looper drives the handler given to the observer, keeping event
        // work off the main thread where onStartCommand runs.
        HandlerThread thread = new HandlerThread("NotificationService", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        
        looper = thread.getLooper();
        
        handler = new NotificationServiceHandler(this, looper);
        observer = new NotificationUriObserver(this, handler);//Init Content Observer
        
        // notifyForDescendants is true, so changes to URIs below notifyUri also reach the
        // observer.
        getContentResolver().registerContentObserver(NotifyContract.notifyUri, true, observer);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new AgregatedNotificationBuilder(this);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        // The observer is unregistered first so that no new callbacks arrive, then quitting the
        // looper ends the background thread.
        getContentResolver().unregisterContentObserver(observer);
        looper.quit();
    }

	@Override
	public IBinder onBind(Intent intent)
	{
		// Binding is not supported; the service is driven only through startService.
		return null;
	}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
    	// Only intents carrying "clear_by_number" do anything. The plain intent from launch, and a
    	// null intent, fall through unchanged.
    	if (intent != null && intent.getStringExtra("clear_by_number") != null)
    	{
    		String number = intent.getStringExtra("clear_by_number");
    		synchronized (notificationBuilder) {
    		// An empty number clears all four lists. Otherwise, entries with that remoteNumber are
    		// removed only from newMessages and allItems; for example, clearing "555" from three
    		// of its messages and one call from "777" leaves only the call in allItems.
    		if (TextUtils.isEmpty(number))
    		{
                notificationBuilder.allItems.clear();
                notificationBuilder.newMessages.clear();
                notificationBuilder.missedCalls.clear();
                notificationBuilder.voicemails.clear();
    		}
    		else
    		{
    			for(Iterator i = notificationBuilder.newMessages.iterator(); i.hasNext();)
    				if (number.equals(((EventEntry) i.next()).remoteNumber))
    					i.remove();
    			for(Iterator i = notificationBuilder.allItems.iterator(); i.hasNext();)
    				if (number.equals(((EventEntry) i.next()).remoteNumber))
    					i.remove();
    		}
            
    		// With close set, the notification is cancelled even if items remain. Otherwise it is
    		// cancelled when empty and rebuilt when items remain, so the title and count follow
    		// the removals.
    		boolean clear = intent.getBooleanExtra("close", false);
    		if(clear || notificationBuilder.getItemCount() == 0)
    		{
                notificationManager.cancel(3);
    		}
    		else if(notificationBuilder.getItemCount() > 0)
    		{
                notificationManager.notify(3, notificationBuilder.build());
    		}
    		}
    	}
        
    	return super.onStartCommand(intent, flags, startId);
	}

    /**
     * Launches The Service if not started
     */
	public static void launch(Context context)
	{
		// The intent has no extras, so onStartCommand changes nothing.
		Intent intent = new Intent(context, NotificationService.class);
		context.startService(intent);
	}
	
    /**
     * Sends clear event by phone number (or All)
     * 
     * @param phoneNumber number or empty if we need clear all
     * @param closeOnComplete true if need to close notification after clear
     */
	public static void clearNotifications(Context context, String phoneNumber, boolean closeOnComplete)
	{
		Intent clearIntent = new Intent(context, NotificationService.class);
		// An empty string still counts as present in onStartCommand, so passing "" clears every
		// item.
		clearIntent.putExtra("clear_by_number", phoneNumber);
		clearIntent.putExtra("close", closeOnComplete);
		context.startService(clearIntent);
	}
}
