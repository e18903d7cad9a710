/*
 * A body parser names the content type it handles and turns a matching part into a PresenceInfo,
 * or null.
 */
package com.jalvatra.presence;

import com.jalvatra.sip.presence.PresenceInfo;

public interface PresenceParser {
    String getContentType();
    PresenceInfo parse(MultipartPart part);
}
