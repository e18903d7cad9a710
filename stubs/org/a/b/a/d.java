package org.a.b.a;

import java.util.LinkedList;
import java.util.List;

import org.jivesoftware.smackx.packet.DiscoverItems;

/**
 * Stand-in: Smack 3.2.1 smackx's DiscoverItems under the name the code uses: a is the item list,
 * b the node. Its XML is smackx's.
 */
public final class d extends org.a.a.c.d {
    public final List<e> a = new LinkedList<e>();
    public String b;

    @Override
    public String a() {
        DiscoverItems items = new DiscoverItems();
        items.setNode(b);
        synchronized (a) {
            for (e item : a) {
                DiscoverItems.Item smack = new DiscoverItems.Item(item.entityID);
                smack.setName(item.b);
                smack.setNode(item.c);
                smack.setAction(item.d);
                items.addItem(smack);
            }
        }
        return items.getChildElementXML();
    }
}
