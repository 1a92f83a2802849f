package kd.ebg.note.common.license;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.context.RequestContext;
import kd.ebg.note.common.framework.services.LicenseDetailService;
import kd.ebg.note.common.model.LicenseDetail;

/**
 * The current tenant's note licence: the platform's figures from its NoteLicenseTask, less one
 * licence for each stored occupancy of the note module.
 */
public final class LicenseCache {

    private static final Map<String, TenantInfo> tenants = new ConcurrentHashMap<>();

    private LicenseCache() {
    }

    /**
     * Built on first use for the tenant, from its task as it stands.
     */
    public static TenantInfo getTenantForNote() {
        String tenantId = RequestContext.get().getTenantId();
        TenantInfo tenant = tenants.get(tenantId);
        if (tenant == null) {
            tenant = build(NoteLicenseTask.getTask(false));
            tenants.put(tenantId, tenant);
        }
        return tenant;
    }

    /**
     * Reloads the licence from the platform, then rebuilds the tenant with the stored occupancy.
     */
    public static void refreshTenantForNote() {
        tenants.put(RequestContext.get().getTenantId(), build(NoteLicenseTask.getTask(true)));
    }

    /**
     * Rebuilds the tenant from its task as it stands, for a task that has just reloaded itself.
     */
    public static void refreshTenant2ForNote() {
        tenants.put(RequestContext.get().getTenantId(), build(NoteLicenseTask.getTask(false)));
    }

    static TenantInfo build(NoteLicenseTask task) {
        TenantInfo tenant = new TenantInfo(task);
        List<LicenseDetail> infos = LicenseDetailService.getInstance()
                .selectByModuleCode(EbgLicenseModuleEnum.NOTE.getModuleCode());
        for (int i = 0; i < infos.size(); i++) {
            tenant.deductLicense();
        }
        tenant.setInfos(infos);
        return tenant;
    }
}
