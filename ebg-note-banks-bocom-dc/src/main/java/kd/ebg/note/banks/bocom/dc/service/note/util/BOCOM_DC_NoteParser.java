/*
 * Turns the bank's XML replies for electronic note operations into payment states and note
 * statuses, written in place on the caller's list of payable or receivable note infos. Each method
 * parses the reply with the current request's charset and reads the header through
 * BOCOM_DC_Parser.parseRoot. Every method marks the list UNKNOWN with the header code and message
 * when that code is not "0000". On a good header, most methods read a process code (prccd) or a
 * note status (Sts) from the body element and pick SUBMITED, SUCCESS, FAIL or UNKNOWN. Nothing is
 * returned, and apart from the shared logger no state is kept between calls.
 */
package kd.ebg.note.banks.bocom.dc.service.note.util;

import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.bocom.dc.service.news.util.BOCOM_DC_Note_Constants;
import kd.ebg.note.banks.bocom.dc.service.news.util.BOCOM_DC_Parser;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.business.noteReceivable.util.EBGNoteReceivableUtils;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.framework.bank.info.BankResponse;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;
import kd.ebg.note.common.utils.PropertiesConstantsUtils;

import org.jdom.Element;

/**
 * All members are static, so callers use the class directly and never create an instance.
 */
public class BOCOM_DC_NoteParser {
    /**
     * Shared by every method to log the status codes read from reply bodies.
     */
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BOCOM_DC_NoteParser.class);

    /**
     * Reads the result of a payable-side operation: the header code comes first, then the body
     * prccd picks the state. On success, every info in the list also gets a note status, message
     * and bill number from the same body.
     */
    public static void parseQueryPayable(List<NotePayableInfo> notePayableInfos, String rspStr) {
        String encoding = RequestContextUtils.getCharset();
        // The reply string is parsed into a JDOM root using the charset from the request context,
        // so it depends on that context being set for this request.
        Element ap = JDomUtils.string2Root(rspStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(ap);
        // A header code other than "0000" leaves the outcome unknown, so the state is UNKNOWN
        // rather than FAIL, and the body is not read at all.
        if (!"0000".equals(rsp.getResponseCode())) {
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            Element body = ap.getChild("body");
            String mesgtype = body.getChildTextTrim("mesgtype");
            String prccd = body.getChildTextTrim("prccd");
            String prcmsg = body.getChildTextTrim("prcmsg");
            String IdNb = body.getChildTextTrim("IdNb");
            // "PE1I0000" counts as done and "P0000000" as still in progress, as in parseQueryPay
            // and parseQueryRegister. Any other body code is a failure.
            if ("P0000000".equals(prccd)) {
                // The same localized "bank processing" text is passed as both the code and the
                // message; the bill number and note status are left as they were.
                EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]));
            } else if ("PE1I0000".equals(prccd)) {
                EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUCCESS, prccd, prcmsg);
                for (NotePayableInfo info : notePayableInfos) {
                    // The note status comes from mapping the body mesgtype through
                    // getMesgtypeValue, not from prccd, so a success reply with an unmapped
                    // mesgtype still sets whatever that mapping returns.
                    info.setNoteStatus(BOCOM_DC_Note_Constants.getMesgtypeValue(mesgtype));
                    info.setStatusMsg(prcmsg);
                    // IdNb from the body becomes the bill number of every info, so a list of
                    // several infos ends up sharing one bill number.
                    info.setBillNo(IdNb);
                }
            } else {
                // On failure only the message is copied onto each info; the note status and bill
                // number keep their earlier values.
                EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.FAIL, prccd, prcmsg);
                for (NotePayableInfo info : notePayableInfos) {
                    info.setStatusMsg(prcmsg);
                }
            }

        }
    }

    /**
     * Checks a payable note's status from the body Sts field alone and never reads prccd. Only
     * codes that getMesgtypeValue knows give SUCCESS.
     */
    public static void parseQuery(List<NotePayableInfo> notePayableInfos, String rspStr) {
        String encoding = RequestContextUtils.getCharset();
        Element ap = JDomUtils.string2Root(rspStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(ap);
        if (!"0000".equals(rsp.getResponseCode())) {
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            Element body = ap.getChild("body");
            String sts = body.getChildTextTrim("Sts");
            logger.info("返回状态码：" + sts);
            // When Sts is empty or absent, no state is set at all, so the infos keep whatever
            // state they had before this call.
            if (!StringUtils.isEmpty(sts)) {
                // A mapped code is a finished business and its note status; an unmapped one is not
                // confirmed.
                String noteStatus = BOCOM_DC_Note_Constants.getMesgtypeValue(sts);
                if (StringUtils.isEmpty(noteStatus)) {
                    // The Sts code is formatted into the text, so a reply with Sts "999999" and no
                    // mapping gives "银行交易未确认，返回状态码：999999" as both code and message.
                    EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), sts), String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), sts));
                } else {
                    EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUCCESS, ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]));
                    for (NotePayableInfo info : notePayableInfos) {
                        // Each info gets the mapped status, not the raw Sts code.
                        info.setNoteStatus(noteStatus);
                    }
                }
            }

        }
    }

    /**
     * Handles the reply to a submitted request and reads only the header; the body is ignored.
     */
    public static void acceptReceiveCancleParse(List<NotePayableInfo> notePayableInfos, String rspStr) {
        String encoding = RequestContextUtils.getCharset();
        Element ap = JDomUtils.string2Root(rspStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(ap);
        // A "0000" header only means the bank accepted the request, so the state is SUBMITED and
        // the final result is left for a later status query.
        if ("0000".equals(rsp.getResponseCode())) {
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUBMITED, rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage());
        }

    }

    /**
     * Reads the result of a receivable-side operation. prccd picks the state, mesgtype "031010"
     * changes how note statuses are filled, and a configured refusal message can turn a success
     * code into FAIL.
     */
    public static void parseQueryPay(List<NoteReceivableInfo> noteReceivableInfos, String rspStr) {
        String encoding = RequestContextUtils.getCharset();
        Element ap = JDomUtils.string2Root(rspStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(ap);
        if (!"0000".equals(rsp.getResponseCode())) {
            EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            Element body = ap.getChild("body");
            String mesgtype = body.getChildTextTrim("mesgtype");
            String prccd = body.getChildTextTrim("prccd");
            String prcmsg = body.getChildTextTrim("prcmsg");
            // Inside this branch, mesgtype and prcmsg are compared by calling equals on them, so
            // both must be present in a success reply.
            if ("PE1I0000".equals(prccd)) {
                // For mesgtype "031010" every info gets the fixed status "100006" and no lookup is
                // made; the status message is left unchanged here.
                if (mesgtype.equals("031010")) {
                    for (NoteReceivableInfo info : noteReceivableInfos) {
                        info.setNoteStatus("100006");
                    }
                } else {
                    for (NoteReceivableInfo info : noteReceivableInfos) {
                        // A new NotestatusUtil is created for each info, and each lookup uses that
                        // info's bill number and drawer account, so a list of n infos makes n
                        // lookups.
                        String status = new NotestatusUtil().getStatus(info.getBillNo(), info.getDrawerAccNo());
                        info.setNoteStatus(status);
                        info.setStatusMsg(prcmsg);
                    }
                }

                // a refused signature is reported with a success code, so the message decides
                if (prcmsg.equals(PropertiesConstantsUtils.getValue("signRefuse"))) {
                    // FAIL keeps the bank's success prccd as its code, with the refusal text as
                    // the message.
                    EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.FAIL, prccd, prcmsg);
                    // For "031010" this replaces the fixed "100006" set above with a looked-up
                    // status, because that value no longer holds once the signature was refused;
                    // other mesgtypes were already looked up above.
                    if (mesgtype.equals("031010")) {
                        for (NoteReceivableInfo info : noteReceivableInfos) {
                            String status = new NotestatusUtil().getStatus(info.getBillNo(), info.getDrawerAccNo());
                            info.setNoteStatus(status);
                            info.setStatusMsg(prcmsg);
                        }
                    }
                } else {
                    // Any other message with "PE1I0000" is SUCCESS, and the statuses set above
                    // stay in place.
                    EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.SUCCESS, prccd, prcmsg);
                }
            } else if ("P0000000".equals(prccd)) {
                // The code text reads "bank processing" and the message text reads "exchange
                // processing"; note statuses are not touched while the bank is still working.
                EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_2", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("票交所处理中", "BOCOM_DC_NoteParser_2", "ebg-note-banks-bocom-dc", new Object[0]));
            } else {
                // Any prccd other than the two known codes is FAIL, and each info's status is
                // refreshed by a lookup so it shows where the note stands after the failure.
                EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.FAIL, prccd, prcmsg);
                for (NoteReceivableInfo info : noteReceivableInfos) {
                    String status = new NotestatusUtil().getStatus(info.getBillNo(), info.getDrawerAccNo());
                    info.setNoteStatus(status);
                    info.setStatusMsg(prcmsg);
                }
            }

        }
    }

    /**
     * Interprets a single-note status query. type ("discount" or "endorse") decides which Sts
     * codes count as in progress or done, and any other type always gives UNKNOWN. The list must
     * not be empty: its first entry is read before the header is checked.
     */
    public static void QuerySingleNoteInfoByBillNo(List<NoteReceivableInfo> noteReceivableInfos, String rspStr, String type) {
        String encoding = RequestContextUtils.getCharset();
        Element ap = JDomUtils.string2Root(rspStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(ap);
        // Only this first info gets a note status written; the payment state still goes to the
        // whole list.
        NoteReceivableInfo info = noteReceivableInfos.get(0);
        if (!"0000".equals(rsp.getResponseCode())) {
            EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            Element body = ap.getChild("body");
            String IdNb = body.getChildTextTrim("IdNb");
            String Sts = body.getChildTextTrim("Sts");
            // Both IdNb and Sts are only logged. IdNb is not compared against the info's bill
            // number.
            logger.info("420102接口返回票据编号：" + IdNb);
            logger.info("420102接口票据状态Sts:" + Sts);
            if (!StringUtils.isEmpty(Sts)) {
                // The raw Sts is stored before the type checks, so the note status is updated even
                // when the state below ends up UNKNOWN.
                info.setNoteStatus(Sts);
                if ("discount".equals(type)) {
                    // For discount, "110101" means still in progress, while "110106" and "130106"
                    // both count as success; any other code is UNKNOWN.
                    if ("110101".equals(Sts)) {
                        EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]));
                    } else if ("110106".equals(Sts)) {
                        EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.SUCCESS, ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]));
                    } else if ("130106".equals(Sts)) {
                        EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.SUCCESS, ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]));
                    } else {
                        EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.UNKNOWN, String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), Sts), String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), Sts));
                    }
                } else if ("endorse".equals(type)) {
                    // For endorse, "100001" means in progress. "100006" is not trusted on its own
                    // and needs a holding check before it counts as success.
                    if ("100001".equals(Sts)) {
                        EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]));
                    } else if ("100006".equals(Sts)) {
                        // The due date is formatted as eight digits, year then month then day, for
                        // the holding query. The info must have a due date here or the format call
                        // fails.
                        String dueDate = info.getDueDate().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
                        logger.info("到期日为：" + dueDate);
                        // HoldNoteUtil answers with a string. "false" gives SUCCESS, "true" gives
                        // UNKNOWN with a request to confirm by hand because the endorsement may
                        // have failed or been refused, and any other answer gives UNKNOWN with a
                        // holding query error message.
                        String result = new HoldNoteUtil().getMessage(info.getBillNo(), info.getDrawerAccNo(), info.getDraftType(), dueDate);
                        if ("false".equals(result)) {
                            EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.SUCCESS, ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]));
                        } else if ("true".equals(result)) {
                            EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.UNKNOWN, ResManager.loadKDString("交易状态未知", "BOCOM_DC_NoteParser_4", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("请人工确认交易状态，可能背书失败或者票据被拒签", "BOCOM_DC_NoteParser_8", "ebg-note-banks-bocom-dc", new Object[0]));
                        } else {
                            EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.UNKNOWN, String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), Sts), ResManager.loadKDString("持票查询异常，请人工确认", "BOCOM_DC_NoteParser_9", "ebg-note-banks-bocom-dc", new Object[0]));
                        }
                    } else {
                        EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.UNKNOWN, String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), Sts), String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), Sts));
                    }
                } else {
                    // A type other than discount or endorse never resolves, whatever Sts the bank
                    // returns.
                    EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.UNKNOWN, String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), Sts), String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), Sts));
                }
            } else {
                // An empty Sts gives UNKNOWN here, unlike parseQuery, which leaves the state
                // untouched when Sts is empty.
                EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.UNKNOWN, String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), Sts), String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), Sts));
            }

        }
    }

    /**
     * Reads the reply to a payable note registration. prccd decides the state, and a success code
     * counts as done only when the body also carries a bill number.
     */
    public static void parseQueryRegister(List<NotePayableInfo> notePayableInfos, String rspStr) {
        String encoding = RequestContextUtils.getCharset();
        Element ap = JDomUtils.string2Root(rspStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(ap);
        if (!"0000".equals(rsp.getResponseCode())) {
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            Element body = ap.getChild("body");
            String prccd = body.getChildTextTrim("prccd");
            String IdNb = body.getChildTextTrim("IdNb");
            // "P0000000" is in progress and leaves the bill number and note status unset.
            if ("P0000000".equals(prccd)) {
                EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]));
            } else if ("PE1I0000".equals(prccd)) {
                // Without an IdNb, a "PE1I0000" reply is still treated as in progress (SUBMITED),
                // so no info is marked done without a bill number to record.
                if (!StringUtils.isEmpty(IdNb)) {
                    // An empty string is passed as the code, and the message is the localized
                    // "draft issued" text.
                    EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUCCESS, "", ResManager.loadKDString("出票已成功", "BOCOM_DC_NoteParser_3", "ebg-note-banks-bocom-dc", new Object[0]));
                    for (NotePayableInfo info : notePayableInfos) {
                        // Every info gets the fixed note status "010004" and the bill number from
                        // the body.
                        info.setNoteStatus("010004");
                        info.setBillNo(IdNb);
                    }
                } else {
                    EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]));
                }
            } else {
                // Unlike parseQueryPayable, any other prccd gives UNKNOWN rather than FAIL, and
                // the message is the generic "status unknown" text.
                EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, ResManager.loadKDString("交易状态未知", "BOCOM_DC_NoteParser_4", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("交易状态未知", "BOCOM_DC_NoteParser_4", "ebg-note-banks-bocom-dc", new Object[0]));
            }

        }
    }

    /**
     * Interprets a payable-side status query from the body Sts. The list must not be empty,
     * because its first entry is read before the header check and is the only one whose note
     * status gets written.
     */
    public static void queryAcceptReceiveCancleParser(List<NotePayableInfo> notePayableInfos, String rspStr) {
        String encoding = RequestContextUtils.getCharset();
        Element ap = JDomUtils.string2Root(rspStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(ap);
        NotePayableInfo info = notePayableInfos.get(0);
        if (!"0000".equals(rsp.getResponseCode())) {
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            Element body = ap.getChild("body");
            String Sts = body.getChildTextTrim("Sts");
            logger.info("票据状态Sts:" + Sts);
            if (!StringUtils.isEmpty(Sts)) {
                // "020001" and "030001" are in progress (SUBMITED), while "020006", "030006",
                // "000002" and "010004" are success. In each known case the same code is copied as
                // the note status.
                if ("020001".equals(Sts)) {
                    EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]));
                    info.setNoteStatus("020001");
                } else if ("020006".equals(Sts)) {
                    EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUCCESS, ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]));
                    info.setNoteStatus("020006");
                } else if ("030001".equals(Sts)) {
                    EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]));
                    info.setNoteStatus("030001");
                } else if ("030006".equals(Sts)) {
                    EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUCCESS, ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]));
                    info.setNoteStatus("030006");
                } else if ("000002".equals(Sts)) {
                    EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUCCESS, ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]));
                    info.setNoteStatus("000002");
                } else if ("010004".equals(Sts)) {
                    EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUCCESS, ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]));
                    info.setNoteStatus("010004");
                } else {
                    // An unknown code gives UNKNOWN, and the first info's note status is left
                    // unchanged.
                    EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), Sts), String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), Sts));
                }
            } else {
                // An empty or absent Sts also gives UNKNOWN, with the missing value formatted into
                // the text.
                EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), Sts), String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), Sts));
            }

        }
    }

    /**
     * The receivable-side counterpart of queryAcceptReceiveCancleParser, with the same first-entry
     * rule and a non-empty list required. It knows only four codes: "020001" and "030001" are in
     * progress, and "020006" and "030006" are success.
     */
    public static void queryReceiveCancleParser(List<NoteReceivableInfo> noteReceivableInfos, String rspStr) {
        String encoding = RequestContextUtils.getCharset();
        Element ap = JDomUtils.string2Root(rspStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(ap);
        NoteReceivableInfo info = noteReceivableInfos.get(0);
        if (!"0000".equals(rsp.getResponseCode())) {
            EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            Element body = ap.getChild("body");
            String Sts = body.getChildTextTrim("Sts");
            logger.info("票据状态Sts:" + Sts);
            if (!StringUtils.isEmpty(Sts)) {
                // Each known code is copied as the first info's note status, alongside a state
                // that is given to the whole list.
                if ("020001".equals(Sts)) {
                    EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]));
                    info.setNoteStatus("020001");
                } else if ("020006".equals(Sts)) {
                    EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.SUCCESS, ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]));
                    info.setNoteStatus("020006");
                } else if ("030001".equals(Sts)) {
                    EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]));
                    info.setNoteStatus("030001");
                } else if ("030006".equals(Sts)) {
                    EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.SUCCESS, ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]));
                    info.setNoteStatus("030006");
                } else {
                    // Any other code, including "000002" and "010004", gives UNKNOWN, and the note
                    // status is left unchanged.
                    EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.UNKNOWN, String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), Sts), String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), Sts));
                }
            } else {
                // An empty or absent Sts also gives UNKNOWN rather than leaving the state
                // untouched.
                EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.UNKNOWN, String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), Sts), String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), Sts));
            }

        }
    }
}
