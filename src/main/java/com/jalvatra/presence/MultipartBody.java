/*
 * Cuts a multipart RLMI body into parts at its boundary markers and parses each part's header
 * block into a map. NotifyTask calls the static splitParts on the parsed message body, then wraps
 * the returned array with that message in a MultipartBody that PresenceNotify reads.
 */
package com.jalvatra.presence;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Representation of a compound RLMI body.
 */
public final class MultipartBody {

    //----------------------------------------------------------------------------
    // FIELDS
    //----------------------------------------------------------------------------

    // Parts of compound body
    MultipartPart[] parts;

    //----------------------------------------------------------------------------
    // CONSTRUCTOR
    //----------------------------------------------------------------------------
    MultipartBody(RlmiMessage message, MultipartPart[] parts) {
        this.message = message;
        this.parts = parts;
    }

    //----------------------------------------------------------------------------
    // METHODS
    //----------------------------------------------------------------------------

    // Simple algorithm splitting body string to single parts
    static MultipartPart[] splitParts(String body, String boundary) {
        List<String> bodiesContent = new ArrayList<String>(5);
        // A part starts after "--boundary" plus CRLF, and the list ends at "--boundary--"; for
        // boundary "b1" the separators are "--b1\r\n" and "--b1--".
        String separatorRegular = String.format("--%s\r\n", boundary);
        String separatorFinal = String.format("--%s--", boundary);
        int finalLen = body.length() - 1;
        int lastSeparatorPos = 0;

        while(true) {
            int index = body.indexOf(separatorRegular, lastSeparatorPos);
            // The loop ends when no further separator is found or one begins at the body's last
            // character.
            if(index < 0 || index >= finalLen)
                break;
            // Each part runs from just after its separator to the next regular separator or, for
            // the last part, to the final one; if neither follows, the trailing text is dropped.
            lastSeparatorPos = body.indexOf(separatorRegular, index+1);
            if(lastSeparatorPos < 0) {
                lastSeparatorPos = body.indexOf(separatorFinal, index+1);
                if(lastSeparatorPos < 0)
                    break;
            }
            bodiesContent.add(body.substring(index+separatorRegular.length(), lastSeparatorPos));
        }

        MultipartPart[] parsedBodies = new MultipartPart[bodiesContent.size()];
        for(int i=0; i<parsedBodies.length; i++) {
            try {
                String onePart = bodiesContent.get(i);
                // The part's header block ends at the first blank line, and its body starts four
                // characters later.
                int end = onePart.indexOf("\r\n\r\n");

                String headers = onePart.substring(0,end);

                String bodyPart = onePart.substring(end+4);
                Map<Object,MessageHeader> headersMap = new HashMap<Object, MessageHeader>();

                RlmiMessage.parseHeaders(headers, headersMap);
                parsedBodies[i] = new MultipartPart(headersMap, bodyPart);
            } catch (IOException e) {
                Log.w("Rlmi", "Cannot parse chunk", e);
            }
        }

        return parsedBodies;
    }

    // The message the parts belong to
    private RlmiMessage message;
}
