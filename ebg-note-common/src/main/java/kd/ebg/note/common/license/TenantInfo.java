/*
 * Holds a per-tenant snapshot of e-note licensing built from a NoteLicenseTask. It copies expiry,
 * version, file type and count, and fixes the group number, names and region. Every license starts
 * unused, and the expiry string is parsed into a deadline that drives the validity checks. Usage
 * counters change through setUsedLicenseCount and deductLicense, and infos carries detail records
 * that callers attach.
 */
package kd.ebg.note.common.license;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.common.model.LicenseDetail;

public class TenantInfo {
    private String id;//租户id
    private String groupNumber;//产品号分组
    private String groupName;//分组名称
    private String calcType;//计费类型
    private String fileType;//版本类型
    private String region;//区域
    private String expiredDate;//许可过期时间
    private String licenseVersion;//版本
    private int totalLicenseCount;//总许可数量
    private int usedLicenseCount;//已使用许可数量
    private int unusedLicenseCount;//剩余可用的许可数量
    private LocalDate deadline;
    private List<LicenseDetail> infos;

    public TenantInfo(NoteLicenseTask task) {
        this.id = task.getTenantId();
        this.groupNumber = "PRO_EBG";
        this.groupName = ResManager.loadKDString("银企服务分组", "TenantInfo_0","ebg-note-common");
        this.calcType = ResManager.loadKDString("特性", "TenantInfo_1","ebg-note-common");
        this.expiredDate = task.getExpiredDate();
        // The task's expiry must be an ISO yyyy-MM-dd string, as refreshProductInfo produces. Any
        // other text makes LocalDate.parse throw DateTimeParseException.
        this.deadline = LocalDate.parse(task.getExpiredDate(), DateTimeFormatter.ISO_LOCAL_DATE);
        this.fileType = task.getFileType();
        this.region = ResManager.loadKDString("银企云", "TenantInfo_2","ebg-note-common");
        this.licenseVersion = task.getVersion();
        // At build time total equals unused and used is 0. For example, a task count of 5 gives 5,
        // 5 and 0.
        this.unusedLicenseCount = task.getLicenseCount();
        this.totalLicenseCount = unusedLicenseCount;
        this.usedLicenseCount = 0;

    }

    /**
     * Valid through the deadline day inclusive. isExpired is its exact negation.
     */
    public boolean isLicenseValid() {
        return LocalDate.now().compareTo(deadline) <= 0;
    }

    public boolean isExpired() {
        return LocalDate.now().compareTo(deadline) > 0;//已经过期
    }

    /**
     * Moves one license from unused to used and returns the new used count. Unused can drop below
     * zero, from 0 to -1, which checkLicenseValidForNote reports as a refusal.
     */
    int deductLicense() {
        unusedLicenseCount--;
        return ++usedLicenseCount;
    }

    public String getId() {
        return id;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getCalcType() {
        return calcType;
    }

    public String getFileType() {
        return fileType;
    }

    public String getRegion() {
        return region;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public String getLicenseVersion() {
        return licenseVersion;
    }

    public int getTotalLicenseCount() {
        return totalLicenseCount;
    }

    /**
     * Only the used count changes here. The unused count is not recalculated, so callers keep the
     * two consistent.
     */
    public void setUsedLicenseCount(int usedLicenseCount) {
        this.usedLicenseCount = usedLicenseCount;
    }

    public int getUsedLicenseCount() {
        return usedLicenseCount;
    }

    public int getUnusedLicenseCount() {
        return unusedLicenseCount;
    }

    public LocalDate getDeadline() {
        return deadline;
    }

    public List<LicenseDetail> getInfos() {
        return infos;
    }

    public void setInfos(List<LicenseDetail> infos) {
        this.infos = infos;
    }
}
