/*
 * A callback receiving a map of presences keyed by URI user, as built by PresenceNotify.
 */
package com.jalvatra.presence;

import com.jalvatra.sip.presence.PresenceInfo;

import java.util.Map;

public interface PresenceListener {
    void onPresenceUpdate(Map<String, PresenceInfo> presences);
}
