/*
 * Turns both API calls and SIP stack events into SipAction objects and posts them all to one
 * lazily created executor. It registers itself as the stack's listener, so each stack callback
 * becomes an event action carrying the value of eventHandler at the moment it is queued. shutdown
 * stops and drops the executor and clears all account states; a later enqueue creates and starts a
 * fresh executor.
 */
package com.jalvatra.sip.action;

import android.content.Context;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.pjsip.SipStack;
import com.jalvatra.sip.calls.ISipCall;
import com.jalvatra.util.Uri;

import java.util.List;

/**
 * SipController base implementation.
 * Queues user requests and SIP stack events as actions on a single executor.
 */
public final class SipControllerImpl implements SipControllerApi, SipEventHandler {
	private Context context;
	private SipStack pjsipEndpoint;
	private SipActionExecutor executor;
	private AccountManager2 accountManager;
	/**
	 * Read when each event is queued, not when it runs; if null then, the action's handler call
	 * throws and ErrorLoggingCallback logs it, though RegistrationStateAction has already updated
	 * the account state.
	 */
	public SipEventHandler eventHandler;
	/**
	 * Shared with actions through getAccountStates and emptied by shutdown.
	 */
	public final AccountStateStore accountStateStore = new DefaultAccountStateStore();

	public SipControllerImpl(Context context, SipStack pjsipEndpoint) {
		accountManager = AccountManagerLocator.getManager();

		this.context = context;
		this.pjsipEndpoint = pjsipEndpoint;
		// Registered last, after context and pjsipEndpoint are set, because any callback enqueues
		// an action and that creates the executor from those fields.
		this.pjsipEndpoint.setListener(this);
	}

	/**
	 * Synchronized with shutdown so creation, start and teardown of the executor field never
	 * interleave; start runs once per created executor.
	 */
	private synchronized SipActionExecutor getExecutor() {
		if (executor == null) {
			executor = new SipControllerActionExecutor(context, this, pjsipEndpoint);
			executor.start();
		}
		return executor;
	}

	public synchronized void shutdown() {
		if (executor != null) {
			executor.stop();
			executor = null;
		}
		// Drops every stored registration state, so each account reads Unregistered again on its
		// next lookup.
		accountStateStore.clear();
	}

	/**
	 * Every public entry point goes through here; after shutdown this builds and starts a new
	 * executor.
	 */
	public void enqueue(SipAction SipAction) {
		getExecutor().post(SipAction);
	}

	@Override
	public void startService() {
		enqueue(new StartCommand());
	}

	@Override
	public void networkChanged() {
		enqueue(new NetworkChangedCommand());
	}

	@Override
	public void startCall(ISipCall call, SipActionCallback callback) {
		// The only request whose caller supplies its own callback; the other requests fall back on
		// each action's default.
		enqueue(new MakeCallCommand(call, callback));
	}

	@Override
	public void rejectCall(ISipCall call) {
		enqueue(new RejectCallCommand(call));
	}

	@Override
	public void hangUpCall(ISipCall call) {
		enqueue(new HangUpCallCommand(call));
	}

	@Override
	public void answerCall(ISipCall call, boolean video) {
		enqueue(new AnswerCallCommand(call, video));
	}

	@Override
	public void sendDtmf(ISipCall call, String digits, int count) {
		enqueue(new SendDtmfCommand(call, digits, count));
	}

	@Override
	public void setCallHeld(ISipCall call, boolean held) {
		enqueue(new SetCallHeldAction(call, held));
	}

	@Override
	public void setCallVideo(ISipCall call, boolean start) {
		enqueue(new SetCallVideoAction(call, start));
	}

	@Override
	public void sendMessage(SipAccount account, String text, Uri receiver, String contentType, String displayName, String jobId) {
		// Reorders arguments to the constructor's contentType-first order.
		enqueue(new SendMessageAction(account, contentType, text, receiver, displayName, jobId));
	}

	@Override
	public void updateCodecPriorities(List codecs) {
		enqueue(new UpdateCodecPrioritiesAction(codecs));
	}

	@Override
	public void publishPresence(SipAccount account, int status, String note) {
		enqueue(new PublishPresenceCommand(account, status, note));
	}

	@Override
	public void subscribeToPresenceList(SipAccount account, String list, boolean subscribe) {
		enqueue(new SubscribeToPresenceListAction(account, list, subscribe));
	}

	@Override
	public AccountStateStore getAccountStates() {
		return accountStateStore;
	}

	@Override
	public void onAccountRegistration(SipAccount account, int status, String response) {
		// Queued rather than handled inline, so the account state changes only when the executor
		// runs RegistrationStateAction.
		enqueue(new RegistrationStateAction(account, eventHandler, status, response));
	}

	@Override
	public void onIncomingCall(SipAccount account, int callId, String remoteUri, boolean video) {
		enqueue(new IncomingCallAction(account, eventHandler, callId, remoteUri, video));
	}

	@Override
	public void onCallState(SipAccount account, int callId, String remoteUri, int state, int code, String reason) {
		enqueue(new CallStateAction(account, eventHandler, callId, remoteUri, state, code, reason));
	}

	@Override
	public void onMessageReceived(SipAccount account, String from, String to, String body) {
		enqueue(new MessageReceivedAction(account, eventHandler, from, to, body));
	}

	@Override
	public void onMessageSendStatus(SipAccount account, String jobId, String body, int status) {
		enqueue(new MessageSendStatusAction(account, eventHandler, jobId, body, status));
	}

	@Override
	public void onAudioMediaState(SipAccount account, int callId, int state) {
		enqueue(new AudioMediaStateAction(account, eventHandler, callId, state));
	}

	@Override
	public void onVideoMediaState(SipAccount account, int callId, int state) {
		enqueue(new VideoMediaStateAction(account, eventHandler, callId, state));
	}

	@Override
	public void onRemoteVideoOffer(SipAccount account, int callId) {
		enqueue(new RemoteVideoOfferAction(account, eventHandler, callId));
	}

	@Override
	public void onMwi(SipAccount account, String body) {
		enqueue(new MwiAction(account, eventHandler, body));
	}

	/**
	 * No account is attached.
	 */
	@Override
	public void onPresence(String uri, int status, String note) {
		// Presence events carry no account, so none is passed on.
		enqueue(new PresenceAction(eventHandler, uri, status, note));
	}

	@Override
	public void onPresenceSubscriptionRequest(SipAccount account, String watcher) {
		enqueue(new PresenceSubscriptionRequestAction(account, eventHandler, watcher));
	}

	@Override
	public void execute(SipAction sipAction) {
		// Caller-built actions share the executor with the controller's own.
		enqueue(sipAction);
	}

	@Override
	public void onRlmiNotify(String body) {
		enqueue(new RlmiNotifyAction(body, eventHandler));
	}

}
