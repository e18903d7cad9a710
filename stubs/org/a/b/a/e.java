package org.a.b.a;

/** Stand-in: Smack 3.2.1 smackx's DiscoverItems.Item under the name the code uses: b name, c node, d action. */
public final class e {
    final String entityID;
    public String b;
    public String c;
    public String d;

    public e(String entityID) {
        this.entityID = entityID;
    }
}
