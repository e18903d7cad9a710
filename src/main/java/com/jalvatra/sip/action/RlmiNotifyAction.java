/*
 * Event action without an account that passes the notify body unchanged to the handler's
 * onRlmiNotify.
 */
package com.jalvatra.sip.action;

public final class RlmiNotifyAction extends SipEventAction {
	private String body;

	public RlmiNotifyAction(String body, SipEventHandler eventHandler) {
		super(null, eventHandler);
		this.body = body;
	}

	@Override
	protected void applyTo(SipControllerApi controller, SipEventHandler eventHandler) {
		eventHandler.onRlmiNotify(body);
	}
}
