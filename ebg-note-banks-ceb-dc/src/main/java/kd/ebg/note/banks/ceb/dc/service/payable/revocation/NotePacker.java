/*
 * Builds the request XML for revoking one note. It uses a standard head for code b2e003015 and
 * puts the note's Obssid as BillId and its drawer account as AcNo under TransContent/ReqData, then
 * serializes in the request charset.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.revocation;

import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom.Element;

public class NotePacker {

    public String packPay(NotePayableInfo[] notePayableInfos) {

        // Only the first note is sent, so callers pass a batch of one.
        NotePayableInfo info=notePayableInfos[0];
        Element root = Packer.createNoteHead("b2e003015");

        Element reqData=root.getChild("TransContent").getChild("ReqData");

        // 票号
        JDomUtils.addChild(reqData,"BillId",info.getObssid());
        // 帐号
        JDomUtils.addChild(reqData,"AcNo",info.getDrawerAccNo());


        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }


}
