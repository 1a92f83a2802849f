package kd.ebg.note.common.model.repository;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.ebg.note.common.model.JudgingCondition1;
import kd.ebg.note.common.model.JudgingConditionBody;
import kd.ebg.note.common.model.JudgingConditionValue;
import kd.ebg.note.common.model.JudgingConditions;

import org.springframework.stereotype.Component;

/**
 * The judging-condition sets (ebg_judging_conditions) that codeless request entries take a value
 * from. Each judgings_entity row names a request-type judging condition (condition, an
 * ebg_judging_condition whose note_judging_body rows compare EBG fields: ebg_field_type, ebgparam,
 * filter_compare, value, filter_link) and the value given when it holds (ebgparam_source,
 * ebg_field_type, ebgparam, value); the judgings_n_entity row gives the value when none holds
 * (ebgparam_source2, ebg_field_type2, ebgparam2, value2).
 */
@Component
public class JudgingConditionsRepository {

    private static final String ENTITY_NAME = "ebg_judging_conditions";

    private static final String CONDITION_ENTITY_NAME = "ebg_judging_condition";

    /**
     * The set with this number, its rows in stored order; null when there is none. A row without a
     * condition, or a condition without rows, gets an empty body list. Without a judgings_n_entity
     * row the value when none holds is the empty default.
     */
    public JudgingConditions findByNumber(String number) {
        DynamicObject row = BusinessDataServiceHelper.loadSingleFromCache(ENTITY_NAME,
                new QFilter[]{new QFilter("number", "=", number)});
        if (row == null) {
            return null;
        }
        JudgingConditions result = new JudgingConditions();
        result.setNumber(row.getString("number"));
        result.setName(row.getString("name"));
        List<JudgingCondition1> conditions = new ArrayList<>(16);
        for (DynamicObject entry : row.getDynamicObjectCollection("judgings_entity")) {
            JudgingCondition1 condition = new JudgingCondition1();
            condition.setEntryID(entry.getLong("id"));
            condition.setEbgParamSource(entry.getString("ebgparam_source"));
            condition.setEbgFieldType(entry.getString("ebg_field_type"));
            condition.setEbgParam(entry.getString("ebgparam"));
            condition.setValue(entry.getString("value"));
            condition.setJudgingConditionBodys(findBodys(entry.getDynamicObject("condition")));
            conditions.add(condition);
        }
        result.setJudgingConditionList(conditions);

        JudgingConditionValue notValidValue = new JudgingConditionValue();
        notValidValue.setEbgParamSource("default");
        DynamicObjectCollection otherwise = row.getDynamicObjectCollection("judgings_n_entity");
        if (!otherwise.isEmpty()) {
            DynamicObject entry = otherwise.get(0);
            notValidValue.setEbgParamSource(entry.getString("ebgparam_source2"));
            notValidValue.setEbgFieldType(entry.getString("ebg_field_type2"));
            notValidValue.setEbgParam(entry.getString("ebgparam2"));
            notValidValue.setValue(entry.getString("value2"));
        }
        result.setNotValidValue(notValidValue);
        return result;
    }

    /**
     * The comparisons of a request-type judging condition, in stored order. Its rows name only EBG
     * fields, so every body's source is ebg_field.
     */
    private List<JudgingConditionBody> findBodys(DynamicObject condition) {
        List<JudgingConditionBody> result = new ArrayList<>(16);
        if (condition == null) {
            return result;
        }
        DynamicObject row = BusinessDataServiceHelper.loadSingleFromCache(CONDITION_ENTITY_NAME,
                new QFilter[]{new QFilter("id", "=", condition.getLong("id"))});
        if (row == null) {
            return result;
        }
        for (DynamicObject entry : row.getDynamicObjectCollection("note_judging_body")) {
            JudgingConditionBody body = new JudgingConditionBody();
            body.setEbgParamSource("ebg_field");
            body.setEbgFieldType(entry.getString("ebg_field_type"));
            body.setEbgParam(entry.getString("ebgparam"));
            body.setFilterCompare(entry.getString("filter_compare"));
            body.setValue(entry.getString("value"));
            body.setFilterLink(entry.getString("filter_link"));
            result.add(body);
        }
        return result;
    }

    /**
     * The numbers of the sets whose rows use any of the given judging conditions, each once.
     */
    public List<String> findNumbersByJudgingConditionIds(List<Long> judgingConditionIds) {
        Set<String> numbers = new LinkedHashSet<>();
        if (CollectionUtils.isNotEmpty(judgingConditionIds)) {
            for (DynamicObject row : QueryServiceHelper.query(ENTITY_NAME, "number",
                    new QFilter[]{new QFilter("judgings_entity.condition.id", "in", judgingConditionIds)})) {
                numbers.add(row.getString("number"));
            }
        }
        return new ArrayList<>(numbers);
    }

    /**
     * The ids of the judging conditions that the sets with the given ids use, each once. Null or
     * empty ids give an empty list without a query.
     */
    public List<Long> findJudgingConditionIdsByIds(List<Long> ids) {
        Set<Long> result = new LinkedHashSet<>();
        if (CollectionUtils.isNotEmpty(ids)) {
            Map<Object, DynamicObject> rows = BusinessDataServiceHelper.loadFromCache(ENTITY_NAME,
                    new QFilter[]{new QFilter("id", "in", ids)});
            for (DynamicObject row : rows.values()) {
                for (DynamicObject entry : row.getDynamicObjectCollection("judgings_entity")) {
                    DynamicObject condition = entry.getDynamicObject("condition");
                    if (condition != null) {
                        result.add(condition.getLong("id"));
                    }
                }
            }
        }
        return new ArrayList<>(result);
    }
}
