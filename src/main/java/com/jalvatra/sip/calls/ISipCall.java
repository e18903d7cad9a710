/*
 * Contract for one SIP call as the rest of the app sees it. It covers identity and routing (id,
 * line number, account, uri, contact), queries derived from the numeric call state, media, hold,
 * video and DTMF control, and the final status code and reason. It extends Parcelable so a call
 * can be written to a Parcel.
 */
package com.jalvatra.sip.calls;

import android.os.Parcelable;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.contacts.Contact;
import com.jalvatra.util.Uri;

public interface ISipCall extends Parcelable {

    int getType();
    
    String getExtraHeader();
    
    int getId();
    
    void acceptCall(boolean isVideoRequested);

    boolean isVideoActive();
    
    boolean isVideoRequested();

    void end();
    
    void setId(int id);
    
    void setLineNumber(int number);
    
    int getLineNumber();
    
    void setLabel(String label);
    
    String getLabel();
    
    SipAccount getAccount();
    
    void setHeld(boolean held);

    boolean isHeld();
    
    int getState();
    
    void setVideoMediaState(int videoMediaState);
    
    void setAudioMediaState(int audioMediaState);
    
    boolean isEarly();

    boolean isConfirmed();
    
    boolean isAnswered();
    
    boolean isDisconnected();
    
    boolean isOutgoing();
    
    boolean isIncoming();
    
    boolean isActive();
    
    int getDurationSeconds();
    
    Uri getUri();

	Contact getContact();

	/**
	 * In SipCall this returns false when the new state equals the current one.
	 */
	boolean setState(int state);
	
	void toggleVideo();
	
	void sendDtmf(String dtmf);

	int getAudioMediaState();

	boolean canBeHeld();

	void setStatusCode(int statusCode);

	void setReason(String reason);

	int getStatusCode();

	String getReason();
	
}
