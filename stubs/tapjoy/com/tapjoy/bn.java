// Stand-in for the bundled third-party ad SDK's XML helper (the rest of that SDK is not available).
package com.tapjoy;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

final class bn {

    /** Parses the XML text; null when it is not XML. */
    static Document b(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            return null;
        }
    }

    /** The text of the first node, or null when there is none. */
    static String a(NodeList nodes) {
        if (nodes == null || nodes.getLength() == 0) {
            return null;
        }
        return nodes.item(0).getTextContent();
    }
}
