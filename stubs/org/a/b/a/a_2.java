package org.a.b.a;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.a.a.c.k;
import org.jivesoftware.smackx.packet.DiscoverInfo;

/**
 * Stand-in: Smack 3.2.1 smackx's DiscoverInfo under the name the code uses: a is the node,
 * a(identity) and a(feature) add. Its XML is smackx's.
 */
public final class a_2 extends org.a.a.c.d {
    public String a;
    private final List<c_2> identities = new CopyOnWriteArrayList<c_2>();
    private final List<b_2> features = new CopyOnWriteArrayList<b_2>();

    public void a(c_2 identity) {
        identities.add(identity);
    }

    public void a(b_2 feature) {
        features.add(feature);
    }

    @Override
    public String a() {
        DiscoverInfo info = new DiscoverInfo();
        info.setNode(a);
        for (c_2 identity : identities) {
            DiscoverInfo.Identity smack = new DiscoverInfo.Identity(identity.category, identity.name);
            smack.setType(identity.c);
            info.addIdentity(smack);
        }
        for (b_2 feature : features) {
            info.addFeature(feature.var);
        }
        for (k extension : extensions) {
            info.addExtension(org.a.a.c.j.toSmack(extension, extension.a(), extension.b()));
        }
        return info.getChildElementXML();
    }
}
