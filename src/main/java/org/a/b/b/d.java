/*
 * Copies values from a parsed vCard DOM document into the vCard in field a. Separate methods
 * handle USERID elements, TEL phone entries, ADR addresses, a single named tag, and the simple
 * top-level fields; callers pick which to run. Each reads the document through
 * getElementsByTagName or the root's children. Text is gathered by a recursive walk that
 * concatenates the values of all descendant nodes in document order.
 */
package org.a.b.b;

import java.util.ArrayList;
import java.util.List;

import org.a.b.a.f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Reads the fields of a parsed vCard DOM document into the vCard passed.
 */
final class d {

    /**
     * Both references are stored as given, with no checks.
     */
    d(f vCard, Document document) {
        this.a = vCard;
        this.b = document;
    }

    /**
     * The first child of each USERID element's parent decides the target: WORK stores the text in
     * a.q, and anything else stores it in a.p. For example,
     * <EMAIL><WORK/><USERID>x</USERID></EMAIL> sets q to x. A leading whitespace text node is
     * named #text, which sends the value to p. A later USERID overwrites an earlier one.
     */
    final void a() {
        NodeList userIds = b.getElementsByTagName("USERID");
        // getElementsByTagName normally returns an empty list, which simply skips the loop.
        if (userIds == null) {
            return;
        }

        for (int i = 0; i < userIds.getLength(); i++) {
            Element userId = (Element) userIds.item(i);
            String nodeName = userId.getParentNode().getFirstChild()
                    .getNodeName();
            if ("WORK".equals(nodeName)) {
                a.q = a(userId);
            } else {
                a.p = a(userId);
            }
        }
    }

    /**
     * For each TEL element, NUMBER gives the number, HOME or WORK gives the mode, and any other
     * child element name becomes the type, with the last one winning. An entry without both a type
     * and a number is skipped. For example, <TEL><HOME/><VOICE/><NUMBER>123</NUMBER></TEL> puts
     * VOICE to 123 into a.a. WORK or no mode goes to a.b.
     */
    final void b() {
        NodeList phones = b.getElementsByTagName("TEL");
        if (phones == null) {
            return;
        }

        for (int i = 0; i < phones.getLength(); i++) {
            Node phone = phones.item(i);
            String phoneNumber = null;
            String phoneType = null;
            String phoneMode = null;
            NodeList phoneNodes = phone.getChildNodes();

            for (int j = 0; j < phoneNodes.getLength(); j++) {
                Node phoneNode = phoneNodes.item(j);

                if (phoneNode.getNodeType() == Node.ELEMENT_NODE) {
                    String nodeName = phoneNode.getNodeName();
                    if ("NUMBER".equals(nodeName)) {
                        phoneNumber = a(phoneNode);
                    } else if (b(nodeName)) {
                        phoneMode = nodeName;
                    } else {
                        phoneType = nodeName;
                    }
                }
            }
            if (phoneType == null || phoneNumber == null) {
                continue;
            }

            if ("HOME".equals(phoneMode)) {
                a.a.put(phoneType, phoneNumber);
            } else {
                a.b.put(phoneType, phoneNumber);
            }
        }
    }

    /**
     * Marks the two child names that act as a mode for TEL and ADR rather than as a field.
     */
    private static boolean b(String nodeName) {
        return "HOME".equals(nodeName) || "WORK".equals(nodeName);
    }

    /**
     * Every non-mode child of an ADR element is added to both lists at once, so the two lists stay
     * the same length and index j pairs a tag name with its text. A HOME mode sends all pairs to
     * a.c, and WORK or no mode sends them to a.d. A repeated child name overwrites the earlier one
     * in the map.
     */
    final void c() {
        NodeList addresses = b.getElementsByTagName("ADR");
        if (addresses == null) {
            return;
        }

        for (int i = 0; i < addresses.getLength(); i++) {
            Element address = (Element) addresses.item(i);
            String addressMode = null;
            List<String> addressTypes = new ArrayList<String>();
            List<String> addressValues = new ArrayList<String>();
            NodeList addressNodes = address.getChildNodes();

            for (int j = 0; j < addressNodes.getLength(); j++) {
                Node addressNode = addressNodes.item(j);

                if (addressNode.getNodeType() == Node.ELEMENT_NODE) {
                    String nodeName = addressNode.getNodeName();
                    if (b(nodeName)) {
                        addressMode = nodeName;
                    } else {
                        addressTypes.add(nodeName);
                        addressValues.add(a(addressNode));
                    }
                }
            }

            for (int j = 0; j < addressValues.size(); j++) {
                if ("HOME".equals(addressMode)) {
                    a.c.put(addressTypes.get(j),
                            addressValues.get(j));
                } else {
                    a.d.put(addressTypes.get(j),
                            addressValues.get(j));
                }
            }
        }
    }

    /**
     * Returns text only when exactly one element with this tag exists anywhere in the document;
     * zero or several give null.
     */
    final String a(String tag) {
        NodeList nodes = b.getElementsByTagName(tag);
        if (nodes == null || nodes.getLength() != 1) {
            return null;
        }

        return a(nodes.item(0));
    }

    /**
     * Only direct children of the root are seen. An element with element children or mixed content
     * is neither of the two cases below, so it is left to the other methods.
     */
    final void d() {
        NodeList childNodes = b.getDocumentElement().getChildNodes();
        // Iterate through all the top-level elements of the vCard.
        // All the fields that may contain a single value are read and
        // stored as fields.
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node node = childNodes.item(i);
            if (!(node instanceof Element)) {
                continue;
            }

            Element element = (Element) node;
            String key = element.getNodeName();

            if (element.getChildNodes().getLength() == 0) {
                // If the element has no value set it to an empty String so
                // the field exists.
                a.b(key, "");
            } else if (element.getChildNodes().getLength() == 1
                    && (element.getChildNodes().item(0) instanceof Text)) {
                // Its a single-value field so store the value.
                a.b(key, a(element));
            }
        }
    }

    /**
     * Collects the text under the node, not the node's own value.
     */
    private String a(Node node) {
        StringBuilder buf = new StringBuilder();
        a(buf, node);
        return buf.toString();
    }

    /**
     * Each child's value is appended before recursing into it. Element children have a null value
     * and add only their descendants' text. Attributes are not children, so they never contribute.
     */
    private void a(StringBuilder buf, Node node) {

        NodeList children = node.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            Node childNode = children.item(i);

            String text = childNode.getNodeValue();
            if ((text != null)) {
                buf.append(text);
            }

            // Recurse into the subtree (no-op if it is a leaf)
            a(buf, childNode);
        }
    }

    /**
     * The vCard being filled; every method writes into it.
     */
    final f a;

    /**
     * The parsed source document, read only.
     */
    private final Document b;
}
