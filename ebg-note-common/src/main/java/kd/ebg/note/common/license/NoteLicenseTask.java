/*
 * Keeps one self-rescheduling job per tenant that pulls e-note license facts from
 * LicenseServiceHelper: product version, total count for group 522, product type and group expiry.
 * TenantInfo later copies these into its fields. getTask registers the job for the current
 * RequestContext tenant in a static map, refreshing it first and scheduling the first run after
 * 120 seconds. Each run refreshes again, asks LicenseCache to rebuild the tenant when expiry or
 * count changed, and schedules the next run 1800 seconds later.
 */
package kd.ebg.note.common.license;

import java.time.ZoneId;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.servicehelper.license.LicenseServiceHelper;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.framework.frame.EBGLogger;

public class NoteLicenseTask implements Runnable {
    /**
     * These fields hold placeholder values until the platform returns real ones.
     */
    private String id = UUID.randomUUID().toString();
    private String tenantId;
    private String version = "1.0";
    private String expiredDate = "1999-12-31 23:59:59";
    private int licenseCount = 0;

    private String fileType = ResManager.loadKDString("未知", "NoteLicenseTask_0","ebg-note-common");

    /**
     * Keyed by tenant id. Only the task registered here keeps rescheduling itself.
     */
    private static final Map<String, NoteLicenseTask> tasks = new ConcurrentHashMap<>();
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(NoteLicenseTask.class);

    private NoteLicenseTask(String tenantId) {
        this.tenantId = tenantId;
    }

    private void submit(String customId, NoteLicenseTask licenseTask, long seconds) {
        ScheduleManager.submitNoteTask(customId, licenseTask, seconds);
    }


    /**
     * A new task is refreshed before being put in the map, so callers never see it with
     * unrefreshed placeholders. forceRefresh only affects an existing task.
     */
    public static NoteLicenseTask getTask(boolean forceRefresh) {
        RequestContext ctx = RequestContext.get();
        String tenantId = ctx.getTenantId();
        NoteLicenseTask task = tasks.get(tenantId);
        if (task == null) {
            task = new NoteLicenseTask(tenantId);
            task.refreshLicense();
            tasks.put(tenantId, task);
            task.submit(tenantId, task, 120);//2分钟后首次刷新
        } else if (forceRefresh) {
            task.refreshLicense();
        }
        return task;
    }

    public String getId() {
        return id;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getVersion() {
        return version;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public int getLicenseCount() {
        return licenseCount;
    }

    public String getFileType() {
        return fileType;
    }

    public static Map<String, NoteLicenseTask> getTasks() {
        return tasks;
    }

    @Override
    public void run() {
        // The identity check means a task replaced in or removed from the map stops its chain
        // after this run.
        if (tasks.get(getTenantId()) == this) {//只有当前登记的任务才继续调度

            // Catching here keeps a failed refresh from skipping the reschedule below.
            try {
                refreshLicense();
                refreshTenant();
            }catch (Exception e){
                logger.error("刷新银企云电票许可信息失败",e);
            }
            // Schedules the task currently registered for the tenant, which normally is this one
            // as just checked.
            submit(getTenantId(), tasks.get(getTenantId()), 1800);
        }
    }

    /**
     * Rebuilds the cached tenant only on a difference. For example, a platform count rising from 5
     * to 8 differs from the cached total of 5 and triggers refreshTenant2ForNote.
     */
    private void refreshTenant() {
        TenantInfo tenant = LicenseCache.getTenantForNote();
        if (!expiredDate.equals(tenant.getExpiredDate()) || licenseCount != tenant.getTotalLicenseCount()) {
            LicenseCache.refreshTenant2ForNote();
        }
    }

    /**
     * Order is version, then count, then product type and expiry.
     */
    private void refreshLicense() {
        refreshVersion();
        refreshLicenseCount();
        refreshProductInfo();
    }

    private void refreshProductInfo() {
        Map<String, String> productInfo = LicenseServiceHelper.getProductInfo();
        logger.info("LicenseServiceHelper.getProductInfo()返回值: " + productInfo);
        if (productInfo != null) {
            String type = productInfo.get("type");
            if (type != null) {
                fileType = type;
            }

        }
        // The group id string is parsed to Long. The expiry Date is converted in the server's
        // default zone to an ISO yyyy-MM-dd string, the format TenantInfo parses.
        Map<String, Date> groupTimeRange = LicenseServiceHelper.getGroupTimeRange(Long.valueOf(EbgNoteLicenseUtil.LICENSE_EBG_NOTE_GROUP_ID));
        logger.info("许可分组id:{},通过LicenseServiceHelper.getGroupTimeRange()返回值: {}",EbgNoteLicenseUtil.LICENSE_EBG_NOTE_GROUP_ID, groupTimeRange);
        if (groupTimeRange != null) {
            Date expireDate = groupTimeRange.get("expireDate");
            if (expireDate != null) {
                expiredDate = expireDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate().toString();
                logger.info("许可分组id:{} 过期时间为:{}",EbgNoteLicenseUtil.LICENSE_EBG_NOTE_GROUP_ID,expiredDate);
            }
        }
    }

    /**
     * Totals of zero or less are ignored and the previous count is kept. For example, a transient
     * 0 does not wipe a known count of 5.
     */
    private void refreshLicenseCount() {
        String groupId = EbgNoteLicenseUtil.LICENSE_EBG_NOTE_GROUP_ID;
        if (StringUtils.isEmpty(groupId)) {
            groupId = System.getProperty("ebg_group_id");
        }
        int totalNumber = LicenseServiceHelper.getTotalNumber(groupId);
        logger.info("LicenseServiceHelper.getTotalNumber返回电票许可数量是: " + totalNumber);
        if (totalNumber > 0) {
            licenseCount = totalNumber;
        }
    }

    /**
     * On any exception the previous version string is kept and the error logged.
     */
    private void refreshVersion() {
        try {

            String productVersion = LicenseServiceHelper.getProductVersion();
            logger.info("LicenseServiceHelper.getProductVersion返回值: " + productVersion);
            if (productVersion != null) {
                version = productVersion;
            }
        }catch (Exception e){
            logger.error("从平台获取许可版本异常",e);
        }
    }
}
