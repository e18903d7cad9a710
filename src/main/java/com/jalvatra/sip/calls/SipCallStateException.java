/*
 * Checked exception thrown by SipCallManager operations, built with no detail, with a message, or
 * with a cause.
 */
package com.jalvatra.sip.calls;

public final class SipCallStateException extends Exception {

    public SipCallStateException() {
        super();
    }

    public SipCallStateException(String s) {
        super(s);
    }

    public SipCallStateException(Throwable t) {
        super(t);
    }

}
