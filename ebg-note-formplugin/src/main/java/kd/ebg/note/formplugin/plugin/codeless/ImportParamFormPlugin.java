/*
 * Validates XML typed into a code editor and returns it to the parent form when the OK operation
 * runs. The text must be non-empty and parse as XML with the gb2312 encoding; otherwise a notice
 * is shown and the dialog stays open. On success the text and the caller's source parameter are
 * sent back as JSON and the dialog closes.
 */
package kd.ebg.note.formplugin.plugin.codeless;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.control.CodeEdit;
import kd.bos.form.control.events.ClickListener;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.isc.util.dt.D;
import kd.bos.isc.util.misc.StringUtil;
import kd.ebg.note.common.core.utils.JDomUtils;

/**
 * <p>
 * 描述：导入XML 入参插件
 * </p>
 *
 **/
public class ImportParamFormPlugin extends AbstractFormPlugin implements ClickListener {
    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate formOperate = (FormOperate) args.getSource();
        // Only the btnok operation triggers validation and return; other operations pass through
        // unchanged.
        if (StringUtils.equals("btnok", formOperate.getOperateKey())) {
            returnDataToParent();
        }
    }
    /**
     * 返回解析后的数据到前台
     */
    private void returnDataToParent() {
        CodeEdit control = this.getView().getControl("codeeditap");
        String paramStr = D.s(control.getText());
        if (StringUtil.isEmpty(paramStr)) {
            this.getView().showTipNotification(ResManager.loadKDString("请输入XML格式报文", "ImportParamFormPlugin_0", "ebg-note-formplugin", new Object[0]));
        } else {
            try {
                // Parsing only checks that the text is well-formed XML; the parsed result is
                // discarded and the raw text is what gets returned.
                JDomUtils.string2Root(paramStr, "gb2312");
            } catch (Exception e) {
                this.getView().showErrorNotification(ResManager.loadKDString("解析xml内容出错，请校验格式是否正确！", "ImportParamFormPlugin_1", "ebg-note-formplugin", new Object[0]));
                // Returning here keeps the dialog open so the text can be corrected.
                return;
            }
            JSONObject jsonObject = new JSONObject();
            Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
            // source is copied from the open parameters into the reply; if the key is absent, it
            // is null.
            String source = (String) customParams.get("source");
            jsonObject.put("source", source);
            jsonObject.put("paramStr", paramStr);
            this.getView().returnDataToParent(jsonObject.toJSONString());
            this.getView().close();
        }
    }
}
