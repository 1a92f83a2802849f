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
     * Parses one page of b2e003042. A response code other than "0000" throws with the bank's
     * message. A page with no RespData elements returns an empty list.
     */
    public List<NoteSidesInfo> parserNoteInfoResponse(String rspStr) throws EBServiceException, ParseException {
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseNoteHeader(root);
        if (!"0000".equals(response.getResponseCode()))
            throw EBExceiptionUtil.serviceException(response.getResponseMessage());
        List<NoteSidesInfo> result = new ArrayList();
        Namespace ns = root.getNamespace();
        Element BatchRespList = root.getChild("TransContent", ns).getChild("BatchRespList", ns);
        List<Element> contentList = BatchRespList.getChildren("RespData", ns);
        if (contentList == null || contentList.size() == 0) {
            logger.info("数据为空");
            return result;
        }

        logger.info("解析异常,异常结果" + result.size());

        return result;
    }
}
