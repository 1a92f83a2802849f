/*
 * Turns the bank's XML replies to note status queries into payment states on payable or receivable
 * note records, which are changed in place; nothing is returned. Each method parses the string
 * with CCB_DC_Parser and compares the reply code with CCB_DC_Parser.SUCCESS, and a failed reply
 * marks only the first record UNKNOWN with the bank's code and message. On success, TX_INFO/LIST
 * rows are matched to records by the bill number in BkListNo1. Their BkFlag2 is mapped as "00" to
 * SUCCESS, "22" to FAIL and any other value to UNKNOWN. The payable and receivable methods are
 * parallel copies of each other.
 */
package kd.ebg.note.banks.ccb.dc.services.note;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ccb.dc.services.CCB_DC_Parser;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.business.noteReceivable.util.EBGNoteReceivableUtils;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.framework.bank.info.BankResponse;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom.Element;

public class QueryNoteStatusParser {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(QueryNoteStatusParser.class);


    // 解析应付票据查询返回的结果
    public static void parseQueryPayable(List<NotePayableInfo> infos, String rspStr) {
        // infos must hold at least one record, since an empty list makes get(0) throw before the
        // reply is parsed. Only this first record is touched when the reply code is not a success.
        NotePayableInfo info = infos.get(0);
        Element root = CCB_DC_Parser.parseString2Root(rspStr);
        BankResponse response = CCB_DC_Parser.parseResponse(root);
        if (!response.getResponseCode().equals(CCB_DC_Parser.SUCCESS)) {
            EBGNotePayableUtils.setPaymentState(info, PaymentState.UNKNOWN, response.getResponseCode(), response.getResponseMessage());
        } else {
            Element txInfo = root.getChild("TX_INFO");
            // Every record in infos is checked against every LIST row, so the work grows with
            // records times rows.
            List<Element> detailList = txInfo.getChildren("LIST");
            for (NotePayableInfo notePayableInfo : infos) {
                for (Element detail : detailList) {
                    String billNo = JDomUtils.getChildTextTrim(detail, "BkListNo1");

                    // The first row with the same bill number decides the state, and the break
                    // stops the scan, so later duplicate rows for that bill are ignored. A record
                    // with no matching row keeps whatever state it already had.
                    if (billNo.equals(notePayableInfo.getBillNo())) {

                        String status = JDomUtils.getChildTextTrim(detail, "BkFlag2");
                        String backinfo =JDomUtils.getChildTextTrim(detail, "BkSumry");
                        // Example: BkFlag2 "00" gives SUCCESS with a fixed localized text, while
                        // "22" gives FAIL and "11" gives UNKNOWN, both carrying the bank's BkSumry
                        // text. In every case the bill number is passed as the code argument.
                        if (status.equals("00")) {
                            EBGNotePayableUtils.setPaymentState(notePayableInfo, PaymentState.SUCCESS, billNo, ResManager.loadKDString("成功","QueryNoteStatusParser_0", "ebg-note-banks-ccb-dc"));
                            break;
                        } else if (status.equals("22")) {
                            EBGNotePayableUtils.setPaymentState(notePayableInfo, PaymentState.FAIL,billNo, backinfo );
                            break;
                        } else {
                            EBGNotePayableUtils.setPaymentState(notePayableInfo, PaymentState.UNKNOWN, billNo, backinfo);
                            break;
                        }
                    } else {
                        // Logged once for each row that belongs to another bill, so one record may
                        // log several times before its own row is reached.
                        logger.info("返回的日志中不包含当前票号");
                    }

                }
            }
        }


    }

    // 解析应收票据查询返回的结果
    public static void parseQueryPay(List<NoteReceivableInfo> infos, String rspStr) {
        // Same flow as parseQueryPayable, applied to receivable records through
        // EBGNoteReceivableUtils.
        NoteReceivableInfo noteReceivableInfo = infos.get(0);
        Element root = CCB_DC_Parser.parseString2Root(rspStr);
        BankResponse response = CCB_DC_Parser.parseResponse(root);
        if (!response.getResponseCode().equals(CCB_DC_Parser.SUCCESS)) {
            EBGNoteReceivableUtils.setPaymentState(noteReceivableInfo, PaymentState.UNKNOWN, response.getResponseCode(), response.getResponseMessage());
        } else {
            Element txInfo = root.getChild("TX_INFO");
            List<Element> detailList = txInfo.getChildren("LIST");
            for (NoteReceivableInfo receivableInfo : infos) {
                for (Element detail : detailList) {
                    String billNo = JDomUtils.getChildTextTrim(detail, "BkListNo1");

                    if (billNo.equals(receivableInfo.getBillNo())) {

                        String status = JDomUtils.getChildTextTrim(detail, "BkFlag2");
                        String backinfo =JDomUtils.getChildTextTrim(detail, "BkSumry");
                        if (status.equals("00")) {
                            EBGNoteReceivableUtils.setPaymentState(receivableInfo, PaymentState.SUCCESS, billNo, ResManager.loadKDString("成功","QueryNoteStatusParser_0", "ebg-note-banks-ccb-dc"));
                            break;
                        } else if (status.equals("22")) {
                            EBGNoteReceivableUtils.setPaymentState(receivableInfo, PaymentState.FAIL,billNo, backinfo );
                            break;
                        } else {
                            EBGNoteReceivableUtils.setPaymentState(receivableInfo, PaymentState.UNKNOWN, billNo, backinfo);
                            break;
                        }
                    } else {
                        logger.info("返回的日志中不包含当前票号");
                    }

                }
            }
        }
    }


    //解析应付票据应答查询返回的结果
    public static void parseQueryResponsePayable(List<NotePayableInfo> infos, String rsp) {
        // Unlike the two list parsers above, only the first record gets a state here, and the
        // other entries in infos are ignored. An empty list throws at get(0).
        NotePayableInfo info = infos.get(0);
        Element root = CCB_DC_Parser.parseString2Root(rsp);
        BankResponse response = CCB_DC_Parser.parseResponse(root);

        if (!response.getResponseCode().equals(CCB_DC_Parser.SUCCESS)) {
            EBGNotePayableUtils.setPaymentState(info, PaymentState.UNKNOWN, response.getResponseCode(), response.getResponseMessage());
            // Returning early leaves the TX_INFO body unread when the reply failed.
            return;
        }
        Element txbody = root.getChild("TX_INFO");
        List<Element> list = txbody.getChildren("LIST");
        // An empty LIST is only logged. The map stays empty, the lookup below yields null, and
        // that ends in UNKNOWN.
        if (list.size() == 0) {
            logger.info("返回的节点长度为0");
        }

        Map<String, String> map = new HashMap<>(list.size());
        for (Element element : list) {
            String billNo = element.getChildTextTrim("BkListNo1");
            String responseStatus = element.getChildTextTrim("BkFlag2");

            // Maps each bill number to its BkFlag2. When the bank repeats a bill number, the last
            // row wins because put overwrites.
            map.put(billNo, responseStatus);
        }

        // Null when the first record's bill number is not in the reply.
        String status = map.get(info.getBillNo());

        // The literal comes first, so a null status falls through to UNKNOWN instead of throwing.
        // The status, possibly null, is stored as the code.
        if ("00".equals(status)) {
            EBGNotePayableUtils.setPaymentState(info, PaymentState.SUCCESS, status,
                    ResManager.loadKDString("银行返回应答结果查询成功", "QueryNoteStatusParser_1", "ebg-note-banks-ccb-dc"));
        } else if ("22".equals(status)) {
            EBGNotePayableUtils.setPaymentState(info, PaymentState.FAIL, status,
                    ResManager.loadKDString("银行返回应答结果查询失败", "QueryNoteStatusParser_2", "ebg-note-banks-ccb-dc"));
        } else {
            EBGNotePayableUtils.setPaymentState(info, PaymentState.UNKNOWN, status,
                    ResManager.loadKDString("状态未知", "QueryNoteStatusParser_3", "ebg-note-banks-ccb-dc"));
        }


    }

    //解析应收票据应答查询的结果
    public static void parseQueryResponsePay(List<NoteReceivableInfo> infos, String rsp) {
        // Mirrors parseQueryResponsePayable for receivable records, except that every outcome is
        // stored with an empty message text.
        NoteReceivableInfo info = infos.get(0);
        Element root = CCB_DC_Parser.parseString2Root(rsp);
        BankResponse response = CCB_DC_Parser.parseResponse(root);
        if (!response.getResponseCode().equals(CCB_DC_Parser.SUCCESS)) {
            EBGNoteReceivableUtils.setPaymentState(info, PaymentState.UNKNOWN, response.getResponseCode(), response.getResponseMessage());
            return;
        }
        Element txbody = root.getChild("TX_INFO");
        List<Element> list = txbody.getChildren("LIST");
        if (list.size() == 0) {
            logger.info("返回的节点长度为0");
        }

        Map<String, String> map = new HashMap<>(list.size());
        for (Element element : list) {
            String billNo = element.getChildTextTrim("BkListNo1");
            String responseStatus = element.getChildTextTrim("BkFlag2");

            map.put(billNo, responseStatus);
        }

        String status = map.get(info.getBillNo());

        if ("00".equals(status)) {
            EBGNoteReceivableUtils.setPaymentState(info, PaymentState.SUCCESS, status,
                    "");
        } else if ("22".equals(status)) {
            EBGNoteReceivableUtils.setPaymentState(info, PaymentState.FAIL, status,
                    "");
        } else {
            EBGNoteReceivableUtils.setPaymentState(info, PaymentState.UNKNOWN, status,
                    "");

        }


    }
}
