/*
 * Builds the XML request for the cancellation result query. It creates a note head for b2e003073,
 * adds the first note's drawer account number and bill number under TransContent/ReqData, and
 * serializes the tree in the request's charset.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.cancel.queryinfo;

import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom.Element;

public class QueryNotePacker {
    /**
     * 打包撤销结果查询请求电文
     *
     * @param notePayableInfos 参数对象
     * @return 请求电文
     * @throws EBServiceException 接口平台异常
     */
    public String packQueryPay(NotePayableInfo[] notePayableInfos) throws EBServiceException {
        String transCode = "b2e003073";
        Element root = Packer.createNoteHead(transCode);
        Element reqData = root.getChild("TransContent").getChild("ReqData");
        // Only index 0 is read, so an empty array throws here and any further notes are ignored.
        JDomUtils.addChild(reqData, "AcNo", notePayableInfos[0].getDrawerAccNo());
        JDomUtils.addChild(reqData, "BillNo", notePayableInfos[0].getBillNo());
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }
}
