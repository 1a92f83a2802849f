/*
 * Builds the XML body for the release-of-pledge submit. It takes a head from Packer for code
 * b2e003050 and adds the note's bank reference key and drawer account under TransContent/ReqData.
 * It then serialises the tree in the request's charset.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.repledge;

import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom.Element;

public class NotePacker {
    public NotePacker(){

    }
    public String packPay(NoteReceivableInfo[] payInfos) throws EBServiceException {
        // Only the first note is packed; an empty array throws ArrayIndexOutOfBoundsException.
        NoteReceivableInfo payInfo = payInfos[0];
        Element root = Packer.createNoteHead("b2e003050");
        // The head from Packer must contain TransContent/ReqData.
        Element reqData = root.getChild("TransContent").getChild("ReqData");

        JDomUtils.addChild(reqData, "BillId",payInfo.getBankRefKey());
        //*柜员账号，关联账户余额中的账号
        JDomUtils.addChild(reqData, "AcNo",payInfo.getDrawerAccNo());

        String charset = RequestContextUtils.getCharset();

        return JDomUtils.root2String(root, charset);
    }
}
