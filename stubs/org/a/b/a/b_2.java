package org.a.b.a;

/** Stand-in: Smack 3.2.1 smackx's DiscoverInfo.Feature under the name the code uses. */
public final class b_2 {
    final String var;

    public b_2(String var) {
        this.var = var;
    }
}
