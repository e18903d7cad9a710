/*
 * Reasons carried by SipCallException, telling callers why a call operation failed.
 */
package com.jalvatra.sip.calls;

public enum SipCallError {
    MULTI_ACCOUNT_CONFERENCE, INVALID_CALL_STATE, SIP_STACK_ERROR, UNSUPPORTED_OPERATION, CALL_MAKE_ERROR;
}
