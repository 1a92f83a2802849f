/*
 * Classifies request type codes by lookups in four static tables, filled once in the static block.
 * The tables hold replay types treated as multi-page, business-only operations, sync-related
 * types, and a map from query codes to their base codes. Each is* check returns true when the code
 * has a non-empty localized label in its table. getBusinessType returns the mapped base code.
 * Callers use the single INSTANCE, and no code here changes the maps after class loading.
 */
package kd.ebg.note.common.framework.log;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.common.core.utils.StringUtils;

/**
 * @function: 业务类型工具类
 */
public class BusinessTypeUtil {

    private static final Map<String, String> replayTypeMap = new HashMap<>();
    private static final Map<String, String> businessTypeMap = new HashMap<>();
    private static final Map<String, String> synTypeMap = new HashMap<>();
    private static final Map<String, String> synMap = new HashMap<>();

    static {
        // Only these four query codes count as multi-page in isMultiPage.
        replayTypeMap.put("queryPay", ResManager.loadKDString("付款同步", "BusinessTypeUtil_0", "ebg-note-common", new Object[0]));
        replayTypeMap.put("queryOverseaPay", ResManager.loadKDString("跨境付款同步", "BusinessTypeUtil_1", "ebg-note-common", new Object[0]));
        replayTypeMap.put("queryNotePayable", ResManager.loadKDString("应付票据同步", "BusinessTypeUtil_2", "ebg-note-common", new Object[0]));
        replayTypeMap.put("queryNoteReceivable", ResManager.loadKDString("应收票据同步", "BusinessTypeUtil_3", "ebg-note-common", new Object[0]));

        // Codes here make isOnlyBusiness true; none of them appear in the sync tables.
        businessTypeMap.put("syncAccount", ResManager.loadKDString("账号同步", "BusinessTypeUtil_4", "ebg-note-common", new Object[0]));
        businessTypeMap.put("listBankLogin", ResManager.loadKDString("银行接口列表", "BusinessTypeUtil_5", "ebg-note-common", new Object[0]));
        businessTypeMap.put("updatePayStatus", ResManager.loadKDString("更新付款状态", "BusinessTypeUtil_6", "ebg-note-common", new Object[0]));
        businessTypeMap.put("ping", ResManager.loadKDString("银行接口连接", "BusinessTypeUtil_7", "ebg-note-common", new Object[0]));
        businessTypeMap.put("noteStatusUpdate", ResManager.loadKDString("更新票据状态", "BusinessTypeUtil_8", "ebg-note-common", new Object[0]));

        // Holds both base codes and their query codes, so isSynBusiness is true for both "pay" and
        // "queryPay".
        synTypeMap.put("pay", ResManager.loadKDString("付款", "BusinessTypeUtil_9", "ebg-note-common", new Object[0]));
        synTypeMap.put("overseaPay", ResManager.loadKDString("跨境付款", "BusinessTypeUtil_10", "ebg-note-common", new Object[0]));
        synTypeMap.put("queryNoteReceivable", ResManager.loadKDString("应收同步", "BusinessTypeUtil_11", "ebg-note-common", new Object[0]));
        synTypeMap.put("notePayable", ResManager.loadKDString("应付", "BusinessTypeUtil_12", "ebg-note-common", new Object[0]));
        synTypeMap.put("noteReceivable", ResManager.loadKDString("应收", "BusinessTypeUtil_13", "ebg-note-common", new Object[0]));
        synTypeMap.put("queryNotePayable", ResManager.loadKDString("应付同步", "BusinessTypeUtil_14", "ebg-note-common", new Object[0]));
        // Reuses resource key BusinessTypeUtil_0, the same label used for "queryPay" in
        // replayTypeMap.
        synTypeMap.put("queryPay", ResManager.loadKDString("付款同步", "BusinessTypeUtil_0", "ebg-note-common", new Object[0]));
        synTypeMap.put("queryOverseaPay", ResManager.loadKDString("跨境支付同步", "BusinessTypeUtil_15", "ebg-note-common", new Object[0]));

        // Maps each query code to its base code, for example "queryPay" to "pay"; base codes are
        // not keys, so getBusinessType("pay") gives null.
        synMap.put("queryNotePayable", "notePayable");
        synMap.put("queryNoteReceivable", "noteReceivable");
        synMap.put("queryPay", "pay");
        synMap.put("queryOverseaPay", "overseaPay");
    }

    private BusinessTypeUtil(){

    }

    /**
     * The instance has no fields of its own; every method reads the shared static maps.
     */
    public static final BusinessTypeUtil INSTANCE = new BusinessTypeUtil();

    public boolean isMultiPage(String replayTypeCode) {
        // HashMap allows null keys, so a null or unknown code gets a null label and the check
        // returns false.
        String result = replayTypeMap.get(replayTypeCode);
        return StringUtils.isNotEmpty(result);
    }

    public boolean isOnlyBusiness(String replayTypeCode) {
        String result = businessTypeMap.get(replayTypeCode);
        return StringUtils.isNotEmpty(result);
    }

    public boolean isSynBusiness(String replayTypeCode) {
        String result = synTypeMap.get(replayTypeCode);
        return StringUtils.isNotEmpty(result);
    }

    public String getBusinessType(String replayTypeCode) {
        // Returns null for any code other than the four query codes mapped above.
        return synMap.get(replayTypeCode);
    }
}
