/*
 * Builds the b2e003027 note-list query used to learn what became of a prompt-payment submit. Only
 * the first note's account number and draft type are sent, with the status filter fixed to
 * prompt-payment notes and one page of rows.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.payment;

import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom.Element;

public class QueryPacker {


    public String packQueryPay(NoteReceivableInfo[] receivableInfos ) throws EBServiceException {

        //接口码
        Element root = Packer.createNoteHead("b2e003027",receivableInfos[0].getRspserialno());
        Element reqData = root.getChild("TransContent")
                .getChild("ReqData");

        JDomUtils.addChild(reqData, "AcNo", receivableInfos[0].getDrawerAccNo());
        JDomUtils.addChild(reqData, "BillType", receivableInfos[0].getDraftType());
        JDomUtils.addChild(reqData, "Status", "4");//票据状态  0全部（默认），1已保存，2 已发出，3已接收,4提示付款,5已付款,6已提示收票,7已收票,8挂失解挂,9公示催告,10已托收,11已支付,12已贴现,13,质押,14贴现退票,15已清算,16代保管,17已退回,18已退出交易,19解付,20冻结,21在途,22已提出交易,23已发退出,24已发退回,25已发解挂，26加急票据,27到期收款、28已开户复核中、29开户复核退回，30已开账复核中、31退票、32代保管提回
        // The date, amount and party filters are sent with empty values; only account, draft type
        // and status carry a value.
        JDomUtils.addChild(reqData, "StartDate", "");
        JDomUtils.addChild(reqData, "EndDate", "");
        JDomUtils.addChild(reqData, "StartMoney", "");
        JDomUtils.addChild(reqData, "EndMoney", "");
        JDomUtils.addChild(reqData, "RemiCust", "");
        JDomUtils.addChild(reqData, "Acpt", "");
        JDomUtils.addChild(reqData, "Endo", "");
        JDomUtils.addChild(reqData, "Startdate2", "");
        JDomUtils.addChild(reqData, "EndDate2", "");
        // Rows 1 to 50 are asked for, and QueryParser searches only the rows this returns.
        JDomUtils.addChild(reqData, "StartNum", "1");//起始笔数
        JDomUtils.addChild(reqData, "QueryNum", "50");//查询笔数，最多5 0笔
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }
}
