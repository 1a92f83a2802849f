/*
 * Drives the edit form of a matching condition: it numbers new and copied records, gives a record
 * created from this page the previous record's group through the page cache, and keeps the content
 * text in step with the note_judging_body rows. The type value (request, out_stat or inner_stat)
 * decides whether rows match on a picked ebg_field or on a code_field choice, and what save
 * requires. Save and submit go through validSave and, in EDIT status, a reference check that
 * cancels and asks for confirmation; Yes sets the save_yes flag and repeats the operation, and
 * afterDoOperation clears the flag.
 */
package kd.ebg.note.formplugin.plugin.codeless;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.SaveAndNew;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.events.CellClickEvent;
import kd.bos.form.control.events.CellClickListener;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.id.ID;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.model.repository.CodeLessRepository;
import kd.ebg.note.common.model.repository.JudgingConditionsRepository;
import kd.ebg.note.common.utils.SpringContextUtil;
import kd.ebg.note.formplugin.plugin.common.NoteCodeLessCommonFormPlugin;
import kd.ebg.note.formplugin.plugin.util.CodeFieldEnum;
import kd.ebg.note.formplugin.plugin.util.FilterCompareEnum;
import kd.ebg.note.formplugin.plugin.util.FilterLinkEnum;
import kd.ebg.note.formplugin.plugin.util.FormPluginUtils;

/**
 * 匹配条件
 */
public class JudgingConditionFormPlugin extends NoteCodeLessCommonFormPlugin implements CellClickListener {
    /**
     * Entry column with the status-code field key; changeCodeField replaces its combo items
     * according to type.
     */
    private static final String CODE_FIELD_KEY = "code_field";
    /**
     * Header field that receives the one-line text built by changeContent from all entry rows.
     */
    private static final String CONTENT_KEY = "content";

    /**
     * setNewNumber replaces only an empty number, so a copy that already carries a number keeps
     * it.
     */
    @Override
    public void afterCopyData(EventObject e) {
        setNewNumber();
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        //新增数据，默认当前银行
        setBankVersion();
        // Runs after setBankVersion so the inherited group, and with it the bank version ID, is
        // already in the model when the number is built.
        setNewNumber();
    }

    @Override
    public void afterLoadData(EventObject e) {
        super.afterLoadData(e);
        // Rebuilds the code_field choices for the loaded type, so a loaded out_stat or inner_stat
        // record shows its matching choices.
        changeCodeField();
    }

    /**
     * For a group long number starting with A the result looks like EBG-A-<generated id>; with no
     * group the middle part is empty, giving EBG--<id>.
     */
    private void setNewNumber() {
        String bankVersionID = getBankVersionID();
        if(StringUtils.isEmpty((String) getModel().getValue("number"))) {
            String number = "EBG-"+bankVersionID+"-"+ID.genStringId();
            getModel().setValue("number", number);
        }
    }

    private void setBankVersion() {
        // The flag and groupID are put in the page cache by newDataSetPageCache during new, save
        // or submit. A record created from this page then inherits the previous group; an empty
        // groupID (that record had no group) leaves the group empty.
        String isFromOldPage = getView().getPageCache().get("isFromOldPage");
        if(StringUtils.isNotEmpty(isFromOldPage)){
            String groupID = getView().getPageCache().get("groupID");
            DynamicObject dynamicObject = StringUtils.isEmpty(groupID) ? null : BusinessDataServiceHelper.loadSingleFromCache("note_bank_app_list",new QFilter[] {QFilter.of("id = ?",Long.valueOf(groupID))});
            if(dynamicObject!=null){
                getModel().setValue("group",dynamicObject);
            }
        }
    }

    /**
     *  注册监听器
     * @param e
     */
    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);

        // Clicks on the condition entry grid are routed to cellClick below.
        EntryGrid entryGrid = getControl("note_judging_body");
        entryGrid.addCellClickListener(this);
    }


    @Override
    public void cellClick(CellClickEvent evt) {
        String fieldKey = evt.getFieldKey();
        // 获取字段
        // 银企字段，点击请求解释
        if ("ebg_field".equals(fieldKey)) {
            //获取字段后，弹出展示字段的form
            String bankVersionID = getBankVersionID();
            String bizType = (String)this.getModel().getValue("biz_type_number");
            // The clicked row index is passed on; closedCallBack later reads the target row back
            // from the callback action id.
            clickReqEbgField("note_judging_body", evt.getRow(),bizType, bankVersionID);
        }
    }

    /**
     * The bank version ID is the first segment of the group long number, split on '.'; for "A.B.C"
     * it is "A", and without a group it is empty. Both the generated number and the ebg_field
     * lookup depend on it.
     */
    public String getBankVersionID() {
        String longNumber = getModel().getDataEntity().getString("group.longnumber");
        return longNumber == null ? "" : longNumber.split("\\.")[0];
    }


    /**
     * Double clicks are not handled; the method is here only because CellClickListener declares
     * it.
     */
    @Override
    public void cellDoubleClick(CellClickEvent cellClickEvent) {

    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        // Only a list selection is handled; a popup closing with other data or none gets the
        // superclass handling alone.
        if(closedCallBackEvent.getReturnData() != null && closedCallBackEvent.getReturnData() instanceof ListSelectedRowCollection) {
            ListSelectedRowCollection selectCollections = (ListSelectedRowCollection) closedCallBackEvent.getReturnData();
            String rowStr = closedCallBackEvent.getActionId();
            // The action id is parsed as the entry row index, so it must be a decimal integer
            // string.
            int row = Integer.parseInt(rowStr);
            for (ListSelectedRow selectedRow : selectCollections) {
                closedCallBackByEbgField(selectedRow, row);
            }
            // The content text is rebuilt once, after all selected rows have been applied.
            changeContent();
        }
    }

    /**
     * Page-cache key of a one-shot flag: "true" after the user confirms saving a referenced
     * record, empty otherwise; a non-empty value makes beforeDoOperation skip validation and
     * reference checks.
     */
    private static String SAVE_YES_KEY = "save_yes";

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs evt) {
        AbstractOperate operate = (AbstractOperate)evt.getSource();
        String operateKey = operate.getOperateKey();
        String saveYes = getView().getPageCache().get(SAVE_YES_KEY);
        // Operations other than save and submit are not checked; "new" only records the current
        // group so the next record inherits it.
        if(!"save".equals(operateKey) && !"submit".equals(operateKey))
        {
            if("new".equals(operateKey)) {
                this.newDataSetPageCache();
            }
        } else if(StringUtils.isEmpty(saveYes)) {
            // A failed check cancels the operation but still falls through, so the page cache is
            // updated in both cases.
            boolean validResult = this.validSave();
            if(!validResult) {
                evt.setCancel(true);
            }

            this.newDataSetPageCache();
            String statusName = FormPluginUtils.getStatusName(getView());
            // Reference checks run only when editing an existing record that passed the checks. A
            // new record cannot be referenced yet, and a refused save has nothing to confirm.
            if(validResult && "EDIT".equalsIgnoreCase(statusName)) {
                List<Long> listIds = new ArrayList();
                listIds.add((Long)getModel().getValue("id"));
                JudgingConditionsRepository judgingConditionsRepository = SpringContextUtil.getBean(JudgingConditionsRepository.class);
                // Rule sets that reference this condition are checked first; interface references
                // are looked up only when no rule set refers to it, so the prompt names one kind.
                List<String> numbers = judgingConditionsRepository.findNumbersByJudgingConditionIds(listIds);
                if(CollectionUtils.isNotEmpty(numbers)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    Iterator iterator = numbers.iterator();

                    while(iterator.hasNext()) {
                        String number = (String)iterator.next();
                        stringBuilder.append(number).append(",");
                    }

                    // Drops the trailing comma; the list is non-empty here, so ["R1","R2"] becomes
                    // "R1,R2".
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    String callBackId = "save".equals(operateKey)?"judging_condition_save_id":"judging_condition_submit_id";
                    // A SaveAndNew operation overrides the save/submit choice so confirmCallBack
                    // repeats saveAndNew rather than plain save.
                    callBackId = operate instanceof SaveAndNew?"judging_condition_saveAndNew_id":callBackId;
                    this.getView().showConfirm(String.format(ResManager.loadKDString("当前选择的基础资料已被匹配规则集合%s引用，是否继续修改？", "JudgingConditionFormPlugin_6", "ebg-note-formplugin", new Object[0]), new Object[]{stringBuilder.toString()}), MessageBoxOptions.YesNo, ConfirmTypes.Wait, new ConfirmCallBackListener(callBackId, this));
                    // The operation is cancelled while the Yes/No box is open; confirmCallBack
                    // repeats it if the user agrees.
                    evt.setCancel(true);
                } else {
                    CodeLessRepository repository = SpringContextUtil.getBean(CodeLessRepository.class);
                    List<String> codeLessNumbers = repository.findNumbersByJudgingConditionIds(listIds);
                    if(CollectionUtils.isNotEmpty(codeLessNumbers)) {
                        StringBuilder stringBuilder = new StringBuilder();
                        Iterator iterator = codeLessNumbers.iterator();

                        while(iterator.hasNext()) {
                            String number = (String)iterator.next();
                            stringBuilder.append(number).append(",");
                        }

                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                        String  callBackId = "save".equals(operateKey)?"judging_condition_save_id":"judging_condition_submit_id";
                        callBackId = operate instanceof SaveAndNew?"judging_condition_saveAndNew_id":callBackId;
                        this.getView().showConfirm(String.format(ResManager.loadKDString("当前选择的基础资料已被银行电票接口%s引用，是否继续修改？", "JudgingConditionFormPlugin_7", "ebg-note-formplugin", new Object[0]), new Object[]{stringBuilder.toString()}), MessageBoxOptions.YesNo, ConfirmTypes.Wait, new ConfirmCallBackListener(callBackId, this));
                        evt.setCancel(true);
                    }
                }
            }
        }
    }

    /**
     * Stores the flag and current group id that setBankVersion reads when the next record is
     * created on this page.
     */
    private void newDataSetPageCache() {
        getView().getPageCache().put("isFromOldPage", "true");
        String groupID = getModel().getDataEntity().getString("group.id");
        getView().getPageCache().put("groupID",groupID);
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        String key = args.getOperateKey();
        if ("save".equals(key) || "submit".equals(key)) {
            // Clears the confirmation flag so the next save or submit goes through the checks
            // again.
            getView().getPageCache().put(SAVE_YES_KEY,"");
        } else if ("moveentryup".equals(key) || "moveentrydown".equals(key) || "copyentryrow".equals(key)
        || "deleteentry".equals(key)) {
            // Row moves, copies and deletes change the order or count of rows, and so the content
            // text and where the link words fall.
            changeContent();
        }
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent) {
        super.confirmCallBack(messageBoxClosedEvent);
        // Yes stores the flag before repeating the operation, so the repeat passes
        // beforeDoOperation without a second prompt; any other answer clears the flag.
        if("Yes".equals(messageBoxClosedEvent.getResultValue())) {
            getView().getPageCache().put(SAVE_YES_KEY, "true");
            if("judging_condition_save_id".equals(messageBoxClosedEvent.getCallBackId())) {
                getView().invokeOperation("save");
            } else if("judging_condition_saveAndNew_id".equals(messageBoxClosedEvent.getCallBackId())) {
                getView().invokeOperation("saveAndNew");
            } else {
                // Any other callback id, including judging_condition_submit_id, repeats submit.
                getView().invokeOperation("submit");
            }
        } else {
            getView().getPageCache().put(SAVE_YES_KEY,"");
        }
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        String fieldKey = e.getProperty().getName();
        // 字段状态码，比较符，比较值，连结符改变时，变化content
        if(StringUtils.equals(CODE_FIELD_KEY, fieldKey)
            || StringUtils.equals("filter_compare", fieldKey)
                || StringUtils.equals("value", fieldKey)
                || StringUtils.equals("filter_link", fieldKey)) {
            changeContent();
        } else if(StringUtils.equals("type", fieldKey)) {
            // A type change swaps the code_field choices and clears the business type for the
            // status types.
            changeCodeField();
            clearBizType();
        }
    }

    /**
     * Builds one string from the rows in order: field, comparison name, value, then the link name
     * for each row but the last. Two rows give "F1 C1 V1 L1 F2 C2 V2 " with a trailing space.
     * Request rows use the ebg_field text before its first "(" (a single space when empty); status
     * rows use the name of the code_field key.
     */
    public void changeContent() {
        DynamicObjectCollection rows = getModel().getEntryEntity("note_judging_body");
        if(CollectionUtils.isEmpty(rows)){
            getModel().setValue(CONTENT_KEY,"");
        }

        StringBuilder content = new StringBuilder();
        for(int i=0; i<rows.size(); i++) {
            DynamicObject dynamicObject = rows.get(i);
            String ebgField = dynamicObject.getString("ebg_field");
            String codeField = dynamicObject.getString(CODE_FIELD_KEY);
            String filterCompare = dynamicObject.getString("filter_compare");
            String value = dynamicObject.getString("value");
            String filterLink = dynamicObject.getString("filter_link");

            if (isRequest()) {
                if (StringUtils.isEmpty(ebgField)) {
                    content.append(" ");
                } else {
                    // The stored ebg_field is expected to contain "(" and only the text before it
                    // is shown, so "amount(desc)" shows as "amount".
                    ebgField = ebgField.substring(0, ebgField.indexOf("("));
                    content.append(ebgField);
                }
            } else {
                content.append(CodeFieldEnum.getNameByKey(codeField));
            }
            content.append(" ").append(FilterCompareEnum.getNameByKey(filterCompare)).append(" ").append(value).append(" ");

            // The last row gets no link word because no condition follows it.
            if(i!=rows.size()-1) {
                content.append(FilterLinkEnum.getNameByKey(filterLink)).append(" ");
            }

        }
        getModel().setValue(CONTENT_KEY,content.toString());
    }

    /**
     * 类型发生变化时
     */
    public void changeCodeField() {
        // out_stat offers only out_code and inner_stat offers inner_code and inner_code2; request
        // and any other type leave the current items unchanged.
        if(isOut()){
            ComboEdit comboEdit = this.getControl(CODE_FIELD_KEY);
            List<ComboItem> data = new ArrayList<>(16);
            data.add(new ComboItem(new LocaleString(CodeFieldEnum.out_code.getName()),CodeFieldEnum.out_code.getKey()));
            comboEdit.setComboItems(data);
        }else if(isInner()){
            ComboEdit comboEdit = this.getControl(CODE_FIELD_KEY);
            List<ComboItem> data = new ArrayList<>(16);
            data.add(new ComboItem(new LocaleString(CodeFieldEnum.inner_code.getName()),CodeFieldEnum.inner_code.getKey()));
            data.add(new ComboItem(new LocaleString(CodeFieldEnum.inner_code2.getName()),CodeFieldEnum.inner_code2.getKey()));
            comboEdit.setComboItems(data);
        }

    }

    public void clearBizType() {
        // Only the status types clear the business type; validBizType requires it only for
        // request, so switching to request keeps the old value.
        if (isOut() || isInner()) {
            getModel().setValue("biz_type_number", "");
        }
    }

    /**
     * The business type is checked first, then each row; the first failing row stops the check and
     * is reported 1-based, so row index 0 shows as row 1.
     */
    private boolean  validSave() {
        if(!validBizType()) {
            return false;
        }
        DynamicObjectCollection rows = getModel().getEntryEntity("note_judging_body");

        for(int i=0; i<rows.size(); i++) {
            DynamicObject dynamicObject = rows.get(i);
            String ebgField = dynamicObject.getString("ebg_field");
            String codeField = dynamicObject.getString(CODE_FIELD_KEY);

            if (isRequest() && StringUtils.isEmpty(ebgField)) {
                getView().showTipNotification(String.format(ResManager.loadKDString("匹配条件第%s行，银企属性不能设置为空", "JudgingConditionFormPlugin_3", "ebg-note-formplugin", new Object[0]),i+1));
                return false;
            } else if((isInner() || isOut()) && StringUtils.isEmpty(codeField)){
                getView().showTipNotification(String.format(ResManager.loadKDString("匹配条件第%s行，状态码字段不能设置为空", "JudgingConditionFormPlugin_4", "ebg-note-formplugin", new Object[0]),i+1));
                return false;
            }
        }
        return true;
    }

    private boolean validBizType() {
        if (isRequest() && StringUtils.isEmpty((String)getModel().getValue("biz_type_number"))) {
            getView().showTipNotification(ResManager.loadKDString("业务类型不能为空", "JudgingConditionFormPlugin_5", "ebg-note-formplugin", new Object[0]));
            return false;
        }
        return true;
    }

    /**
     * Type is read from the model on each call, so the helpers below follow changes made in the
     * form.
     */
    private String getType() {
        return (String) getModel().getValue("type");
    }

    private boolean isRequest() {
        return "request".equals(getType());
    }

    private boolean isOut() {
        return "out_stat".equals(getType());
    }

    private boolean isInner() {
        return "inner_stat".equals(getType());
    }

}
