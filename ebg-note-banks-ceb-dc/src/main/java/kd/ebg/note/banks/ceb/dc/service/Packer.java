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

/**
 * Builds request envelopes in the form Transaction > SystemHead, TransHead, TransContent >
 * ReqData.
 */
public class Packer {
    public Packer() {
    }

    public static void createSystemHead(Element TransInfo) throws EBServiceException {
        // Both values come from the bank parameters of the current request context; OperatorID is
        // written out as the UserID element.
        String cifNo = RequestContextUtils.getBankParameterValue(CebDcMetaDataImpl.CIF_NO);
        String operatorID = RequestContextUtils.getBankParameterValue(CebDcMetaDataImpl.OPERATOR_ID);

        Element SystemHead = new Element("SystemHead");
        JDomUtils.addChild(SystemHead, "Language", "zh_CN");
        JDomUtils.addChild(SystemHead, "Encodeing", "");
        JDomUtils.addChild(SystemHead, "Version", "");
        JDomUtils.addChild(SystemHead, "ServiceName", "");
        JDomUtils.addChild(SystemHead, "CifNo", cifNo);
        JDomUtils.addChild(SystemHead, "UserID", operatorID);
        JDomUtils.addChild(SystemHead, "MAC", "");
        JDomUtils.addChild(SystemHead, "SyPinFlag", "");
        JDomUtils.addChild(SystemHead, "PinSeed", "");
        JDomUtils.addChild(SystemHead, "LicenseId", "");
        JDomUtils.addChild(SystemHead, "Flag", "");
        JDomUtils.addChild(SystemHead, "Note", "");
        JDomUtils.addChild(TransInfo, SystemHead);
    }

    public static Element createTransHead(String TransCode, String BatchID) throws EBServiceException {
        Element TransHead = new Element("TransHead");
        JDomUtils.addChild(TransHead, "TransCode", TransCode);
        JDomUtils.addChild(TransHead, "BatchID", BatchID);
        // A single Date feeds both JnlDate and JnlTime, so the two halves can't straddle midnight.
        Date now = new Date();
        JDomUtils.addChild(TransHead, "JnlDate", DateUtil.formatDate(now));
        JDomUtils.addChild(TransHead, "JnlTime", new SimpleDateFormat("HHmmss").format(now));
        return TransHead;
    }

    public static String formatDate(Date date) {
        // Replaces the space between date and time with 'T', the ISO 8601 date-time separator.
        return DateTimeUtils.format(date).replace(' ', 'T');
    }

    public static String createBatchID() throws EBServiceException {
        // The batch id is the UserID bank parameter, then today's formatted date, then a generated
        // sequence.
        String UserID = RequestContextUtils.getBankParameterValue(CebDcMetaDataImpl.USER_ID);
        Date now = new Date();
        return UserID + DateUtil.formatDate(now) + Sequence.genSequence();
    }

    /**
     * Left-pads PartID to four digits: BatchID "B1" with PartID 7 gives "B10007". Ids longer than
     * four digits are appended unpadded, so 12345 gives "B112345".
     */
    public static String createClientPatchID(String BatchID, int PartID) {
        String id = "" + PartID;

        for (int i = 4 - id.length(); i > 0; --i) {
            id = "0" + id;
        }

        return BatchID + id;
    }

    public static Element createNoteHead(String TransCode) throws EBServiceException {
        // Each call creates a fresh batch id. The ClientPatchID is that id followed by part 0,
        // i.e. ending in "0000".
        String BatchID = createBatchID();
        Element root = JDomUtils.createRoot("Transaction");
        // Children are appended in document order, so SystemHead must come before TransHead and
        // TransContent.
        createSystemHead(root);
        Element TransHead = createTransHead(TransCode, BatchID);
        JDomUtils.addChild(root, TransHead);
        Element TransContent = JDomUtils.addChild(root, "TransContent");
        Element ReqData = JDomUtils.addChild(TransContent, "ReqData");
        String ClientPatchID = createClientPatchID(BatchID, 0);
        JDomUtils.addChild(ReqData, "ClientPatchID", ClientPatchID);
        return root;
    }


    /**
     * The caller's ClientPatchID is used as given, so it need not start with the newly generated
     * BatchID.
     */
    public static Element createNoteHead(String TransCode, String clientPatchID) throws EBServiceException {
        String BatchID = createBatchID();
        Element root = JDomUtils.createRoot("Transaction");
        createSystemHead(root);
        Element TransHead = createTransHead(TransCode, BatchID);
        JDomUtils.addChild(root, TransHead);
        Element TransContent = JDomUtils.addChild(root, "TransContent");
        Element ReqData = JDomUtils.addChild(TransContent, "ReqData");
        JDomUtils.addChild(ReqData, "ClientPatchID", clientPatchID);
        return root;
    }

}
