/*
 * Unchecked exception carrying a SipCallError; its message is a fixed prefix followed by the error
 * constant's name.
 */
package com.jalvatra.sip.calls;

public final class SipCallException extends RuntimeException {

    private SipCallError error;

    public SipCallException(SipCallError error) {
        this.error = error;
    }

    @Override
    public final String getMessage() {
        return String.format("SipCallException: " + error.name());
    }

}
