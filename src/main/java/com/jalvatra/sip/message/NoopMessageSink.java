/*
 * Message sink with no behavior, satisfying the MessageSink type wherever one is required.
 */
package com.jalvatra.sip.message;

public final class NoopMessageSink implements MessageSink {
}
