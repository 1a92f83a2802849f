package kd.ebg.note.banks.ccb.dc.services.note;

import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.framework.utils.IOUtils;

import org.jdom.Element;

/**
 * The parts that the CCB requests share after their header (CCB_DC_Packer).
 */
public class NoteCommonPacker {

    /**
     * The whole request with its XML declaration, in the context charset (UTF-8 when none); a null
     * text is written as an empty element and JDOM escapes the rest, so no field breaks the
     * message.
     */
    public static String root2StringSafeMod(Element root) {
        return JDomUtils.root2String(root, IOUtils.getCharsetName());
    }

    /**
     * Adds TX_INFO to the root with the account the request is about: ACC_NO and ACC_NAME, left
     * empty (the bank then takes every account of the login's customer) when the caller gives "".
     * Returns TX_INFO.
     */
    public static Element createTransactionBody(Element root, String accNo, String accName) {
        Element txInfo = JDomUtils.addChild(root, "TX_INFO");
        JDomUtils.addChild(txInfo, "ACC_NO", accNo);
        JDomUtils.addChild(txInfo, "ACC_NAME", accName);
        return txInfo;
    }
}
