package com.jalvatra.pjsip;

/**
 * This exception can be thrown when sip stack error occurs during
 * an operation on the SIP stack.
 * This exception SHOULD be handled by the caller.
 */
public final class SipException extends Exception {

    /**
     * Contains the error name, when the exception occurs.
     */
    private SipErrorCode errorCode;


    /**
     * Default SipException constructor.
     * Generates SipException with default error name -
     * SIP_STACK_UNKNOWN_ERROR.
     */
    public SipException() {

        this(SipErrorCode.SIP_STACK_UNKNOWN_ERROR);
    }


    /**
     * SipException constructor, that allows user to pass status text to the
     * exception. The error name is SIP_STACK_UNKNOWN_ERROR.
     * @param msg status text passed to the Exception.
     */
    public SipException(String msg) {

        this(SipErrorCode.SIP_STACK_UNKNOWN_ERROR, msg);
    }

    /**
     * SipException constructor. Generates SipException with the given error name.
     */
    public SipException(SipErrorCode errCode) {
        super();
        errorCode = errCode;
    }

    /**
     * SipException constructor, that allows user to pass error name
     * and status text to the exception.
     */
    private SipException(SipErrorCode errCode, String msg) {
        // The cause is set to null explicitly.
        super(msg, null);
        errorCode = errCode;
    }

    /**
     * Overrides the getMessage() method of java.lang.Exception.
     * Returns the error name - contained in the SipException object.
     * e.g: SIP_STACK_NOT_INITED
     */
    @Override
    public final String getMessage() {

        // Only the code name is returned, for example SIP_STACK_UNKNOWN_ERROR. Text passed to
        // SipException(String) never appears here.
        return errorCode.name();
    }
}
