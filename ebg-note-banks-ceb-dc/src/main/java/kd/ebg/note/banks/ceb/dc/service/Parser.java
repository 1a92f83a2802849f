/*
 * Reads the bank's responses. It unwraps an encoded key=value reply body into plain XML text. It
 * also fills a BankResponse with a return code and message taken from parsed XML, either from
 * RetCode/RetMsg/ErrMsg under a given element or from ReturnCode/ReturnMsg under TransContent or
 * the root. Two helpers turn a yyyy-MM-dd-HH.mm.ss timestamp into a Date that keeps only its time
 * of day, joined to today's date or to a date string passed in. Failures are raised as
 * EBServiceException.
 */
package kd.ebg.note.banks.ceb.dc.service;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.ksql.util.Base64;
import kd.ebg.note.common.core.utils.DateTimeUtils;
import kd.ebg.note.common.core.utils.DateUtil;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.bank.info.BankResponse;
import kd.ebg.note.common.framework.frame.EBGLogger;

import org.jdom.Element;
import org.jdom.Namespace;

public class Parser {
    /**
     * Zero with scale 2, so it prints as 0.00, and BigDecimal.equals matches it only to other
     * zeros of scale 2.
     */
    public static final BigDecimal ZERO = new BigDecimal("0.00");

    public static BankResponse parseHeader(Element root) {
        BankResponse rsp = new BankResponse();
        // JDOM returns null for a missing child, so the response code is null when RetCode is
        // absent.
        String retCode = root.getChildTextTrim("RetCode");
        String retMsg = root.getChildTextTrim("RetMsg");
        // ErrMsg is not trimmed. An absent RetMsg or ErrMsg adds nothing to the message.
        String errMsg = root.getChildText("ErrMsg");
        rsp.setResponseCode(retCode);
        rsp.setResponseMessage((retMsg == null ? "" : retMsg) + (errMsg == null ? "" : errMsg));
        return rsp;
    }

    public static Date parseICBCTransTime(String transTimeStampStr) throws EBServiceException {
        try {
            // Only the time of day survives, because the timestamp's own date is dropped. A
            // timestamp ending in -13.05.09 gives today's yyyyMMdd followed by 130509.
            Date timeStamp = DateTimeUtils.parseDate(transTimeStampStr, "yyyy-MM-dd-HH.mm.ss");
            String timeStr = DateTimeUtils.format(timeStamp, "HHmmss");
            String dateStr = DateTimeUtils.format(new Date(), "yyyyMMdd");
            return DateUtil.string2Date(dateStr + timeStr);
        } catch (ParseException ex) {
            throw new EBServiceException(ex);
        }
    }

    /**
     * Works like parseICBCTransTime, but dateStr is placed directly in front of the HHmmss text.
     * It produces the same string shape as parseICBCTransTime only when dateStr is in yyyyMMdd
     * form.
     */
    public static Date convertICBCTransTime(String dateStr, String transTimeStampStr) throws EBServiceException {
        try {
            Date timeStamp = DateTimeUtils.parseDate(transTimeStampStr, "yyyy-MM-dd-HH.mm.ss");
            String timeStr = DateTimeUtils.format(timeStamp, "HHmmss");
            return DateUtil.string2Date(dateStr + timeStr);
        } catch (ParseException ex) {
            throw new EBServiceException(ex);
        }
    }

    public static String decodeRsp(String s, boolean transCode) throws EBServiceException {
        EBGLogger logger = EBGLogger.getInstance();
        // Empty input is rejected before any splitting.
        if (StringUtils.isEmpty(s)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银行响应内容为空", "Parser_0", "ebg-note-banks-ceb-dc", new Object[0]));
        } else {
            // Splits at the first '=' only, so any further '=' characters, such as Base64 padding,
            // stay in the value: reqData=abc== gives key reqData and value abc==.
            int sep = s.indexOf("=");
            if (sep == -1) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("解码失败,银行响应格式错误:不含'='", "Parser_1", "ebg-note-banks-ceb-dc", new Object[0]));
            } else {
                String key = s.substring(0, sep);
                String value = s.substring(1 + sep);
                if ("reqData".equals(key)) {
                    // The decoded plain text is logged in full before it is returned.
                    String reqData = Base64.decodeToString(value);
                    logger.info("银行响应解码后得到明文是: \n" + reqData);
                    return reqData;
                } else if ("errorCode".equals(key)) {
                    // An errorCode reply is reported with the whole raw response in the message;
                    // any other key is treated as a decoding format error.
                    throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银行响应内容错误%s", "Parser_4", "ebg-note-banks-ceb-dc", new Object[0]), s));
                } else {
                    throw EBExceiptionUtil.serviceException(ResManager.loadKDString("解码失败,银行响应内容错误:银行返回的密文中不含reqData", "Parser_3", "ebg-note-banks-ceb-dc", new Object[0]));
                }
            }
        }
    }

    public static BankResponse parseNoteHeader(Element root) throws EBServiceException {
        BankResponse rsp = new BankResponse();
        // Lookups use the root's own namespace, so children that sit in the document's default
        // namespace are still found.
        Namespace ns = root.getNamespace();
        Element transContent = JDomUtils.getChildElement(root, "TransContent", ns);
        // When TransContent is absent, ReturnCode and ReturnMsg are read directly from the root
        // instead.
        if (transContent == null) {
            rsp.setResponseCode(JDomUtils.getChildText(root, "ReturnCode", ns));
            rsp.setResponseMessage(JDomUtils.getChildText(root, "ReturnMsg", ns));
        } else {
            rsp.setResponseCode(JDomUtils.getChildText(transContent, "ReturnCode", ns));
            rsp.setResponseMessage(JDomUtils.getChildText(transContent, "ReturnMsg", ns));
        }

        return rsp;
    }

}
