/*
 * Builds the request body for one page of the plain note detail query, transaction b2e003068, for
 * one account, and serialises it in the request's charset.
 */
package kd.ebg.note.banks.ceb.dc.service.detail;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequestBody;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.model.BankAcnt;

import org.jdom.Element;

public class NoteDetailPacker {
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(NoteDetailPacker.class);
    public String packNoteDetailRequset(BankNoteDetailRequest request, String pageTag, BankAcnt ancAcnt) throws EBServiceException {
        BankNoteDetailRequestBody body = request.getBody();
        logger.info("*******待签收票据查询14.51*******");
        // The transaction type must map to a bank product code; otherwise no request is built and
        // a service exception is raised.
        if (CEBHelper.OPERATIONCODEMAP.get(body.getTranType())== null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("没有匹配的业务号", "NoteDetailPacker_0", "ebg-note-banks-ceb-dc"));
        }

        Element root = Packer.createNoteHead("b2e003068");
        Element reqData = root.getChild("TransContent").getChild("ReqData");


        JDomUtils.addChild(reqData, "AcNo", ancAcnt.getAccNo());
        JDomUtils.addChild(reqData, "BillType",body.getDraftType());
        // The bill status filter is fixed and does not depend on the request.
        JDomUtils.addChild(reqData, "BillStatus", "A1");
        JDomUtils.addChild(reqData, "ProdNo", CEBHelper.OPERATIONCODEMAP.get(body.getTranType()));
        logger.info("------" + body.getStartDueDate());
        logger.info("------" + body.getEndDueDate());
        // The page tag is sent unchanged as the start position, and QueryNum caps each page at 50
        // rows.
        JDomUtils.addChild(reqData, "StartNum", pageTag);
        JDomUtils.addChild(reqData, "QueryNum", "50");

        // The parser reads the reply with the same context charset.
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);

    }
}
