/*
 * Turns bank XML responses for electronic note transactions into payment states, note statuses,
 * serial numbers and note numbers on payable and receivable info objects. Every parser decodes the
 * raw text through ICBC_CMP_Parser.decodeRsp, parses it with the charset of the current request
 * context, reads the header from eb/pub, and then reads business fields from eb/out. A header code
 * other than "0" is recorded first, and a present out element can then override it with a state
 * chosen from its Result or BillState code. parseQueryNoteMessage also makes a second bank call
 * and reads the note state through getstatus, which throws instead of setting a state when the
 * header code is not "0". Note numbers, serial numbers and note statuses are written only to the
 * first element of each list.
 */
package kd.ebg.note.banks.icbc.cmp.service.note.util;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.icbc.cmp.service.note.payable.cancle.StatusUtil;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.business.noteReceivable.util.EBGNoteReceivableUtils;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.bank.info.BankResponse;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom.Element;

/**
 * Has only static members; the single logger below is shared by all parse methods, and no parse
 * state is kept between calls.
 */
public class ICBC_CMP_NoteParser {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(ICBC_CMP_NoteParser.class);

    /**
     * Parses the reply to a payable note instruction. The list must hold at least one element,
     * because get(0) is read before any parsing. A header failure marks every info in the list,
     * but the Result mapping below updates only the first. For example, Result "15" gives SUCCESS,
     * "6" or "16" gives FAIL, and "0", "1", "2", "7" or "9" gives SUBMITED. Any other Result
     * leaves whatever state the header step set, or no state at all when the header code was "0".
     */
    public static void parsePayable(List<NotePayableInfo> notePayableInfos, String rspStr) {
        NotePayableInfo notePayableInfo = notePayableInfos.get(0);
        String retMsgDecoded = ICBC_CMP_Parser.decodeRsp(rspStr, true);
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(retMsgDecoded,encoding);
        Element eb = root.getChild("eb");
        // 解析先期交易信息公共域
        Element pub = eb.getChild("pub");
        String SerialNo = pub.getChildText("SerialNo");
        logger.info("SerialNo:{}", SerialNo);
        String fSeqno = pub.getChildText("fSeqno");
        logger.info("fSeqno:{}", fSeqno);
        // SerialNo from the header becomes the response serial and fSeqno becomes the request
        // serial, and both are stored before any state decision. They are therefore kept even when
        // the header reports a failure.
        notePayableInfo.setRspserialno(SerialNo);
        notePayableInfo.setRqstserialno(fSeqno);
        BankResponse headRsp = ICBC_CMP_Parser.parseHeader(pub);
        // Wraps the raw code as a tag for the status field. For example, code "1" becomes
        // "<RetCode>1</RetCode>".
        String bankStatus = new StringBuilder("<RetCode>").append(headRsp.getResponseCode()).append("</RetCode>").toString();
        logger.info("parsePay RetCode=" + headRsp.getResponseCode() + ", parsePay RetMsg=" + headRsp.getResponseMessage());
        // There is no return here, so parsing continues. If the reply still carries an out
        // element, its Result below replaces this UNKNOWN state on the first info.
        if (!"0".equals(headRsp.getResponseCode())) {
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, bankStatus, headRsp.getResponseMessage());
        }
        Element out = eb.getChild("out");
        // With no out element an accepted request (code "0") is reported as still in progress
        // (SUBMITED) with the raw response code, not the wrapped tag; a refused one stays UNKNOWN.
        if (out == null) {
            if ("0".equals(headRsp.getResponseCode())) {//正在处理中
                EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUBMITED, headRsp.getResponseCode(), headRsp.getResponseMessage());
                return;
            }
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, bankStatus, headRsp.getResponseMessage());
            return;
        }
        // The out element is serialized as UTF-8 only for the log line. It is not used for any
        // decision.
        String outstr = JDomUtils.element2StringPlain(out, "UTF-8");
        logger.info("outstr 中报文是：" + outstr);
        String resultstr = out.getChildTextTrim("Result");
        // Result must be present in out. getChildTextTrim returns null for a missing child, and
        // the equals call here would then throw before any state is set.
        logger.info("outstr 中result是：" + resultstr + ",是否为15:" + resultstr.equals("15"));
        String result = out.getChildTextTrim("Result");
            if (result.equals("0")) {
        EBGNotePayableUtils.setPaymentState(notePayableInfo, PaymentState.SUBMITED, result, ResManager.loadKDString("提交成功,等待银行处理", "ICBC_CMP_NoteParser_0", "ebg-note-banks-icbc-cmp", new Object[0]));
    } else if (result.equals("1")) {
            EBGNotePayableUtils.setPaymentState(notePayableInfo, PaymentState.SUBMITED, result, ResManager.loadKDString("授权成功,等待银行处理（预留）", "ICBC_CMP_NoteParser_1", "ebg-note-banks-icbc-cmp", new Object[0]));
        } else if (result.equals("2")) {
            EBGNotePayableUtils.setPaymentState(notePayableInfo, PaymentState.SUBMITED, result, ResManager.loadKDString("提交成功，等待授权（预留）", "ICBC_CMP_NoteParser_2", "ebg-note-banks-icbc-cmp", new Object[0]));
        } else if (result.equals("6")) {
            // Unlike the other branches, code "6" keeps the header message as its text instead of
            // a localized fixed message.
            EBGNotePayableUtils.setPaymentState(notePayableInfo, PaymentState.FAIL, result, headRsp.getResponseMessage());
        } else if (result.equals("7")) {
            EBGNotePayableUtils.setPaymentState(notePayableInfo, PaymentState.SUBMITED, result, ResManager.loadKDString("指令提交成功", "ICBC_CMP_NoteParser_3", "ebg-note-banks-icbc-cmp", new Object[0]));
        } else if (result.equals("9")) {
            EBGNotePayableUtils.setPaymentState(notePayableInfo, PaymentState.SUBMITED, result, ResManager.loadKDString("银行正在处理", "ICBC_CMP_NoteParser_4", "ebg-note-banks-icbc-cmp", new Object[0]));
        } else if (result.equals("15")) {
            EBGNotePayableUtils.setPaymentState(notePayableInfo, PaymentState.SUCCESS, result, ResManager.loadKDString("指令提交成功，人行处理成功", "ICBC_CMP_NoteParser_5", "ebg-note-banks-icbc-cmp", new Object[0]));
        } else if (result.equals("16")) {
            EBGNotePayableUtils.setPaymentState(notePayableInfo, PaymentState.FAIL, result, ResManager.loadKDString("指令提交成功，人行处理失败", "ICBC_CMP_NoteParser_6", "ebg-note-banks-icbc-cmp", new Object[0]));
        }
    }

    /**
     * Parses a detail query for an issued payable note. It maps BillState to a payment state and
     * copies that same code into noteStatus. For example, BillState "020006" gives SUCCESS with
     * noteStatus "020006", while "020001" gives SUBMITED. An unlisted BillState gives UNKNOWN and
     * leaves noteStatus unchanged. Only the first info of the list is updated.
     */
    public static void parserDetailInfo(List<NotePayableInfo> notePayableInfos, String rspStr) {
        //获取签发票据的详细信息
        NotePayableInfo notePayableInfo = notePayableInfos.get(0);
        String retMsgDecoded = ICBC_CMP_Parser.decodeRsp(rspStr, true);
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(retMsgDecoded,encoding);
        Element eb = root.getChild("eb");
        // 解析先期交易信息公共域
        Element pub = eb.getChild("pub");
        BankResponse headRsp = ICBC_CMP_Parser.parseHeader(pub);
        String bankStatus = new StringBuilder("<RetCode>").append(headRsp.getResponseCode()).append("</RetCode>").toString();
        logger.info("parsePay RetCode=" + headRsp.getResponseCode() + ", parsePay RetMsg=" + headRsp.getResponseMessage());
        if (!"0".equals(headRsp.getResponseCode())) {
            EBGNotePayableUtils.setPaymentState(notePayableInfo, PaymentState.FAIL, bankStatus, headRsp.getResponseMessage());
            // On header failure, noteStatus holds a localized text rather than a bank state code.
            // Code that compares noteStatus with codes such as "010004" will not match it.
            notePayableInfo.setNoteStatus(ResManager.loadKDString("查询票据状态失败", "ICBC_CMP_NoteParser_7", "ebg-note-banks-icbc-cmp", new Object[0]));
        }
        Element out = eb.getChild("out");
        // When out is missing, a refused request keeps FAIL from the step above, and an accepted
        // one becomes SUBMITED. Unlike parsePayable, the accepted case also uses the wrapped
        // RetCode tag.
        if (out == null) {
            if ("0".equals(headRsp.getResponseCode())) {//正在处理中
                EBGNotePayableUtils.setPaymentState(notePayableInfo, PaymentState.SUBMITED, bankStatus, headRsp.getResponseMessage());
            }
            return;
        }
        String outstr = JDomUtils.element2StringPlain(out, "UTF-8");
        logger.info("outstr 中报文是：" + outstr);
        // BillState must be present whenever out is; a null here would make the equals chain below
        // throw.
        String BillState = out.getChildTextTrim("BillState");
        logger.info("outstr 中BillState是：" + BillState);
        if (BillState.equals("010004")) {
            EBGNotePayableUtils.setPaymentState(notePayableInfo, PaymentState.SUBMITED, BillState, ResManager.loadKDString("出票已登记", "ICBC_CMP_NoteParser_8", "ebg-note-banks-icbc-cmp", new Object[0]));
            notePayableInfo.setNoteStatus("010004");
        } else if (BillState.equals("020001")) {//提示承兑待签收
            EBGNotePayableUtils.setPaymentState(notePayableInfo, PaymentState.SUBMITED, BillState, ResManager.loadKDString("提示承兑待签收", "ICBC_CMP_NoteParser_9", "ebg-note-banks-icbc-cmp", new Object[0]));
            notePayableInfo.setNoteStatus("020001");
        } else if (BillState.equals("020006")) {
            EBGNotePayableUtils.setPaymentState(notePayableInfo, PaymentState.SUCCESS, BillState, ResManager.loadKDString("提示承兑已签收", "ICBC_CMP_NoteParser_10", "ebg-note-banks-icbc-cmp", new Object[0]));  //提示承兑已签收
            notePayableInfo.setNoteStatus("020006");
        } else if (BillState.equals("030001")) {
            EBGNotePayableUtils.setPaymentState(notePayableInfo, PaymentState.SUBMITED, BillState, ResManager.loadKDString("提示收票待签收", "ICBC_CMP_NoteParser_11", "ebg-note-banks-icbc-cmp", new Object[0]));
            notePayableInfo.setNoteStatus("030001");
        } else if (BillState.equals("030006")) {
            EBGNotePayableUtils.setPaymentState(notePayableInfo, PaymentState.SUCCESS, BillState, ResManager.loadKDString("提示收票已签收", "ICBC_CMP_NoteParser_12", "ebg-note-banks-icbc-cmp", new Object[0]));  //已签收-提示收票
            notePayableInfo.setNoteStatus("030006");
        } else if (BillState.equals("000002")) {
            // Code "000002" counts as SUCCESS even though its message reports the note as voided.
            // A finished void is treated as a completed transaction.
            EBGNotePayableUtils.setPaymentState(notePayableInfo, PaymentState.SUCCESS, BillState, ResManager.loadKDString("票据已作废", "ICBC_CMP_NoteParser_13", "ebg-note-banks-icbc-cmp", new Object[0]));   //票据已作废
            notePayableInfo.setNoteStatus("000002");
        } else if (BillState.equals("100001")) {
            EBGNotePayableUtils.setPaymentState(notePayableInfo, PaymentState.SUBMITED, BillState, ResManager.loadKDString("背书待签收", "ICBC_CMP_NoteParser_14", "ebg-note-banks-icbc-cmp", new Object[0]));  //背书待签收
            notePayableInfo.setNoteStatus("100001");
        } else if (BillState.equals("100006")) {
            EBGNotePayableUtils.setPaymentState(notePayableInfo, PaymentState.SUCCESS, BillState, ResManager.loadKDString("背书已签收", "ICBC_CMP_NoteParser_15", "ebg-note-banks-icbc-cmp", new Object[0]));    //背书已签收
            notePayableInfo.setNoteStatus("100006");
        } else {
            // This branch does not touch noteStatus, so the note keeps whatever status it had
            // before this query.
            EBGNotePayableUtils.setPaymentState(notePayableInfo, PaymentState.UNKNOWN, BillState, ResManager.loadKDString("状态未知", "ICBC_CMP_NoteParser_16", "ebg-note-banks-icbc-cmp", new Object[0]));//其他状态
        }
    }

    /**
     * Parses the reply to a receivable note instruction. SerialNo is stored both as the response
     * serial and as the bank reference key of the first info. States are applied to the whole list
     * through EBGNoteReceivableUtils. A Result outside the listed codes leaves the state set by
     * the header step unchanged.
     */
    public static void parsePay(List<NoteReceivableInfo> infos, String rspStr) {
        NoteReceivableInfo info = infos.get(0);
        String retMsgDecoded = ICBC_CMP_Parser.decodeRsp(rspStr, true);
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(retMsgDecoded,encoding);
        Element eb = root.getChild("eb");
        // 解析先期交易信息公共域
        Element pub = eb.getChild("pub");
        // RetMsg is read straight from pub, separately from the message that parseHeader returns.
        // This raw text is what the "6" and "16" branches below append to their localized
        // messages.
        String retmsg = pub.getChildText("RetMsg");
        BankResponse headRsp = ICBC_CMP_Parser.parseHeader(pub);
        String bankStatus = new StringBuilder("<RetCode>").append(headRsp.getResponseCode()).append("</RetCode>").toString();
        String SerialNo = pub.getChildText("SerialNo");
        logger.info("获取到的流水号：" + SerialNo);
        info.setRspserialno(SerialNo);
        info.setBankRefKey(SerialNo);
        // ICBC_CMP_FailErrorCodes.isFailed decides whether a header error code is a definite FAIL
        // or stays UNKNOWN. An out element, if present, can still override that state below.
        if (!"0".equals(headRsp.getResponseCode())) {
            //错误码可判定为失败时置为失败，否则状态未知
            if(ICBC_CMP_FailErrorCodes.isFailed(headRsp.getResponseCode())){
                EBGNoteReceivableUtils.setPaymentState(infos,PaymentState.FAIL,bankStatus,headRsp.getResponseMessage() );
            } else{
                EBGNoteReceivableUtils.setPaymentState(infos,PaymentState.UNKNOWN, bankStatus,headRsp.getResponseMessage());
            }
        }
        Element out = eb.getChild("out");
        // With no out and a non-zero code, the state from the header check stays as it is. There
        // is no early return because the Result mapping lives in the else branch.
        if (out == null) {
            if ("0".equals(headRsp.getResponseCode())) {//正在处理中
                EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUBMITED, bankStatus, headRsp.getResponseMessage());
            }
        } else {
            String result = out.getChildTextTrim("Result");
            if (result.equals("0")) {
                EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUBMITED, result, ResManager.loadKDString("提交成功,等待银行处理", "ICBC_CMP_NoteParser_0", "ebg-note-banks-icbc-cmp", new Object[0]));
            } else if (result.equals("1")) {
                EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUBMITED, result, ResManager.loadKDString("授权成功,等待银行处理（预留）", "ICBC_CMP_NoteParser_1", "ebg-note-banks-icbc-cmp", new Object[0]));
            } else if (result.equals("2")) {
                EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUBMITED, result, ResManager.loadKDString("提交成功，等待授权（预留）", "ICBC_CMP_NoteParser_2", "ebg-note-banks-icbc-cmp", new Object[0]));
            } else if (result.equals("6")) {
                // The localized pattern has one %s that is filled with the raw RetMsg. For
                // example, RetMsg "X" produces the text "被银行拒绝:X".
                EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.FAIL, result,String.format(ResManager.loadKDString("被银行拒绝:%s","ICBC_CMP_NoteParser_23","ebg-note-banks-icbc-cmp", new Object[0]),retmsg ));
            } else if (result.equals("7")) {
                EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUBMITED, result, ResManager.loadKDString("指令提交成功", "ICBC_CMP_NoteParser_3", "ebg-note-banks-icbc-cmp", new Object[0]));
            } else if (result.equals("9")) {
                EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUBMITED, result, ResManager.loadKDString("银行正在处理", "ICBC_CMP_NoteParser_4", "ebg-note-banks-icbc-cmp", new Object[0]));
            } else if (result.equals("15")) {
                EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUCCESS, result, ResManager.loadKDString("指令提交成功，人行处理成功", "ICBC_CMP_NoteParser_5", "ebg-note-banks-icbc-cmp", new Object[0]));
            } else if (result.equals("16")) {
                EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.FAIL, result, String.format(ResManager.loadKDString("指令提交成功，人行处理失败:%s", "ICBC_CMP_NoteParser_24", "ebg-note-banks-icbc-cmp", new Object[0]), retmsg));
            }
        }
    }
    /**
     * Reads BillState from a detail query reply and returns it as the note state code. When the
     * header code is not "0", it throws a service exception instead of returning, so nothing is
     * written to any info object. It returns null when out has no BillState child, and out itself
     * must exist.
     */
    public static String getstatus(NoteReceivableInfo receivableInfo, String rsp){
        String retMsgDecoded = ICBC_CMP_Parser.decodeRsp(rsp, true);
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(retMsgDecoded,encoding);
        Element eb = root.getChild("eb");
        // 解析先期交易信息公共域
        Element pub = eb.getChild("pub");
        // Only the header code matters here. parseHeader supplies the code, and its message is not
        // passed on in the exception.
        BankResponse headRsp = ICBC_CMP_Parser.parseHeader(pub);
        if (!"0".equals(headRsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("同步结果失败", "ICBC_CMP_NoteParser_19", "ebg-note-banks-icbc-cmp", new Object[0]));
        }
        Element out = eb.getChild("out");
        // 票据号码
        out.getChildTextTrim("BillNo");
        return out.getChildTextTrim("BillState");
    }

    //查询票据状态
    public static void parseQueryNoteMessagePayable(List<NotePayableInfo> notePayableInfos, String rspStr) {
        // Parses a status query for a payable note. The header code decides between recording the
        // failure and reading out. Result "15" sets noteStatus "010004", and Result "6" or "16"
        // sets "000002"; these are the same codes that parserDetailInfo maps to issue registered
        // and voided. States apply to the whole list, while noteStatus and BillNo go to the first
        // info only.
        NotePayableInfo notePayableInfo = notePayableInfos.get(0);
        String retMsgDecoded = ICBC_CMP_Parser.decodeRsp(rspStr, true);
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(retMsgDecoded,encoding);
        Element eb = root.getChild("eb");
        // 解析先期交易信息公共域
        Element pub = eb.getChild("pub");
        BankResponse headRsp = ICBC_CMP_Parser.parseHeader(pub);
        logger.info("parseQueryNoteMessage RetCode=" + headRsp.getResponseCode() + ", parseQueryNoteMessage RetMsg=" + headRsp.getResponseMessage());
        logger.info("parseQueryNoteMessage batchSeqId=" + notePayableInfo.getBatchSeqId());
        logger.info("paymentInfos.length=" + notePayableInfos.size());
        if (!"0".equals(headRsp.getResponseCode())) {
            // Here the localized failure text goes into the bank status slot, and the header
            // message goes into the message slot. Other methods in this class put the wrapped
            // RetCode tag in that slot instead.
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, ResManager.loadKDString("同步出票结果失败", "ICBC_CMP_NoteParser_20", "ebg-note-banks-icbc-cmp", new Object[0]), headRsp.getResponseMessage());
        } else {
            // This branch runs only when the header code is "0", and it expects out to be present.
            // getChild returns null otherwise, and the serialization and Result read below would
            // then fail.
            Element out = eb.getChild("out");
            String BillNo, result;
            String outstr  = JDomUtils.element2StringPlain(out, "UTF-8");
            logger.info("outstr 中报文是："+outstr);
            String resultstr=out.getChildTextTrim("Result");
            logger.info("outstr 中result是："+resultstr+",是否为15:"+resultstr.equals("15"));
            // 票据号码
            BillNo = out.getChildTextTrim("BillNo");
            // 票据出票日期
            out.getChildTextTrim("BillOpenDate");
            // 票据到期日期
            out.getChildTextTrim("BillDueDate");
            // Result is read again after the logging read above. Only this value drives the
            // mapping below.
            result = out.getChildTextTrim("Result");
            if (result.equals("0")) {
                EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUBMITED, result, ResManager.loadKDString("提交成功,等待银行处理", "ICBC_CMP_NoteParser_0", "ebg-note-banks-icbc-cmp", new Object[0]));
            }else if (result.equals("1")) {
                EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUBMITED, result, ResManager.loadKDString("授权成功,等待银行处理（预留）", "ICBC_CMP_NoteParser_1", "ebg-note-banks-icbc-cmp", new Object[0]));
            }else if (result.equals("2")){
                EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUBMITED, result, ResManager.loadKDString("提交成功，等待授权（预留）", "ICBC_CMP_NoteParser_2", "ebg-note-banks-icbc-cmp", new Object[0]));
            }else if (result.equals("6")){
                EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.FAIL, result, ResManager.loadKDString("被银行拒绝", "ICBC_CMP_NoteParser_21", "ebg-note-banks-icbc-cmp", new Object[0]));
                notePayableInfo.setNoteStatus("000002");
            }else if (result.equals("7")){
                EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUBMITED, result, ResManager.loadKDString("指令提交成功", "ICBC_CMP_NoteParser_3", "ebg-note-banks-icbc-cmp", new Object[0]));
            }else if (result.equals("9")){
                EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUBMITED, result, ResManager.loadKDString("银行正在处理", "ICBC_CMP_NoteParser_4", "ebg-note-banks-icbc-cmp", new Object[0]));
            }else if (result.equals("15")){
                EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUCCESS, result, ResManager.loadKDString("指令提交成功，人行处理成功", "ICBC_CMP_NoteParser_5", "ebg-note-banks-icbc-cmp", new Object[0]));
                notePayableInfo.setNoteStatus("010004");

            }else if (result.equals("16")){
                EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.FAIL, result, ResManager.loadKDString("指令提交成功，人行处理失败", "ICBC_CMP_NoteParser_6", "ebg-note-banks-icbc-cmp", new Object[0]));
                notePayableInfo.setNoteStatus("000002");
            }
            // BillNo is stored after the mapping whatever the Result was, including codes that set
            // no state. It is null when out has no BillNo child.
            notePayableInfo.setBillNo(BillNo);
        }
    }


    //查询电子票据-——票据状态，票据号码：
    public static void parseQueryNoteMessage(List<NoteReceivableInfo> receivableInfos, String rsp) {
        // Parses a status query for a receivable note on the first info only. When the header code
        // is "0", it sends a second request for note details, stores the returned BillState as
        // noteStatus, and then maps Result. For example, Result "15" with note state "100006"
        // gives SUCCESS, while Result "15" with state "100001" stays SUBMITED.
        NoteReceivableInfo noteReceivableInfo = receivableInfos.get(0);
        String retMsgDecoded = ICBC_CMP_Parser.decodeRsp(rsp, true);
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(retMsgDecoded,encoding);
        String result, BillNo;
        Element eb = root.getChild("eb");
        // 解析先期交易信息公共域
        Element pub = eb.getChild("pub");
        BankResponse headRsp = ICBC_CMP_Parser.parseHeader(pub);
        String bankMsg = headRsp.getResponseMessage();
        if (!"0".equals(headRsp.getResponseCode())) {
            EBGNoteReceivableUtils.setPaymentState(noteReceivableInfo, PaymentState.UNKNOWN, ResManager.loadKDString("同步交易结果失败", "ICBC_CMP_NoteParser_22", "ebg-note-banks-icbc-cmp", new Object[0]), bankMsg);
        } else {
            // out must be present once the header code is "0", because every field below is read
            // from it.
            Element out = eb.getChild("out");
            // 票据号码
            BillNo = out.getChildTextTrim("BillNo");
            // 票据出票日期
            out.getChildTextTrim("BillOpenDate");
            // 票据到期日期
            out.getChildTextTrim("BillDueDate");
            result = out.getChildTextTrim("Result");
            // This second bank round trip has to happen before the Result mapping, because the
            // "15" branch reads the noteStatus it sets. If getstatus throws on a failed header,
            // the exception leaves this method before BillNo or any payment state is written.
            String msg = ICBC_CMP_NotePacker.packQueryDetailXml(noteReceivableInfo);
            String returnmsg = new StatusUtil().sendAndRecvMsg(msg);
            noteReceivableInfo.setNoteStatus(getstatus(noteReceivableInfo, returnmsg));
            // BillNo is stored before the state mapping, so it is kept even when Result matches
            // none of the listed codes.
            noteReceivableInfo.setBillNo(BillNo);
            if (result.equals("0")) {
                EBGNoteReceivableUtils.setPaymentState(noteReceivableInfo, PaymentState.SUBMITED, result, ResManager.loadKDString("提交成功,等待银行处理", "ICBC_CMP_NoteParser_0", "ebg-note-banks-icbc-cmp", new Object[0]));
            } else if (result.equals("1")) {
                EBGNoteReceivableUtils.setPaymentState(noteReceivableInfo, PaymentState.SUBMITED, result, ResManager.loadKDString("授权成功,等待银行处理（预留）", "ICBC_CMP_NoteParser_1", "ebg-note-banks-icbc-cmp", new Object[0]));
            } else if (result.equals("2")) {
                EBGNoteReceivableUtils.setPaymentState(noteReceivableInfo, PaymentState.SUBMITED, result, ResManager.loadKDString("提交成功，等待授权（预留）", "ICBC_CMP_NoteParser_2", "ebg-note-banks-icbc-cmp", new Object[0]));
            } else if (result.equals("6")) {
                EBGNoteReceivableUtils.setPaymentState(noteReceivableInfo, PaymentState.FAIL, result, ResManager.loadKDString("被银行拒绝", "ICBC_CMP_NoteParser_21", "ebg-note-banks-icbc-cmp", new Object[0]));
            } else if (result.equals("7")) {
                EBGNoteReceivableUtils.setPaymentState(noteReceivableInfo, PaymentState.SUBMITED, result, ResManager.loadKDString("指令提交成功", "ICBC_CMP_NoteParser_3", "ebg-note-banks-icbc-cmp", new Object[0]));
            } else if (result.equals("9")) {
                EBGNoteReceivableUtils.setPaymentState(noteReceivableInfo, PaymentState.SUBMITED, result, ResManager.loadKDString("银行正在处理", "ICBC_CMP_NoteParser_4", "ebg-note-banks-icbc-cmp", new Object[0]));
            } else if (result.equals("15")) {
                // noteStatus here is the BillState that getstatus returned at the call above. If
                // the detail reply had no BillState, the value is null and the comparison below
                // would throw.
                String noteStatus= noteReceivableInfo.getNoteStatus();
                // 待签收状态需稍后再同步
                if(noteStatus.equals("100001")||noteStatus.equals("030001")||noteStatus.equals("200001")){
                    EBGNoteReceivableUtils.setPaymentState(noteReceivableInfo, PaymentState.SUBMITED, result, ResManager.loadKDString("银行返回代签收状态，请稍后同步","ICBC_CMP_NoteParser_25","ebg-note-banks-icbc-cmp",new Object[0]));
                }
                else {
                    EBGNoteReceivableUtils.setPaymentState(noteReceivableInfo, PaymentState.SUCCESS, result, ResManager.loadKDString("指令提交成功，人行处理成功", "ICBC_CMP_NoteParser_5", "ebg-note-banks-icbc-cmp", new Object[0]));
                }
            } else if (result.equals("16")) {
                // Code "16" gives FAIL without touching noteStatus. The value fetched from the
                // detail query therefore stays as the note status.
                EBGNoteReceivableUtils.setPaymentState(noteReceivableInfo, PaymentState.FAIL, result, ResManager.loadKDString("指令提交成功，人行处理失败", "ICBC_CMP_NoteParser_6", "ebg-note-banks-icbc-cmp", new Object[0]));
            }
        }
    }

    /**
     * Same parsing as the two-argument getstatus, without an info object. It returns BillState
     * from out, or throws a service exception when the header code is not "0".
     */
    public static String getstatus(String rsp) {
        String retMsgDecoded = ICBC_CMP_Parser.decodeRsp(rsp, true);
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(retMsgDecoded,encoding);
        Element eb = root.getChild("eb");
        // 解析先期交易信息公共域
        Element pub = eb.getChild("pub");
        BankResponse headRsp = ICBC_CMP_Parser.parseHeader(pub);
        if (!"0".equals(headRsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("同步结果失败", "ICBC_CMP_NoteParser_19", "ebg-note-banks-icbc-cmp", new Object[0]));
        }
        // out must be present after a successful header; getChild returns null otherwise, and the
        // calls below would fail.
        Element out = eb.getChild("out");
        // 票据号码
        out.getChildTextTrim("BillNo");
        // The result is the trimmed BillState text, or null when out has no such child.
        return out.getChildTextTrim("BillState");
    }


}
