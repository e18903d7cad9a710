/*
 * Turns one PIDF XML part into a PresenceInfo for the user named by the root element's entity
 * attribute. parse reads the XML, retrying once with the note text wrapped in CDATA if the first
 * attempt fails, and hands the first child of the document to parsePresence. That method keeps the
 * result of the last tuple and of the last dm:person child; a person result, if present, wins and
 * borrows the tuple's status when it has none of its own. Any exception is logged and yields null,
 * which PresenceNotify skips.
 */
package com.jalvatra.presence;

import android.util.Log;

import com.jalvatra.format.DateFormats;
import com.jalvatra.sip.presence.PresenceInfo;
import com.jalvatra.util.Uri;
import com.jalvatra.util.XmlUtils;

import java.text.ParseException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A parser for PIDF bodies.
 */
public final class PidfParser implements PresenceParser {

    //----------------------------------------------------------------------------
    // {@inheritDoc}
    //----------------------------------------------------------------------------
    @Override
    public final String getContentType() {
        // PresenceNotify compares this as a prefix of each part's Content-Type, so a type followed
        // by parameters still selects this parser.
        return "application/pidf+xml";
    }

    //----------------------------------------------------------------------------
    // {@inheritDoc}
    //----------------------------------------------------------------------------
    @Override
    public final PresenceInfo parse(MultipartPart part) {
        PresenceInfo presence = null;
        try {
            Document all = null;
            try {
                all = XmlUtils.parse(part.body);
            } catch(SAXException e) {
                // retry with the note text wrapped in CDATA
                String pidffix = part.body;
                // With no <text>, indexOf gives -1 and the start becomes 5; with no </text> the
                // end is -1, and the check below skips the wrapping.
                int startTextIndex = pidffix.indexOf("<text>")+"<text>".length();
                int endTextIndex = pidffix.indexOf("</text>");
                if (startTextIndex <= endTextIndex) {
                    // Inserting at the end index first keeps the start index valid, because that
                    // insertion lies after it; "<text>a&b</text>" becomes
                    // "<text><![CDATA[a&b]]></text>".
                    pidffix = new StringBuilder(pidffix).insert(endTextIndex, "]]>").insert(startTextIndex, "<![CDATA[").toString();
                }
                // An exception from this second attempt reaches the outer catch, so parse returns
                // null.
                all = XmlUtils.parse(pidffix);
            }
            NodeList elements = all.getChildNodes();
            // Only the first child of the document is read, as the presence element.
            if(elements.getLength() > 0) {
                Node presElem = elements.item(0);
                presence = parsePresence(presElem);
            }
        } catch(Exception e) {
            Log.w("PidfPresenceInfo", "Error while parsing instance node: ", e);
        }
        // A null result means the part carried no usable presence.
        return presence;
    }

    /**
     * Parses the XML to extract the presence data.
     *
     * @param presence The 'presence' node.
     * @return The presence.
     */
    private static PresenceInfo parsePresence(Node presence) {
        PresenceInfo pr = null;
        PresenceInfo dmPresence = null;
        // An element without an entity attribute makes getNamedItem return null, and the resulting
        // NullPointerException reaches parse's catch, giving null.
        Uri uri = Uri.parse(presence.getAttributes().getNamedItem("entity").getNodeValue());
        NodeList properties = presence.getChildNodes();
        for(int i = 0; i < properties.getLength(); i++) {
            Node property = properties.item(i);
            if(property.getNodeName().equals("tuple")) {
                pr = parseTuple(property, uri);
            } else if (property.getNodeName().equals("dm:person")) {
                dmPresence = parsePerson(property, uri);
            }
        }
        // A person's away or busy activity overrides the tuple; a person with neither (status 0)
        // takes the tuple's status, or 3 with no tuple. Tuple "open" (2) with rpid:busy gives 5,
        // and with no activity gives 2; the person's note and date are used in both cases.
        if (dmPresence != null) {
            if (dmPresence.status == 0) {
                dmPresence.status = pr != null ? pr.status : 3;
            }
            pr = dmPresence;
        }
        return pr;
    }

    /**
     * Parses Tuple markup.
     *
     * @param tuple The Tuple markup.
     * @param uri The URI of the user's presence data.
     * @return The presence data.
     */
    private static PresenceInfo parseTuple(Node tuple, Uri uri) {
        // Defaults to 3, so a tuple without a status/basic element counts as offline.
        int status = 3;
        long note_date = 0;
        String text = null;
        NodeList properties = tuple.getChildNodes();
        for(int i = 0; i < properties.getLength(); i++) {
            Node property = properties.item(i);
            if(property.getNodeName().equals("status")) {
                NodeList statusNodes = property.getChildNodes();
                for(int k = 0; k < statusNodes.getLength(); k++) {
                    Node statusValue = statusNodes.item(k);
                    if(statusValue.getNodeName().equals("basic")) {
                        // "open" maps to 2, "push" to 6 and anything else to 3; when several basic
                        // elements appear, the last one decides.
                        status = "open".equals(statusValue.getTextContent()) ? 2 : "push".equals(statusValue.getTextContent()) ? 6 : 3;
                    }
                }
            } else if (property.getNodeName().equals("note")) {
                NodeList noteNodes = property.getChildNodes();
                for(int k = 0; k < noteNodes.getLength(); k++) {
                    Node noteValue = noteNodes.item(k);
                    if(noteValue.getNodeName().equals("alc")) {
                        try {
                            // The alc value is a date: isoFormat is tried first, then sqlFormat,
                            // and if both fail note_date stays 0.
                            note_date = DateFormats.isoFormat.parse(noteValue.getTextContent()).getTime();
                        } catch(ParseException e) {
                            try {
                                note_date = DateFormats.sqlFormat.parse(noteValue.getTextContent()).getTime();
                            } catch (ParseException ee) {
                                Log.w("Rlmi", "RlmiPresenceInfo cannot parse date", ee);
                            }
                        }
                    } else if(noteValue.getNodeName().equals("text")) {
                        text = noteValue.getTextContent();
                    }
                }
            }
        }
        // A tuple without a note yields null text and a date of 0.
        return new PresenceInfo(uri, status, text, note_date);
    }

    /**
     * Parses Person markup.
     *
     * @param person The Person markup.
     * @param uri The URI of the user's presence data.
     * @return The presence data.
     */
    private static PresenceInfo parsePerson(Node person, Uri uri) {
        // 0 means no activity was found, which parsePresence replaces with the tuple's status.
        int status = 0;
        long note_date = 0;
        String text = null;
        NodeList properties = person.getChildNodes();
        for(int i = 0; i < properties.getLength(); i++) {
            Node property = properties.item(i);
            if(property.getNodeName().equals("rpid:activities")) {
                NodeList statusNodes = property.getChildNodes();
                for(int k = 0; k < statusNodes.getLength(); k++) {
                    Node statusValue = statusNodes.item(k);
                    // Away gives 4 and busy 5; other activities leave the status unchanged, and
                    // the last away or busy element wins.
                    if(statusValue.getNodeName().equals("rpid:away")) {
                        status = 4;
                    } else if(statusValue.getNodeName().equals("rpid:busy")) {
                        status = 5;
                    }
                }
            } else if (property.getNodeName().equals("dm:note")) {
                // Dates and text are read as in parseTuple, but from a dm:note element.
                NodeList noteNodes = property.getChildNodes();
                for(int k = 0; k < noteNodes.getLength(); k++) {
                    Node noteValue = noteNodes.item(k);
                    if(noteValue.getNodeName().equals("alc")) {
                        try {
                            note_date = DateFormats.isoFormat.parse(noteValue.getTextContent()).getTime();
                        } catch(ParseException e) {
                            try {
                                note_date = DateFormats.sqlFormat.parse(noteValue.getTextContent()).getTime();
                            } catch (ParseException ee) {
                                Log.w("Rlmi", "RlmiPresenceInfo cannot parse date", ee);
                            }
                        }
                    } else if(noteValue.getNodeName().equals("text")) {
                        text = noteValue.getTextContent();
                    }
                }
            }
        }
        return new PresenceInfo(uri, status, text, note_date);
    }

}
