package org.a.a.d;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in: Smack 3.2.1's ProviderManager under the name the code uses. a() is the instance; a is
 * the map of extension providers by b(element, namespace)'s key, and a provider put there is also
 * registered with Smack's ProviderManager; a(element, namespace) looks one up there;
 * a(element, namespace, provider) registers an IQ provider with Smack.
 */
public final class c_2 {
    private static final c_2 instance = new c_2();
    private static final Map<String, String[]> names = new ConcurrentHashMap<String, String[]>();

    public final Map a = new ConcurrentHashMap() {
        @Override
        public Object put(Object key, Object provider) {
            String[] name = names.get(key);
            ProviderManager.getInstance().addExtensionProvider(name[0], name[1], smack((b_2) provider, name));
            return super.put(key, provider);
        }
    };

    public static c_2 a() {
        return instance;
    }

    public static String b(String element, String namespace) {
        String key = "<" + element + "/><" + namespace + "/>";
        names.put(key, new String[] {element, namespace});
        return key;
    }

    public Object a(String element, String namespace) {
        return a.get(b(element, namespace));
    }

    public void a(String element, String namespace, Object provider) {
        final a_2 iqProvider = (a_2) provider;
        ProviderManager.getInstance().addIQProvider(element, namespace, new IQProvider() {
            @Override
            public IQ parseIQ(XmlPullParser parser) throws Exception {
                return (IQ) iqProvider.a(parser).toSmack();
            }
        });
    }

    private static PacketExtensionProvider smack(final b_2 provider, final String[] name) {
        return new PacketExtensionProvider() {
            @Override
            public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
                return org.a.a.c.j.toSmack(provider.a(parser), name[0], name[1]);
            }
        };
    }
}
