/*
 * Holds static lookup tables that translate the bank's bill status codes, status texts, batch
 * status texts and operation codes into descriptions and system status codes, plus two helpers
 * used around bank calls. configFactory builds a transaction's request path and query string from
 * bank parameters read from the current request context. getNoteState sorts a bill status into
 * success, failure or still submitted, using lists the caller supplies. Every table is filled once
 * during class initialization and then shared by all callers as a plain HashMap, so a change made
 * through one is visible everywhere.
 */
package kd.ebg.note.banks.ceb.dc.service;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.CebDcMetaDataImpl;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.framework.context.RequestContextUtils;

/**
 * Has only static members; every localized text in the tables is loaded through ResManager under
 * the ebg-note-banks-ceb-dc resource group.
 */
public class CEBHelper {
    // 操作类型码映射
    public static final Map<String, String> OPERATIONCODEMAP = new HashMap<String, String>() {
        {
            // Keys are two-digit operation codes; get returns null for a code not listed here, so
            // callers need to handle a missing mapping.
            put("02", "D02");
            put("03", "D03");
            put("10", "D04");
            put("19", "D06");
            put("20", "D07");
        }
    };

    // 银行票据状态码 -> {状态描述, 系统状态码}
    public static final Map<String, String[]> CEBBILLSTATUS = new HashMap<String, String[]>() {
        {
            // In each value, index 0 is the localized description and index 1 the system status
            // code; each text is resolved once when the class initializes, not on every lookup.
            put("A_01", new String[]{ResManager.loadKDString("出票已登记", "CEBHelper_0", "ebg-note-banks-ceb-dc", new Object[0]), "010004"});
            put("B_08", new String[]{ResManager.loadKDString("提示承兑待签收", "CEBHelper_1", "ebg-note-banks-ceb-dc", new Object[0]), "020001"});
            // Several bank codes share one system code, e.g. B_08 and B_11 both yield 020001, so
            // the bank code cannot be recovered from the system code.
            put("B_11", new String[]{ResManager.loadKDString("承兑准签收", "CEBHelper_2", "ebg-note-banks-ceb-dc", new Object[0]), "020001"});
            put("B_02", new String[]{ResManager.loadKDString("提示承兑已签收", "CEBHelper_3", "ebg-note-banks-ceb-dc", new Object[0]), "020006"});
            put("C_08", new String[]{ResManager.loadKDString("提示收票待签收", "CEBHelper_4", "ebg-note-banks-ceb-dc", new Object[0]), "030001"});
            put("C_02", new String[]{ResManager.loadKDString("提示收票已签收", "CEBHelper_5", "ebg-note-banks-ceb-dc", new Object[0]), "030006"});
            put("D_07", new String[]{ResManager.loadKDString("结束已作废", "CEBHelper_6", "ebg-note-banks-ceb-dc", new Object[0]), "000002"});
            put("E_02", new String[]{ResManager.loadKDString("背书已签收", "CEBHelper_7", "ebg-note-banks-ceb-dc", new Object[0]), "100006"});
            put("E_08", new String[]{ResManager.loadKDString("背书待签收", "CEBHelper_8", "ebg-note-banks-ceb-dc", new Object[0]), "100001"});
            put("F_02", new String[]{ResManager.loadKDString("买断式贴现已签收", "CEBHelper_9", "ebg-note-banks-ceb-dc", new Object[0]), "110106"});
            put("F_08", new String[]{ResManager.loadKDString("买断式贴现待签收", "CEBHelper_10", "ebg-note-banks-ceb-dc", new Object[0]), "110101"});
            put("F_11", new String[]{ResManager.loadKDString("贴现准签收", "CEBHelper_11", "ebg-note-banks-ceb-dc", new Object[0]), "110101"});
            put("O_02", new String[]{ResManager.loadKDString("质押已签收", "CEBHelper_12", "ebg-note-banks-ceb-dc", new Object[0]), "180006"});
            put("O_08", new String[]{ResManager.loadKDString("质押待签收", "CEBHelper_13", "ebg-note-banks-ceb-dc", new Object[0]), "180001"});
            put("O_11", new String[]{ResManager.loadKDString("质押准签收", "CEBHelper_14", "ebg-note-banks-ceb-dc", new Object[0]), "180001"});
            put("O_21", new String[]{ResManager.loadKDString("质押已至票据到期日", "CEBHelper_15", "ebg-note-banks-ceb-dc", new Object[0]), "180020"});
            put("P_02", new String[]{ResManager.loadKDString("质押解除已签收", "CEBHelper_16", "ebg-note-banks-ceb-dc", new Object[0]), "190006"});
            put("P_08", new String[]{ResManager.loadKDString("质押解除待签收", "CEBHelper_17", "ebg-note-banks-ceb-dc", new Object[0]), "190001"});
            put("R_08", new String[]{ResManager.loadKDString("提示付款待签收", "CEBHelper_18", "ebg-note-banks-ceb-dc", new Object[0]), "200001"});
            put("R_11", new String[]{ResManager.loadKDString("提示付款准签收", "CEBHelper_19", "ebg-note-banks-ceb-dc", new Object[0]), "200001"});
            put("R_16", new String[]{ResManager.loadKDString("提示付款已签收", "CEBHelper_20", "ebg-note-banks-ceb-dc", new Object[0]), "200005"});
            put("R_22", new String[]{ResManager.loadKDString("提示付款已拒付", "CEBHelper_21", "ebg-note-banks-ceb-dc", new Object[0]), "200312"});
            // R_22, R_23 and R_24 all yield the same text and code 200312, as do S_22 to S_24 with
            // 210312 below.
            put("R_23", new String[]{ResManager.loadKDString("提示付款已拒付", "CEBHelper_21", "ebg-note-banks-ceb-dc", new Object[0]), "200312"});
            put("R_24", new String[]{ResManager.loadKDString("提示付款已拒付", "CEBHelper_21", "ebg-note-banks-ceb-dc", new Object[0]), "200312"});
            put("S_02", new String[]{ResManager.loadKDString("逾期提示付款已签收", "CEBHelper_22", "ebg-note-banks-ceb-dc", new Object[0]), "210005"});
            put("S_08", new String[]{ResManager.loadKDString("逾期提示付款待签收", "CEBHelper_23", "ebg-note-banks-ceb-dc", new Object[0]), "210001"});
            put("S_11", new String[]{ResManager.loadKDString("逾期提示付款准签收", "CEBHelper_24", "ebg-note-banks-ceb-dc", new Object[0]), "210001"});
            put("S_22", new String[]{ResManager.loadKDString("逾期提示付款已拒付", "CEBHelper_25", "ebg-note-banks-ceb-dc", new Object[0]), "210312"});
            put("S_23", new String[]{ResManager.loadKDString("逾期提示付款已拒付", "CEBHelper_25", "ebg-note-banks-ceb-dc", new Object[0]), "210312"});
            put("S_24", new String[]{ResManager.loadKDString("逾期提示付款已拒付", "CEBHelper_25", "ebg-note-banks-ceb-dc", new Object[0]), "210312"});
        }
    };

    /**
     * Maps a status text back to a bank status code, roughly the reverse of CEBBILLSTATUS; some
     * texts differ between the two, e.g. B_08 is keyed here by 承兑待签收 but described there as
     * 提示承兑待签收, so a description taken from CEBBILLSTATUS does not always find a key here.
     */
    public static final Map<String, String> BILLSTATUS = new HashMap<String, String>() {
        {
            put(ResManager.loadKDString("出票已登记", "CEBHelper_0", "ebg-note-banks-ceb-dc", new Object[0]), "A_01");
            put(ResManager.loadKDString("承兑待签收", "CEBHelper_26", "ebg-note-banks-ceb-dc", new Object[0]), "B_08");
            put(ResManager.loadKDString("承兑准签收", "CEBHelper_2", "ebg-note-banks-ceb-dc", new Object[0]), "B_11");
            put(ResManager.loadKDString("承兑已签收", "CEBHelper_27", "ebg-note-banks-ceb-dc", new Object[0]), "B_02");
            put(ResManager.loadKDString("交付待签收", "CEBHelper_28", "ebg-note-banks-ceb-dc", new Object[0]), "C_08");
            put(ResManager.loadKDString("交付已签收", "CEBHelper_29", "ebg-note-banks-ceb-dc", new Object[0]), "C_02");
            put(ResManager.loadKDString("票据已作废", "CEBHelper_30", "ebg-note-banks-ceb-dc", new Object[0]), "D_07");
            put(ResManager.loadKDString("背书已签收", "CEBHelper_7", "ebg-note-banks-ceb-dc", new Object[0]), "E_02");
            put(ResManager.loadKDString("背书待签收", "CEBHelper_8", "ebg-note-banks-ceb-dc", new Object[0]), "E_08");
            put(ResManager.loadKDString("贴现已签收", "CEBHelper_31", "ebg-note-banks-ceb-dc", new Object[0]), "F_02");
            put(ResManager.loadKDString("贴现待签收", "CEBHelper_32", "ebg-note-banks-ceb-dc", new Object[0]), "F_08");
            put(ResManager.loadKDString("贴现准签收", "CEBHelper_11", "ebg-note-banks-ceb-dc", new Object[0]), "F_11");
            put(ResManager.loadKDString("质押已签收", "CEBHelper_12", "ebg-note-banks-ceb-dc", new Object[0]), "O_02");
            put(ResManager.loadKDString("质押待签收", "CEBHelper_13", "ebg-note-banks-ceb-dc", new Object[0]), "O_08");
            put(ResManager.loadKDString("质押准签收", "CEBHelper_14", "ebg-note-banks-ceb-dc", new Object[0]), "O_11");
            put(ResManager.loadKDString("质押已至票据到期日", "CEBHelper_15", "ebg-note-banks-ceb-dc", new Object[0]), "O_21");
            put(ResManager.loadKDString("质押解除已签收", "CEBHelper_16", "ebg-note-banks-ceb-dc", new Object[0]), "P_02");
            put(ResManager.loadKDString("质押解除待签收", "CEBHelper_17", "ebg-note-banks-ceb-dc", new Object[0]), "P_08");
            put(ResManager.loadKDString("提示付款待签收", "CEBHelper_18", "ebg-note-banks-ceb-dc", new Object[0]), "R_08");
            put(ResManager.loadKDString("提示付款准签收", "CEBHelper_19", "ebg-note-banks-ceb-dc", new Object[0]), "R_11");
            put(ResManager.loadKDString("提示付款已签收", "CEBHelper_20", "ebg-note-banks-ceb-dc", new Object[0]), "R_16");
            put(ResManager.loadKDString("提示付款已拒付", "CEBHelper_21", "ebg-note-banks-ceb-dc", new Object[0]), "R_22");
            // Uses the same key as the line above, and HashMap.put replaces the value; once all
            // three puts run, the rejected-payment text maps to R_24 alone, so R_22 and R_23
            // cannot be reached through this map.
            put(ResManager.loadKDString("提示付款已拒付", "CEBHelper_21", "ebg-note-banks-ceb-dc", new Object[0]), "R_23");
            put(ResManager.loadKDString("提示付款已拒付", "CEBHelper_21", "ebg-note-banks-ceb-dc", new Object[0]), "R_24");
            put(ResManager.loadKDString("逾期提示付款已签收", "CEBHelper_22", "ebg-note-banks-ceb-dc", new Object[0]), "S_02");
            put(ResManager.loadKDString("逾期提示付款待签收", "CEBHelper_23", "ebg-note-banks-ceb-dc", new Object[0]), "S_08");
            put(ResManager.loadKDString("逾期提示付款准签收", "CEBHelper_24", "ebg-note-banks-ceb-dc", new Object[0]), "S_11");
            put(ResManager.loadKDString("逾期提示付款已拒付", "CEBHelper_25", "ebg-note-banks-ceb-dc", new Object[0]), "S_22");
            // The same replacement applies to these three puts, so the overdue rejected-payment
            // text ends up mapped to S_24 only.
            put(ResManager.loadKDString("逾期提示付款已拒付", "CEBHelper_25", "ebg-note-banks-ceb-dc", new Object[0]), "S_23");
            put(ResManager.loadKDString("逾期提示付款已拒付", "CEBHelper_25", "ebg-note-banks-ceb-dc", new Object[0]), "S_24");
        }
    };
    // 企业电票单据批次状态映射码
    public static final Map<String, String[]> BATCHCODEMAP = new HashMap<String, String[]>() {
        {
            // Keyed by batch status text; each value uses the same {description, system code}
            // layout as CEBBILLSTATUS.
            put(ResManager.loadKDString("未提交承兑", "CEBHelper_33", "ebg-note-banks-ceb-dc", new Object[0]), new String[]{ResManager.loadKDString("出票已登记", "CEBHelper_0", "ebg-note-banks-ceb-dc", new Object[0]), "010004"});
            put(ResManager.loadKDString("已提交承兑", "CEBHelper_34", "ebg-note-banks-ceb-dc", new Object[0]), new String[]{ResManager.loadKDString("提示承兑待签收", "CEBHelper_1", "ebg-note-banks-ceb-dc", new Object[0]), "020001"});
            put(ResManager.loadKDString("承兑受理", "CEBHelper_35", "ebg-note-banks-ceb-dc", new Object[0]), new String[]{ResManager.loadKDString("提示承兑待签收", "CEBHelper_1", "ebg-note-banks-ceb-dc", new Object[0]), "020001"});
            put(ResManager.loadKDString("承兑完成", "CEBHelper_36", "ebg-note-banks-ceb-dc", new Object[0]), new String[]{ResManager.loadKDString("提示承兑已签收", "CEBHelper_3", "ebg-note-banks-ceb-dc", new Object[0]), "020006"});
            // A withdrawn acceptance maps to the same pair as an acceptance that was never
            // submitted: 出票已登记 with 010004.
            put(ResManager.loadKDString("承兑撤销", "CEBHelper_37", "ebg-note-banks-ceb-dc", new Object[0]), new String[]{ResManager.loadKDString("出票已登记", "CEBHelper_0", "ebg-note-banks-ceb-dc", new Object[0]), "010004"});
            // Unlike every other entry, the second element here is an empty string rather than a
            // status code, so code that reads index 1 cannot assume it is non-empty.
            put(ResManager.loadKDString("出票登记处理中", "CEBHelper_38", "ebg-note-banks-ceb-dc", new Object[0]), new String[]{ResManager.loadKDString("出票登记处理中", "CEBHelper_38", "ebg-note-banks-ceb-dc", new Object[0]), ""});
        }
    };

    /**
     * Configure factory .
     *
     * @param factory   the factory
     * @param transCode the transaction code
     */
    public static void configFactory(ConnectionFactory factory, String transCode) throws EBServiceException {
        // Builds a relative URI of the form
        // /ent/{transCode}.do?cifNo=...&userPassword=...&Sigdata=1, so transCode ABC gives the
        // path /ent/ABC.do. Both values come from the bank parameters of the current request
        // context, so this must run inside a request whose bank configuration defines CIF_NO and
        // USER_PD.
        StringBuilder sb = new StringBuilder();
        sb.append("/ent/");
        sb.append(transCode);
        sb.append(".do?");

        sb.append("cifNo=");
        sb.append(RequestContextUtils.getBankParameterValue(CebDcMetaDataImpl.CIF_NO));
        sb.append("&userPassword=");
        sb.append(RequestContextUtils.getBankParameterValue(CebDcMetaDataImpl.USER_PD));
        sb.append("&Sigdata=1");
        // Only the path and query are given to the factory; nothing in this method sets a host or
        // port.
        factory.setUri(sb.toString());
    }

    /**
     * Success is checked before failure, so a status that appears in both arrays counts as
     * SUCCESS; a status in neither array stays SUBMITED. For example, success {R_16}, fail {R_22}
     * and status R_11 give SUBMITED. Both arrays must be non-null, because Arrays.asList throws on
     * a null array.
     */
    public static PaymentState getNoteState(String[] success, String[] fail, String billStatus) throws EBServiceException {
        PaymentState noteState;
        if (Arrays.asList(success).contains(billStatus)) {
            noteState = PaymentState.SUCCESS;
        } else if (Arrays.asList(fail).contains(billStatus)) {
            noteState = PaymentState.FAIL;
        } else {
            noteState = PaymentState.SUBMITED;
        }
        return noteState;
    }
}
