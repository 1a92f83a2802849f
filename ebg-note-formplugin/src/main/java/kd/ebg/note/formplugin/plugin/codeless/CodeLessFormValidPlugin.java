/*
 * Blocks the save and submit operations of a codeless scheme form until the form's data passes a
 * chain of checks. beforeDoOperation runs the checks in a fixed order: scheme code uniqueness,
 * uniqueness of the bank version, business type and interface code combination, file-upload
 * settings, request entry rows, and response status fields. The chain stops at the first failure,
 * shows one tip notification and cancels the operation. The two uniqueness checks query stored
 * ebg_code_less records. The other checks read only the current form model. Whether the form is
 * new or being edited changes how a stored match is judged.
 */
package kd.ebg.note.formplugin.plugin.codeless;

import java.util.Iterator;

import kd.bos.base.BaseShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.formplugin.plugin.common.NoteCodeLessCommonFormPlugin;

/**
 * 代码库表单操作插件
 * 用于操作的前置校验
 */
public class CodeLessFormValidPlugin extends NoteCodeLessCommonFormPlugin {

    /**
     * 操作前置
     */
    public void beforeDoOperation(BeforeDoOperationEventArgs evt) {
        AbstractOperate operate = (AbstractOperate) evt.getSource();
        String operateKey = operate.getOperateKey();
        // Only save and submit are validated; every other operation key passes through untouched.
        if (StringUtils.equals("save", operateKey)
                || StringUtils.equals("submit", operateKey)) {// 保存、提交
            boolean validResult = validSave();
            if (!validResult) {
                // Cancelling the event stops the save or submit, so nothing is persisted while a
                // notification is showing.
                evt.setCancel(true);
            }
        }
    }


    /**
     * 保存校验
     */
    private boolean validSave() {
        // The && chain short-circuits, so only the first failing check runs its notification. For
        // example, a duplicate code stops the chain before the upload or response rows are looked
        // at.
        return validNumber() && validTransCode() && validUpload() && validRequest() && validResponse();
    }

    /**
     * 通用方案-保存方案校验（校验方案编码是否重复）
     */
    private boolean validNumber() {
        // 编码
        String number = (String) this.getModel().getValue("number");
        // 操作状态
        String statusName = ((BaseShowParameter)getView().getFormShowParameter()).getBillStatus().name();

        // In ADDNEW status the record is not stored yet, so any stored record with this code is a
        // different one and counts as a duplicate.
        if ("ADDNEW".equalsIgnoreCase(statusName)) {
            boolean exists = QueryServiceHelper.exists("ebg_code_less",
                    new QFilter("number", "=", number).toArray());
            if (!exists) {
                return true;
            } else {
                this.getView().showTipNotification(
                        String.format(ResManager.loadKDString("方案编码%s已存在", "CodeLessFormValidPlugin_0",
                                "ebg-note-formplugin", new Object[0]), number));
                return false;
            }
        } else {
            // When editing, the stored match may be the record being edited, so its id is fetched
            // for comparison.
            DynamicObject dynamicObject = QueryServiceHelper
                    .queryOne("ebg_code_less",
                            "id, number, name",
                            new QFilter("number", "=", number).toArray());
            // 存在相同编码时，判断是不是同一条数据
            Long id = (Long) this.getModel().getValue("id");
            // A duplicate is reported only when a match exists and its id differs from the current
            // record's id. If the only match has the current id, the record is being re-saved with
            // its own code and passes.
            if (dynamicObject != null && !(id == dynamicObject.getLong("id"))) {
                this.getView().showTipNotification(
                        String.format(ResManager.loadKDString("方案编码%s已存在", "CodeLessFormValidPlugin_0",
                                "ebg-note-formplugin", new Object[0]), number));
                return false;
            }
        }
        return true;
    }

    /**
     * 通用方案-保存方案校验（校验银行版本-业务类型接口代码重复）
     */
    private boolean validTransCode() {
        // 分组（银行版本）id
        Long group = this.getModel().getDataEntity().getLong("group.id");
        // 业务类型-模块
        String bizType = (String) this.getModel().getValue("biz_type_number");
        // 接口代码
        String transCode = (String) this.getModel().getValue("trans_code");
        // 操作状态
        String statusName = ((BaseShowParameter)getView().getFormShowParameter()).getBillStatus().name();

        // The three placeholders are bound in order to group, bizType and transCode, so only a
        // record matching all three counts as a conflict.
        QFilter qFilter = QFilter.of("group = ? and biz_type_number = ? and trans_code = ?", group, bizType, transCode);
        // The new-versus-edit logic is the same as the code check. New records fail on any match.
        // Edited records fail only when the match has another id.
        if ("ADDNEW".equalsIgnoreCase(statusName)) {
            boolean exists = QueryServiceHelper.exists("ebg_code_less",
                    qFilter.toArray());
            if (!exists) {
                return true;
            } else {
                this.getView().showTipNotification(
                        String.format(ResManager.loadKDString("当前银行版本-业务类型已经存在接口代码%s，请勿重复新增！", "CodeLessFormValidPlugin_1",
                                "ebg-note-formplugin", new Object[0]), transCode));
                return false;
            }
        } else {
            DynamicObject dynamicObject = QueryServiceHelper
                    .queryOne("ebg_code_less",
                            "id, number, name", qFilter.toArray());
            // 存在相同银行版本-业务类型接口代码时，判断是不是同一条数据
            Long id = (Long) this.getModel().getValue("id");
            // This edit-mode failure uses a different message key than the new-record branch,
            // though it covers the same conflict.
            if (dynamicObject != null && !(id == dynamicObject.getLong("id"))) {
                this.getView().showTipNotification(
                        String.format(ResManager.loadKDString("当前银行版本-业务类型已经存在接口代码%s，请重新修改！", "CodeLessFormValidPlugin_2",
                                "ebg-note-formplugin", new Object[0]), transCode));
                return false;
            }
        }
        return true;
    }

    /**
     * 通用方案-保存方案校验（银行文件上传校验）
     */
    private boolean validUpload() {
        // 是否是银行文件上传
        boolean isFileUpload = (boolean) this.getModel().getValue("is_fileupload");
        // The suffix and separator are required only for file-upload schemes. The suffix is
        // checked first, so a form missing both reports only the suffix.
        if(isFileUpload) {
            String filenameSuffix = (String) this.getModel().getValue("filename_suffix");
            if(StringUtils.isEmpty(filenameSuffix)) {
                this.getView().showTipNotification(
                        ResManager.loadKDString("请选择文件名后缀！", "CodeLessFormValidPlugin_3",
                                "ebg-note-formplugin", new Object[0]));
                return false;
            }
            String fileSplit = (String) this.getModel().getValue("file_split");
            if(StringUtils.isEmpty(fileSplit)) {
                this.getView().showTipNotification(
                        ResManager.loadKDString("请填写文件内容分隔符！", "CodeLessFormValidPlugin_4",
                                "ebg-note-formplugin", new Object[0]));
                return false;
            }
        }
        return true;
    }

    /**
     * 通用方案-保存方案校验（请求定义校验）
     */
    private boolean validRequest() {
        // The request body rows are always checked. The file-name and file-content rows are
        // checked only for file-upload schemes.
        boolean result = validRequestBody();
        if (!result) {
            return result;
        } else {
            // 是否银行文件上传
            boolean isFileUpload = (boolean) this.getModel().getValue("is_fileupload");
            if (!isFileUpload) {
                return true;
            }

            // File-name rows are checked before file-content rows, and the first bad row in either
            // stops validation.
            return validRequestFileName() && validRequestFileContent();

        }
    }

    /**
     * 通用方案-保存方案校验（请求定义-校验请求体）
     */
    private boolean validRequestBody() {
        DynamicObjectCollection rows = this.getModel().getEntryEntity("bodyentryentity");
        // Rows are scanned in order, and the first bad row ends the scan.
        for (int i = 0; i < rows.size(); i++) {
            DynamicObject dynamicObject = rows.get(i);
            String source = dynamicObject.getString("ebgparam_source");
            String ebgField = dynamicObject.getString("ebg_field");
            String judgingConditions = dynamicObject.getString("judging_conditions");

            // 当 参数取值来源 为 银企属性 时，该属性不能为空
            if("ebg_field".equals(source) && StringUtils.isEmpty(ebgField)) {
                this.getView().showTipNotification(
                        String.format(ResManager.loadKDString("请求体第%s行，银行字段取值来源选择银企属性，此行的银企属性不能设置为空", "CodeLessFormValidPlugin_5",
                                "ebg-note-formplugin", new Object[0]), i + 1));
                return false;
            }
            // 当 参数去取值类型 为 匹配规则集合 时，该集合不能为空
            if("judging_condition".equals(source) && StringUtils.isEmpty(judgingConditions)) {
                this.getView().showTipNotification(
                        String.format(ResManager.loadKDString("请求体第%s行，银行字段取值来源选择匹配规则集合，此行的匹配规则集合不能设置为空", "CodeLessFormValidPlugin_6",
                                "ebg-note-formplugin", new Object[0]), i + 1));
                return false;
            }
        }
        return true;
    }

    /**
     * 通用方案-保存方案校验（请求定义-校验请求体-文件名组成）
     */
    private boolean validRequestFileName() {
        // This check uses the same two rules as the request body, applied to the file-name entry
        // through its suffix-3 fields.
        DynamicObjectCollection rows = this.getModel().getEntryEntity("bodyfilenameentity");
        for (int i = 0; i < rows.size(); i++) {
            DynamicObject dynamicObject = rows.get(i);
            String source = dynamicObject.getString("ebgparam_source3");
            String ebgField = dynamicObject.getString("ebg_field3");
            String judgingConditions = dynamicObject.getString("judging_conditions3");

            // 当 参数取值来源 为 银企属性 时，该属性不能为空
            if("ebg_field".equals(source) && StringUtils.isEmpty(ebgField)) {
                this.getView().showTipNotification(
                        String.format(ResManager.loadKDString("文件名组成第%s行，文件名取值来源选择银企属性，此行的银企属性不能设置为空", "CodeLessFormValidPlugin_7",
                                "ebg-note-formplugin", new Object[0]), i + 1));
                return false;
            }
            // 当 参数去取值类型 为 匹配规则集合 时，该集合不能为空
            if("judging_condition".equals(source) && StringUtils.isEmpty(judgingConditions)) {
                this.getView().showTipNotification(
                        String.format(ResManager.loadKDString("文件名组成第%s行，文件名取值来源选择匹配规则集合，此行的匹配规则集合不能设置为空", "CodeLessFormValidPlugin_8",
                                "ebg-note-formplugin", new Object[0]), i + 1));
                return false;
            }
        }
        return true;
    }

    /**
     * 通用方案-保存方案校验（请求定义-校验请求体-文件内容）
     */
    private boolean validRequestFileContent() {
        // This check uses the same two rules again, applied to the file-content entry through its
        // suffix-2 fields.
        DynamicObjectCollection rows = this.getModel().getEntryEntity("bodyfilecontentity");
        for (int i = 0; i < rows.size(); i++) {
            DynamicObject dynamicObject = rows.get(i);
            String source = dynamicObject.getString("ebgparam_source2");
            String ebgField = dynamicObject.getString("ebg_field2");
            String judgingConditions = dynamicObject.getString("judging_conditions2");

            // 当 参数取值来源 为 银企属性 时，该属性不能为空
            if("ebg_field".equals(source) && StringUtils.isEmpty(ebgField)) {
                this.getView().showTipNotification(
                        String.format(ResManager.loadKDString("文件上传内容第%s行，文件内容取值来源选择银企属性，此行的银企属性不能设置为空", "CodeLessFormValidPlugin_9",
                                "ebg-note-formplugin", new Object[0]), i + 1));
                return false;
            }
            // 当 参数去取值类型 为 匹配规则集合 时，该集合不能为空
            if("judging_condition".equals(source) && StringUtils.isEmpty(judgingConditions)) {
                this.getView().showTipNotification(
                        String.format(ResManager.loadKDString("文件上传内容第%s行，文件内容取值来源选择匹配规则集合，此行的匹配规则集合不能设置为空", "CodeLessFormValidPlugin_10",
                                "ebg-note-formplugin", new Object[0]), i + 1));
                return false;
            }
        }
        return true;
    }

    /**
     * 通用方案-保存方案校验（响应定义校验）
     */
    private boolean validResponse() {
        DynamicObjectCollection responses = this.getModel().getEntryEntity("rspbody_entryentity");
        // With no response rows the check passes, so the outer status code field is required only
        // once at least one row exists.
        if (CollectionUtils.isEmpty(responses)) {
            return true;
        }

        // Each counter holds how many rows are mapped to that response role.
        int outCode = 0;
        int innerCode = 0;
        int innerCode2 = 0;
        int outMsg = 0;
        int innerMsg = 0;

        for (Iterator<DynamicObject> it = responses.iterator(); it.hasNext();) {
            DynamicObject dynamicObject = it.next();
            String rspCodeField = dynamicObject.getString("rsp_code_field");
            // Rows with no role selected are skipped and do not count toward any role.
            if(StringUtils.isEmpty(rspCodeField)) {
                continue;
            }
            // The switch has no default, so values outside these five are not counted and never
            // cause a failure.
            switch (rspCodeField) {
                case "out_code":
                    outCode ++;
                    break;
                case "inner_code":
                    innerCode ++;
                    break;
                case "inner_code2" :
                    innerCode2 ++;
                    break;
                case "out_msg" :
                    outMsg ++;
                    break;
                case "inner_msg" :
                    innerMsg ++;
                    break;
            }
        }

        // Exactly one outer status code row is required: zero rows fails here, and two or more
        // fail below.
        if(outCode == 0) {
            this.getView().showTipNotification(
                    ResManager.loadKDString("外层状态码字段不能为空", "CodeLessFormValidPlugin_11",
                            "ebg-note-formplugin", new Object[0]));
            return false;
        }

        if(outCode > 1) {
            this.getView().showTipNotification(
                    ResManager.loadKDString("外层状态码字段只能设置一个", "CodeLessFormValidPlugin_12",
                            "ebg-note-formplugin", new Object[0]));
            return false;
        }

        // The remaining roles are optional but may appear at most once. For example, two rows
        // marked inner_code give innerCode = 2 and fail here, even when outCode is 1.
        if(innerCode > 1) {
            this.getView().showTipNotification(
                    ResManager.loadKDString("内层状态码字段只能设置一个", "CodeLessFormValidPlugin_13",
                            "ebg-note-formplugin", new Object[0]));
            return false;
        }

        if(innerCode2 > 1) {
            this.getView().showTipNotification(
                    ResManager.loadKDString("内层状态码字段2只能设置一个", "CodeLessFormValidPlugin_14",
                            "ebg-note-formplugin", new Object[0]));
            return false;
        }

        if(outMsg > 1) {
            this.getView().showTipNotification(
                    ResManager.loadKDString("外层状态码描述字段只能设置一个", "CodeLessFormValidPlugin_15",
                            "ebg-note-formplugin", new Object[0]));
            return false;
        }

        if(innerMsg > 1) {
            this.getView().showTipNotification(
                    ResManager.loadKDString("内层状态码描述字段只能设置一个", "CodeLessFormValidPlugin_16",
                            "ebg-note-formplugin", new Object[0]));
            return false;
        }
        return true;
    }
}
