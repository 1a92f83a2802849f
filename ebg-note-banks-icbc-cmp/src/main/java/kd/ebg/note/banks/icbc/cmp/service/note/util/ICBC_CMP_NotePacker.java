package kd.ebg.note.banks.icbc.cmp.service.note.util;

import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.core.utils.Sequence;
import kd.ebg.note.common.framework.utils.IOUtils;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom.Element;

/**
 * Packs ICBC CMP requests: CMP/eb with the public part pub (TransCode, request serial fSeqno) and
 * the input in.
 */
public class ICBC_CMP_NotePacker {

    /**
     * The note detail query (TransCode QueryBillDetail) for the info's bill number, in the context
     * charset.
     */
    public static String packQueryDetailXml(NoteReceivableInfo noteReceivableInfo) {
        Element root = JDomUtils.createRoot("CMP");
        Element eb = JDomUtils.addChild(root, "eb");
        Element pub = JDomUtils.addChild(eb, "pub");
        JDomUtils.addChild(pub, "TransCode", "QueryBillDetail");
        JDomUtils.addChild(pub, "fSeqno", Sequence.genSequence());
        Element in = JDomUtils.addChild(eb, "in");
        JDomUtils.addChild(in, "BillNo", noteReceivableInfo.getBillNo());
        return JDomUtils.root2String(root, IOUtils.getCharsetName());
    }
}
