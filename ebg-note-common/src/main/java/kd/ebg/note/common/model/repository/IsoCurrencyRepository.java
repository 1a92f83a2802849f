/*
 * Reads the currency entity either whole or by ISO code; both reads select the same two columns
 * and share one mapping into IsoCurrency.
 */
package kd.ebg.note.common.model.repository;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.ebg.note.common.model.IsoCurrency;

import org.springframework.stereotype.Component;

/**
 * The ISO currencies the gateway supports.
 */
@Component
public class IsoCurrencyRepository {

    private static final String ENTITY_NAME = "ebg_iso_currency";

    /**
     * toIsoCurrency reads exactly these columns, so a column mapped there must also be listed here
     * or the query will not return it.
     */
    private static final String FIELDS = "iso_code, currency_name";

    public List<IsoCurrency> findAll() {
        List<IsoCurrency> result = new ArrayList<>();
        // No filter is passed, so the query is not narrowed by code; an empty entity gives an
        // empty list, never null.
        for (DynamicObject row : QueryServiceHelper.query(ENTITY_NAME, FIELDS, null)) {
            result.add(toIsoCurrency(row));
        }
        return result;
    }

    /**
     * Null for a code that is not stored.
     */
    public IsoCurrency findOne(String isoCode) {
        DynamicObject row = QueryServiceHelper.queryOne(ENTITY_NAME, FIELDS,
                new QFilter[]{new QFilter("iso_code", "=", isoCode)});
        return row == null ? null : toIsoCurrency(row);
    }

    /**
     * New object per row; only the ISO code and name are set.
     */
    private IsoCurrency toIsoCurrency(DynamicObject row) {
        IsoCurrency isoCurrency = new IsoCurrency();
        isoCurrency.setIsoCode(row.getString("iso_code"));
        isoCurrency.setCurrencyName(row.getString("currency_name"));
        return isoCurrency;
    }
}
