package com.jalvatra.sip;

import android.app.Service;
import android.content.Context;

import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.notifications.CallNotifier;
import com.jalvatra.notifications.ServiceFactoryHolder;
import com.jalvatra.pjsip.SipStack;
import com.jalvatra.presence.PresenceManager;
import com.jalvatra.provider.ListenerHolder;
import com.jalvatra.sip.b.IncomingMessageListener;
import com.jalvatra.sip.b.IncomingSipMessageHandler;
import com.jalvatra.sip.c.CodecsChangeListener;
import com.jalvatra.sip.c.SipCodecsManager;
import com.jalvatra.sip.c.SipCodecsStorage;
import com.jalvatra.sip.calls.SipCallsManager;
import com.jalvatra.sip.media.AudioSession;
import com.jalvatra.sip.media.MediaManager;
import com.jalvatra.sip.message.MessageHandler;
import com.jalvatra.sip.message.MessageSender;
import com.jalvatra.sip.message.MessagingContext;
import com.jalvatra.sip.message.NoopMessageSink;
import com.jalvatra.sip.message.SipMessage;
import com.jalvatra.sip.message.SipMessageSender;
import com.jalvatra.sip.message.SipMessagesManager;
import com.jalvatra.sip.mwi.MwiManager;
import com.jalvatra.sip.action.EmptySipAction;
import com.jalvatra.sip.action.RegisterAccountCommand;
import com.jalvatra.sip.action.CreateOrModifyAccountCommand;
import com.jalvatra.sip.action.RemoveAccountCommand;
import com.jalvatra.sip.action.SipControllerApi;
import com.jalvatra.sip.action.SipControllerImpl;
import com.jalvatra.sip.action.StopCommand;
import com.jalvatra.sip.action.UnregisterAccountAction;
import com.jalvatra.sip.siplink.SiplinkMessageHandler;
import com.jalvatra.util.NetworkMonitor;
import com.jalvatra.util.Uri;

import java.util.Date;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The SIP service core that SipService builds: it owns the calls, media, messages, MWI and codecs
 * managers, hands the controller's stack events to them, turns account requests into controller
 * actions and tells its listeners.
 */
public final class SipService2 implements com.jalvatra.sip.action.SipEventHandler {
	private final SipControllerImpl controller;
	private final NetworkMonitor networkMonitor;
	private final CallNotifier callNotifier;
	private final CopyOnWriteArraySet<SipEventHandler> listeners = new CopyOnWriteArraySet<SipEventHandler>();
	/**
	 * The calls manager; SipService registers its call log listener here.
	 */
	public final SipCallsManager callEvents;
	public final MwiManager mwiManager;
	private final MediaManager mediaManager;
	private final SipMessagesManager messagesManager = new SipMessagesManager();
	private final IncomingSipMessageHandler messageHandler;
	private final SiplinkMessageHandler siplinkHandler;
	private final SipCodecsManager codecsManager;
	private final PresenceManager presenceManager = new PresenceManager();

	public SipService2(Service service, SipControllerImpl controller, NetworkMonitor networkMonitor) {
		this.controller = controller;
		this.networkMonitor = networkMonitor;
		this.callNotifier = ServiceFactoryHolder.factory.createNotifier(service);
		Context context = service.getApplicationContext();
		this.callEvents = new SipCallsManager(context, AccountManagerLocator.getManager(), callNotifier);
		this.mediaManager = new MediaManager(context);
		this.mwiManager = new MwiManager(context);
		this.messageHandler = new IncomingSipMessageHandler(context, new NoopMessageSink(),
				new MessagingContext(context, ListenerHolder.listener, callNotifier), new SipMessageSender());
		this.siplinkHandler = new SiplinkMessageHandler(context);
		this.codecsManager = new SipCodecsManager(new SipCodecsStorage(context));
	}

	/**
	 * Creates the stack on the controller's queue; the listeners hear onSipStarted once it ran.
	 */
	public final void initialize() {
		callEvents.start(this, controller);
		mediaManager.start(this, controller);
		messagesManager.attach(this, controller);
		messagesManager.addHandler(siplinkHandler);
		messagesManager.addHandler(messageHandler);
		siplinkHandler.attach(this, controller);
		messageHandler.sipManager = this;
		mwiManager.sipClient = this;
		presenceManager.attach(controller);
		addListener(presenceManager);
		controller.startService();
		codecsManager.attach(controller);
		controller.execute(new EmptySipAction() {
			@Override
			public void execute(SipControllerApi api, SipStack stack) {
				for (SipEventHandler listener : listeners) {
					listener.onSipStarted(SipService2.this);
				}
			}
		});
	}

	public final void deinitialize() {
		removeListener(presenceManager);
		presenceManager.onStop();
		mediaManager.release();
		messagesManager.detach();
		siplinkHandler.detach();
		messageHandler.sipManager = null;
		mwiManager.reset();
		controller.execute(new StopCommand());
	}

	public final void addListener(SipEventHandler listener) {
		listeners.add(listener);
	}

	public final void removeListener(SipEventHandler listener) {
		listeners.remove(listener);
	}

	public final CallNotifier getCallNotifier() {
		return callNotifier;
	}

	/**
	 * The presence manager, which publishes the profile's presence.
	 */
	public final PresenceManager getPresenceManager() {
		return presenceManager;
	}

	public final NetworkMonitor getNetworkInfo() {
		return networkMonitor;
	}

	public final AudioSession getAudioSession() {
		return mediaManager;
	}

	public final SipCallsManager getCallManager() {
		return callEvents;
	}

	public final SipMessagesManager getMessagesManager() {
		return messagesManager;
	}

	/**
	 * Takes messages to send: it tracks each one until its delivery status comes.
	 */
	public final IncomingMessageListener getMessageSender() {
		return messageHandler;
	}

	/**
	 * Where messages handed to the message handler are sent.
	 */
	public final MessageSender getDispatchTarget() {
		return messagesManager;
	}

	/**
	 * Told of codec changes (CodecsActivity): stores them and hands them to the stack.
	 */
	public final CodecsChangeListener getCodecsListener() {
		return codecsManager;
	}

	/**
	 * Hands the account's current settings to the stack.
	 */
	public final void updateAccount(SipAccount account) {
		controller.execute(new CreateOrModifyAccountCommand(account));
	}

	/**
	 * Registers the account, handing it to the stack first so that a register never meets a stack
	 * that lacks the account.
	 */
	public final void register(SipAccount account) {
		for (SipEventHandler listener : listeners) {
			listener.onRegistering(account);
		}
		updateAccount(account);
		controller.execute(new RegisterAccountCommand(account));
	}

	/**
	 * Resets the stack's transports (the controller's networkChanged), as after a network change.
	 */
	public final void resetAll() {
		controller.networkChanged();
	}

	public final void unregister(SipAccount account) {
		controller.execute(new UnregisterAccountAction(account, null));
	}

	public final void removeAccount(SipAccount account) {
		controller.execute(new RemoveAccountCommand(account, null));
	}

	/**
	 * Drops the account from the stack and registers it anew.
	 */
	public final void restartAccount(SipAccount account) {
		removeAccount(account);
		register(account);
	}

	@Override
	public final void onAccountRegistration(SipAccount account, int status, String response) {
		int previousStatus = controller.getAccountStates().getState(account).previousStatus;
		for (SipEventHandler listener : listeners) {
			listener.onRegistrationResult(account, status, previousStatus);
		}
		if (status == 200) {
			presenceManager.publishPresence();
		}
	}

	@Override
	public final void onRemoteVideoOffer(SipAccount account, int callId) {
		callEvents.onVideoOffer(callId);
	}

	@Override
	public final void onAudioMediaState(SipAccount account, int callId, int state) {
		callEvents.onMediaStateChanged(callId, state);
	}

	@Override
	public final void onCallState(SipAccount account, int callId, String remoteUri, int state, int code, String reason) {
		callEvents.onCallStateChanged(callId, remoteUri, state, code, reason);
	}

	@Override
	public final void onIncomingCall(SipAccount account, int callId, String remoteUri, boolean video) {
		callEvents.onIncomingCall(account, callId, remoteUri, video);
	}

	@Override
	public final void onMwi(SipAccount account, String body) {
		int pos = body.indexOf("Voice-Message:");
		if (pos >= 0) {
			mwiManager.parseMwi(pos, body);
		}
	}

	@Override
	public final void onMessageReceived(SipAccount account, String from, String to, String body) {
		messagesManager.handleMessage(account, new SipMessage(Uri.parse(from), body, (Date) null));
	}

	@Override
	public final void onMessageSendStatus(SipAccount account, String jobId, String body, int status) {
		for (Object handler : messagesManager.handlers) {
			if (((MessageHandler) handler).handleSendStatus(jobId, status)) {
				return;
			}
		}
	}

	@Override
	public final void onRlmiNotify(String body) {
		presenceManager.onRlmiNotify(body);
	}

	@Override
	public final void onPresence(String uri, int status, String note) {
		presenceManager.onPresence(uri, status, note);
	}

	@Override
	public final void onPresenceSubscriptionRequest(SipAccount account, String watcher) {
	}

	@Override
	public final void onVideoMediaState(SipAccount account, int callId, int state) {
		callEvents.onVideoMediaStateChanged(callId, state);
	}
}
