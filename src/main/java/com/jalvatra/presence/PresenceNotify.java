package com.jalvatra.presence;

import com.jalvatra.sip.presence.PresenceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An NOTIFY message with presence information embedded into the body.
 */
public final class PresenceNotify {

    //----------------------------------------------------------------------------
    // FIELDS
    //----------------------------------------------------------------------------

    // An indication of wether the message contains the entire list of presence
    // items, or just the changes to an already established subscription of them
    boolean fullState;

    // These are all the presence items retrieved from parts of the body of the
    // message
    Map presences;

    // The version of the message flag
    int version;

    //----------------------------------------------------------------------------
    // CONSTRUCTOR
    //----------------------------------------------------------------------------
    private PresenceNotify(Map presences) {
        // fromParts leaves fullState false and version 1, so NotifyTask always takes its
        // partial-update branch.
        this.fullState = false;
        this.version = 1;
        this.presences = presences;
    }

    //----------------------------------------------------------------------------
    // METHODS
    //----------------------------------------------------------------------------
    public static PresenceNotify fromParts(MultipartBody unit) {
        // Keyed by the user part of the entity URI. A later part for the same user replaces an
        // earlier one.
        Map presences = new HashMap();
        for (int i=0; i<unit.parts.length; i++) {
            MultipartPart part = unit.parts[i];
            for (PresenceParser parser : (List<PresenceParser>) parsers) {
                // Prefix match, so parameters after the media type still match. Every matching
                // parser runs on the part, and the last non-null result for a user is kept.
                if(((MessageHeader)part.headers.get("Content-Type")).value.startsWith(parser.getContentType())) {
                    PresenceInfo info = parser.parse(part);
                    if (info!=null)
                        presences.put(info.uri.user, info);
                }
            }
        }
        PresenceNotify n = new PresenceNotify(presences);
        return n;
    }

    //----------------------------------------------------------------------------
    // CONSTANTS
    //----------------------------------------------------------------------------
    // List of presence parsers
    private static List parsers = new ArrayList();
    static {
        // Parsers are tried in the order they are added here.
        parsers.add(new PidfParser());
    }
}
