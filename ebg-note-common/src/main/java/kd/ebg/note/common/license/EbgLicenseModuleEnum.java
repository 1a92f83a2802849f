/*
 * Defines the three licensable bank-enterprise modules, each with a localized display name, a
 * fixed code string, localized business-scope text and a sort number. The localized texts are kept
 * as bridges and resolved on every getter call. The static lookup maps a module code to its scope
 * text by scanning all constants.
 */
package kd.ebg.note.common.license;

import kd.ebg.note.common.framework.utils.MultiLangEnumBridge;

public enum EbgLicenseModuleEnum {
    /**
     * Sort runs 1 for PAY, 2 for RECEIPT and 3 for NOTE, giving each module a fixed position.
     */
    PAY(new MultiLangEnumBridge("查询与支付", "EbgLicenseModuleEnum_0","ebg-note-common"), "EBG_QUERY_PAY",
            new MultiLangEnumBridge("查询余额&明细、普通付款、代发、上划下拨", "EbgLicenseModuleEnum_1","ebg-note-common"), 1),
    RECEIPT(new MultiLangEnumBridge("电子回单", "EbgLicenseModuleEnum_2","ebg-note-common"), "EBG_RECEIPT", new MultiLangEnumBridge("电子回单业务", "EbgLicenseModuleEnum_3","ebg-note-common"), 2),
    NOTE(new MultiLangEnumBridge("电子商业汇票", "EbgLicenseModuleEnum_4","ebg-note-common"), "EBG_NOTE", new MultiLangEnumBridge("电票业务", "EbgLicenseModuleEnum_5","ebg-note-common"), 3);

    private MultiLangEnumBridge moduleName;
    private String moduleCode;
    private MultiLangEnumBridge businessScope;
    private int sort;

    EbgLicenseModuleEnum(MultiLangEnumBridge moduleName, String moduleCode, MultiLangEnumBridge businessScope, int sort) {
        this.moduleName = moduleName;
        this.moduleCode = moduleCode;
        this.businessScope = businessScope;
        this.sort = sort;
    }

    public int getSort() {
        return sort;
    }

    /**
     * Resolves the bridge text at call time instead of storing a string.
     */
    public String getModuleName() {
        return moduleName.loadKDString();
    }

    /**
     * Enum constants are JVM-wide singletons, so these setters change the value every caller sees
     * for that module.
     */
    public void setModuleName(MultiLangEnumBridge moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getBusinessScope() {
        return businessScope.loadKDString();
    }

    /**
     * Linear scan calling equals on each constant's code, so the first match wins. A null or
     * unknown code matches nothing and yields the empty string. For example, "EBG_NOTE" returns
     * NOTE's scope text.
     */
    public static String getBusinessScopeWithModuleCode(String moduleCode) {
        EbgLicenseModuleEnum[] values = EbgLicenseModuleEnum.values();
        String result = "";
        for (EbgLicenseModuleEnum ebgLicenseModuleEnum : values) {
            if (ebgLicenseModuleEnum.getModuleCode().equals(moduleCode)) {
                result = ebgLicenseModuleEnum.getBusinessScope();
                break;
            }
        }
        return result;
    }

    public void setBusinessScope(MultiLangEnumBridge businessScope) {
        this.businessScope = businessScope;
    }
}
