package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.sip.calls.ISipCall;
import com.jalvatra.util.Uri;

import java.util.List;

/**
 * SIP Controller API. Provides methods to send control actions.
 *
 */
public interface SipControllerApi {

	/**
	 * Starts initial SIP stack operations.
	 */
	void startService();

	/**
	 * Tells the stack that the network changed.
	 */
	void networkChanged();

	/**
	 * The callback hears the outcome of the call action. The other requests use the default
	 * callback.
	 */
	void startCall(ISipCall call, SipActionCallback callback);

	void rejectCall(ISipCall call);

	void hangUpCall(ISipCall call);

	void answerCall(ISipCall call, boolean video);

	void sendDtmf(ISipCall call, String digits, int count);

	void setCallHeld(ISipCall call, boolean held);
	
	void setCallVideo(ISipCall call, boolean start);
	
	void sendMessage(SipAccount account, String text, Uri receiver, String contentType, String displayName, String jobId);

	void updateCodecPriorities(List codecs);

	void publishPresence(SipAccount account, int status, String note);

	void subscribeToPresenceList(SipAccount account, String list, boolean subscribe);

	/**
	 * Posts an action instance for execution. 
	 * @param action Action
	 */
	void execute(SipAction action);

	/**
	 * Returns the live store. Entries are created on first lookup and changed in place by queued
	 * actions.
	 */
	AccountStateStore getAccountStates();
}
