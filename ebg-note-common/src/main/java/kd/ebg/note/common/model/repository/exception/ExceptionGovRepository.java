package kd.ebg.note.common.model.repository.exception;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.ebg.note.common.model.exception.ExceptionGov;

import org.springframework.stereotype.Component;

/**
 * The message governance rules: per business type and failure stage, patterns that turn a raw
 * failure message into the one shown.
 */
@Component
public class ExceptionGovRepository {

    private static final String ENTITY_NAME = "ebg_exception_gov";

    /**
     * The rules in stored order, which is the order they are tried in; empty when none apply.
     */
    public List<ExceptionGov> findByBizTypeAndExpType(String bizType, String expType) {
        List<ExceptionGov> result = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query(ENTITY_NAME, "biz_type, exp_type, pattern",
                new QFilter[]{QFilter.of("biz_type = ? and exp_type = ?", bizType, expType)})) {
            ExceptionGov exceptionGov = new ExceptionGov();
            exceptionGov.setBizType(row.getString("biz_type"));
            exceptionGov.setExpType(row.getString("exp_type"));
            exceptionGov.setPattern(row.getString("pattern"));
            result.add(exceptionGov);
        }
        return result;
    }
}
