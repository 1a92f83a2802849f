package kd.ebg.note.business.ParserUtil;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.framework.utils.IOUtils;

import org.jdom.Element;

/**
 * Reads bank XML by the dotted paths that the codeless response entries make (see
 * CodeLessUtil.getRootPath): the first step names the root element and each further step a child,
 * the first of that name; namespaces are not compared.
 */
public class XMLParseUtil {

    /**
     * The trimmed text at the path, or, when the last step names no child, the attribute of that
     * name; null when the path leads nowhere or its first step is not the root.
     */
    public static String getXmlAttrValue(String xml, String path) {
        return getXmlAttrValue(JDomUtils.string2Root(xml, IOUtils.getCharsetName()), path);
    }

    public static String getXmlAttrValue(Element root, String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        String[] steps = path.split("\\.");
        return steps[0].equals(root.getName()) ? valueAt(root, steps, 1) : null;
    }

    /**
     * The value at steps[from..] below element, read as getXmlAttrValue reads it; from past the
     * last step gives the element's own text.
     */
    public static String valueAt(Element element, String[] steps, int from) {
        Element current = element;
        for (int i = from; i < steps.length; i++) {
            Element child = child(current, steps[i]);
            if (child == null) {
                return i == steps.length - 1 ? current.getAttributeValue(steps[i]) : null;
            }
            current = child;
        }
        return current.getTextTrim();
    }

    /**
     * Every element that the last step names under the element that the other steps reach; empty
     * when they reach none.
     */
    public static List<Element> elementsAt(Element root, String path) {
        List<Element> result = new ArrayList<>();
        String[] steps = path.split("\\.");
        Element current = steps[0].equals(root.getName()) ? root : null;
        for (int i = 1; i < steps.length - 1 && current != null; i++) {
            current = child(current, steps[i]);
        }
        if (current == null) {
            return result;
        }
        if (steps.length == 1) {
            result.add(current);
            return result;
        }
        for (Object node : current.getChildren()) {
            if (((Element) node).getName().equals(steps[steps.length - 1])) {
                result.add((Element) node);
            }
        }
        return result;
    }

    private static Element child(Element parent, String name) {
        for (Object node : parent.getChildren()) {
            if (((Element) node).getName().equals(name)) {
                return (Element) node;
            }
        }
        return null;
    }
}
