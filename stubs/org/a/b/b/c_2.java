package org.a.b.b;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.a.b.a.f;
import org.jivesoftware.smack.util.StringUtils;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in: Smack 3.2.1 smackx's VCardProvider under the name the code uses. Like smackx's, it
 * copies the vCard element into a DOM document and has the reader (org.a.b.b.d, the first
 * commit's) fill the vCard from it: the avatar, e-mails, single-value fields, phones, addresses.
 */
public final class c_2 implements org.a.a.d.a_2 {

    @Override
    public org.a.a.c.d a(XmlPullParser parser) throws Exception {
        StringBuilder xml = new StringBuilder();
        for (int event = parser.getEventType(); ; event = parser.next()) {
            if (event == XmlPullParser.TEXT) {
                xml.append(StringUtils.escapeForXML(parser.getText()));
            } else if (event == XmlPullParser.START_TAG) {
                xml.append('<').append(parser.getName()).append('>');
            } else if (event == XmlPullParser.END_TAG) {
                xml.append("</").append(parser.getName()).append('>');
                if ("vCard".equals(parser.getName())) {
                    break;
                }
            }
        }
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml.toString())));
        f vCard = new f();
        d reader = new d(vCard, document);
        vCard.encodedAvatar = reader.a("BINVAL");
        reader.a();
        reader.d();
        reader.b();
        reader.c();
        return vCard;
    }
}
