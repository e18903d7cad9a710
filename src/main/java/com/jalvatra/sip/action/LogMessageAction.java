package com.jalvatra.sip.action;

/**
 * Action that holds log messages.
 *
 */
public final class LogMessageAction extends SipEventAction {
	private String tag;
	private int level;
	private String message;

	public LogMessageAction(SipEventHandler eventHandler, String tag, int level,
			String message) {
		// No account is attached, so getAccount returns null. The level is passed through
		// unchanged.
		super(null, eventHandler);
		this.tag = tag;
		this.level = level;
		this.message = message;
	}

	@Override
	protected void applyTo(SipControllerApi controller, SipEventHandler eventHandler) {
		eventHandler.onLog(tag, level, message);
	}
}
