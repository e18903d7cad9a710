/*
 * Pubsub namespace kinds, each holding the fragment after '#'. a upper-cases the text after the
 * last '#' and looks up the constant by that name; with no '#' it gives BASIC.
 */
package org.a.b.c.a;

public enum b_2 {
    BASIC(null),
    ERROR("errors"),
    EVENT("event"),
    OWNER("owner");

    private b_2(String fragment) {
        this.e = fragment;
    }
    
    public static b_2 a(String namespace) {
        if (namespace.lastIndexOf('#') != -1) {
            return b_2.valueOf(namespace.substring(namespace.lastIndexOf('#')+1).toUpperCase());
        } else {
            return b_2.BASIC;
        }
    }

    String e;
}
