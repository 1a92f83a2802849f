package kd.ebg.note.common.core.utils;

import org.jdom.CDATA;
import org.jdom.Element;

/**
 * JDOM helpers beyond JDomUtils.
 */
public class JDomExtUtils {

    /**
     * Adds a child whose text is written as a CDATA section.
     */
    public static Element addChildCDATA(Element parent, String name, String text) {
        Element child = JDomUtils.addChild(parent, name);
        child.addContent(new CDATA(text));
        return child;
    }
}
