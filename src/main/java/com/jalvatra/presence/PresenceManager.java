package com.jalvatra.presence;

import android.util.Log;

import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.format.DateFormats;
import com.jalvatra.config.SettingsEditor;
import com.jalvatra.config.ProfileHolder;
import com.jalvatra.config.SettingsProvider;
import com.jalvatra.sip.SipEventHandler;
import com.jalvatra.sip.SipService2;
import com.jalvatra.sip.action.SipControllerApi;
import com.jalvatra.sip.presence.PresenceInfo;
import com.jalvatra.util.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the presence subscription in step with registration, batches incoming presences, and hands
 * them to the static listener after a 4000 ms quiet period. One single-thread executor runs
 * NotifyTask, SubscribeTask and FlushTask one at a time.
 */
public final class PresenceManager implements SipEventHandler, com.jalvatra.sip.presence.PresenceListener {
    //-----------------------------------------------------------------------------------------------------------------
    // FIELDS
    //-----------------------------------------------------------------------------------------------------------------
    // The SIP controller.
    SipControllerApi controller;

    // The presence listener.
    private static PresenceListener listener;

    // The client presence information.
    PresenceInfo ownPresence;

    // Offline presence constant.
    public static final PresenceInfo OFFLINE_PRESENCE = new OfflinePresence();

    // True after start and before stop, false otherwise.
    private boolean started;

    // True if the presence manager has subscribed.
    boolean subscribed;

    // Whether the status was sent.
    boolean statusSent;

    // The version of the presence list.
    int versionCounter;

    // The presence list
	HashMap pendingPresences = new HashMap();

    // The executor for SIP service tasks.
    ScheduledExecutorService executor;

    // The flush task.
    ScheduledFuture flushTask;

	// The registered listeners.
    private CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

	//-----------------------------------------------------------------------------------------------------------------
	// METHODS - SETTERS / GETTERS
	//-----------------------------------------------------------------------------------------------------------------
    /**
     * Sets the presence listener.
     *
     * @param new_listener the presence listener.
     */
    public static void setListener(PresenceListener new_listener) {
        // The listener is static, so it is shared by every manager instance.
        listener = new_listener;
    }

	//-----------------------------------------------------------------------------------------------------------------
	// IMPLEMENTATION - SipEventHandler
	//-----------------------------------------------------------------------------------------------------------------
	/**
	 * Publishes the current status.
	 */
	@Override
    public final void publishPresence() {
		// -1 tells publishStatus to use the status stored in settings.
		publishStatus(-1);
	}

	@Override
    public final void attach(SipControllerApi controller) {
		this.controller = controller;
        // onRlmiNotify and onRegistrationResult submit to the executor created in start, so this must
        // run before them.
        start();
	}

	@Override
    public final void onRegistering(SipAccount account) {
		// ignore
	}

	/**
	 * Forwards the event to the handler.
	 */
	@Override
    public final void onRlmiNotify(String body) {
		if(body != null) {
            // Parsing runs on the executor thread, not the caller's.
            submitTask(new NotifyTask(this, body));
        }
	}

	@Override
    public final void onPresence(String uri, int status, String publicNote) {
        Log.i("Rlmi", String.format("SipPresenceManager - presence received uri: %s presence: %d status: %s", Uri.parse(uri).getAddress(), status, publicNote));
	}

	@Override
    public final void onRegistrationResult(SipAccount account, int statusCode, int previousStatusCode) {
        // Equal arguments mean nothing changed, so the subscription flags are kept.
        if (previousStatusCode == statusCode) {
              return;
        }

        // Any change clears both flags. The next successful registration therefore resubscribes
        // and publishes again.
        subscribed = false;
        statusSent = false;
        switch(statusCode) {
            // Only 200 queues a subscription. Since subscribed was just cleared, a SubscribeTask
            // is always queued here.
            case 200: // success
                if(!subscribed) {
                    submitTask(new SubscribeTask(this, true));
                }
                break;
            default:
                break;
        }
    }

	@Override
    public final void onStop() {
		stop();
	}

	@Override
    public final void onSipStarted(SipService2 service) {
		// ignore
	}

	//-----------------------------------------------------------------------------------------------------------------
	// LISTENER DELIVERY
	//-----------------------------------------------------------------------------------------------------------------
	/**
	 * Delivers the presence data to the listener.
	 *
	 * @param presenceList The presence data.
	 */
    synchronized void onPresenceUpdate(Map presenceList) {
		// FlushTask calls this while holding the pendingPresences lock, and the call itself takes
		// this manager's lock.
		if(listener != null) {
			listener.onPresenceUpdate(presenceList);
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	// METHODS
	//-----------------------------------------------------------------------------------------------------------------
	/**
	 * Starts a new Presence Manager.
	 */
	private synchronized void start() {
        // An existing executor is reused.
        startExecutor();
        started = true;
        subscribed = false;
	}

	/**
	 * Stops the presence manager.
	 */
	private synchronized void stop() {
		// Only if the manager is started then we can stop it
        if(started) {
            started = false;
            versionCounter = 0;
            if (subscribed) {
                // The unsubscribe runs on the calling thread, because the executor is shut down
                // right after. 3 is then published, the same value OfflinePresence uses.
                new SubscribeTask(this, false).run();
                publishStatus(3);
            }
            // shutdown still lets already queued tasks run, and by default a pending delayed flush
            // too.
            stopExecutor();
            listeners.clear();
        }
	}

	/**
	 * Publishes a status for the SIP client.
	 */
	private void publishStatus(int status) {
        // With no current account nothing is published.
        SipAccount sipAccount = AccountManagerLocator.getManager().getDefaultAccount();
        if(sipAccount != null) {
            SettingsProvider settings = ProfileHolder.settings;
            // The note carries the timestamp in alc and the text in CDATA. PidfParser reads both
            // back from alc and text.
            String notes = String.format("<alc>%s</alc><text><![CDATA[%s]]></text>", DateFormats.isoFormat.format(settings.getAvatarTimestamp()), settings.getPresenceText());
            if(status == -1) {
                controller.publishPresence(sipAccount, settings.getPresenceStatus(), notes);
            } else {
                controller.publishPresence(sipAccount, status, notes);
            }
        }
	}

	/**
	 * Queues the received presences for delivery and applies the own presence.
	 *
	 * @param presences The received presence data.
	 */
	final void updatePresenceInfo(Map presences) {
        // The lock is needed because FlushTask reads and clears this map. A newer entry for a user
        // replaces a queued one.
        synchronized (pendingPresences) {
           pendingPresences.putAll(presences);
        }

        // The flush timer restarts on every update. For updates at 0 s and 3 s, one flush runs at
        // 7 s. NotifyTask calls this on the executor thread, where FlushTask also runs, so the
        // flush is never mid-run here and cancel succeeds for a pending one.
        // After stop has released the executor, the queued presences are delivered at once.
        boolean flushNow;
        synchronized (this) {
            flushNow = executor == null;
            if (!flushNow && (flushTask == null || flushTask.isDone() || flushTask.cancel(false))) {
                flushTask = executor.schedule(new FlushTask(this), 4000L, TimeUnit.MILLISECONDS);
            }
        }
        if (flushNow) {
            new FlushTask(this).run();
            return;
        }

        // Only the entry for this client's own user changes local state.
        if (presences.get(ProfileHolder.settings.getEmail()) != null) {
            PresenceInfo presence_info = (PresenceInfo)presences.get(ProfileHolder.settings.getEmail());
            // If the server reports this user offline, the stored status is published again rather
            // than saved.
            if (presence_info.status == 3 /* OFFLINE*/) {
                publishStatus(-1);
                statusSent = true;
            } else {
                ownPresence = presence_info;
                // The received status, note and time are stored, replacing the local values.
                SettingsEditor editor = ProfileHolder.settings.getEditor();
                editor.putStatus(presence_info.status);
                editor.putNote(presence_info.text);
                editor.putTimestamp(presence_info.avatarLastChange);
                editor.commit();
                notifyListeners();
                // statusSent limits this to one publish per registration change.
                // onRegistrationResult clears it.
                if (!statusSent) {
                    publishStatus(-1);
                    statusSent = true;
                }
            }
        }
	}

	/**
	 * Walks the registered listeners; nothing is delivered to them.
	 */
	final void notifyListeners() {
		for(Object element : listeners) {
		}
	}

	/**
	 * Starts the executor service for processing SIP events.
	 */
	private synchronized void startExecutor() {
		if(executor == null) {
            // A single thread means tasks run one at a time, in the order they were submitted.
            executor = Executors.newSingleThreadScheduledExecutor();
        }
	}

    /**
     * Submits a new SIP event handler task.
     * @param handler The SIP event handler.
     */
    private synchronized void submitTask(Runnable handler) {
        // start must have run, and stop not run since, because executor is null otherwise.
        executor.submit(handler);
    }

    /**
     * Stops the executor service for processing SIP events.
     */
    private synchronized void stopExecutor() {
        if(executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
}
