package kd.ebg.note.banks.ccb.dc.services;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.bank.info.BankResponse;
import kd.ebg.note.common.framework.utils.IOUtils;

import org.jdom.Element;

/**
 * Reads CCB answers: {@code <TX>…<RETURN_CODE/><RETURN_MSG/><TX_INFO>…</TX_INFO></TX>}, where
 * RETURN_CODE "000000" is success.
 */
public class CCB_DC_Parser {

    public static final String SUCCESS = "000000";

    /**
     * The answer's root; an empty or unreadable answer is refused with a service exception.
     */
    public static Element parseString2Root(String rspStr) {
        if (StringUtils.isEmpty(rspStr)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银行响应内容为空", "CCB_DC_Parser_0",
                    "ebg-note-banks-ccb-dc", new Object[0]));
        }
        return JDomUtils.string2Root(rspStr, IOUtils.getCharsetName());
    }

    /**
     * RETURN_CODE and RETURN_MSG of the answer; an answer without RETURN_CODE is refused.
     */
    public static BankResponse parseResponse(Element root) {
        String code = root.getChildTextTrim("RETURN_CODE");
        if (StringUtils.isEmpty(code)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银行响应中没有返回码RETURN_CODE",
                    "CCB_DC_Parser_1", "ebg-note-banks-ccb-dc", new Object[0]));
        }
        BankResponse response = new BankResponse();
        response.setResponseCode(code);
        response.setResponseMessage(root.getChildTextTrim("RETURN_MSG"));
        return response;
    }
}
