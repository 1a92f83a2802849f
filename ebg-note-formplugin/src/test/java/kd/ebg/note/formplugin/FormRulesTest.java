/*
 * Checks form-plugin rules against the in-memory data, each test starting on a fresh copy of the
 * example data from FormTestSupport. One test exports a saved record with its entry rows as SQL,
 * and another checks which request fields each note business type gives. The form tests write a
 * JSON event script, run it through the form runner and look for the expected output lines, in
 * order, in the resulting view.
 */
package kd.ebg.note.formplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.ebg.note.formplugin.plugin.util.AbstractDataSetOperater;
import kd.ebg.note.formplugin.plugin.util.EBGParamUtils;
import kd.ebg.note.formplugin.service.model.EbgParam;

import org.junit.jupiter.api.Test;

import standin.form.FormView;

class FormRulesTest extends FormTestSupport {

    @Test
    void exportScriptRecreatesARecordAndItsEntryRowsWithLiterals() {
        DynamicObject record = new DynamicObject("ebg_demo");
        record.set("id", 7L);
        record.set("name", "it's");
        record.set("flag", true);
        // The exponent form 1E+3 must come out as the plain literal 1000 in the script.
        record.set("amount", new BigDecimal("1E+3"));
        // The group is a reference row with no entity name, and the expected INSERT writes only
        // its id (9) to fgroupid.
        DynamicObject group = new DynamicObject();
        group.set("id", 9L);
        group.set("number", "G");
        record.set("group", group);
        DynamicObject line = record.getDynamicObjectCollection("lines").addNew();
        line.set("id", 70L);
        line.set("text", "a'b");
        // The record must be saved first because the export reads it back from the store by id.
        SaveServiceHelper.save(new DynamicObject[]{record});

        // Ids 7 and 8 are asked for, but only 7 was saved, so exactly one script is expected and 8
        // is skipped silently.
        List<Map<String, Object>> scripts = new AbstractDataSetOperater("ebg_demo").getExpDataSetSqlWithIds(Arrays.asList(7L, 8L));
        assertEquals(1, scripts.size());
        assertEquals(7L, scripts.get(0).get("id"));
        // Each table is emptied before it is inserted into, and every line ends with CRLF. Single
        // quotes are doubled ('it''s'), true becomes '1', and the entry table is the entity name
        // plus "_lines", keyed by fparentid.
        assertEquals("DELETE FROM ebg_demo WHERE fid = 7;\r\n"
                + "INSERT INTO ebg_demo (fid, fname, fflag, famount, fgroupid) VALUES (7, 'it''s', '1', 1000, 9);\r\n"
                + "DELETE FROM ebg_demo_lines WHERE fparentid = 7;\r\n"
                + "INSERT INTO ebg_demo_lines (fparentid, fid, ftext) VALUES (7, 70, 'a''b');\r\n", scripts.get(0).get("sql"));
        // An empty id list gives an empty result, not an error.
        assertTrue(new AbstractDataSetOperater("ebg_demo").getExpDataSetSqlWithIds(Collections.emptyList()).isEmpty());
    }

    @Test
    void noteFieldsAreWhatThePackerReadsFromTheBizTypesModel() {
        // The order of the fields matters: date8 must come first for notePayable, and the other
        // keys only need to be present.
        List<String> payable = keys("notePayable");
        assertEquals("date8", payable.get(0));
        assertTrue(payable.containsAll(Arrays.asList("billNo", "amount", "dueDate", "status", "updateTime")), payable.toString());
        assertEquals(Arrays.asList("date8", "tranType", "draftType", "startDueDate", "endDueDate", "isNewECDS"), keys("queryNoteDetail"));
        // The name of the second parameter is checked as well as its key.
        assertEquals("业务类型", EBGParamUtils.getNoteReqMetaParamByBizType("queryNoteDetail").get(1).getName());
        assertFalse(keys("queryNoteSide").contains("noteSidesInfo"));
        assertEquals(Collections.singletonList("date8"), keys("queryNoteInfo"));
        // An unknown business type gives an empty list rather than failing.
        assertTrue(keys("noSuchType").isEmpty());
    }

    /**
     * Keeps the order in which the utility returns the parameters, which the exact-list assertions
     * above rely on.
     */
    private static List<String> keys(String bizType) {
        return EBGParamUtils.getNoteReqMetaParamByBizType(bizType).stream().map(EbgParam::getKey).collect(Collectors.toList());
    }

    @Test
    void editingACodelessRecordRefusesAnotherRecordsNumberAndInterfaceCode() throws Exception {
        // Record 3002 is first given a number that the expected messages show is taken, so the
        // save is refused. A free number then passes, but a taken interface code refuses the
        // submit. Once the code is changed as well, the save goes through.
        FormView view = runSpec("{'plugin': 'kd.ebg.note.formplugin.plugin.codeless.CodeLessFormValidPlugin',"
                + " 'form': 'ebg_code_less', 'load': 3002, 'events': ["
                + "{'event': 'propertyChanged', 'field': 'number', 'value': 'CEB_DC-B2e004001'}, {'event': 'operation', 'key': 'save'},"
                + "{'event': 'propertyChanged', 'field': 'number', 'value': 'CEB_DC-B2e004002'},"
                + "{'event': 'propertyChanged', 'field': 'trans_code', 'value': 'B2e004001'}, {'event': 'operation', 'key': 'submit'},"
                + "{'event': 'propertyChanged', 'field': 'trans_code', 'value': 'B2e004002'}, {'event': 'operation', 'key': 'save'}]}");
        assertInOrder(view, "方案编码CEB_DC-B2e004001已存在", "save cancelled", "已经存在接口代码B2e004001，请重新修改", "submit cancelled",
                "save done: ebg_code_less 3002");
    }

    @Test
    void aRefusedSaveOfAReferencedConditionAsksNoConfirm() throws Exception {
        // Clearing ebg_field on entry row 0 must refuse the save, and the message reports that row
        // as row 1.
        FormView view = runSpec("{'plugin': 'kd.ebg.note.formplugin.plugin.codeless.JudgingConditionFormPlugin',"
                + " 'form': 'ebg_judging_condition', 'load': 2101, 'events': ["
                + "{'event': 'propertyChanged', 'entry': 'note_judging_body', 'row': 0, 'field': 'ebg_field', 'value': ''},"
                + "{'event': 'operation', 'key': 'save'}]}");
        assertInOrder(view, "匹配条件第1行，银企属性不能设置为空", "save cancelled");
        // The refusal has to come before any confirm prompt, so no output line may start with
        // "confirm".
        assertFalse(view.getLines().stream().anyMatch(line -> line.startsWith("confirm")), view.getLines().toString());
    }

    @Test
    void aRecordWithoutAGroupStillOpensANewNumberedOne() throws Exception {
        // Each string packs, separated by spaces, the form, the record id to load, the plugin
        // class name and the expected number prefix.
        for (String form : new String[]{"ebg_judging_condition 2101 JudgingConditionFormPlugin EBG-",
                "ebg_judging_conditions 2201 JudgingConditionsFormPlugin EBGGROUP-"}) {
            String[] f = form.split(" ");
            FormView view = runSpec("{'plugin': 'kd.ebg.note.formplugin.plugin.codeless." + f[2] + "', 'form': '" + f[0]
                    + "', 'load': " + f[1] + ", 'events': [{'event': 'propertyChanged', 'field': 'group', 'value': null},"
                    + "{'event': 'operation', 'key': 'new'}]}");
            // The number check matches with contains, so only the prefix of the generated number
            // is tested.
            assertInOrder(view, "new " + f[0] + " record", "set number = " + f[3]);
        }
    }
}
