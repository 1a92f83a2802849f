package kd.ebg.note.banks.bocom.dc.service.news.util;

import kd.ebg.note.common.framework.bank.info.BankResponse;

import org.jdom.Element;

/**
 * Reads the header of a BOCOM answer, the root ap's head: RspCode ("0000" is success) and RspMsg.
 * An answer without a head gives a null code, which no parser takes for success.
 */
public class BOCOM_DC_Parser {

    public static BankResponse parseRoot(Element ap) {
        Element head = ap.getChild("head");
        BankResponse rsp = new BankResponse();
        if (head != null) {
            rsp.setResponseCode(head.getChildTextTrim("RspCode"));
            rsp.setResponseMessage(head.getChildTextTrim("RspMsg"));
        }
        return rsp;
    }
}
