/*
 * Builds the batch-commit request from the first note alone, sending only its batch number and
 * drawer account in ReqData under the commit transaction code.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.register.commit;

import java.util.List;

import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom.Element;

public class NotePacker {

    private final EBGLogger logger = EBGLogger.getInstance().getLogger(NotePacker.class);


    public String packPay(List<NotePayableInfo> notePayableInfos) throws EBServiceException {
        logger.info("*****4、提交签发批次信息***");
        String encoding;
        //批次下面的实例都应该是相同的
        NotePayableInfo info = notePayableInfos.get(0);
        Element root = Packer.createNoteHead(NoteImpl.transCode);
        Element reqData = root.getChild("TransContent").getChild("ReqData");
        // BatchNo comes from the same field the add-detail packer uses, so both requests name the
        // same batch.
        JDomUtils.addChild(reqData, "BatchNo", info.getRqstserialno());
        JDomUtils.addChild(reqData, "AcNo", info.getDrawerAccNo());

        encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }


}
