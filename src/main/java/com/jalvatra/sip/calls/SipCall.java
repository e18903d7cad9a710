/*
 * Holds the state of one SIP call and forwards user actions (answer, reject, hang up, hold, video
 * toggle, DTMF) to the SipControllerApi, wrapping stack failures in SipCallException. The numeric
 * call state drives several derived facts: setState records the connect time and the answered flag
 * on 5 and the end time on 6, isEarly, isConfirmed and isDisconnected read 3, 5 and 6, and
 * getDurationSeconds uses the recorded times. Type 1 means incoming and 2 outgoing. Equality and
 * hash code depend only on the uri, and ParkingSipCall overrides acceptCall and end.
 */
package com.jalvatra.sip.calls;

import android.os.Parcel;
import android.util.Log;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.contacts.Contact;
import com.jalvatra.pjsip.jni.CallStateNames;
import com.jalvatra.sip.action.SipControllerApi;
import com.jalvatra.util.Uri;

import java.util.Calendar;

public class SipCall implements ISipCall {

    private long startTime;
    private boolean ended;
    /**
     * 1 for incoming and 2 for outgoing, as read by isIncoming and isOutgoing.
     */
    int type;
    private int lineNumber;

    /**
     * Numeric call state: this class treats 3 as early, 5 as confirmed and 6 as disconnected. Only
     * setState records the connect and end times, so assigning the field directly skips them.
     */
    int state = 0;
    /**
     * 0 means not connected yet, and getDurationSeconds returns 0 while it stays 0.
     */
    private long connectTime;
    /**
     * 0 while the call lasts, so the duration is measured up to the current time.
     */
    private long endTime;
    /**
     * This class sets it only in setState(5) and never clears it; it blocks acceptCall and makes
     * end hang up instead of rejecting.
     */
    boolean answered;
    
    private boolean held;

    protected String label;
    protected AccountManager2 accountManager;
    protected SipControllerApi controller;
    
    /**
     * -1 until setId is called, and end refuses a call whose id is still -1.
     */
    int id;
    boolean active = false;
    boolean videoRequested = false;

    Uri uri;
    private Contact contact;
    SipAccount account;
    
    /**
     * Media state codes as named by describeState: 0 NONE, 1 ACTIVE, 2 LOCAL_HOLD, 3 REMOTE_HOLD,
     * 4 ERROR.
     */
    int videoMediaState;
    int audioMediaState;

    private int statusCode;
    private String reason;

    /**
     * A new call starts active, with id -1, no audio or video media, not held, and startTime set
     * to the construction time; the type argument decides incoming (1) versus outgoing (2).
     */
    protected SipCall(SipAccount account, Uri uri, Contact contact, int type, AccountManager2 accountManager, boolean videoRequested, SipControllerApi controller) {
        this.account = account;
        this.videoMediaState = 0;
        this.audioMediaState = 0;
        this.held = false;
        this.ended = false;
        this.startTime = Calendar.getInstance().getTimeInMillis();
        this.connectTime = 0L;
        this.endTime = 0L;
        this.accountManager = accountManager;
        this.type = type;
        this.id = -1;
        this.active = true;
        this.videoRequested = videoRequested;
        this.uri = uri;
        this.contact = contact;
        this.controller = controller;
    }

    @Override
    public String toString() {
        return String.format("SipCall id:%d uri: %s active:%b state: %s type: %d, isVideoRequested: %b audioMediaState:%s videoMediaState:%s account:%s",
                id, uri, active, CallStateNames.stateName(state), type, videoRequested, describeState(audioMediaState), describeState(videoMediaState), account);
    }

    /**
     * Only an incoming, unanswered call can be answered. The INVALID_CALL_STATE thrown inside is
     * caught by the catch below and rethrown as SIP_STACK_ERROR, so callers see SIP_STACK_ERROR
     * for both a wrong state and a stack failure.
     */
    public void acceptCall(boolean isVideoRequested) {
        try {
            String s = "SipCall accepting " + this.toString();

            if (!isIncoming() || answered) {
                throw new SipCallException(SipCallError.INVALID_CALL_STATE);
            }

            controller.answerCall(this, isVideoRequested);
        } catch (Exception e) {
            Log.e("SipCall", "SipCall error while accepting call", e);
            throw new SipCallException(SipCallError.SIP_STACK_ERROR);
        }
    }

    /**
     * A call with id -1 throws INVALID_CALL_STATE straight to the caller, since there is no catch
     * here. An unanswered incoming call is rejected and every other call is hung up; controller
     * exceptions propagate unwrapped.
     */
    public void end() {
        String s = "SipCall ending " + this.toString();
        if (id == -1) {
            throw new SipCallException(SipCallError.INVALID_CALL_STATE);
        } else if (isIncoming() && !answered) {
            controller.rejectCall(this);
        } else {
            controller.hangUpCall(this);
        }
    }

    public final void setHeld(boolean held) {
        try {
            // The flag changes only after the stack call returns, so a failure leaves held as it
            // was.
            controller.setCallHeld(this, held);
            this.held = held;
        } catch (Exception e) {
            throw new SipCallException(SipCallError.SIP_STACK_ERROR);
        }
    }

    public final void toggleVideo() {
        try {
            // the stack starts video when given true and stops it when given false
            controller.setCallVideo(this, !isVideoActive());
        } catch (Exception e) {
            Log.e("SipCall", "", e);
            throw new SipCallException(SipCallError.SIP_STACK_ERROR);
        }
    }

    /**
     * A failure to look up the account settings also ends in SIP_STACK_ERROR.
     */
    public final void sendDtmf(String dtmf) {
        try {
            // The account's DTMF setting is read on every send and passed as the duration.
            int duration = accountManager.getSettings(account).getDtmfMode();
            controller.sendDtmf(this, dtmf, duration);
        } catch (Exception e) {
            throw new SipCallException(SipCallError.SIP_STACK_ERROR);
        }
    }

    /**
     * Returns false when the state is unchanged, so repeated reports of one state keep the first
     * timestamps. For example, setState(5) at 10 000 ms sets connectTime and answered, a second
     * setState(5) returns false, and setState(6) at 70 000 ms sets endTime, giving a 60 second
     * duration.
     */
    public final boolean setState(int state) {
        boolean changed = true;
        if (this.state != state) {
            this.state = state;
            if (this.state == 5) {
                connectTime = Calendar.getInstance().getTimeInMillis();
                answered = true;
            } else if (this.state == 6) {
                endTime = Calendar.getInstance().getTimeInMillis();
            }
        } else {
            changed = false;
        }
        return changed;
    }

    public final void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public final int getLineNumber() {
        return lineNumber;
    }

    public final void setId(int id) {
        this.id = id;
    }

    /**
     * Video counts as active only when its media state is ACTIVE (1); toggleVideo uses this to
     * decide whether to start or stop it.
     */
    public final boolean isVideoActive() {
        return videoMediaState == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

    public final SipAccount getAccount() {
        return account;
    }

    public final int getType() {
        return type;
    }

    public final int getState() {
        return state;
    }

    public final int getAudioMediaState() {
        return audioMediaState;
    }

    public final boolean isHeld() {
        return held;
    }

    public final boolean canBeHeld() {
        // Holding is offered only when the call is not already held and its audio is ACTIVE (1).
        return !held && audioMediaState == 1;
    }

    public final boolean isAnswered() {
        return answered;
    }

    /**
     * Whole seconds from connect to end, or to now while the call lasts; the integer division
     * truncates, so a connect at 1 000 ms and an end at 62 999 ms give 61. A call that never
     * reached state 5 reports 0.
     */
    public final int getDurationSeconds() {
        if (connectTime == 0L) {
            return 0;
        }
        return (int) (((endTime != 0L ? endTime : Calendar.getInstance().getTimeInMillis()) - connectTime) / 1000L);
    }

    public final void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public final void setReason(String reason) {
        this.reason = reason;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final String getReason() {
        return reason;
    }

    public final boolean isEarly() {
        return state == 3;
    }

    /**
     * A plain call carries no extra header; ParkingSipCall overrides this.
     */
    public String getExtraHeader() {
        return null;
    }

    /**
     * ParkingSipCall overrides this to return true.
     */
    protected boolean isParking() {
        return false;
    }

    public final boolean isConfirmed() {
        return state == 5;
    }

    public final boolean isDisconnected() {
        return state == 6;
    }

    public final Uri getUri() {
        return uri;
    }

    public final boolean isOutgoing() {
        return type == 2;
    }

    public final boolean isIncoming() {
        return type == 1;
    }

    public final void setVideoMediaState(int videoMediaState) {
        this.videoMediaState = videoMediaState;
    }

    public final void setAudioMediaState(int audioMediaState) {
        this.audioMediaState = audioMediaState;
    }

    /**
     * Turns media state codes 0 to 4 into names for log text; any other code yields the fallback
     * text.
     */
    public static String describeState(int state) {
        String description = "INVALID!!!";
        switch (state) {
        case 0:
            description = "NONE";
            break;
        case 1:
            description = "ACTIVE";
            break;
        case 2:
            description = "LOCAL_HOLD";
            break;
        case 3:
            description = "REMOTE_HOLD";
            break;
        case 4:
            description = "ERROR";
            break;
        }
        return description;
    }

    public final Contact getContact() {
        return contact;
    }
    
    public final boolean isVideoRequested() {
        return videoRequested;
    }

    public final int getId() {
        return id;
    }
    
    public final boolean isActive() {
        return active;
    }

    /**
     * Depends only on uri, matching equals: a null uri hashes to 31, and the hash follows any
     * later change of uri.
     */
    @Override
    public int hashCode() {
        int hashCode = 0;
        if (uri != null) {
            hashCode = uri.hashCode();
        }
        return 31 + hashCode;
    }

    /**
     * Two calls are equal when they are of exactly the same class and have equal uris, or both
     * have a null uri; id, state and account are ignored, and a SipCall never equals a
     * ParkingSipCall.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equals = true;
        if (this != obj) {
            if (obj == null) {
                equals = false;
            } else if (getClass() != obj.getClass()) {
                equals = false;
            } else {
                SipCall other = (SipCall) obj;
                if (uri == null) {
                    if (other.uri != null) {
                        equals = false;
                    }
                } else if (!uri.equals(other.uri)) {
                    equals = false;
                }
            }
        }
        return equals;
    }
}
