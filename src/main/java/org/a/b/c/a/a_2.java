/*
 * Pubsub packet whose XML is a pubsub element with a namespace chosen by field a, wrapping the
 * parent's e() output.
 */
package org.a.b.c.a;

import org.a.a.c.d;

public final class a_2 extends d {

    @Override
    public final String a() {
        StringBuilder buf;
        buf = new StringBuilder();
        // The namespace carries the type's fragment, if it has one
        buf.append("<pubsub xmlns=\"").append(a.e != null
                ? "http://jabber.org/protocol/pubsub#" + a.e
                : "http://jabber.org/protocol/pubsub")
                .append("\">");
        buf.append(e());
        buf.append("</pubsub>");
        return buf.toString();
    }

    /**
     * BASIC has a null fragment, which gives the bare namespace.
     */
    public b_2 a = b_2.BASIC;
}
