/*
 * Builds the XML request envelope sent to the bank. The envelope is a Transaction root holding
 * three parts: a SystemHead with customer and operator ids from the current request's bank
 * parameters, a TransHead with the transaction code, batch id and current date and time, and a
 * TransContent/ReqData element that starts with a ClientPatchID. Batch ids combine the USER_ID
 * parameter, today's date and a generated sequence, and client patch ids append a four-digit part
 * number to a batch id. createNoteHead runs these steps in order and returns the root for the
 * caller to fill.
 */
package kd.ebg.note.banks.ceb.dc.service;

import java.text.SimpleDateFormat;
import java.util.Date;

import kd.ebg.note.banks.ceb.dc.CebDcMetaDataImpl;
import kd.ebg.note.common.core.utils.DateTimeUtils;
import kd.ebg.note.common.core.utils.DateUtil;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.core.utils.Sequence;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.RequestContextUtils;

import org.jdom.Element;

public class Packer {
    public Packer() {
    }

    /**
     * Appends SystemHead to root in a fixed child order; only Language, CifNo and UserID carry
     * values, and the rest are written as empty elements. CifNo and UserID come from the CIF_NO
     * and OPERATOR_ID bank parameters of the current request context.
     */
    public static void createSystemHead(Element root) throws EBServiceException {
        String cifNo = RequestContextUtils.getBankParameterValue(CebDcMetaDataImpl.CIF_NO);
        String operatorID = RequestContextUtils.getBankParameterValue(CebDcMetaDataImpl.OPERATOR_ID);

        Element systemHead = new Element("SystemHead");
        JDomUtils.addChild(systemHead, "Language", "zh_CN");
        JDomUtils.addChild(systemHead, "Encodeing", "");
        JDomUtils.addChild(systemHead, "Version", "");
        JDomUtils.addChild(systemHead, "ServiceName", "");
        JDomUtils.addChild(systemHead, "CifNo", cifNo);
        JDomUtils.addChild(systemHead, "UserID", operatorID);
        JDomUtils.addChild(systemHead, "MAC", "");
        JDomUtils.addChild(systemHead, "SyPinFlag", "");
        JDomUtils.addChild(systemHead, "PinSeed", "");
        JDomUtils.addChild(systemHead, "LicenseId", "");
        JDomUtils.addChild(systemHead, "Flag", "");
        JDomUtils.addChild(systemHead, "Note", "");
        JDomUtils.addChild(root, systemHead);
    }

    public static Element createTransHead(String transCode, String batchID) throws EBServiceException {
        Element transHead = new Element("TransHead");
        JDomUtils.addChild(transHead, "TransCode", transCode);
        JDomUtils.addChild(transHead, "BatchID", batchID);
        // One Date feeds both fields, so JnlDate and JnlTime describe the same instant and a call
        // made across midnight cannot pair one day's date with the next day's time.
        Date now = new Date();
        JDomUtils.addChild(transHead, "JnlDate", DateUtil.formatDate(now));
        // A new SimpleDateFormat is made on each call because that class is not safe to share
        // between threads.
        JDomUtils.addChild(transHead, "JnlTime", new SimpleDateFormat("HHmmss").format(now));
        return transHead;
    }

    public static String formatDate(Date date) {
        // Every space in DateTimeUtils.format's output is replaced by 'T', so a date and a time
        // separated by a space become one token joined by T.
        return DateTimeUtils.format(date).replace(' ', 'T');
    }

    public static String createBatchID() throws EBServiceException {
        // USER_ID is a different bank parameter from the OPERATOR_ID used in SystemHead; a null
        // value would be concatenated as the text null.
        String userID = RequestContextUtils.getBankParameterValue(CebDcMetaDataImpl.USER_ID);
        Date now = new Date();
        return userID + DateUtil.formatDate(now) + Sequence.genSequence();
    }

    /**
     * Left-pads partID to four digits: batchID "B1" with partID 7 gives "B10007". Ids longer than
     * four digits are appended unpadded, so 12345 gives "B112345".
     */
    public static String createClientPatchID(String batchID, int partID) {
        String id = "" + partID;

        // A negative partID counts its minus sign as a digit: -7 has length 2, gets two zeros and
        // becomes 00-7.
        for (int i = 4 - id.length(); i > 0; --i) {
            id = "0" + id;
        }

        return batchID + id;
    }

    public static Element createNoteHead(String transCode) throws EBServiceException {
        String batchID = createBatchID();
        Element root = JDomUtils.createRoot("Transaction");
        createSystemHead(root);
        Element transHead = createTransHead(transCode, batchID);
        JDomUtils.addChild(root, transHead);
        Element transContent = JDomUtils.addChild(root, "TransContent");
        Element reqData = JDomUtils.addChild(transContent, "ReqData");
        // Part number 0 gives ClientPatchID equal to batchID followed by 0000, so it shares the
        // prefix of the BatchID written into TransHead.
        String clientPatchID = createClientPatchID(batchID, 0);
        JDomUtils.addChild(reqData, "ClientPatchID", clientPatchID);
        return root;
    }


    /**
     * Builds the same envelope, but ClientPatchID is taken from the caller as given. The TransHead
     * still gets a freshly generated batch id, so the two ids need not share a prefix.
     */
    public static Element createNoteHead(String transCode, String clientPatchID) throws EBServiceException {
        String batchID = createBatchID();
        Element root = JDomUtils.createRoot("Transaction");
        createSystemHead(root);
        Element transHead = createTransHead(transCode, batchID);
        JDomUtils.addChild(root, transHead);
        Element transContent = JDomUtils.addChild(root, "TransContent");
        Element reqData = JDomUtils.addChild(transContent, "ReqData");
        JDomUtils.addChild(reqData, "ClientPatchID", clientPatchID);
        return root;
    }

}
