/*
 * Drives the judging-conditions bill form: it fills the group and number on new or copied data,
 * limits the condition picker, routes field-cell clicks to a picker, and guards edits of records
 * that bank interfaces refer to. On save or submit in edit status it asks CodeLessRepository for
 * the numbers linked to this record's id. If there are any, it cancels the operation and shows a
 * Yes/No confirm. On Yes it sets the save_yes page-cache flag and re-invokes the operation, which
 * then passes straight through. The flag is cleared after the save or submit completes, or on No.
 * The page cache also carries the current group over to the next new record.
 */
package kd.ebg.note.formplugin.plugin.codeless;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.bos.base.BaseShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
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
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.id.ID;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.model.repository.CodeLessRepository;
import kd.ebg.note.common.utils.SpringContextUtil;
import kd.ebg.note.formplugin.plugin.common.NoteCodeLessCommonFormPlugin;

/**
 * 判定条件
 *
 */
public class JudgingConditionsFormPlugin extends NoteCodeLessCommonFormPlugin
        implements CellClickListener, BeforeF7SelectListener {

    private static final String CONDITION_KEY = "condition";

    @Override
    public void afterCopyData(EventObject e) {
        /* 当判定条件单据编号为空，如从列表复制新页面，需要带入单据编号 */
        setNewNumber();
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        /* 从原页面新增时，按页面缓存中的分组赋值于group字段 */
        setBankVersion();
        // Runs after setBankVersion so that getBankVersionID already sees the group carried over
        // from the previous page; in the other order the number would miss the bank version.
        setNewNumber();
    }

    /**
     * Builds "EBGGROUP-<bank version>-<generated id>" only when the number is empty, so an
     * existing or copied number is kept. For example, group longnumber "12.34" gives
     * "EBGGROUP-12-<id>", and no group gives "EBGGROUP--<id>".
     */
    private void setNewNumber() {
        String bankVersionID = getBankVersionID();
        if (StringUtils.isEmpty((String) getModel().getValue("number"))) {
            String number = "EBGGROUP" + "-" + bankVersionID + "-" + ID.genStringId();
            // 给单据编号赋值
            this.getModel().setValue("number", number);
        }
    }

    // 从页面缓存取出分组并带入group字段
    private void setBankVersion() {
        // isFromOldPage and groupID are always written together by newDataSetPageCache; groupID is
        // empty when that record had no group, and the group then stays empty.
        String isFromOldPage = getView().getPageCache().get("isFromOldPage");
        if (StringUtils.isNotEmpty(isFromOldPage)) {
            String groupID = getView().getPageCache().get("groupID");
            DynamicObject dynamicObject = StringUtils.isEmpty(groupID) ? null : BusinessDataServiceHelper.loadSingleFromCache("note_bank_app_list",
                    new QFilter[]{QFilter.of("id = ?", new Object[]{Long.valueOf(groupID)})});
            // A group that is not found in the cache leaves the group field as it is.
            if (dynamicObject != null) {
                getModel().setValue("group", dynamicObject);
            }
        }
    }

    /**
     * Both entry grids share this plugin as click listener, so cellClick tells them apart by field
     * key; the F7 listener is added only when the condition control exists on the form.
     */
    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        EntryGrid entryGrid = this.getControl("judgings_entity");
        entryGrid.addCellClickListener(this);
        EntryGrid entryGrid2 = this.getControl("judgings_n_entity");
        entryGrid2.addCellClickListener(this);
        BasedataEdit basedataEdit = getView().getControl(CONDITION_KEY);
        if (basedataEdit != null) {
            basedataEdit.addBeforeF7SelectListener(this);
        }
    }

    @Override
    public void beforeF7Select(BeforeF7SelectEvent e) {
        String fieldKey = e.getProperty().getName();
        if (StringUtils.equals(fieldKey, CONDITION_KEY)) {
            String bizType = getBizType();
            if (StringUtils.isEmpty(bizType)) {
                getView().showTipNotification(ResManager.loadKDString("请先选择业务类型！", "JudgingConditionsFormPlugin_0", "ebg-note-formplugin"));
                e.setCancel(true);
                return;
            }
            QFilter qFilter = QFilter.of("biz_type_number=? and group.id=? and type = ?", new Object[]{bizType, getModel().getDataEntity().getLong("group.id") ,"request"});
            ListShowParameter showParameter = (ListShowParameter) e.getFormShowParameter();
            showParameter.getListFilterParameter().setFilter(qFilter);
        }
    }

    /**
     * ebg_field belongs to judgings_entity and ebg_field2 to judgings_n_entity; clicks on any
     * other field are ignored. The inherited clickReqEbgField gets the row, business type and bank
     * version.
     */
    @Override
    public void cellClick(CellClickEvent evt) {
        String bankVersionID = getBankVersionID();
        String bizType = getBizType();
        if ("ebg_field".equals(evt.getFieldKey())) {
            clickReqEbgField("judgings_entity", evt.getRow(), bizType, bankVersionID);
        } else if ("ebg_field2".equals(evt.getFieldKey())) {
            clickReqEbgField("judgings_n_entity", evt.getRow(), bizType, bankVersionID);
        }
    }

    @Override
    public void cellDoubleClick(CellClickEvent cellClickEvent) {

    }

    /**
     * Only list selections are handled. The action id is read as the clicked row index, so it must
     * be a decimal string. Each selected row is then written into that row by the inherited
     * closedCallBackByEbgField.
     */
    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        if (closedCallBackEvent.getReturnData() != null && closedCallBackEvent.getReturnData() instanceof ListSelectedRowCollection) {
            ListSelectedRowCollection selectCollections = (ListSelectedRowCollection) closedCallBackEvent.getReturnData();
            String rowStr = closedCallBackEvent.getActionId();
            int row = Integer.parseInt(rowStr);
            for (ListSelectedRow selectedRow : selectCollections) {
                closedCallBackByEbgField(selectedRow, row);
            }
        }
    }

    /**
     * Page-cache flag: "true" once the user has confirmed editing a referenced record, ""
     * otherwise.
     */
    private static String SAVE_YES_KEY = "save_yes";

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs evt) {
        AbstractOperate operate = (AbstractOperate) evt.getSource();
        String operateKey = operate.getOperateKey();
        String saveYes = getView().getPageCache().get(SAVE_YES_KEY);
        if ("save".equals(operateKey) || "submit".equals(operateKey)) {
            // A set flag means this is the operation re-invoked from confirmCallBack, so it
            // proceeds without asking again.
            if (!StringUtils.isEmpty(saveYes)) { // Yes
                return;
            }
            // Stores the current group so that a following new record, for example after
            // saveAndNew, starts in the same group.
            newDataSetPageCache();
            String statusName = ((BaseShowParameter)this.getView().getFormShowParameter()).getStatus().name();
            // Only records opened for editing are checked; a record that is being created cannot
            // be referenced yet.
            if ("EDIT".equalsIgnoreCase(statusName)) {
                CodeLessRepository repository = SpringContextUtil.getBean(CodeLessRepository.class);
                List<Long> listIds = new ArrayList<>();
                listIds.add((Long) getModel().getValue("id"));
                List<String> numbers =  repository.findNumbersByJudgingConditionsIds(listIds);
                if (CollectionUtils.isNotEmpty(numbers)){
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String number : numbers) {
                        stringBuilder.append(number).append(",");
                    }
                    // Drops the trailing comma, e.g. numbers ["A", "B"] give "A,B," and then
                    // "A,B".
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    // The callback id decides which operation confirmCallBack re-runs; a
                    // SaveAndNew operation overrides the save or submit choice.
                    String callBackId = ("save".equals(operateKey)) ? "judging_conditions_save_id" : "judging_conditions_submit_id";
                    callBackId = (operate instanceof SaveAndNew)?"judging_conditions_saveAndNew_id":callBackId;
                    this.getView().showConfirm(String.format(ResManager.loadKDString("当前选择的基础资料已被银行电票接口%s引用，是否继续修改？",
                            "JudgingConditionsFormPlugin_3", "ebg-note-formplugin"), stringBuilder.toString()), MessageBoxOptions.YesNo, ConfirmTypes.Default, new ConfirmCallBackListener(callBackId, this));
                    // The operation is stopped here and only runs again if the user answers Yes.
                    evt.setCancel(true);
                    return;
                }
            }
        }else if("new".equals(operateKey)){
            newDataSetPageCache();
        }
    }

    private void newDataSetPageCache(){
        getView().getPageCache().put("isFromOldPage", "true");
        String groupID = getModel().getDataEntity().getString("group.id");
        getView().getPageCache().put("groupID", groupID);
    }

    /**
     * Clearing the flag after save or submit means the next save asks again.
     */
    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        final String key = args.getOperateKey();
        if ("save".equals(key) || "submit".equals(key)) {
            getView().getPageCache().put(SAVE_YES_KEY, "");
        }
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent) {
        super.confirmCallBack(messageBoxClosedEvent);
        // The flag must be set before invokeOperation so that beforeDoOperation lets the
        // re-invoked operation through. Any callback id other than the save and saveAndNew ones
        // re-runs submit.
        if ("Yes".equals(messageBoxClosedEvent.getResultValue())) {
            getView().getPageCache().put(SAVE_YES_KEY, "true");
            if ("judging_conditions_save_id".equals(messageBoxClosedEvent.getCallBackId())) {
                this.getView().invokeOperation("save");
            } else if("judging_conditions_saveAndNew_id".equals(messageBoxClosedEvent.getCallBackId())){
                this.getView().invokeOperation("saveAndNew");
            }else{
                this.getView().invokeOperation("submit");
            }
        } else {
            getView().getPageCache().put(SAVE_YES_KEY, "");
        }
    }

    public String getBankVersionID() {
        // split takes a regex, so the dot is escaped. E.g. "12.34.56" gives "12"; a value without
        // a dot is returned whole, and no group gives "".
        String longNumber = getModel().getDataEntity().getString("group.longnumber");
        return longNumber == null ? "" : longNumber.split("\\.")[0];
    }

    /**
     * The business type number is empty until one is chosen, and the condition picker is blocked
     * while it is empty.
     */
    public String getBizType() {
        return getModel().getDataEntity().getString("biz_type_number");
    }
}
