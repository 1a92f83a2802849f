/*
 * Turns one endorsement-history response page into NoteSidesInfo records. The header is read
 * through Parser.parseNoteHeader and checked first, then each RespData under
 * TransContent/BatchRespList becomes one record holding the endorsement sequence, business type
 * and date, the from and to parties, and the transfer flag.
 */
package kd.ebg.note.banks.ceb.dc.service.detail.endorseinfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.note.banks.ceb.dc.service.Parser;
import kd.ebg.note.banks.ceb.dc.service.payable.register.addbill.NotePacker;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.entity.biz.notedetail.NoteSidesInfo;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.bank.info.BankResponse;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.framework.frame.EBGLogger;

import org.jdom.Element;
import org.jdom.Namespace;

public class NoteInfoParser {
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(NotePacker.class);
    /**
     * Parses one page of b2e003042, one NoteSidesInfo per RespData. A response code other than
     * "0000" throws with the bank's message. A page with no RespData elements returns an empty
     * list.
     */
    public List<NoteSidesInfo> parserNoteInfoResponse(String rspStr) throws EBServiceException, ParseException {
        // The response is decoded with the charset of the current request context.
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseNoteHeader(root);
        if (!"0000".equals(response.getResponseCode()))
            throw EBExceiptionUtil.serviceException(response.getResponseMessage());
        List<NoteSidesInfo> result = new ArrayList();
        // The root's namespace is passed to every lookup below, because JDOM child lookups without
        // it would not match namespaced elements.
        Namespace ns = root.getNamespace();
        Element batchRespList = root.getChild("TransContent", ns).getChild("BatchRespList", ns);
        List<Element> contentList = batchRespList.getChildren("RespData", ns);
        // An empty page returns the new empty list, so the caller gets an empty list rather than
        // null.
        if (contentList == null || contentList.size() == 0) {
            logger.info("数据为空");
            return result;
        }

        for (Element data : contentList) {
            NoteSidesInfo side = new NoteSidesInfo();
            // Values are copied as raw text, and JDOM's getChildText yields null for a missing
            // element, which leaves that field null.
            side.setSeqNo(data.getChildText("SeqNo", ns));//背书序号
            side.setBusinessType(data.getChildText("BusiType", ns));//业务类型
            side.setBusinessDate(data.getChildText("BusiDate", ns));//业务日期
            side.setFromAccName(data.getChildText("FromName", ns));
            side.setFromAccNo(data.getChildText("FromAcct", ns));
            side.setToAccName(data.getChildText("ToName", ns));
            side.setToAccNo(data.getChildText("ToAcct", ns));
            side.setTransferFlag(data.getChildText("Isendo", ns));//可转让标志
            result.add(side);
        }
        // The count covers this page only, not the total across pages.
        logger.info("背书信息条数" + result.size());

        return result;
    }
}
