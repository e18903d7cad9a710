/*
 * Declares a public interface with no members of its own.
 */
package com.jalvatra.sip.siplink;

public interface SiplinkComponent {
}
