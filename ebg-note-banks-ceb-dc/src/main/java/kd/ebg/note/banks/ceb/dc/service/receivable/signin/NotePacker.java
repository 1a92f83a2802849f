/*
 * Builds the XML request for transaction b2e003069 from the first note of the array. It adds the
 * bill identifier and account, the product number mapped from the operation code, an agree or
 * refuse flag, and extra fields that depend on the operation code. It also copies the header's
 * ClientPatchID onto the note as its response serial number. QueryPacker later sends that number
 * so the status query refers to the same request.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.signin;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom.Element;

/**
 * 功 能： 打包
 */
public class NotePacker {

    private final EBGLogger logger = EBGLogger.getInstance().getLogger(NotePacker.class);

    /**
     * 拼写b2e003069电票签收请求报文
     */
    public String packPay(NoteReceivableInfo[] receivableInfos) throws EBServiceException {
        // Notes after the first are ignored, and an empty array throws
        // ArrayIndexOutOfBoundsException.
        NoteReceivableInfo receivableInfo = receivableInfos[0];
        Element rootElement = Packer.createNoteHead("b2e003069");
        Element reqData = rootElement.getChild("TransContent").getChild("ReqData");

        JDomUtils.addChild(reqData, "BillId", receivableInfo.getBankRefKey());//1.*	票据识别码	String	32	贴现的票据识别码或电票系统票据ID号
        JDomUtils.addChild(reqData, "AcNo", receivableInfo.getDrawerAccNo());///2.*	票据签收人账号	String	32	票据签收人账号

        // 按操作编号匹配签收业务编号，无匹配时报错
        if (CEBHelper.OPERATIONCODEMAP.get(receivableInfo.getOperationCode()) == null){
            // Throwing here stops packing before any request is built, so an operation code with
            // no mapped product number is never sent.
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("\u6ca1\u6709\u5339\u914d\u7684\u4e1a\u52a1\u53f7", "NotePacker_0", "ebg-note-banks-ceb-dc",
                    new Object[0]));
        }
        JDomUtils.addChild(reqData, "ProdNo", CEBHelper.OPERATIONCODEMAP.get(receivableInfo.getOperationCode()));
        // Only the exact value "SU00" in other info counts as agreement; null or any other value
        // produces Flag 1.
        boolean agree = "SU00".equals(receivableInfo.getOtherInfo());
        JDomUtils.addChild(reqData, "Flag", agree ? "0" : "1");//4.	操作标志	String	2	0:同意   1：不同意
        // For operation code 02, a refusal adds AcptResult and an agreement adds IsSafety 2, so
        // exactly one of these two fields is sent.
        if("02".equals(receivableInfo.getOperationCode()) && !agree){//拒绝承兑
            JDomUtils.addChild(reqData, "AcptResult", ResManager.loadKDString("\u62d2\u7edd\u627f\u5151", "NotePacker_2", "ebg-note-banks-ceb-dc",
            new Object[0]));
        }
        if("02".equals(receivableInfo.getOperationCode()) && agree){
            JDomUtils.addChild(reqData, "IsSafety", "2");
        }

        // For operation code 20 only a refusal adds fields, and Result and Reason carry the same
        // localized text; other operation codes get neither.
        if("20".equals(receivableInfo.getOperationCode()) && !agree){//拒绝付款
            JDomUtils.addChild(reqData, "Result", ResManager.loadKDString("\u63d0\u793a\u4ed8\u6b3e\u62d2\u4ed8", "NotePacker_3", "ebg-note-banks-ceb-dc",
            new Object[0]));
            JDomUtils.addChild(reqData, "Reason", ResManager.loadKDString("\u63d0\u793a\u4ed8\u6b3e\u62d2\u4ed8", "NotePacker_3", "ebg-note-banks-ceb-dc",
            new Object[0]));
        }

        // ClientPatchID is read from the ReqData that createNoteHead built; if the element is
        // absent, getChildText returns null and null is stored on the note.
        String clientPatchID = reqData.getChildText("ClientPatchID");
        logger.info("\u53d1\u9001\u7684\u6d41\u6c34\u53f7\uff1a" + clientPatchID);
        receivableInfo.setRspserialno(clientPatchID);

        // Serializes with the charset of the current request context, the same lookup the parsers
        // use to read responses.
        String charset = RequestContextUtils.getCharset();
        return JDomUtils.root2String(rootElement, charset);
    }


}
