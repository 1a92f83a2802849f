/*
 * Carries six strings through plain accessors: customId, moduleName, moduleCode, bankLoginId,
 * bankVersion and creatorid. It validates nothing and does not implement Serializable.
 */
package kd.ebg.note.common.model;

public class LicenseDetail {

    private String customId;

    private String moduleName;

    private String moduleCode;

    private String bankLoginId;

    private String bankVersion;

    /**
     * The accessor pair getCreatorid and setCreatorid gives a JavaBeans property named creatorid.
     * Mappings by property name must use that exact form.
     */
    private String creatorid;

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getBankLoginId() {
        return bankLoginId;
    }

    public void setBankLoginId(String bankLoginId) {
        this.bankLoginId = bankLoginId;
    }

    public String getBankVersion() {
        return bankVersion;
    }

    public void setBankVersion(String bankVersion) {
        this.bankVersion = bankVersion;
    }

    public String getCreatorid() {
        return creatorid;
    }

    public void setCreatorid(String creatorid) {
        this.creatorid = creatorid;
    }
}
