package kd.ebg.note.common.framework.services;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.ebg.note.common.utils.SpringContextUtil;

import org.springframework.stereotype.Service;

/**
 * The properties stored for bank accounts (entity ebg_bank_acnt_property).
 */
@Service
public class BankAcntService {

    private static final String ENTITY_NAME = "ebg_bank_acnt_property";

    public static BankAcntService getInstance() {
        return SpringContextUtil.getBean(BankAcntService.class);
    }

    /**
     * One row per property of the account, with attr_key and attr_value; empty when it has none.
     */
    public DynamicObject[] getAccnoProperty(String accNo) {
        return QueryServiceHelper.query(ENTITY_NAME, "attr_key, attr_value",
                new QFilter[]{new QFilter("accno", "=", accNo)}).toArray(new DynamicObject[0]);
    }
}
