/*
 * Pages through the bank's batch query responses by start record. The first tag is 1, and each
 * next tag adds pageSize (1, 51, 101, ...). isLastPage stops paging when the bank returns a
 * response code other than 0000, or when a page holds fewer than 50 RespData elements.
 */
package kd.ebg.note.banks.ceb.dc.service;

import java.util.List;

import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.bank.info.BankResponse;
import kd.ebg.note.common.framework.context.RequestContextUtils;

import org.jdom.Element;
import org.jdom.Namespace;

public class NotePage {
    public static final int pageSize = 50;

    public String getFirstPageTag() throws EBServiceException {
        return  "1";
    }

    public String getNextPageTag(String rspStr, String pageTag) throws EBServiceException {
        return "" + (Integer.parseInt(pageTag) + pageSize);
    }

    public boolean isLastPage(String rspStr, String pageTag) throws EBServiceException {
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse head = Parser.parseNoteHeader(root);
        if (!"0000".equals(head.getResponseCode())) {
            return true;
        }
        Namespace ebcns = root.getNamespace();
        Element transContent = root.getChild("TransContent", ebcns);
        Element batchRespList = transContent.getChild("BatchRespList", ebcns);
        List<Element> respDataList = batchRespList.getChildren("RespData", ebcns);
        // A full page of exactly 50 records does not end paging, so one more request is sent even
        // when no records remain.
        if (respDataList == null || respDataList.size() < pageSize) {
            return true;
        }
        return false;
    }
}
