/*
 * Holds two fixed lookup tables that turn localized display labels for note detail data into field
 * names: one for the parameters of a detail query request and one for the fields of the detail
 * query response. The static block fills both maps once, when the class is initialized. After that
 * the two getters hand out the same map instances, so every caller shares one state. A caller
 * looks up a label to find the field it names: the label loaded for resource id
 * NoteDetailBaseDataUtil_10 gives "amount", and a label that was never registered gives null from
 * HashMap.get.
 */
package kd.ebg.note.business.BaseData;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;

/**
 * All members are static, and the class keeps no per-instance state.
 */
public class NoteDetailBaseDataUtil {

    /**
     * 存储映射参数的核心进入接口报文中的名字对应的参数名，比如参数名是tranType业务类型，那么存储为("业务类型","tranType")
     **/
    private static Map<String, String> detailBaseDataRequest = new HashMap<String, String>();
    /**
     * 存储映射参数出票明细数据的名称对应出票明细查询接口返回参数的参数名，比如参数名是amount金额，那么存储为("金额","amount")
     **/
    private static Map<String, String> detailBaseDataResponse = new HashMap<String, String>();

    static {
    	// Each key is the text that ResManager.loadKDString returns for the resource id in the
    	// second argument, in project ebg-note-business, with the Chinese literal as the text
    	// given in code. No format arguments are passed, so the label is used as loaded. Because
    	// the keys are loaded text, a later put whose label resolves to the same text replaces the
    	// earlier field name in that map.
    	detailBaseDataRequest.put(ResManager.loadKDString("业务类型","NoteDetailBaseDataUtil_0",
                "ebg-note-business",new Object[0]),"tranType");
        detailBaseDataRequest.put(ResManager.loadKDString("票据类型","NoteDetailBaseDataUtil_1",
                "ebg-note-business",new Object[0]),"draftType");
        // The issue-date and due-date query ranges each use two labels, a start and an end, and
        // each maps to its own request field rather than to one range field.
        detailBaseDataRequest.put(ResManager.loadKDString("查询票据开票开始日期","NoteDetailBaseDataUtil_2",
                "ebg-note-business",new Object[0]),"startIssueDate");
        detailBaseDataRequest.put(ResManager.loadKDString("查询票据开票结束日期","NoteDetailBaseDataUtil_3",
                "ebg-note-business",new Object[0]),"endIssueDate");
        detailBaseDataRequest.put(ResManager.loadKDString("查询票据到期开始日期","NoteDetailBaseDataUtil_4",
                "ebg-note-business",new Object[0]),"startDueDate");
        detailBaseDataRequest.put(ResManager.loadKDString("查询票据到期结束日期","NoteDetailBaseDataUtil_5",
                "ebg-note-business",new Object[0]),"endDueDate");
        detailBaseDataRequest.put(ResManager.loadKDString("查询页码","NoteDetailBaseDataUtil_6",
                "ebg-note-business",new Object[0]),"pageNum");
        detailBaseDataRequest.put(ResManager.loadKDString("新系统出票标志","NoteDetailBaseDataUtil_7",
                "ebg-note-business",new Object[0]),"isNewECDS");
        // The request map ends here with nine labels: business type, note type, two date ranges of
        // two labels each, page number, a new-system flag and the sub-range.
        detailBaseDataRequest.put(ResManager.loadKDString("子票区间","NoteDetailBaseDataUtil_8",
                "ebg-note-business",new Object[0]),"subRange");



        // The response map opens with the note and its application: number, amount, type,
        // applicant account and bank, handling organization, dates, codes and bank reference keys.
        // It holds 47 labels in all.
        detailBaseDataResponse.put(ResManager.loadKDString("票据号","NoteDetailBaseDataUtil_9",
                "ebg-note-business",new Object[0]),"noteNo");
        detailBaseDataResponse.put(ResManager.loadKDString("金额","NoteDetailBaseDataUtil_10",
                "ebg-note-business",new Object[0]),"amount");
        // This reuses resource id NoteDetailBaseDataUtil_1 from the request map, so the note type
        // label maps to draftType in both maps.
        detailBaseDataResponse.put(ResManager.loadKDString("票据类型","NoteDetailBaseDataUtil_1",
                "ebg-note-business",new Object[0]),"draftType");
        detailBaseDataResponse.put(ResManager.loadKDString("申请人名称","NoteDetailBaseDataUtil_11",
                "ebg-note-business",new Object[0]),"applicantAcName");
        detailBaseDataResponse.put(ResManager.loadKDString("申请人账号","NoteDetailBaseDataUtil_12",
                "ebg-note-business",new Object[0]),"applicantAcNo");
        detailBaseDataResponse.put(ResManager.loadKDString("申请人银行名称","NoteDetailBaseDataUtil_13",
                "ebg-note-business",new Object[0]),"applicantBankName");
        detailBaseDataResponse.put(ResManager.loadKDString("申请人行号","NoteDetailBaseDataUtil_14",
                "ebg-note-business",new Object[0]),"applicantBankCnaps");
        detailBaseDataResponse.put(ResManager.loadKDString("处理机构","NoteDetailBaseDataUtil_15",
                "ebg-note-business",new Object[0]),"disposeORG");
        detailBaseDataResponse.put(ResManager.loadKDString("申请日期","NoteDetailBaseDataUtil_16",
                "ebg-note-business",new Object[0]),"applicationDate");
        detailBaseDataResponse.put(ResManager.loadKDString("业务编码","NoteDetailBaseDataUtil_17",
                "ebg-note-business",new Object[0]),"businessCode");
        detailBaseDataResponse.put(ResManager.loadKDString("银行参考号","NoteDetailBaseDataUtil_18",
                "ebg-note-business",new Object[0]),"bankRefKey");
        detailBaseDataResponse.put(ResManager.loadKDString("银行参考日期","NoteDetailBaseDataUtil_19",
                "ebg-note-business",new Object[0]),"bankRefDate");
        detailBaseDataResponse.put(ResManager.loadKDString("币别","NoteDetailBaseDataUtil_20",
                "ebg-note-business",new Object[0]),"currency");
        // These are the issue and due dates of the note itself, separate from the start and end
        // labels the request map uses for the same dates.
        detailBaseDataResponse.put(ResManager.loadKDString("票据出票日期","NoteDetailBaseDataUtil_21",
                "ebg-note-business",new Object[0]),"issueDate");
        detailBaseDataResponse.put(ResManager.loadKDString("票据到期日期","NoteDetailBaseDataUtil_22",
                "ebg-note-business",new Object[0]),"dueDate");
        detailBaseDataResponse.put(ResManager.loadKDString("票据状态","NoteDetailBaseDataUtil_23",
                "ebg-note-business",new Object[0]),"noteStatus");
        detailBaseDataResponse.put(ResManager.loadKDString("转让标记","NoteDetailBaseDataUtil_24",
                "ebg-note-business",new Object[0]),"transferFlag");
        detailBaseDataResponse.put(ResManager.loadKDString("发票号码","NoteDetailBaseDataUtil_25",
                "ebg-note-business",new Object[0]),"invoiceNumer");
        detailBaseDataResponse.put(ResManager.loadKDString("协议号码","NoteDetailBaseDataUtil_26",
                "ebg-note-business",new Object[0]),"contractNo");
        detailBaseDataResponse.put(ResManager.loadKDString("摘要","NoteDetailBaseDataUtil_27",
                "ebg-note-business",new Object[0]),"explain");
        detailBaseDataResponse.put(ResManager.loadKDString("备注","NoteDetailBaseDataUtil_28",
                "ebg-note-business",new Object[0]),"remark");
        // From here the labels cover the parties on the note: previous holder, drawer, acceptor,
        // payee and current holder, each by account, name, bank name or bank code where an entry
        // exists.
        detailBaseDataResponse.put(ResManager.loadKDString("上一持票人名称","NoteDetailBaseDataUtil_29",
                "ebg-note-business",new Object[0]),"preHolderName");
        detailBaseDataResponse.put(ResManager.loadKDString("出票人账号","NoteDetailBaseDataUtil_30",
                "ebg-note-business",new Object[0]),"drawerAccNo");
        detailBaseDataResponse.put(ResManager.loadKDString("出票人户名","NoteDetailBaseDataUtil_31",
                "ebg-note-business",new Object[0]),"drawerAccName");
        detailBaseDataResponse.put(ResManager.loadKDString("出票人银行名","NoteDetailBaseDataUtil_32",
                "ebg-note-business",new Object[0]),"drawerBankName");
        detailBaseDataResponse.put(ResManager.loadKDString("出票人行号","NoteDetailBaseDataUtil_33",
                "ebg-note-business",new Object[0]),"drawerCnapsCode");
        detailBaseDataResponse.put(ResManager.loadKDString("承兑人账号","NoteDetailBaseDataUtil_34",
                "ebg-note-business",new Object[0]),"acceptorAccNo");
        detailBaseDataResponse.put(ResManager.loadKDString("承兑人户名","NoteDetailBaseDataUtil_35",
                "ebg-note-business",new Object[0]),"acceptorAccName");
        detailBaseDataResponse.put(ResManager.loadKDString("承兑人银行名","NoteDetailBaseDataUtil_36",
                "ebg-note-business",new Object[0]),"acceptorBankName");
        detailBaseDataResponse.put(ResManager.loadKDString("承兑人行号","NoteDetailBaseDataUtil_37",
                "ebg-note-business",new Object[0]),"acceptorCnapsCode");
        detailBaseDataResponse.put(ResManager.loadKDString("收款人账号","NoteDetailBaseDataUtil_38",
                "ebg-note-business",new Object[0]),"payeeAccNo");
        detailBaseDataResponse.put(ResManager.loadKDString("收款人户名","NoteDetailBaseDataUtil_39",
                "ebg-note-business",new Object[0]),"payeeAccName");
        detailBaseDataResponse.put(ResManager.loadKDString("收款人银行名","NoteDetailBaseDataUtil_40",
                "ebg-note-business",new Object[0]),"payeeBankName");
        detailBaseDataResponse.put(ResManager.loadKDString("收款人行号","NoteDetailBaseDataUtil_41",
                "ebg-note-business",new Object[0]),"payeeCnapsCode");
        detailBaseDataResponse.put(ResManager.loadKDString("持票人账号","NoteDetailBaseDataUtil_42",
                "ebg-note-business",new Object[0]),"holderAccNo");
        detailBaseDataResponse.put(ResManager.loadKDString("持票人银行名","NoteDetailBaseDataUtil_43",
                "ebg-note-business",new Object[0]),"holderBankName");
        detailBaseDataResponse.put(ResManager.loadKDString("持票人行号","NoteDetailBaseDataUtil_44",
                "ebg-note-business",new Object[0]),"holderCnapsCode");
        // These labels describe split circulation: the permission flag, the first and last serial
        // of the sub-note range, and the circulation flag.
        detailBaseDataResponse.put(ResManager.loadKDString("票据分包流转允许标志","NoteDetailBaseDataUtil_45",
                "ebg-note-business",new Object[0]),"grdBag");
        detailBaseDataResponse.put(ResManager.loadKDString("子票区间开始序号","NoteDetailBaseDataUtil_46",
                "ebg-note-business",new Object[0]),"startNo");
        detailBaseDataResponse.put(ResManager.loadKDString("子票区间结束序号","NoteDetailBaseDataUtil_47",
                "ebg-note-business",new Object[0]),"endNo");
        detailBaseDataResponse.put(ResManager.loadKDString("票据流通标志","NoteDetailBaseDataUtil_48",
                "ebg-note-business",new Object[0]),"cirStatus");
        // Three reserved labels map one to one onto reserved1, reserved2 and reserved3.
        detailBaseDataResponse.put(ResManager.loadKDString("预留字段1","NoteDetailBaseDataUtil_49",
                "ebg-note-business",new Object[0]),"reserved1");
        detailBaseDataResponse.put(ResManager.loadKDString("预留字段2","NoteDetailBaseDataUtil_50",
                "ebg-note-business",new Object[0]),"reserved2");
        detailBaseDataResponse.put(ResManager.loadKDString("预留字段3","NoteDetailBaseDataUtil_51",
                "ebg-note-business",new Object[0]),"reserved3");
        // This reuses resource id NoteDetailBaseDataUtil_8, so the sub-range label and the
        // subRange field appear in the response map as well as the request map.
        detailBaseDataResponse.put(ResManager.loadKDString("子票区间","NoteDetailBaseDataUtil_8",
                "ebg-note-business",new Object[0]),"subRange");
        detailBaseDataResponse.put(ResManager.loadKDString("结算方式","NoteDetailBaseDataUtil_52",
                "ebg-note-business",new Object[0]),"settleWay");
        // HashMap keeps no insertion order, so iterating this map does not visit the labels in the
        // order they are put here.
        detailBaseDataResponse.put(ResManager.loadKDString("清算类型","NoteDetailBaseDataUtil_53",
                "ebg-note-business",new Object[0]),"clearType");

    }

    /**
     * Returns the shared request map itself, not a copy, so anything a caller puts or removes is
     * seen by every later caller.
     */
    public static Map<String, String> getDetailBaseDataRequest() {
        return detailBaseDataRequest;
    }

    /**
     * The same sharing rule applies here: the live response map is returned, and class
     * initialization has already filled it before any call can reach it.
     */
    public static Map<String, String> getDetailBaseDataResponse() {
        return detailBaseDataResponse;
    }
}
