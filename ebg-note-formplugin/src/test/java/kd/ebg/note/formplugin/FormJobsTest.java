/*
 * Runs example form scripts through runExample from FormTestSupport, then checks with
 * assertInOrder the lines that the returned FormView recorded. Where a result must persist, it
 * also checks stored records or the view's model. The cases cover the codeless list's export, the
 * codeless form's save rules, refusals to disable referenced conditions and rule sets, the
 * condition editor, the rule-set form's picker, the field picker's search and paging, and the XML
 * import dialog. stored() reads records back so that saves and disables can be seen after the run.
 */
package kd.ebg.note.formplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

import org.junit.jupiter.api.Test;

import standin.form.FormView;

/**
 * The README's example form files, each run by the form runner on the example data (BizService
 * itself is tested in BizServiceTest).
 */
class FormJobsTest extends FormTestSupport {

    @Test
    void codelessListRefusesNewOnAVersionNodeAndExportsTheScriptsOfOneVersion() throws Exception {
        // The example first tries to add a record on a version node, which is refused with a tip,
        // and then exports scripts.
        FormView view = runExample("codeless-list.json");
        assertInOrder(view, "tip: 请在左侧选择对应银行版本下的业务类型", "new cancelled", "opens a new ebg_code_less form",
                "download ", "exportksql done", "当前选择了2个银行版本");
        // The map is keyed by entry name: one readme and four scripts, five entries in all.
        Map<String, String> zip = downloadedZip(view);
        assertEquals(5, zip.size());
        String readme = zip.remove("ceb_dc/readme.txt");
        for (String name : zip.keySet()) {
            // Each script sits under ceb_dc, is named "kd_1.5." plus fourteen digits, and is
            // either a codeless scheme B2e004001 or B2e004002 or a judging condition table; the
            // readme must list each one under preinsdata/codeless/.
            assertTrue(name.matches("ceb_dc/kd_1\\.5\\.\\d{14}_ebg_note_(code_less_CEB_DC-B2e00400[12]|judging_conditions?)\\.sql"), name);
            assertTrue(readme.contains("preinsdata/codeless/" + name + "</SqlScript>"), readme);
        }
        String scripts = String.join("", zip.values());
        // Shows the literal rules: the quote in "payee's" is doubled to 'payee''s', booleans
        // become '0' and '1', and ids are bare numbers.
        assertTrue(scripts.contains("INSERT INTO ebg_code_less (fid, fnumber, fname, fgroupid, fbiz_type_number, ftrans_code, "
                + "fcontenttype, fis_fileupload, fenable, fstatus) VALUES (3001, 'CEB_DC-B2e004001', '出票登记（payee''s bank）', "
                + "1001, 'notePayable', 'B2e004001', 'xml', '0', '1', 'C');"), scripts);
        // Scheme 3002 and these condition and rule-set records must each have an INSERT.
        for (String id : new String[]{"3002", "2201", "2101", "2102", "2111", "2112", "2121"}) {
            assertTrue(scripts.contains("VALUES (" + id + ", "), id);
        }
        // Records 3003 and 2202 must stay out of the exported scripts.
        assertTrue(!scripts.contains("VALUES (3003, ") && !scripts.contains("VALUES (2202, "), scripts);
    }

    @Test
    void codelessFormChecksEachRuleOnSaveAndSubmit() throws Exception {
        // Each failing save shows one message; only after the last correction do save and then
        // submit succeed.
        FormView view = runExample("codeless-form.json");
        assertInOrder(view, "方案编码CEB_DC-B2e004001已存在", "已经存在接口代码B2e004001", "请选择文件名后缀", "请填写文件内容分隔符",
                "请求体第1行，银行字段取值来源选择银企属性", "请求体第2行，银行字段取值来源选择匹配规则集合", "文件名组成第1行",
                "文件上传内容第1行", "外层状态码字段不能为空", "内层状态码描述字段只能设置一个", "save done", "submit done");
        // The corrected scheme's number is now stored.
        assertTrue(QueryServiceHelper.exists("ebg_code_less", new QFilter("number", "=", "CEB_DC-B2e004009").toArray()));
    }

    @Test
    void listsRefuseToDisableAReferencedRecord() throws Exception {
        // Conditions referenced by rule sets or by an interface cannot be disabled; 2103 can.
        assertInOrder(runExample("judging-condition-list.json"),
                "已被匹配规则集合EBGGROUP-CEB_DC-2201,EBGGROUP-CEB_DC-2202引用，不允许禁用", "disable cancelled",
                "已被银行电票接口", "disable cancelled", "disable done: EBG-CEB_DC-2103");
        assertInOrder(runExample("judging-conditions-list.json"),
                "已被银行电票接口CEB_DC-B2e004001引用，不允许禁用", "disable cancelled", "disable done: EBGGROUP-CEB_DC-2202");
        // The stored flags confirm the result: 2101 is still "1", while 2103 and 2202 are "0".
        assertEquals("1", stored("ebg_judging_condition", 2101).getString("enable"));
        assertEquals("0", stored("ebg_judging_condition", 2103).getString("enable"));
        assertEquals("0", stored("ebg_judging_conditions", 2202).getString("enable"));
    }

    @Test
    void judgingConditionFormNumbersChecksAndConfirmsEditsOfReferencedRecords() throws Exception {
        FormView view = runExample("judging-condition-form.json");
        // Editing a referenced record asks for confirmation; the first answer cancels the save,
        // and the second goes on to submit.
        assertInOrder(view, "confirm: 当前选择的基础资料已被银行电票接口", "save cancelled", "edits ebg_judging_condition EBG-CEB_DC-2101",
                "confirm: 当前选择的基础资料已被匹配规则集合EBGGROUP-CEB_DC-2201,EBGGROUP-CEB_DC-2202引用", "invokes submit",
                "submit done: ebg_judging_condition 2101", "set group = CEB_DC_NOTE", "set number = EBG-CEB_DC-",
                "set type = out_stat", "set biz_type_number = ", "choices of code_field: out_code 外层状态码",
                "choices of code_field: inner_code 内层状态码, inner_code2 内层状态码2", "状态码字段不能设置为空",
                "业务类型不能为空", "匹配条件第1行，银企属性不能设置为空", "opens note_ebg_field {bankVersionID=CEB_DC, bizType=notePayable}",
                "set content = draftType 等于 AC01 或者   等于 AC03 ", "set content = draftType 等于 AC01 或者 draftType 等于 AC03 ",
                "set content = draftType 等于 AC01 或者 draftType 不等于 AC03  draftType 等于 AC03 ", "save done");
        // The edited value of the first condition body row is stored.
        assertEquals("AC11", stored("ebg_judging_condition", 2101).getDynamicObjectCollection("note_judging_body").get(0).getString("value"));
        // After the last row edit, the content holds both conditions joined by 或者, with a trailing
        // space.
        assertEquals("draftType 等于 AC01 或者 draftType 等于 AC03 ", view.getModel().getValue("content"));
    }

    @Test
    void ruleSetFormFiltersTheConditionPickerAndWritesPickedFieldsIntoTheirGrid() throws Exception {
        // Without a biz type the picker shows a tip and stays closed; once a type is chosen it
        // lists the three conditions.
        FormView view = runExample("judging-conditions-form.json");
        assertInOrder(view, "已被银行电票接口CEB_DC-B2e004001引用", "confirm: ", "invokes save", "save done: ebg_judging_conditions 2201",
                "set number = EBGGROUP-CEB_DC-", "tip: 请先选择业务类型！", "picker is not opened",
                "picker lists ebg_judging_condition: EBG-CEB_DC-2101, EBG-CEB_DC-2102, EBG-CEB_DC-2103", "save done");
        DynamicObject record = view.getModel().getDataEntity();
        DynamicObject row = record.getDynamicObjectCollection("judgings_entity").get(0);
        // A picked field is written as "key(name)", then its type number, then its key;
        // judgings_n_entity uses the columns with suffix 2.
        assertEquals("acceptorAccNo(acceptorAccNo) NOTE_METADATA acceptorAccNo",
                row.getString("ebg_field") + " " + row.getString("ebg_field_type") + " " + row.getString("ebgparam"));
        DynamicObject otherwise = record.getDynamicObjectCollection("judgings_n_entity").get(0);
        assertEquals("CifNo(网银客户号) BANK_LOGIN_CONFIG CifNo",
                otherwise.getString("ebg_field2") + " " + otherwise.getString("ebg_field_type2") + " " + otherwise.getString("ebgparam2"));
    }

    @Test
    void fieldPickerListsEachTypesParametersBySearchTextInPages() throws Exception {
        // Each "rows:" line starts a new search, followed by its page sizes and first entries; the
        // last search finds nothing.
        assertInOrder(runExample("ebg-field-list.json"), "rows: 62", "6 rows of 62", "number=date8", "page from 50, at most 10: 10 rows of 62",
                "number=util_",
                "rows: 3", "number=drawerAccNo name=出票人账号",
                "rows: 10", "number=UserID name=企业编号 type_name=银行登录参数",
                "rows: 3", "number=date8", "number=issueDate name=票据出票日期", "number=dueDate name=票据到期日期",
                "rows: 0");
    }

    @Test
    void importDialogReturnsWellFormedXmlToItsParent() throws Exception {
        FormView view = runExample("import-param-form.json");
        // Input that is not XML is refused first with a tip and then with a parse error;
        // well-formed XML is returned to the parent, and the dialog closes.
        assertInOrder(view, "tip: 请输入XML格式报文", "error: 解析xml内容出错", "returns to parent: ", "closes");
        String returned = view.getLines().stream().filter(l -> l.startsWith("returns to parent: ")).findFirst().get();
        // The returned line holds JSON after the prefix, carrying the source and the XML text as
        // paramStr.
        JSONObject data = JSON.parseObject(returned.substring("returns to parent: ".length()));
        assertEquals("request", data.getString("source"));
        assertTrue(data.getString("paramStr").endsWith("<BillNo>1234</BillNo></Transaction>"));
    }

    /**
     * Loads a record by id and entity name, so assertions see what the form runs left stored.
     */
    private static DynamicObject stored(String entity, long id) {
        return BusinessDataServiceHelper.loadSingleFromCache(id, entity);
    }
}
