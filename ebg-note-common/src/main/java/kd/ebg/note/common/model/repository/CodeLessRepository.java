/*
 * Reads bank interface definitions from the "ebg_code_less" entity and turns them into CodeLess
 * models, collects the judging-condition ids and definition numbers that link definitions to
 * conditions, and maps a bank response code to a result through scripted condition checks. Lookups
 * by bank version build the group number as the version id plus "_NOTE", so the two
 * findByBankVersionIDAndInterfaceCode overloads and findLogicByBankVersionIDAndInterfaceCode find
 * records the same way. Definitions go through transCodeLess, which fills each request, file and
 * response list and resolves each row's judging condition by number through
 * JudgingConditionsRepository. Response codes go through parseLogicElement, which builds one
 * JavaScript expression per judging condition and returns the result of the first entry that
 * evaluates to true.
 */
package kd.ebg.note.common.model.repository;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.model.CodeLess;
import kd.ebg.note.common.model.CodeLessRequestBody;
import kd.ebg.note.common.model.CodeLessRequestFileCont;
import kd.ebg.note.common.model.CodeLessRequestFileName;
import kd.ebg.note.common.model.CodeLessRequestHeader;
import kd.ebg.note.common.model.CodeLessRespResultParam;
import kd.ebg.note.common.model.CodeLessResponseBody;
import kd.ebg.note.common.utils.SpringContextUtil;

import org.springframework.stereotype.Component;

/**
 * Spring bean with no mutable state of its own; each call queries the data services afresh, and
 * the script engine is created per call.
 */
@Component
public class CodeLessRepository {

    /**
     * Receives the stack trace when a built condition expression fails to evaluate in parseOut or
     * parseInner.
     */
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(CodeLessRepository.class);

    /**
     * Entity that holds the interface definitions; every query in this class except the
     * judging-condition loads targets it.
     */
    private static final String ENTITY_NAME = "ebg_code_less";

    /**
     * Separator placed between the operand, operator, value and link of each built script
     * expression.
     */
    private static final String SPLIT = " ";

    /**
     * Returns the definition's number for the given primary key, or an empty string when no record
     * matches.
     */
    public String findNumberByID(Long id) {
        DynamicObject dynamicObject = QueryServiceHelper.queryOne(ENTITY_NAME,
                "number",
                new QFilter[]{QFilter.of("id = ?", id)});
        if (dynamicObject != null) {
            return dynamicObject.getString("number");
        }
        return "";
    }

    /**
     * Returns the first dot-separated segment of the definition group's long number, so a long
     * number of "BANKA.NOTE.X" yields "BANKA"; an empty string when no record matches.
     */
    public String findBankVersionNumberByID(Long id) {
        DynamicObject dynamicObject = QueryServiceHelper.queryOne(ENTITY_NAME,
                "group.longnumber",
                new QFilter[]{QFilter.of("id = ?", id)});
        if (dynamicObject != null) {
            // The split argument is a regular expression, so the dot is escaped; an unescaped "."
            // would match every character and leave no segments.
            return dynamicObject.getString("group.longnumber").split("\\.")[0];
        }
        return "";
    }

    /**
     * Collects the distinct judging-condition ids used by the request-side entries (body, file
     * name and file content) of the given definitions; a null or empty id list returns an empty
     * list without querying.
     */
    public List<Long> findJudgingConditionsIdsByIds(List<Long> ids) {
        List<Long> result = new ArrayList<>(16);
        if (!CollectionUtils.isNotEmpty(ids)) {
            return result;
        }

        Map<Object, DynamicObject> dynamicObjectMap = BusinessDataServiceHelper.loadFromCache(ENTITY_NAME,
                new QFilter[]{new QFilter("id", "in", ids)});
        return transJudgingConditionsIds(dynamicObjectMap);
    }

    /**
     * Counts how many distinct definition groups the given records belong to; a null or empty list
     * returns 0 without querying.
     */
    public int countDistinctBankVersionIDByIds(List<Long> ids) {
        if (!CollectionUtils.isNotEmpty(ids)) {
            return 0;
        }
        DynamicObject dynamicObject = QueryServiceHelper.queryOne(ENTITY_NAME,
                "count(distinct group) as count",
                new QFilter[]{new QFilter("id", "in", ids)});
        // The aggregate is aliased "count" in the select, which is the name read back here.
        return dynamicObject.getInt("count");
    }

    /**
     * Counterpart of findJudgingConditionsIdsByIds for the response-code side: gathers ids from
     * the outer and inner response-code entries instead of the request entries.
     */
    public List<Long> findJudgingConditionIdsByIds(List<Long> ids) {
        List<Long> result = new ArrayList<>(16);
        if (!CollectionUtils.isNotEmpty(ids)) {
            return result;
        }

        Map<Object, DynamicObject> dynamicObjectMap = BusinessDataServiceHelper.loadFromCache(ENTITY_NAME,
                new QFilter[]{new QFilter("id", "in", ids)});
        return transJudgingConditionIds(dynamicObjectMap);
    }


    /**
     * Finds the numbers of definitions whose outer or inner response-code entries use any of the
     * given judging conditions.
     */
    public List<String> findNumbersByJudgingConditionIds(List<Long> judgingConditionIds) {
        QFilter qFilter = new QFilter("rspcode_outentity.rsp_out_judgings.id", "in", judgingConditionIds)
                .or(new QFilter("rspcode_innerentity.rsp_inner_judgings.id", "in", judgingConditionIds));
        DynamicObjectCollection dynamicObjects = QueryServiceHelper.query(ENTITY_NAME,
                "number, name",
                new QFilter[]{qFilter});
        List<String> result = new ArrayList<>(16);
        if (CollectionUtils.isNotEmpty(dynamicObjects)) {
            // A definition with several matching entries comes back as several rows, so numbers
            // pass through a set; the returned list therefore has no duplicates and no fixed
            // order.
            Set<String> numbers = new HashSet<>();
            for (DynamicObject dynamicObject : dynamicObjects) {
                numbers.add(dynamicObject.getString("number"));
            }
            result.addAll(numbers);
        }
        return result;
    }

    /**
     * Finds the numbers of definitions whose body, file name or file content entries reference any
     * of the given judging conditions; a definition matched through more than one entry appears
     * once.
     */
    public List<String> findNumbersByJudgingConditionsIds(List<Long> judgingConditionsIds) {
        QFilter qFilter = new QFilter("bodyentryentity.judging_conditions.id", "in", judgingConditionsIds)
                .or(new QFilter("bodyfilenameentity.judging_conditions3.id", "in", judgingConditionsIds))
                .or(new QFilter("bodyfilecontentity.judging_conditions2.id", "in", judgingConditionsIds));
        DynamicObjectCollection dynamicObjects = QueryServiceHelper.query(ENTITY_NAME,
                "number, name",
                new QFilter[]{qFilter});
        List<String> result = new ArrayList<>(16);
        if (CollectionUtils.isNotEmpty(dynamicObjects)) {
            Set<String> numbers = new HashSet<>();
            for (DynamicObject dynamicObject : dynamicObjects) {
                numbers.add(dynamicObject.getString("number"));
            }
            result.addAll(numbers);
        }
        return result;
    }


    /**
     * Loads the definition for a bank version, business type and transaction code; for version
     * "BANKA" the group filter is "BANKA_NOTE". Returns null when no record matches.
     */
    public CodeLess findByBankVersionIDAndInterfaceCode(String bankVersionID, String bizType, String interfaceCode) {
        DynamicObject dynamicObject = BusinessDataServiceHelper.loadSingleFromCache(ENTITY_NAME, new QFilter[]{new QFilter("group.number", "=", bankVersionID + "_" + "NOTE"),
                new QFilter("biz_type_number", "=", bizType),
                new QFilter("trans_code", "=", interfaceCode)});
        return transCodeLess(bankVersionID, dynamicObject);
    }

    /**
     * Same lookup without the business-type filter, so it matches on bank version group and
     * transaction code alone.
     */
    public CodeLess findByBankVersionIDAndInterfaceCode(String bankVersionID, String interfaceCode) {
        DynamicObject dynamicObject = BusinessDataServiceHelper.loadSingleFromCache(ENTITY_NAME, new QFilter[]{new QFilter("group.number", "=", bankVersionID + "_" + "NOTE"),
                new QFilter("trans_code", "=", interfaceCode)});
        return transCodeLess(bankVersionID, dynamicObject);
    }

    /**
     * Resolves a response code to its configured result by loading the definition for the param's
     * bank version and interface code and running its response-code rules; null when no definition
     * matches.
     */
    public String findLogicByBankVersionIDAndInterfaceCode(CodeLessRespResultParam param) {
        DynamicObject dynamicObject = BusinessDataServiceHelper.loadSingleFromCache(ENTITY_NAME, new QFilter[]{new QFilter("group.number", "=", param.getBankVersionID() + "_" + "NOTE"),
                new QFilter("trans_code", "=", param.getInterfaceCode())});
        return parseLogicElement(param, dynamicObject);
    }

    /**
     * Wraps a value as a quoted script string literal, escaping characters that would end the literal.
     */
    private static String toScriptString(String value) {
        // Backslashes are doubled first; doing it after the quote step would double the
        // backslashes added for quotes. For example, a"b becomes "a\"b" with the surrounding
        // quotes.
        String escaped = value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\r", "\\r").replace("\n", "\\n");
        return "\"" + escaped + "\"";
    }

    /**
     * Checks the outer response code against each outer entry in seq order and returns that
     * entry's rsp_out_result for the first entry whose judging condition evaluates to true; null
     * when the inputs are missing, no entry matches or an evaluation yields null.
     */
    private String parseOut(CodeLessRespResultParam param, DynamicObjectCollection outEntity, ScriptEngine engine) {
        if (outEntity == null || engine == null) {
            return null;
        }
        List<DynamicObject> outer = new ArrayList<>(outEntity.size());
        outer.addAll(outEntity);
        // Entries are copied before sorting so the loaded collection keeps its own order; seq
        // decides which entry wins when several would match.
        outer.sort(Comparator.comparing(p -> p.getInt("seq")));
        String out_value = param.getOutCodeValue();
        if (out_value != null) {
            // The code value is quoted and escaped once and reused as the left operand of every
            // comparison in every entry.
            out_value = toScriptString(out_value);
        }
        for (DynamicObject body : outer) {
            // Each entry names its judging condition by number, and the full condition with its
            // rows is loaded by that number.
            String out_judging = body.getDynamicObject("rsp_out_judgings").getString("number");
            DynamicObject judgingCondition = BusinessDataServiceHelper.loadSingleFromCache("ebg_judging_condition",
                    new QFilter[]{new QFilter("number", "=", out_judging)});
            DynamicObjectCollection rsp_body = judgingCondition.getDynamicObjectCollection("note_judging_body");
            List<DynamicObject> logic = new ArrayList<>(rsp_body.size());
            logic.addAll(rsp_body);
            logic.sort(Comparator.comparing(p -> p.getInt("seq")));
            // build a script expression such as: "value" == "x" && "value" == null
            StringBuilder expression = new StringBuilder();
            // Example: for code value 0000 and rows ("=", "0000", "&&") and ("is null", ...), the
            // text is "0000" == "0000" && followed by "0000" == null, which evaluates to false.
            for (DynamicObject obj : logic) {
                String filter_compare = obj.getString("filter_compare");
                String value = obj.getString("value");
                // The configured comparison value is wrapped in quotes as it stands, so it is
                // compared as a script string.
                value = "\"" + value + "\"";
                String filter_link = obj.getString("filter_link");
                // An "is null" row drops the value and turns the operator into "== null", giving a
                // test such as "0000" == null.
                if (filter_compare.equals("is null")) {
                    value = "";
                    filter_compare = "== null";
                }
                // "=" becomes the script equality operator; any other operator text is copied into
                // the expression unchanged.
                if (filter_compare.equals("=")) {
                    filter_compare = "==";
                }
                // The link operator of the last row is cleared so the expression does not end with
                // a dangling operator.
                if (logic.indexOf(obj) == logic.size() - 1) {
                    filter_link = "";
                }
                expression = expression.append(out_value).append(SPLIT).append(filter_compare).append(SPLIT).append(value).append(SPLIT).append(filter_link);
            }
            Boolean evaluation = null;
            try {
                // A script error is logged and leaves evaluation null, which makes the method
                // return null at once without trying later entries.
                evaluation = (Boolean) engine.eval(expression.toString());
            } catch (ScriptException e) {
                logger.error(EBExceiptionUtil.stackTraceString(e.getStackTrace()));
            }
            if (evaluation == null) {
                return null;
            }
            // The first entry in seq order that evaluates to true decides the result; false moves
            // on to the next entry.
            if (evaluation.equals(Boolean.TRUE)) {
                return body.getString("rsp_out_result");
            }
        }
        return null;
    }

    /**
     * Inner-code variant of parseOut: each condition row compares either the first or the second
     * inner code value, and the first matching inner entry in seq order returns its
     * rsp_inner_result.
     */
    private String parseInner(CodeLessRespResultParam param, DynamicObjectCollection innerEntity, ScriptEngine engine) {
        if (innerEntity == null || engine == null) {
            return null;
        }
        List<DynamicObject> inner = new ArrayList<>(innerEntity.size());
        inner.addAll(innerEntity);
        inner.sort(Comparator.comparing(p -> p.getInt("seq")));
        String inner_value = param.getInnerCodeValue();
        String inner_value2 = param.getInnerCodeValue2();
        // A null inner value stays null and StringBuilder appends it as the text null, so an "is
        // null" row on a missing value evaluates as null == null and is true.
        if (inner_value != null) {
            inner_value = toScriptString(inner_value);
        }
        if (inner_value2 != null) {
            inner_value2 = toScriptString(inner_value2);
        }
        for (DynamicObject body : inner) {
            String inner_judging = body.getDynamicObject("rsp_inner_judgings").getString("number");
            DynamicObject judgingCondition = BusinessDataServiceHelper.loadSingleFromCache("ebg_judging_condition",
                    new QFilter[]{new QFilter("number", "=", inner_judging)});
            DynamicObjectCollection rsp_body = judgingCondition.getDynamicObjectCollection("note_judging_body");
            List<DynamicObject> logic = new ArrayList<>(rsp_body.size());
            logic.addAll(rsp_body);
            logic.sort(Comparator.comparing(p -> p.getInt("seq")));
            StringBuilder expression = new StringBuilder();
            for (DynamicObject obj : logic) {
                String field = obj.getString("code_field");
                String filter_compare = obj.getString("filter_compare");
                String value = obj.getString("value");
                value = "\"" + value + "\"";
                String filter_link = obj.getString("filter_link");
                // Rows whose code_field is "inner_code" test the first inner value; any other
                // code_field tests the second one.
                if (field.equals("inner_code")) {
                    expression = expression.append(inner_value);
                } else {
                    expression = expression.append(inner_value2);
                }
                if (filter_compare.equals("is null")) {
                    value = "";
                    filter_compare = "== null";
                }
                if (filter_compare.equals("=")) {
                    filter_compare = "==";
                }
                if (logic.indexOf(obj) == logic.size() - 1) {
                    filter_link = "";
                }
                // Unlike parseOut, each row also ends with a separator, so consecutive rows stay
                // apart after the link operator.
                expression = expression.append(SPLIT).append(filter_compare).append(SPLIT).append(value).append(SPLIT).append(filter_link).append(SPLIT);
            }

            Boolean evaluation = null;
            try {
                // Same evaluation rules as the outer path: a script error yields null and ends the
                // search, true returns this entry's result.
                evaluation = (Boolean) engine.eval(expression.toString());
            } catch (ScriptException e) {
                logger.error(EBExceiptionUtil.stackTraceString(e.getStackTrace()));
            }
            if (evaluation == null) {
                return null;
            }
            if (evaluation.equals(Boolean.TRUE)) {
                return body.getString("rsp_inner_result");
            }
        }
        return null;
    }


    /**
     * Chooses one rule table: when the param carries a non-empty outer code value only the outer
     * entries are checked, otherwise only the inner entries are, even if both tables are filled.
     */
    private String parseLogicElement(CodeLessRespResultParam param, DynamicObject dynamicObject) {
        if (dynamicObject == null) {
            return null;
        }
        // This class's loader finds the "js" engine that nashorn-core serves; without one, engine
        // is null and both parse paths return null. A new engine is created on every call, so no
        // script state carries over between requests.
        ScriptEngineManager manager = new ScriptEngineManager(CodeLessRepository.class.getClassLoader());
        ScriptEngine engine = manager.getEngineByName("js");
        DynamicObjectCollection outentity = dynamicObject.getDynamicObjectCollection("rspcode_outentity");
        DynamicObjectCollection innerentity = dynamicObject.getDynamicObjectCollection("rspcode_innerentity");
        if (!StringUtils.isEmpty(param.getOutCodeValue())) {
            return parseOut(param, outentity, engine);
        }
        else {
            return parseInner(param, innerentity, engine);
        }
    }

    /**
     * Merges the request-side judging-condition ids of every loaded definition into one set, so a
     * condition shared by several rows or definitions appears once; an empty map gives an empty
     * list.
     */
    private List<Long> transJudgingConditionsIds(Map<Object, DynamicObject> dynamicObjectMap) {
        List<Long> result = new ArrayList<>(16);
        if (dynamicObjectMap.isEmpty()) {
            return result;
        }

        Set<Long> sets = new HashSet<>(16);
        for (Map.Entry<Object, DynamicObject> entry : dynamicObjectMap.entrySet()) {
            DynamicObject dynamicObject = entry.getValue();
            DynamicObjectCollection bodyEntries = dynamicObject.getDynamicObjectCollection("bodyentryentity");
            getJudgingConditionIds(sets, bodyEntries, "judging_conditions");
            DynamicObjectCollection fileNameEntries = dynamicObject.getDynamicObjectCollection("bodyfilenameentity");
            getJudgingConditionIds(sets, fileNameEntries, "judging_conditions3");
            DynamicObjectCollection fileContEntries = dynamicObject.getDynamicObjectCollection("bodyfilecontentity");
            getJudgingConditionIds(sets, fileContEntries, "judging_conditions2");
        }
        result.addAll(sets);
        return result;
    }

    /**
     * Same merge for the outer and inner response-code entries of every loaded definition.
     */
    private List<Long> transJudgingConditionIds(Map<Object, DynamicObject> dynamicObjectMap) {
        List<Long> result = new ArrayList<>(16);
        if (dynamicObjectMap.isEmpty()) {
            return result;
        }

        Set<Long> sets = new HashSet<>(16);
        for (Map.Entry<Object, DynamicObject> entry : dynamicObjectMap.entrySet()) {
            DynamicObject dynamicObject = entry.getValue();
            DynamicObjectCollection outEntries = dynamicObject.getDynamicObjectCollection("rspcode_outentity");
            getJudgingConditionIds(sets, outEntries, "rsp_out_judgings");
            DynamicObjectCollection innerEntries = dynamicObject.getDynamicObjectCollection("rspcode_innerentity");
            getJudgingConditionIds(sets, innerEntries, "rsp_inner_judgings");
        }
        result.addAll(sets);
        return result;
    }

    /**
     * Adds to the caller's set the id of the judging condition referenced under the given key on
     * each row; rows without a condition are skipped.
     */
    private void getJudgingConditionIds(Set<Long> ids, DynamicObjectCollection bodys, String judgingConditionsKey) {
        if (bodys.isEmpty()) {
            return;
        }

        for (DynamicObject body : bodys) {
            DynamicObject judgingConditions = body.getDynamicObject(judgingConditionsKey);
            if (judgingConditions != null) {
                ids.add(judgingConditions.getLong("id"));
            }
        }
    }


    /**
     * Copies a loaded definition into a CodeLess, returning null for a missing record; every list
     * is set even when its table is empty, so callers get empty lists rather than null.
     */
    private CodeLess transCodeLess(String bankVersionID, DynamicObject dynamicObject) {
        if (dynamicObject == null) {
            return null;
        }
        CodeLess result = new CodeLess();
        result.setBankVersionID(bankVersionID);
        // The application code is fixed to "note" for every definition built here, whatever the
        // record holds.
        result.setAppCode("note");
        result.setNumber(dynamicObject.getString("number"));
        result.setName(dynamicObject.getString("name"));
        result.setEnable(dynamicObject.getString("enable"));
        result.setStatus(dynamicObject.getString("status"));
        result.setBizType(dynamicObject.getString("biz_type_number"));
        result.setInterfaceCode(dynamicObject.getString("trans_code"));
        result.setContentType(dynamicObject.getString("contenttype"));
        result.setFileUpload(dynamicObject.getBoolean("is_fileupload"));
        result.setFilecontSplit(dynamicObject.getString("file_split"));
        result.setFilenameSplit(dynamicObject.getString("filename_split"));
        result.setFilenameSuffix(dynamicObject.getString("filename_suffix"));
        result.setFileBizType(dynamicObject.getString("file_biztype"));
        result.setFileHead(dynamicObject.getString("file_head"));

        DynamicObjectCollection headers = dynamicObject.getDynamicObjectCollection("headerentryentity");
        List<CodeLessRequestHeader> requestHeaders = new ArrayList<>(16);
        if (!headers.isEmpty()) {
            for (DynamicObject header : headers) {
                CodeLessRequestHeader requestHeader = new CodeLessRequestHeader();
                requestHeader.setHeaderName(header.getString("headername"));
                requestHeader.setHeaderValue(header.getString("headervalue"));
                requestHeader.setHeaderDes(header.getString("headerdes"));
                requestHeaders.add(requestHeader);
            }
        }
        result.setRequestHeaders(requestHeaders);

        // Fetched from the Spring context on each call and used to resolve the judging condition
        // of any request, file-entry, file-name or file-content row that references one.
        JudgingConditionsRepository judgingConditionsRepository = SpringContextUtil.getBean(JudgingConditionsRepository.class);

        List<CodeLessRequestBody> requestBodys = new ArrayList<>(16);
        DynamicObjectCollection bodys = dynamicObject.getDynamicObjectCollection("bodyentryentity");
        if (!bodys.isEmpty()) {
            for (DynamicObject body : bodys) {
                CodeLessRequestBody requestBody = new CodeLessRequestBody();
                requestBody.setParamName(body.getString("paramname"));
                requestBody.setParamDes(body.getString("paramdes"));
                requestBody.setParamType(body.getString("paramtype"));
                requestBody.setEbgParamSource(body.getString("ebgparam_source"));
                requestBody.setEbgFieldType(body.getString("ebg_field_type"));
                requestBody.setEbgParam(body.getString("ebgparam"));
                requestBody.setExample(body.getString("example"));
                requestBody.setMust(body.getInt("must"));
                requestBody.setParamNode(body.getString("paramnode"));
                requestBody.setBodyParamDes(body.getString("bodyparamdes"));
                // The row id and parent row id are kept so the nested parameter tree can be
                // rebuilt from this flat list.
                requestBody.setEntryID(body.getLong("id"));
                requestBody.setParentEntryID(body.getLong("pid"));
                requestBody.setSeq(body.getInt("seq"));

                DynamicObject judgingConditions = body.getDynamicObject("judging_conditions");
                if (judgingConditions != null) {
                    requestBody.setJudgingCondition(judgingConditionsRepository.findByNumber(judgingConditions.getString("number")));
                }
                requestBodys.add(requestBody);
            }
        }
        result.setRequestBodys(requestBodys);

        List<CodeLessRequestBody> fileEntryRequestBodys = new ArrayList<>(16);
        // File-entry rows share the CodeLessRequestBody shape but read their fields with a "1"
        // suffix, including judging_condition1 for the condition.
        DynamicObjectCollection fileEntryBodys = dynamicObject.getDynamicObjectCollection("bodyfileentryentity");
        if (!fileEntryBodys.isEmpty()) {
            for (DynamicObject body : fileEntryBodys) {
                CodeLessRequestBody requestBody = new CodeLessRequestBody();
                requestBody.setParamName(body.getString("paramname1"));
                requestBody.setParamDes(body.getString("paramdes1"));
                requestBody.setParamType(body.getString("paramtype1"));
                requestBody.setEbgParamSource(body.getString("ebgparam_source1"));
                requestBody.setEbgFieldType(body.getString("ebg_field_type1"));
                requestBody.setEbgParam(body.getString("ebgparam1"));
                requestBody.setExample(body.getString("example1"));
                requestBody.setMust(body.getInt("must1"));
                requestBody.setParamNode(body.getString("paramnode1"));
                requestBody.setBodyParamDes(body.getString("bodyparamdes1"));
                requestBody.setEntryID(body.getLong("id"));
                requestBody.setParentEntryID(body.getLong("pid"));
                requestBody.setSeq(body.getInt("seq"));

                DynamicObject judgingConditions = body.getDynamicObject("judging_condition1");
                if (judgingConditions != null) {
                    requestBody.setJudgingCondition(judgingConditionsRepository.findByNumber(judgingConditions.getString("number")));
                }
                fileEntryRequestBodys.add(requestBody);
            }
        }
        result.setFileEntryRequestBodys(fileEntryRequestBodys);


        List<CodeLessRequestFileName> fileNameRequestBodys = new ArrayList<>(16);
        // File-name rows read fields with a "3" suffix and carry no parameter name or required
        // flag.
        DynamicObjectCollection fileNameBodys = dynamicObject.getDynamicObjectCollection("bodyfilenameentity");
        if (!fileNameBodys.isEmpty()) {
            for (DynamicObject body : fileNameBodys) {
                CodeLessRequestFileName requestBody = new CodeLessRequestFileName();
                requestBody.setEbgParamSource(body.getString("ebgparam_source3"));
                requestBody.setEbgParam(body.getString("ebgparam3"));
                requestBody.setEbgFieldType(body.getString("ebg_field_type3"));
                requestBody.setExample(body.getString("example3"));
                requestBody.setBodyParamDes(body.getString("bodyparamdes3"));
                requestBody.setSeq(body.getInt("seq"));

                DynamicObject judgingConditions = body.getDynamicObject("judging_conditions3");
                if (judgingConditions != null) {
                    requestBody.setJudgingCondition(judgingConditionsRepository.findByNumber(judgingConditions.getString("number")));
                }
                fileNameRequestBodys.add(requestBody);
            }
        }
        result.setFileNameBodys(fileNameRequestBodys);


        List<CodeLessRequestFileCont> fileContRequestBodys = new ArrayList<>(16);
        // File-content rows read fields with a "2" suffix and, unlike file-name rows, carry the
        // required flag.
        DynamicObjectCollection fileContBodys = dynamicObject.getDynamicObjectCollection("bodyfilecontentity");
        if (!fileContBodys.isEmpty()) {
            for (DynamicObject body : fileContBodys) {
                CodeLessRequestFileCont requestBody = new CodeLessRequestFileCont();
                requestBody.setEbgParamSource(body.getString("ebgparam_source2"));
                requestBody.setEbgFieldType(body.getString("ebg_field_type2"));
                requestBody.setEbgParam(body.getString("ebgparam2"));
                requestBody.setExample(body.getString("example2"));
                requestBody.setMust(body.getInt("must2"));
                requestBody.setBodyParamDes(body.getString("bodyparamdes2"));
                requestBody.setSeq(body.getInt("seq"));

                DynamicObject judgingConditions = body.getDynamicObject("judging_conditions2");
                if (judgingConditions != null) {
                    requestBody.setJudgingCondition(judgingConditionsRepository.findByNumber(judgingConditions.getString("number")));
                }
                fileContRequestBodys.add(requestBody);
            }
        }
        result.setFileContBodys(fileContRequestBodys);

        List<CodeLessResponseBody> responseBodys = new ArrayList<>(16);
        // Response rows keep id and parent id for nesting, plus the code field and match settings;
        // no judging condition is resolved for them.
        DynamicObjectCollection rspBodys = dynamicObject.getDynamicObjectCollection("rspbody_entryentity");
        if (!rspBodys.isEmpty()) {
            for (DynamicObject body : rspBodys) {
                CodeLessResponseBody responseBody = new CodeLessResponseBody();
                responseBody.setParamName(body.getString("rsp_paramname"));
                responseBody.setParamDes(body.getString("rsp_paramdes"));
                responseBody.setParamNode(body.getString("rsp_paramnode"));
                responseBody.setEbgParam(body.getString("rsp_ebgparam"));
                responseBody.setBodyParamDes(body.getString("rsp_bodyparamdes"));
                responseBody.setCodeField(body.getString("rsp_code_field"));
                responseBody.setRspMatch(body.getString("rsp_match"));
                responseBody.setSeq(body.getInt("seq"));
                responseBody.setParentEntryID(body.getLong("pid"));
                responseBody.setEntryID(body.getLong("id"));
                responseBodys.add(responseBody);
            }
        }
        result.setResponseBodys(responseBodys);

        return result;
    }

}
