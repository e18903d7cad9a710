/*
 * Answers one incoming call: the call and a video flag are stored at construction, and
 * performAction passes the call's id and that flag to the SIP stack's answerCall.
 */
package com.jalvatra.sip.action;

import com.jalvatra.pjsip.SipException;
import com.jalvatra.pjsip.SipStack;
import com.jalvatra.sip.calls.ISipCall;

/**
 * Answers an incoming SIP call, with or without video.
 *
 */
public final class AnswerCallCommand extends BaseSipAction {
	private ISipCall call;
	private boolean video;

	public AnswerCallCommand(ISipCall call, boolean video) {
		// The action is tied to the call's own account, so a null call throws here before any
		// field is set.
		super(call.getAccount());
		this.call = call;
		this.video = video;
	}

	@Override
	public void performAction(SipControllerApi controller, SipStack pjsipEndpoint)
			throws SipException {
		pjsipEndpoint.answerCall(call.getId(), video);
	}
	
	@Override
	public String toString() {
		return String.format("%s[account:%s call:%s video:%b]", this.getClass().getSimpleName(), account, call, video);
	}

}
