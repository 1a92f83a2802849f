/*
 * Builds the XML prompt-receive request for b2e003010. It puts the first note's Obssid in BillId
 * and its drawer account in AcNo under TransContent/ReqData, then serializes the tree in the
 * request's charset.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.receive;

import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom.Element;

public class NotePacker {
    /**
     * 打包提示收票请求电文
     *
     * @param notePayableInfos 参数对象
     * @return 请求电文
     * @throws EBServiceException 接口平台异常
     */
    public String packPay(NotePayableInfo[] notePayableInfos) throws EBServiceException {
        // Only index 0 is used, so an empty array throws here.
        NotePayableInfo notePayableInfo = notePayableInfos[0];
        String transCode = "b2e003010";
        Element root = Packer.createNoteHead(transCode);
        Element reqData = root.getChild("TransContent").getChild("ReqData");
        JDomUtils.addChild(reqData, "BillId", notePayableInfo.getObssid());
        JDomUtils.addChild(reqData, "AcNo", notePayableInfo.getDrawerAccNo());
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }
}
