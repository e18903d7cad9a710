/*
 * Error names a SipException reports through its getMessage().
 */
package com.jalvatra.pjsip;

public enum SipErrorCode
{
    SIP_STACK_NOT_INITED,
    SIP_STACK_UNKNOWN_ERROR,
}
