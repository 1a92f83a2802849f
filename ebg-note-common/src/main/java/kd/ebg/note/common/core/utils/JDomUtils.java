package kd.ebg.note.common.core.utils;

import java.io.IOException;
import java.io.StringReader;

import kd.ebg.note.common.exception.EBExceiptionUtil;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Builds and reads bank XML messages with JDOM. Parse failures come back as service exceptions.
 */
public class JDomUtils {

    /**
     * A root element that already sits in its own document.
     */
    public static Element createRoot(String name) {
        Element root = new Element(name);
        new Document(root);
        return root;
    }

    public static Element addChild(Element parent, String name) {
        Element child = new Element(name);
        parent.addContent(child);
        return child;
    }

    public static Element addChild(Element parent, String name, String text) {
        Element child = addChild(parent, name);
        child.setText(text);
        return child;
    }

    public static Element addChild(Element parent, Element child) {
        parent.addContent(child);
        return child;
    }

    /**
     * The whole document, with an XML declaration that names the charset.
     */
    public static String root2String(Element root, String charset) {
        Document document = root.getDocument();
        if (document == null) {
            document = new Document(root);
        }
        return new XMLOutputter(Format.getRawFormat().setEncoding(charset)).outputString(document);
    }

    /**
     * Reads the text as characters, so an encoding named in its declaration does not matter.
     */
    public static Element string2Root(String xml, String charset) {
        try {
            return new SAXBuilder().build(new StringReader(xml)).getRootElement();
        } catch (JDOMException | IOException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    /**
     * The element alone, without an XML declaration.
     */
    public static String element2StringPlain(Element element, String charset) {
        return new XMLOutputter(Format.getRawFormat().setEncoding(charset)).outputString(element);
    }

    public static Element getChildElement(Element parent, String name) {
        return parent.getChild(name);
    }

    public static Element getChildElement(Element parent, String name, Namespace ns) {
        return parent.getChild(name, ns);
    }

    public static String getChildText(Element parent, String name) {
        return parent.getChildText(name);
    }

    public static String getChildText(Element parent, String name, Namespace ns) {
        return parent.getChildText(name, ns);
    }

    public static String getChildTextTrim(Element parent, String name) {
        return parent.getChildTextTrim(name);
    }
}
