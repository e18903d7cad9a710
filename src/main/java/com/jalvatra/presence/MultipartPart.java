/*
 * Holds one part of a multipart body: a map from header name to MessageHeader, filled by
 * RlmiMessage.parseHeaders, and the text after the blank line. PresenceNotify picks a parser by
 * its Content-Type header.
 */
package com.jalvatra.presence;

import java.util.Map;

public final class MultipartPart {

    //----------------------------------------------------------------------------
    // FIELDS
    //----------------------------------------------------------------------------

    // headers of the part
    Map headers;
    // body of the part
    String body;

    //----------------------------------------------------------------------------
    // CONSTRUCTOR
    //----------------------------------------------------------------------------
    public MultipartPart(Map headers, String body) {
        this.headers = headers;
        this.body = body;
    }
}
