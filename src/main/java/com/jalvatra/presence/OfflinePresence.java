/*
 * A PresenceInfo that differs only by status 3; PresenceManager keeps one instance as its shared
 * offline constant.
 */
package com.jalvatra.presence;

import com.jalvatra.sip.presence.PresenceInfo;

/**
 * Presence information describing the offline state.
 */
public final class OfflinePresence extends PresenceInfo {
    //-----------------------------------------------------------------------------------------------------------------
    // CONSTRUCTOR
    //-----------------------------------------------------------------------------------------------------------------
	public OfflinePresence() {
		// PidfParser assigns the same value when a tuple's basic status is neither open nor push.
		status = 3; // offline
	}
}
