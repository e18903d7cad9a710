package org.a.b.a;

/** Stand-in: Smack 3.2.1 smackx's DiscoverInfo.Identity under the name the code uses; c is the type. */
public final class c_2 {
    final String category;
    final String name;
    public String c;

    public c_2(String category, String name) {
        this.category = category;
        this.name = name;
    }
}
