package com.jalvatra.sip.action;

public final class SetLogFileAction extends SipEventAction {
	private String filePath;

	public SetLogFileAction(String filePath, SipEventHandler eventHandler) {
		// No account is attached, so getAccount returns null.
		super(null, eventHandler);
		this.filePath = filePath;
	}

	@Override
	protected void applyTo(SipControllerApi controller, SipEventHandler eventHandler) {
		eventHandler.onLogFile(filePath);
	}
}
