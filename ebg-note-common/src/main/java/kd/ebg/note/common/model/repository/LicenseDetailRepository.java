/*
 * Checks, lists and adds licence occupancy rows of one entity. exists matches on module code, bank
 * version and customer together; findByModuleCode returns every row of a module; save always
 * writes a fresh row.
 */
package kd.ebg.note.common.model.repository;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.ebg.note.common.model.LicenseDetail;

import org.springframework.stereotype.Component;

/**
 * The licence occupancy: one row for each customer and bank version that holds a licence of a
 * module.
 */
@Component
public class LicenseDetailRepository {

    private static final String ENTITY_NAME = "ebg_license_detail";

    /**
     * Only findByModuleCode uses this list; each column here is read once below, bank_version_id
     * going into setBankVersion and creator_id into setCreatorid.
     */
    private static final String FIELDS = "custom_id, module_name, module_code, bank_login_id, bank_version_id, creator_id";

    /**
     * The ? placeholders are bound in order to moduleCode, bankVersionID and customId, so the
     * arguments must stay in that order.
     */
    public boolean exists(String moduleCode, String bankVersionID, String customId) {
        return QueryServiceHelper.exists(ENTITY_NAME, new QFilter[]{QFilter.of(
                "module_code = ? and bank_version_id = ? and custom_id = ?", moduleCode, bankVersionID, customId)});
    }

    /**
     * A module with no occupancy gives an empty list.
     */
    public List<LicenseDetail> findByModuleCode(String moduleCode) {
        List<LicenseDetail> result = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query(ENTITY_NAME, FIELDS,
                new QFilter[]{new QFilter("module_code", "=", moduleCode)})) {
            LicenseDetail detail = new LicenseDetail();
            detail.setCustomId(row.getString("custom_id"));
            detail.setModuleName(row.getString("module_name"));
            detail.setModuleCode(row.getString("module_code"));
            detail.setBankLoginId(row.getString("bank_login_id"));
            detail.setBankVersion(row.getString("bank_version_id"));
            detail.setCreatorid(row.getString("creator_id"));
            result.add(detail);
        }
        return result;
    }

    /**
     * Adds a new row.
     */
    public void save(LicenseDetail detail) {
        // A new object is created each time, so save never updates: calling it twice for the same
        // customer, module and version stores two rows. A caller that wants at most one row should
        // check exists first.
        DynamicObject row = BusinessDataServiceHelper.newDynamicObject(ENTITY_NAME);
        row.set("custom_id", detail.getCustomId());
        row.set("module_name", detail.getModuleName());
        row.set("module_code", detail.getModuleCode());
        row.set("bank_login_id", detail.getBankLoginId());
        row.set("bank_version_id", detail.getBankVersion());
        row.set("creator_id", detail.getCreatorid());
        // The row is written through the platform save helper as a single-element batch.
        SaveServiceHelper.save(new DynamicObject[]{row});
    }
}
