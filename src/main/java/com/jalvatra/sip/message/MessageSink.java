/*
 * Empty marker type for message sinks; NoopMessageSink implements it with no behavior.
 */
package com.jalvatra.sip.message;

public interface MessageSink {
}
