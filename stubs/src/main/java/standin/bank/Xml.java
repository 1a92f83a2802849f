/* Stand-in for the banks' front-end machines: the small XML reading and writing that the bank parts
   share. */
package standin.bank;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

final class Xml {

    private Xml() {
    }

    /** The root of the request, null when it is not XML. */
    static Element parse(String request) {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            return builder.parse(new InputSource(new StringReader(request))).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    /** The first child element of that name, null when there is none. */
    static Element child(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(node.getNodeName())) {
                return (Element) node;
            }
        }
        return null;
    }

    /** The trimmed text of the child path under the element, null when the path is missing. */
    static String text(Element element, String... path) {
        Element node = element;
        for (String name : path) {
            node = child(node, name);
            if (node == null) {
                return null;
            }
        }
        return node.getTextContent().trim();
    }

    /** Null for null or empty text. */
    static String blank(String text) {
        return text == null || text.isEmpty() ? null : text;
    }

    /** Text for an element's content; null gives "". */
    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
