package org.a.b.a;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smackx.packet.VCard;

/**
 * Stand-in: Smack 3.2.1 smackx's VCard under the name the code uses: a and b the home and work
 * phones, c and d the home and work address, p and q the home and work e-mail, u the other
 * single-value fields; b(field, value) sets one of those, a(vCard) copies another's fields, g()
 * is the avatar and h() its hash. The avatar, the hash and the XML are smackx's, from a VCard
 * filled with these fields.
 */
public final class f extends org.a.a.c.d {
    public final Map<String, String> a = new HashMap<String, String>();
    public final Map<String, String> b = new HashMap<String, String>();
    public final Map<String, String> c = new HashMap<String, String>();
    public final Map<String, String> d = new HashMap<String, String>();
    public String p;
    public String q;
    public final Map<String, String> u = new HashMap<String, String>();
    /** The avatar's BINVAL, as org.a.b.b.c_2 reads it. */
    public String encodedAvatar;

    public void b(String field, String value) {
        u.put(field, value);
    }

    public void a(f from) {
        if (from == null) {
            from = new f();
        }
        copy(from.a, a);
        copy(from.b, b);
        copy(from.c, c);
        copy(from.d, d);
        copy(from.u, u);
        p = from.p;
        q = from.q;
        encodedAvatar = from.encodedAvatar;
    }

    public byte[] g() {
        return smackVCard().getAvatar();
    }

    public String h() {
        return smackVCard().getAvatarHash();
    }

    @Override
    public String a() {
        return smackVCard().getChildElementXML();
    }

    private static void copy(Map<String, String> from, Map<String, String> to) {
        to.clear();
        to.putAll(from);
    }

    private VCard smackVCard() {
        VCard vCard = new VCard();
        for (Map.Entry<String, String> phone : a.entrySet()) {
            vCard.setPhoneHome(phone.getKey(), phone.getValue());
        }
        for (Map.Entry<String, String> phone : b.entrySet()) {
            vCard.setPhoneWork(phone.getKey(), phone.getValue());
        }
        for (Map.Entry<String, String> field : c.entrySet()) {
            vCard.setAddressFieldHome(field.getKey(), field.getValue());
        }
        for (Map.Entry<String, String> field : d.entrySet()) {
            vCard.setAddressFieldWork(field.getKey(), field.getValue());
        }
        vCard.setEmailHome(p);
        vCard.setEmailWork(q);
        for (Map.Entry<String, String> field : u.entrySet()) {
            vCard.setField(field.getKey(), field.getValue());
        }
        vCard.setEncodedImage(encodedAvatar);
        return vCard;
    }
}
