/*
 * Parses the bank's XML replies to note queries and cancellations, and writes the outcome into the
 * caller's list of payable or receivable infos. Each method decodes the reply with the request
 * context charset and reads the header through BOCOM_DC_Parser.parseRoot. When the header code is
 * not "0000", each method sets the whole list to UNKNOWN. Otherwise it reads fields from the body
 * element and picks a PaymentState, often also setting note status, circulation status, status
 * message, bill number or note range. Message types become note statuses through
 * BOCOM_DC_Note_Constants, and parseQueryPay fetches current statuses through NotestatusUtil. The
 * only shared state is the static logger, so calls need no particular order.
 */
package kd.ebg.note.banks.bocom.dc.service.news.util;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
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

public class BOCOM_DC_NoteParser {
    /**
     * Shared by the status queries to log the raw status codes the bank returned.
     */
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BOCOM_DC_NoteParser.class);

    /**
     * Handles a payable query reply, where the process code prccd decides the state. On success,
     * the note status comes from mesgtype through getMesgtypeValue: for example, "002000" gives
     * "020006", while an unmapped type gives an empty status.
     */
    public static void parseQueryPayable(List<NotePayableInfo> notePayableInfos, String rspStr) {
        String encoding = RequestContextUtils.getCharset();
        // The root is kept in a variable because both the header (through parseRoot) and the body
        // are read from it.
        Element ap = JDomUtils.string2Root(rspStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(ap);
        if (!"0000".equals(rsp.getResponseCode())) {
            // Returning here means the body is never read for a failed header.
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage());
            return;
        }

        Element body = ap.getChild("body");

        // JDOM's getChildTextTrim returns null for a missing child. A reply without prccd
        // therefore matches neither code and takes the FAIL branch.
        String mesgtype = body.getChildTextTrim("mesgtype");
        String prccd = body.getChildTextTrim("prccd");
        String prcmsg = body.getChildTextTrim("prcmsg");
        String IdNb = body.getChildTextTrim("IdNb");

        // "PE1I0000" counts as success and "P0000000" as still in progress, as in parseQueryPay
        // and parseQueryRegister. Any other process code is FAIL, and only the message is copied.
        if ("P0000000".equals(prccd)) {
            // Only the payment state changes, with the same localized text as code and message.
            // The infos keep their earlier note status and bill number.
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]));
        } else if ("PE1I0000".equals(prccd)) {
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUCCESS, prccd, prcmsg);
            // The reply carries a single mesgtype and IdNb, so every info in the list receives the
            // same note status and bill number.
            for (NotePayableInfo info : notePayableInfos) {
                info.setNoteStatus(BOCOM_DC_Note_Constants.getMesgtypeValue(mesgtype));
                info.setStatusMsg(prcmsg);
                info.setBillNo(IdNb);
            }
        } else {
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.FAIL, prccd, prcmsg);
            for (NotePayableInfo info : notePayableInfos) {
                // On failure, note status and bill number are left as they were. Only the bank's
                // message is recorded.
                info.setStatusMsg(prcmsg);
            }
        }
    }

    /**
     * A header code other than "0000" marks all infos UNKNOWN. Otherwise Sts is looked up as a
     * message type: a mapped one is SUCCESS with its note status, an unmapped one UNKNOWN.
     */
    public static void parseQuery(List<NotePayableInfo> notePayableInfos, String rspStr) {
        String encoding = RequestContextUtils.getCharset();
        Element ap = JDomUtils.string2Root(rspStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(ap);
        if (!"0000".equals(rsp.getResponseCode())) {
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage());
            return;
        }

        Element body = ap.getChild("body");

        // Unlike parseQueryPayable, this reply reports the message type in Sts, and there is no
        // process code.
        String sts = body.getChildTextTrim("Sts");

        logger.info("返回状态码：" + sts);

        // If Sts is empty, no payment state is set at all, and the infos stay untouched.
        if (!StringUtils.isEmpty(sts)) {
            // A mapped code is a finished business and its note status; an unmapped one is not
            // confirmed.
            String noteStatus = BOCOM_DC_Note_Constants.getMesgtypeValue(sts);
            if (StringUtils.isEmpty(noteStatus)) {
                // The unmapped code replaces %s, and the same text is used as both code and
                // message.
                EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), sts), String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), sts));
            } else {
                EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUCCESS, ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]));
                for (NotePayableInfo info : notePayableInfos) {
                    info.setNoteStatus(noteStatus);
                }
            }
        }

    }

    /**
     * Looks only at the header, so "0000" means the bank accepted the request, not that it
     * finished. That is why the result is SUBMITED rather than SUCCESS. The body is never read.
     */
    public static void acceptReceiveCancleParse(List<NotePayableInfo> notePayableInfos, String rspStr) {
        String encoding = RequestContextUtils.getCharset();
        Element ap = JDomUtils.string2Root(rspStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(ap);
        if ("0000".equals(rsp.getResponseCode())) {
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUBMITED, rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage());
        }
    }


    /**
     * Handles a receivable query reply. "0021" and "P0000000" are in progress. "PE1I0000" sets
     * statuses, and then success or refusal depends on prcmsg. Any other code is FAIL with
     * statuses refreshed. prccd must be present, because equals is called on it directly.
     */
    public static void parseQueryPay(List<NoteReceivableInfo> noteReceivableInfos, String rspStr) {
        String encoding = RequestContextUtils.getCharset();
        Element ap = JDomUtils.string2Root(rspStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(ap);
        if (!"0000".equals(rsp.getResponseCode())) {
            EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage());
            return;
        }

        Element body = ap.getChild("body");

        String mesgtype = body.getChildTextTrim("mesgtype");
        String prccd = body.getChildTextTrim("prccd");
        String prcmsg = body.getChildTextTrim("prcmsg");
        if (prccd.equals("0021")) {
            // The message argument is empty here, so only the code carries text.
            EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.SUBMITED, ResManager.loadKDString("贴现办理在途中尚未完成", "BOCOM_DC_NoteParser_0", "ebg-note-banks-bocom-dc", new Object[0]), "");
        } else if ("PE1I0000".equals(prccd)) {
            // For mesgtype "031010", every info gets note status CS03. The circulation status is
            // TF0303 when the transfer flag is "EM01" and TF0302 otherwise, so the transfer flag
            // must not be null.
            if (mesgtype.equals("031010")) {
                for (NoteReceivableInfo info : noteReceivableInfos) {
                    info.setNoteStatus("CS03");
                    if (info.getTransferFlag().equals("EM01")) {
                        info.setCirStatus("TF0303");
                    } else {
                        info.setCirStatus("TF0302");
                    }
                }
            } else {
                for (NoteReceivableInfo info : noteReceivableInfos) {
                    // A new NotestatusUtil is made for each info and queried by bill number,
                    // drawer account and note range. Element 0 of the result is used as note
                    // status and element 1 as circulation status, so the list needs at least two
                    // entries.
                    List<String> status = new NotestatusUtil().getStatus(info.getBillNo(), info.getDrawerAccNo(), info.getStartNo(), info.getEndNo());
                    info.setNoteStatus(status.get(0));
                    info.setCirStatus(status.get(1));
                    info.setStatusMsg(prcmsg);
                }
            }

            // Statuses are set first so that this check can overwrite them. When prcmsg equals the
            // configured "signRefuse" value, the reply counts as a refusal and the result is FAIL
            // even though the code is "PE1I0000". For "031010", the CS03 values set above are then
            // replaced by looked-up statuses.
            if (prcmsg.equals(PropertiesConstantsUtils.getValue("signRefuse"))) {
                EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.FAIL, prccd, prcmsg);
                if (mesgtype.equals("031010")) {
                    for (NoteReceivableInfo info : noteReceivableInfos) {
                        List<String> status = new NotestatusUtil().getStatus(info.getBillNo(), info.getDrawerAccNo(), info.getStartNo(), info.getEndNo());
                        info.setNoteStatus(status.get(0));
                        info.setCirStatus(status.get(1));
                        info.setStatusMsg(prcmsg);
                    }
                }
            } else {
                // Any other message under "PE1I0000" keeps the statuses set above and counts as
                // SUCCESS.
                EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.SUCCESS, prccd, prcmsg);
            }
        } else if ("P0000000".equals(prccd)) {
            // Unlike the other in-progress branches, the code and message arguments get two
            // different localized texts.
            EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("票交所处理中", "BOCOM_DC_NoteParser_2", "ebg-note-banks-bocom-dc", new Object[0]));
        } else {
            // For any unlisted process code, each info's statuses are fetched fresh, so the infos
            // reflect the note's actual state rather than the values they came in with.
            EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.FAIL, prccd, prcmsg);
            for (NoteReceivableInfo info : noteReceivableInfos) {
                List<String> status = new NotestatusUtil().getStatus(info.getBillNo(), info.getDrawerAccNo(), info.getStartNo(), info.getEndNo());
                info.setNoteStatus(status.get(0));
                info.setCirStatus(status.get(1));
                info.setStatusMsg(prcmsg);
            }
        }
    }


    /**
     * Handles a note registration reply. "P0000000" is in progress. "PE1I0000" is SUCCESS only
     * once IdNb is present. Any other code is UNKNOWN rather than FAIL, unlike parseQueryPayable.
     */
    public static void parseQueryRegister(List<NotePayableInfo> notePayableInfos, String rspStr) {
        String encoding = RequestContextUtils.getCharset();
        Element ap = JDomUtils.string2Root(rspStr, encoding);
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(ap);
        if (!"0000".equals(rsp.getResponseCode())) {
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage());
            return;
        }

        Element body = ap.getChild("body");

        String prccd = body.getChildTextTrim("prccd");
        String IdNb = body.getChildTextTrim("IdNb");
        String noteStart = body.getChildTextTrim("NoteStart");
        String noteEnd = body.getChildTextTrim("NoteEnd");

        // The note range is written before prccd is checked, so it is kept even for in-progress or
        // unknown results. Only the first info receives it, and the list must not be empty.
        notePayableInfos.get(0).setStartNo(noteStart);
        notePayableInfos.get(0).setEndNo(noteEnd);

        if ("P0000000".equals(prccd)) {
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]));
        } else if ("PE1I0000".equals(prccd)) {
            if (!StringUtils.isEmpty(IdNb)) {
                // The code argument is empty, and only the message carries text.
                EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUCCESS, "", ResManager.loadKDString("出票已成功", "BOCOM_DC_NoteParser_3", "ebg-note-banks-bocom-dc", new Object[0]));
                for (NotePayableInfo info : notePayableInfos) {
                    // Every info becomes CS01 / TF0101 and shares the returned bill number.
                    info.setNoteStatus("CS01");
                    info.setCirStatus("TF0101");
                    info.setBillNo(IdNb);
                }
            } else {
                // "PE1I0000" without a bill number is not treated as finished, so it stays
                // SUBMITED and a later query can pick up IdNb.
                EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]));
            }
        } else {
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, ResManager.loadKDString("交易状态未知", "BOCOM_DC_NoteParser_4", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("交易状态未知", "BOCOM_DC_NoteParser_4", "ebg-note-banks-bocom-dc", new Object[0]));
        }
    }


    /**
     * Handles a payable cancellation query. It takes the first info before checking the header, so
     * even a failed reply needs a non-empty list. Every info gets the payment state, but only this
     * first one gets the note and circulation status.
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
            String flowFlag = body.getChildTextTrim("FlowFlag");
            logger.info("票据状态Sts:{}，流通状态{}", Sts, flowFlag);
            // Both Sts and FlowFlag are needed, and the pair decides the state. CS01+TF0302 and
            // CS02+TF0302 are SUBMITED. CS02+TF0101, CS01+TF0101, CS03+TF0301, CS03+TF0303 and
            // CS05+TF0501 are SUCCESS.
            if (!StringUtils.isEmpty(Sts) && !StringUtils.isEmpty(flowFlag)) {
                if ("CS01".equals(Sts) && "TF0302".equals(flowFlag)) {
                    EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]));
                    info.setNoteStatus(Sts);
                    info.setCirStatus(flowFlag);
                } else if ("CS02".equals(Sts) && "TF0101".equals(flowFlag)) {
                    EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUCCESS, ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]));
                    info.setNoteStatus(Sts);
                    info.setCirStatus(flowFlag);
                } else if ("CS02".equals(Sts) && "TF0302".equals(flowFlag)) {
                    EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]));
                    info.setNoteStatus(Sts);
                    info.setCirStatus(flowFlag);
                } else if ("CS03".equals(Sts) && ("TF0301".equals(flowFlag) || "TF0303".equals(flowFlag))) {
                    EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUCCESS, ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]));
                    info.setNoteStatus(Sts);
                    info.setCirStatus(flowFlag);
                } else if ("CS05".equals(Sts) && "TF0501".equals(flowFlag)) {
                    EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUCCESS, ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]));
                    info.setNoteStatus(Sts);
                    info.setCirStatus(flowFlag);
                } else if ("CS01".equals(Sts) && "TF0101".equals(flowFlag)) {
                    EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUCCESS, ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理成功", "BOCOM_DC_NoteParser_5", "ebg-note-banks-bocom-dc", new Object[0]));
                    info.setNoteStatus(Sts);
                    info.setCirStatus(flowFlag);
                } else {
                    // A pair outside the table is UNKNOWN, and the text reports only Sts. For
                    // example, CS03 with TF0302 gives the message with "CS03".
                    EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), Sts), String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), Sts));
                }
            } else {
                // Reached when either field is empty. Sts is still formatted into the text, even
                // if it is the empty one.
                EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), Sts), String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), Sts));
            }
        }
    }

    /**
     * Handles a receivable cancellation query, where only Sts counts. "020001" and "030001" are in
     * progress. "020006" and "030006", the values getMesgtypeValue gives for "002000" and
     * "003000", are SUCCESS. The first info is taken before the header check, so the list must not
     * be empty.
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
                if ("020001".equals(Sts)) {
                    EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]), ResManager.loadKDString("银行处理中", "BOCOM_DC_NoteParser_1", "ebg-note-banks-bocom-dc", new Object[0]));
                    // Only the first info records the note status, while the payment state goes to
                    // the whole list.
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
                    // An unlisted Sts is UNKNOWN, with the code shown in the text.
                    EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.UNKNOWN, String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), Sts), String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), Sts));
                }
            } else {
                EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, PaymentState.UNKNOWN, String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), Sts), String.format(ResManager.loadKDString("银行交易未确认，返回状态码：%s", "BOCOM_DC_NoteParser_7", "ebg-note-banks-bocom-dc", new Object[0]), Sts));
            }
        }
    }
}
