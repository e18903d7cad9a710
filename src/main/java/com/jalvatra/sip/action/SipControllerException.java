package com.jalvatra.sip.action;

/**
 * Exception raised by the SIP controller.
 *
 */
public final class SipControllerException extends RuntimeException {
/**
 * Error code.
 */
public SipControllerError error;

/* (non-Javadoc)
 * @see java.lang.Throwable#getMessage()
 */
@Override
public String getMessage() {
	// The message is built from error's name, so error must be set before the exception is thrown
	// or logged.
	return String.format("SipControllerException: " + error.name());
}
}
