package com.jalvatra.util;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

public final class XmlUtils {

	/**
	 * Parses XML text into a DOM document. Any failure, not only malformed XML, is a SAXException.
	 */
	public static Document parse(String text) throws SAXException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(text)));
		} catch (SAXException e) {
			throw e;
		} catch (Exception e) {
			throw new SAXException(e);
		}
	}
}
