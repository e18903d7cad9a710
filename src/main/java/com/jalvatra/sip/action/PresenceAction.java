package com.jalvatra.sip.action;

/**
 * Hands the presence of one user to the handler.
 *
 */
public final class PresenceAction extends SipEventAction {
	private String uri;
	private int status;
	private String note;

	public PresenceAction(SipEventHandler eventHandler, String uri, int status,
			String note) {
		// No account is attached, so getAccount returns null. The status is passed through
		// unchanged.
		super(null, eventHandler);
		this.uri = uri;
		this.status = status;
		this.note = note;
	}

	@Override
	protected void applyTo(SipControllerApi controller, SipEventHandler eventHandler) {
		eventHandler.onPresence(uri, status, note);
	}
}
