package kd.ebg.note.banks.ccb.dc.services;

import kd.ebg.note.banks.ccb.dc.CcbDcMetaDataImpl;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.framework.context.RequestContextUtils;

import org.jdom.Element;

/**
 * Starts every CCB request: the root TX with its header, taken from the login's bank parameters.
 * The caller adds TX_INFO (see NoteCommonPacker.createTransactionBody) and turns the root into text
 * with NoteCommonPacker.root2StringSafeMod. The codeless records of this version write the same
 * header.
 */
public class CCB_DC_Packer {

    /**
     * {@code <TX><REQ_SN>sequence</REQ_SN><CUST_NO/><OPER_ID/><OPER_PWD/><TRAN_CODE>txCode</TRAN_CODE></TX>}:
     * the request serial, the login's customer number, operator and operator password, and the
     * transaction code. The bank's result queries (6WH225) find a request by its serial.
     */
    public static Element createTransactionHeader(String txCode, String sequence) {
        Element root = JDomUtils.createRoot("TX");
        JDomUtils.addChild(root, "REQ_SN", sequence);
        JDomUtils.addChild(root, "CUST_NO", RequestContextUtils.getBankParameterValue(CcbDcMetaDataImpl.CUST_NO));
        JDomUtils.addChild(root, "OPER_ID", RequestContextUtils.getBankParameterValue(CcbDcMetaDataImpl.OPERATOR_ID));
        JDomUtils.addChild(root, "OPER_PWD", RequestContextUtils.getBankParameterValue(CcbDcMetaDataImpl.OPERATOR_PD));
        JDomUtils.addChild(root, "TRAN_CODE", txCode);
        return root;
    }
}
