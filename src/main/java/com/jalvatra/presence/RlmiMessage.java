/*
 * Parses RLMI message text into a start line, a header map and a body. parse treats the lines up
 * to the first empty line as headers and joins the remaining lines with CRLF as the body.
 * parseHeaders applies the same header rule to a part's header block, and extractParam pulls a
 * quoted parameter, such as the multipart boundary, out of a header value. Headers are keyed by
 * name with MessageHeader values, so a repeated name keeps its last value.
 */
package com.jalvatra.presence;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RlmiMessage {

    //----------------------------------------------------------------------------
    // FIELDS
    //----------------------------------------------------------------------------

    // body of the message
    String body;

    // first line of the message (unused)
    private String startLine;

    // other headers
    Map headers;

    //----------------------------------------------------------------------------
    // CONSTRUCTOR
    //----------------------------------------------------------------------------

    /**
     * Simple constructor for RlmiMessage instance
     */
    private RlmiMessage(String start_line, Map headers,  String body) {
        this.startLine = start_line;
        this.headers = headers;
        this.body = body;
    }

    //----------------------------------------------------------------------------
    // METHODS
    //----------------------------------------------------------------------------

    /**
     * Method that parses an RLMI Message
     *
     * @throws java.io.IOException
     */
    public static RlmiMessage parse(String msg) throws IOException {
        String start_line;
        Map headers = new HashMap();

        // readLine splits on LF, CR or CRLF, so the message may use any of these line endings.
        BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(msg.getBytes())));

        start_line = br.readLine();
        String header_line;
        // The message must contain an empty line ending the headers; without one, readLine returns
        // null and the call fails with NullPointerException.
        while( !((header_line=br.readLine())).equals("")) {
            Matcher m = RlmiMessage.HEADER_PATTERN.matcher(header_line);
            // Lines not shaped as name: value are dropped, including continuation lines that start
            // with whitespace.
            if (m.matches()) {
                String name = m.group(1);
                String value = m.group(2);
                headers.put(name, new MessageHeader(name, value));
            }
        }

        String body;
        StringBuffer sb = new StringBuffer();
        while ((body=br.readLine())!=null) {
            // Each line is rejoined with CRLF, so a non-empty body always ends in CRLF, and
            // splitParts can match CRLF-terminated separators even when the input used LF.
            sb.append(body+"\r\n");
        }
        body = sb.toString();

        br.close();
        return new RlmiMessage(start_line, headers, body);
    }

    /**
     * Method for parsing headers of a plain/text sequence
     *
     * @throws java.io.IOException
     */
    public static void parseHeaders(String part_headers, Map part_header_map) throws IOException {
        String header_line;
        BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(part_headers.getBytes())));
        // Unlike parse, there is no start line, and every line up to the end is tried as a header.
        while( (header_line=br.readLine())!=null ) {
            Matcher m = RlmiMessage.HEADER_PATTERN.matcher(header_line);
            if (m.matches()) {
                String name = m.group(1);
                String value = m.group(2);
                part_header_map.put(name, new MessageHeader(name, value));
            }
        }
        br.close();
    }

    public static String extractParam(String msg, String param) {
        // For param "boundary" the pattern is boundary="(.+?)", so multipart/related;
        // boundary="b1" yields b1, and an unquoted value yields null.
        String expr = String.format("%s=\"(.+?)\"", param);
        Pattern pattern = Pattern.compile(expr);
        Matcher m = pattern.matcher(msg);
        if (!m.find()) return null;
        if(m.groupCount()>0) return m.group(1);
        return null;
    }

    //----------------------------------------------------------------------------
    // CONSTANTS
    //----------------------------------------------------------------------------
    /**
     * Pattern used to parse headers
     */
    public static final Pattern HEADER_PATTERN =
            Pattern.compile("^(\\S+)\\s*:\\s*(.+)$");
}
