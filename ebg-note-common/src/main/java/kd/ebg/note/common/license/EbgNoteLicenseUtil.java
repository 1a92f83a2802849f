/*
 * Decides whether the current customer may use the electronic commercial bill interface.
 * checkLicenseValidForNote returns null to allow, or a localized message explaining the refusal.
 * It skips all checks on recognized test hosts or when the checkLicense property is off. It then
 * tests the tenant from LicenseCache for a zero total, expiry and a negative unused count. A
 * customer already holding a NOTE record passes. Otherwise it saves a new LicenseDetail under a
 * distributed lock and refreshes the cache.
 */
package kd.ebg.note.common.license;

import java.time.LocalDate;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dlock.DLock;
import kd.bos.url.UrlService;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.framework.services.LicenseDetailService;
import kd.ebg.note.common.model.LicenseDetail;

public class EbgNoteLicenseUtil {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(EbgNoteLicenseUtil.class);

    /**
     * Platform license group id, also queried by NoteLicenseTask for count and expiry.
     */
    public static final String LICENSE_EBG_NOTE_GROUP_ID = "522";
    private static final String CHECK_LICENSE = "checkLicense";
    /**
     * Read once at class load. Boolean.parseBoolean is true only for "true" in any case, so any
     * other property value disables the checks.
     */
    private static boolean isCheckLicense = Boolean.parseBoolean(System.getProperty(CHECK_LICENSE, "true"));


    public static String getLicenseCountZeroForNote() {
        return ResManager.loadKDString("检测到平台返回的银企服务电票分组数量为0，请确认许可上传后，再点击查询与支付-许可信息页面的同步许可按钮", "EbgNoteLicenseUtil_0","ebg-note-common");
    }

    /**
     * Substring match on the domain URL against a few fixed feature hosts or "localhost". Any URL
     * containing one of them counts as a test environment.
     */
    public static boolean isTestEnv() {
        String clientUrl = UrlService.getDomainContextUrl();
        if (clientUrl.contains("https://feature.host.example:1024") || clientUrl.contains("https://feature.host.example:1026")) {
            return true;
        } else if (clientUrl.contains("https://feature.host.example:2019")) {
            return true;
        } else if (clientUrl.contains("localhost")) {
            return true;
        }
        return false;
    }

    /**
     * Needs EBContext and RequestContext set on the calling thread for the bank version, the user
     * and the lock key.
     */
    public static String checkLicenseValidForNote(String customId, String bankLoginId) {
        if (isTestEnv()) {
            return null;
        }
        if (!isCheckLicense) {
            return null;
        }
        TenantInfo tenant = LicenseCache.getTenantForNote();
        int totalLicenseCount = tenant.getTotalLicenseCount();
        if (totalLicenseCount == 0) {
            return getLicenseCountZeroForNote();
        }
        LocalDate deadline = tenant.getDeadline();
        // The deadline day itself passes because compareTo gives 0. Only later days are refused.
        if (LocalDate.now().compareTo(deadline) > 0) {
            return ResManager.loadKDString("检测到平台返回的银企电子商业汇票接口许可已过期,请重新上传后再次同步许可", "EbgNoteLicenseUtil_1","ebg-note-common");
        }
        int unusedLicenseCount = tenant.getUnusedLicenseCount();
        // A negative value means more licenses are held than the group grants.
        if (unusedLicenseCount < 0) {
            return ResManager.loadKDString("银企的电子商业汇票接口的许可分组数量小于已占用许可数量，无法进行当前业务，请在许可信息中查看详情", "EbgNoteLicenseUtil_2","ebg-note-common");
        }

        EBContext context = EBContext.getContext();
        String bankVersionID = context.getBankVersionID();
        LicenseDetailService licenseDetailService = LicenseDetailService.getInstance();
        // A customer that already holds a NOTE record for this bank version passes without taking
        // another license.
        boolean moduleExist = licenseDetailService.isModuleExist(EbgLicenseModuleEnum.NOTE.getModuleCode(), bankVersionID, customId);
        if (moduleExist) {
            return null;
        }
        // Refreshes the cached tenant so the availability test does not rely on the snapshot read
        // at the top.
        LicenseCache.refreshTenantForNote();
        if (LicenseCache.getTenantForNote().getUnusedLicenseCount() < 1) {
            return ResManager.loadKDString("银企的电子商业汇票接口许可数量不足，无法进行当前业务，请在许可信息中查看详情", "EbgNoteLicenseUtil_3","ebg-note-common");
        }
        LicenseDetail licenseDetail = new LicenseDetail();
        licenseDetail.setCustomId(customId);
        licenseDetail.setModuleName(EbgLicenseModuleEnum.NOTE.getModuleName());
        licenseDetail.setModuleCode(EbgLicenseModuleEnum.NOTE.getModuleCode());
        licenseDetail.setBankLoginId(bankLoginId);
        licenseDetail.setBankVersion(bankVersionID);
        String userId = RequestContext.get().getUserId();
        licenseDetail.setCreatorid(userId);



        // tryLock does not wait, so if another node holds the key the save is skipped. Save errors
        // are only logged, and in both cases the method still returns null.
        DLock lock = DLock.create(getCacheKey(), ResManager.loadKDString("许可保存分布式锁","EbgNoteLicenseUtil_4","ebg-note-common"));
        try {
            if (lock.tryLock()) {
                logger.info("线程:{}成功获取锁，开始保存许可占用", Thread.currentThread().getName());
                licenseDetailService.saveLicenseInfo(licenseDetail);
            }
        } catch (Exception e) {
            logger.error("许可占用保存失败",e);
        } finally {
            lock.unlock();
        }
        // Refreshes again so the cached tenant is reloaded after the save attempt.
        LicenseCache.refreshTenantForNote();
        return null;

    }


    /**
     * The key uses the context's custom id, not the customId argument. For example, custom "C1"
     * and version "B2" give "eb_C1_B2_EBG_NOTE".
     */
    private static String getCacheKey() {
        String customID = EBContext.getContext().getCustomID();
        String bankVersionID = EBContext.getContext().getBankVersionID();
        return "eb_" + customID + "_" + bankVersionID + "_" + EbgLicenseModuleEnum.NOTE.getModuleCode();
    }


}
