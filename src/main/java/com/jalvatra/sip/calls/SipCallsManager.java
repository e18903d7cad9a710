package com.jalvatra.sip.calls;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ServiceHolder;
import com.jalvatra.media.audio.AudioController;
import com.jalvatra.notifications.CallNotifier;
import com.jalvatra.sip.SipService2;
import com.jalvatra.sip.action.SipControllerApi;
import com.jalvatra.sip.media.AudioSession;
import com.jalvatra.util.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the list of calls, the active call and the listener dispatcher, and turns SIP service
 * callbacks into call state changes, audio routing and notifications. SIP calls are refused or
 * rejected while the phone reports a GSM call.
 */
public final class SipCallsManager implements SipCallManager {

    /**
     * A notifier that publishes calls related events to every registered {@link SipCallListener}.
     */
    public CallEventDispatcher dispatcher = new CallEventDispatcher();
    public Context context;
    public SipService2 sipService;
    protected SipControllerApi sipClient;
    protected AccountManager2 accountManager;
    public ISipCall activeCall;

    /**
     * The maximum calls count value. Every time a new call is created, the manager will check if the maximum calls count
     * value is reached. If it is, the new call creation will be rejected.
     */
    private int maxCalls = 4;
    /**
     * Shows the incoming call notification and receives every calls update along with the
     * listeners.
     */
    private CallNotifier callNotifier;

    /**
     * The list of calls being handled at the moment.
     */
    public List calls = Collections.synchronizedList(new LinkedList());

    public PhoneStateChangedReceiver phoneStateReceiver;
    /**
     * Set when a call's audio goes to state 3 (REMOTE_HOLD) and cleared on the next state 1
     * (ACTIVE) of any call, so that the hold beep plays once more after a remote hold ends. The
     * flag is shared by all calls, not kept per call.
     */
    private boolean resumeAudirPending;

    public SipCallsManager(Context context, AccountManager2 accountManager, CallNotifier callNotifier) {
        this.accountManager = accountManager;
        this.callNotifier = callNotifier;
        this.context = context;
    }

    /**
     * Adds a new call listener to the list of registered SIP call listeners.
     *
     * @param listener the listener to add
     */
    @Override
    public final void addListener(SipCallListener listener) {
        this.dispatcher.listeners.add(listener);
    }

    /**
     * Removes a call listener from the list of registered SIP call listeners.
     *
     * @param listener the listener to remove
     */
    @Override
    public final void removeListener(SipCallListener listener) {
        this.dispatcher.listeners.remove(listener);
    }

    /**
     * Starts the call manager.<br>
     */
    public final void start(SipService2 sipService, SipControllerApi sipClient) {
        // These must be set before any dial, accept or callback method runs; they read sipClient
        // and sipService without null checks.
        this.sipService = sipService;
        this.sipClient = sipClient;
        // Starts the event executor. Every dispatcher notify call submits to it, so events cannot
        // be sent before this.
        dispatcher.start();
        // Each start resets the limit to 4 calls.
        maxCalls = 4;
        // The receiver is registered only once. If registration throws, the field is already set,
        // so a later start will not retry.
        if (this.phoneStateReceiver == null) try {
            this.phoneStateReceiver = new PhoneStateChangedReceiver();
            IntentFilter phoneStateFilter = new IntentFilter("android.intent.action.PHONE_STATE");
            this.context.registerReceiver(this.phoneStateReceiver, phoneStateFilter);
        } catch (Exception e) {
            Log.w("SipCallsManager", "SipCallsManager register phone state change receiver error: " + e);
        }
    }

    /**
     * Dials a specified URI.
     *
     * @param account      the account to call from
     * @param uri          the URI to call
     * @param contact      the contact being called
     * @param videoEnabled whether the call is a video call
     * @throws SipCallStateException in case of error
     */
    @Override
    public final synchronized void makeCall(SipAccount account, Uri uri, Contact contact, boolean videoEnabled) throws SipCallStateException {
        // Adding the call can fail and is logged inside createCall, which then returns null; the
        // failure is then thrown here.
        ISipCall call = createCall(account, uri, contact, videoEnabled);
        if (call == null) {
            throw new SipCallStateException("Call could not be added: " + uri);
        }
        // The new call becomes active and the other listed calls change their held state before
        // the SIP client starts dialing.
        setActiveCallId(call.getId());
        // The failure listener marks the call ended and tears it down if the start action fails.
        sipClient.startCall(call, new CallFailureListener(this));
        AudioController.sendRinging(context);
    }

    private ISipCall createCall(SipAccount account, Uri uri, Contact contact, boolean isVideo) {
        ISipCall createdCall = null;
        try {
            // Any exception in this block, including the GSM check and the duplicate or limit
            // checks in addCall, is only logged, and the method returns null.
            //If there is a GSM call in progress, SIP calls can NOT be created.
            if (isGsmCallInProgress()) {
                Log.w("SipCallsManager", "SipCallsManager: call create failed, GSM call in progress");
                throw new SipCallStateException();
            }

            // Direction 2 is the value used for calls dialed from here. Incoming calls use 1.
            createdCall = instantiateCall(account, uri, contact, 2, isVideo);
            // The call is made active before addCall runs, so activeCall stays set to it even if
            // addCall then throws.
            activeCall = createdCall;
            addCall(createdCall);

        } catch (Exception e) {
            Log.w("SipCallsManager", "SipCallsManager: create call error: " + e);
            createdCall = null;
        }
        return createdCall;
    }

    private ISipCall instantiateCall(SipAccount account, Uri uri, Contact contact, int direction, boolean isVideo) {
        // Direction 4 creates a ParkingSipCall. Any other value creates a plain SipCall with that
        // direction.
        return direction == 4 ?
                new ParkingSipCall(account, uri, contact, accountManager, isVideo, sipClient) :
                new SipCall(account, uri, contact, direction, accountManager, isVideo, sipClient);
    }

    /**
     * Adds a new call to the calls list. Before adding a new call, the state of all existing calls is checked. If the
     * call with the new ISipCall object's URI already exists, the following steps are taken:
     * <ul>
     * <li>check if it's state is ENDED. If it is, the old call is removed. If not, a {@link SipCallStateException} is
     * thrown.</li>
     * <li>remove the old call from calls list and add the new call to it.</li>
     * </ul>
     *
     * @param call a new call information object to be added to the calls list
     * @throws SipCallStateException thrown if a new call cannot be created due to maximum calls value reached
     */
    private void addCall(ISipCall call) throws SipCallStateException {
        //URI of the new call.
        Uri newUri = call.getUri();
        //Check if the call with the newUri URI is not ended.
        ISipCall existingCall = findCallByUri(newUri);
        // The size is read before an ended call with the same URI is removed. For example, with
        // maxCalls 4 and four listed calls, one of them an ended call on the same URI, the new
        // call is still rejected.
        boolean maxCallNotExceeded = calls.size() < maxCalls;
        if (existingCall != null) {
            boolean canReplaceExisting = false;
            // State 6 is the value this class treats as ended. Only an ended call on the same URI
            // may be replaced.
            if (existingCall.getState() == 6) {
                canReplaceExisting = true;
            }

            if (canReplaceExisting) {
                calls.remove(existingCall);
            } else {
                throw new SipCallStateException(String.format("Call with uri %s already exists!", newUri));
            }
        }

        if (maxCallNotExceeded) {
            calls.add(call);
        } else {
            throw new SipCallStateException("Maximum calls count reached!");
        }
    }

    private ISipCall findCallByUri(Uri uri) {
        // Returns the first call whose full URI is equal, or null if none matches.
        for (Object c : calls) {
            ISipCall checkedCall = (ISipCall) c;
            if (checkedCall.getUri().equals(uri)) {
                return checkedCall;
            }
        }
        return null;
    }

    /**
     * Matches only the user part of the URI, so the same user on another host also matches.
     * Returns the first match in list order.
     */
    private ISipCall findCallByUserPart(Uri newUri) {
        String userFromNewCall = newUri.user;
        for (Object c : calls) {
            ISipCall checkedCall = (ISipCall) c;
            String user = checkedCall.getUri().user;
            if (user.equals(userFromNewCall)) {
                return checkedCall;
            }
        }
        return null;
    }

    @Override
    public final ISipCall getActiveCall() {
        return activeCall;
    }

    /**
     * Accepts an incoming call.
     *
     * @param call         the call to accept
     * @param acceptVideo  whether to accept it with video
     * @throws SipCallStateException in case of error
     */
    @Override
    public final void acceptCall(ISipCall call, boolean acceptVideo) throws SipCallStateException {
        try {
            try {
                // A second accept of an already accepted call returns before audio is touched.
                if (call.isAnswered()) {
                    Log.w("SipCallsManager", "SipCallsManager call accept ignored, already accepted: " + call);
                    return;
                }
                call.acceptCall(acceptVideo);
            } catch (Exception e) {
                // If setting the accepted flag fails, the call is forced into the ended state, but
                // audio is still started below.
                Log.w("SipCallsManager", "SipCallsManager handleAcceptCall error: ", e);
                call.setState(6);
            }

            // The ring, ringback and dialing tones are always stopped. The same is done on
            // confirmed and ended calls.
            AudioSession audioSession = sipService.getAudioSession();
            audioSession.stopRingtone();
            audioSession.stopRingback();
            audioSession.stopDialing();
        } catch (Exception e) {
            throw new SipCallStateException(e);
        }
    }

    /**
     * Ends specified call.
     *
     * @param call the call to end.
     * @throws SipCallStateException in case of error
     */
    @Override
    public final void endCall(ISipCall call) throws SipCallStateException {
        try {
            // An ended call is only dropped from the list, without terminating it again.
            if (call.getState() == 6) {
                calls.remove(call);
            } else {
                // hangUp logs and swallows termination errors, so they do not come back as
                // SipCallStateException.
                hangUp(call);
            }
        } catch (Exception e) {
            throw new SipCallStateException(e);
        }
    }

    /**
     * Sets specified call on hold or takes it off hold.
     *
     * @param call   the call to hold
     * @param onHold whether to hold or pick up
     * @throws SipCallStateException in case of error
     */
    @Override
    public final void setCallHold(ISipCall call, boolean onHold) throws SipCallStateException {
        try {
            // Putting a call on hold is always allowed. Taking it off hold while a GSM call is
            // active is silently refused, with only a log line.
            if (!onHold && isGsmCallInProgress()) {
                Log.w("SipCallsManager", "SipCallsManager Unholding calls while gsm call is in progress is blocked!");
            } else {
                call.setHeld(onHold);
            }
        } catch (Exception e) {
            throw new SipCallStateException(e);
        }
    }

    /**
     * Toggles the video stream of the call. If that fails, the call is ended.
     *
     * @param call  the call to toggle video on
     * @throws SipCallStateException in case of error
     */
    @Override
    public final void toggleVideo(ISipCall call) throws SipCallStateException {
        try {
            try {
                call.toggleVideo();
            } catch (Exception e) {
                Log.w("SipCallsManager", "SipCallsManager set video error: ", e);
                try {
                    // If video cannot be toggled, the whole call is hung up.
                    hangUp(call);
                } catch (SipCallException e1) {
                    call.setState(6);

                }
            }
        } catch (Exception e) {
            throw new SipCallStateException(e);
        }
    }

    /**
     * Sends a DTMF signal to remote party of the specified call.
     *
     * @param call the sender call
     * @param key  the DTMF signal to send
     * @throws SipCallStateException in case of error
     */
    @Override
    public final void sendDtmf(ISipCall call, String key) throws SipCallStateException {
        try {
            call.sendDtmf(key);
        } catch (Exception e) {
            throw new SipCallStateException(e);
        }
    }

    /**
     * Sets the call with specified ID as active.
     *
     * @param id the ID of the new active call
     */
    private void setActiveCallId(int id) {
        // The active call is taken off hold and every other call is put on hold. Calls already in
        // that state are skipped.
        for (Object c : calls) {
            ISipCall call = (ISipCall) c;
            boolean isActive = false;
            if (call.getId() == id) {
                isActive = true;
            }

            if (call.isHeld() != isActive)
                continue;

            try {
                call.setHeld(!isActive);
            } catch (Exception e) {
                Log.w("SipCallsManager", String.format("SipCallsManager set hold:%b call:%s error:%s ", isActive, call, e));
            }
            ((SipCall) call).active = isActive;
            if (isActive) {
                activeCall = call;
            }
        }
    }

    /**
     * Checks if GSM call is in progress.
     *
     * @return <code>true</code> if GSM call is in progress, <code>false</code> if not
     */
    private boolean isGsmCallInProgress() {
        TelephonyManager telephony = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);

        int state;

        // Unknown call states are treated as idle.
        switch (telephony.getCallState()) {
            case TelephonyManager.CALL_STATE_IDLE:
                state = 0;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                state = 1;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                state = 2;
                break;
            default:
                state = 0;
                break;
        }

        return state != 0;
    }

    /**
     * Handles the call state change event from SIP service. This method will search for the call with
     * specified ID in list of active calls, and send specified changes to the call object.<br>
     * <b>Note:</b> If more than one call with specified ID is found, only the first one will be modified!
     *
     * @param id              the ID of the call to modify
     * @param uri             the String representation of URI of the call to modify
     * @param state           the new state of the call
     * @param remoteStateCode the status code, if any
     * @param remoteStateText the text that gives more details about the status code, if applicable
     */
    public final synchronized void onCallStateChanged(int id, String uri, int state, int remoteStateCode, String remoteStateText) {

        // A URI given here is parsed and may match a call that is not ended. An ID match always
        // wins over a URI match.
        ISipCall call = findCall(id, uri);
        if (call != null) {
            try {
                // The status code, reason, audio handling and listener notification are applied
                // only when setState reports true.
                if (call.setState(state)) {
                    call.setStatusCode(remoteStateCode);
                    call.setReason(remoteStateText);
                    switch (call.getState()) {
                        case 3:
                            // State 3 is also the state given to new incoming calls. The ringback
                            // tone starts here.
                            sipService.getAudioSession().startRingback();
                            break;
                        case 5:
                            AudioSession audioSession = sipService.getAudioSession();
                            audioSession.stopRingtone();
                            audioSession.stopRingback();
                            audioSession.stopDialing();
                            break;
                        case 6:
                            // The audio mode is switched back to normal before the ended call is
                            // handled.
                            AudioController.sendBroadcast(context, new Intent("com.jalvatra.audio.NORMAL"));
                            handleCallEnded(call);
                            break;
                    }
                    // This also removes ended calls from the list after listeners have been given
                    // it.
                    notifyCallsChanged();
                }
            } catch (Exception e) {
                Log.e("SipCallsManager", "SipCallsManager call state change handling error", e);
            }
        } else {
            Log.w("SipCallsManager", String.format("SipCallsManager call state change handling error: call not found id:%d", id));
        }
    }

    final void handleCallEnded(ISipCall call) {
        AudioSession audioSession = sipService.getAudioSession();
        audioSession.stopRingtone();
        audioSession.stopRingback();
        audioSession.stopDialing();
        // Listeners receive the ended call through onCallChanged.
        dispatcher.notifyCallChanged(call);
    }

    /**
     * Accepts null. Errors from terminate are logged and not thrown, so callers cannot tell
     * whether the hang-up succeeded.
     */
    public static void hangUp(ISipCall call) {
        if (call != null) {
            try {
                call.end();
            } catch (Exception ex) {
                Log.e("SipCallsManager", "SipCallsManager end call error", ex);
            }
        }
    }

    /**
     * Handles the audio state change event from SIP service. The tones are stopped when a video call's audio becomes
     * active, the hold beep plays on remote hold and again when the audio is active after it, and listeners are notified of
     * the new media state.
     *
     * @param id         the ID of the call that's state is being modified
     * @param audioState the new audio state for the call
     */
    public final synchronized void onMediaStateChanged(int id, int audioState) {
        ISipCall call = findCall(id, (String) null);
        if (call != null) {
            call.setAudioMediaState(audioState);

            String audioStateString = "";
            switch (audioState) {
                case 0:
                    audioStateString = "NONE";
                    break;
                case 1:
                    audioStateString = "ACTIVE";
                    break;
                case 2:
                    audioStateString = "LOCAL_HOLD";
                    break;
                case 3:
                    audioStateString = "REMOTE_HOLD";
                    break;
                case 4:
                    audioStateString = "ERROR";
                    break;
            }

            // Audio of video calls is set up here, when their audio turns ACTIVE.
            if (call.isVideoRequested() && audioState == 1) {
                AudioSession audioSession = sipService.getAudioSession();
                audioSession.stopRingtone();
                audioSession.stopRingback();
                audioSession.stopDialing();
            }

            // This check comes before the remote hold check, so a state 3 event sets the flag
            // without clearing it in the same pass.
            if (resumeAudirPending && audioState == 1) {
                sipService.getAudioSession().playHoldBeep();
                resumeAudirPending = false;
            }

            if (audioState == 3) {
                sipService.getAudioSession().playHoldBeep();
                resumeAudirPending = true;
            }

            dispatcher.notifyMediaState(call, audioState);
        }
    }

    /**
     * Handles the incoming call event from SIP service. The call is rejected if a GSM call is in progress or if the
     * same caller already calls another account. Otherwise it is added to the list of calls and made active, the
     * incoming call notification is raised and ringing or the waiting tone is started. If the call cannot be added,
     * the call is rejected.
     *
     * @param id    the ID of the incoming call
     * @param uri   the URI of the incoming caller
     * @param video whether video call was requested
     * @see CallNotifier#showNotification
     */
    public final void onIncomingCall(SipAccount account, int id, String uri, boolean video) {
        Uri uri1 = Uri.parse(uri);
        // The contact is looked up by the user part of the caller URI only.
        ISipCall incomingCall = instantiateCall(account, uri1, ServiceHolder.service.getContact(uri1.user), 1, video);
        incomingCall.setId(id);
        // The call is put in state 3 before any check, so a rejected call is terminated from that
        // state.
        incomingCall.setState(3);
        //If there is a GSM call in progress, incoming SIP call is automatically rejected.
        if (isGsmCallInProgress()) {
            Log.w("SipCallsManager", "SipCallsManager - incoming call: GSM call in progress... rejecting");
            incomingCall.end();
        } else if (hasDuplicateCall(incomingCall)) {
            Log.w("SipCallsManager", "SipCallsManager - incoming call: call on own uri... rejecting");
            incomingCall.end();
        } else {
            // When the call says it may replace an existing one, the first listed call with the
            // same user part is hung up before the new call is added.
            boolean replaceExisting = ((SipCall) incomingCall).isParking();
            if (replaceExisting) {
                //end old call, accept new
                ISipCall existingCall = findCallByUserPart(incomingCall.getUri());
                Log.w("SipCallsManager", "SipCallsManager incoming call canReplaceExisting:" + replaceExisting + " existing: " + existingCall);
                if (existingCall != null) {
                    hangUp(existingCall);
                }
            }
            try {
                activeCall = incomingCall;
                addCall(incomingCall);
            } catch (SipCallStateException e) {
                Log.w("SipCallsManager", "SipCallsManager - incoming call could not be added... rejecting: ", e);
                incomingCall.end();
                return;
            }
            setActiveCallId(incomingCall.getId());


            AudioController.sendRinging(this.context);
            callNotifier.showNotification(context, incomingCall.getUri());

            // The new call is already in the list, so a size above 1 means another call exists and
            // the waiting tone plays instead of the ring.
            if (calls.size() > 1) {
                this.sipService.getAudioSession().playDialing();
            } else {
                this.sipService.getAudioSession().startRingtone();
            }

            notifyCallsChanged();
        }
    }

    /**
     * Returns true if there is incoming call with same uri ad existing call but with different account id.
     * Then only one call should be accepted other should be rejected.
     *
     * @param incomingCall with uri and account id
     */
    private boolean hasDuplicateCall(ISipCall incomingCall) {
        // Only the user part is compared, and only calls on a different account ID count.
        String uri = incomingCall.getUri().user;
        long accountId = incomingCall.getAccount().accountId;
        Iterator i = calls.iterator();
        boolean result = false;
        while (i.hasNext()) {
            ISipCall call = (ISipCall) i.next();
            if (call.getUri().user.equals(uri) && accountId != call.getAccount().accountId) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Sends the current calls and the active call to the specified listener.
     *
     * @param listener the listener to notify
     * @throws SipCallStateException in case of error
     */
    @Override
    public final void notifyListener(SipCallListener listener) throws SipCallStateException {
        try {
            dispatcher.notifyListener(new ArrayList(calls), activeCall, listener);
        } catch (Exception e) {
            throw new SipCallStateException(e);
        }
    }

    final void notifyCallsChanged() {
        callNotifier.updateCalls(calls, activeCall);
        //remove DISCONNECTED calls from calls list
        for (Iterator iterator = calls.iterator(); iterator.hasNext(); ) {
            ISipCall call = (ISipCall) iterator.next();
            if (call.getState() == 6) {
                iterator.remove();
            }
        }
        // Listeners get a copy of the list, taken after ended calls are removed, and read it
        // later on the dispatcher thread.
        dispatcher.notifyCallsChanged(new ArrayList(calls), activeCall);
    }

    /**
     * Finds the specified call based on ID and/or URI. If more than one call share the same search parameters,
     * the one that is not ended will be used by default.<br>
     * <b>Note:</b> if there is more than one call with specified ID only one of them will be found and returned!
     *
     * @param id  the ID of the call searched
     * @param uri the URI of the call searched
     * @return the call with specified ID and URI, or <code>null</code> if the call was not found
     */
    public final ISipCall findCall(int id, String uri) {
        ISipCall result = null;
        // With a null URI, only the ID is matched.
        Uri searchedUri = ((uri != null) ? Uri.parse(uri) : null);
        for (Object c : calls) {
            ISipCall call = (ISipCall) c;
            // A URI match on a call that is not ended is kept and overwritten by later URI
            // matches. It is returned only if no call has the given ID.
            if (searchedUri != null && call.getState() != 6 && call.getUri().equals(searchedUri)) {
                result = call;
            }
            // The first call with the ID ends the search, even if a URI match was found before it.
            if (call.getId() == id) {
                result = call;
                break;
            }
        }
        return result;
    }

    /**
     * Handles the video state change event from SIP service. The video state is stored in the call and listeners
     * are notified that the calls have changed.
     *
     * @param id    the ID of the call to modify video
     * @param state the state of the video
     */
    public final synchronized void onVideoMediaStateChanged(int id, int state) {
        ISipCall call = findCall(id, (String) null);
        if (call != null) {
            call.setVideoMediaState(state);

            String videoStateString = "";
            switch (state) {
                case 0:
                    videoStateString = "NONE";
                    break;
                case 1:
                    videoStateString = "ACTIVE";
                    break;
                case 2:
                    videoStateString = "LOCAL_HOLD";
                    break;
                case 3:
                    videoStateString = "REMOTE_HOLD";
                    break;
                case 4:
                    videoStateString = "ERROR";
                    break;
            }

            notifyCallsChanged();
        }
    }

    /**
     * Handles the remote video offer event from SIP service: listeners are told of the offer on the
     * call with the specified ID.
     *
     * @param id the ID of the call the offer came on
     */
    public final void onVideoOffer(int id) {
        ISipCall call = findCall(id, (String) null);
        if (call != null) {
            dispatcher.notifyVideoOffer(call);
        }
    }

    /**
     * Clears ended calls from list. It is recommended to call this method before notifying the SIP call listener, so
     * that ended calls do not appear to it.<br>
     * Note that if calls list is empty after this operation, the active call is cleared.
     */
    @Override
    public final void clearEndedCalls() {
        for (Iterator iterator = calls.iterator(); iterator.hasNext(); ) {
            // Uses isDisconnected rather than the state 6 check used elsewhere in this class.
            if (((ISipCall) iterator.next()).isDisconnected()) {
                iterator.remove();
            }
        }

        //If the list is empty now, there is no active call.
        if (calls.isEmpty()) {
            activeCall = null;
        }
    }
}
