/*
 * Base for the code-less tree lists. It stops the "new" operation when the node focused in the
 * left tree is a parent node. In that case it shows a tip asking for a business type under a bank
 * version and cancels. A record can therefore only be created from a leaf node.
 */
package kd.ebg.note.formplugin.plugin.common;

import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.control.TreeView;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.plugin.AbstractTreeListPlugin;
import kd.ebg.note.common.core.utils.StringUtils;

public class CodeLessListCommonPlugin extends AbstractTreeListPlugin {
    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate formOperate = (FormOperate) args.getSource();
        if (StringUtils.equals("new",formOperate.getOperateKey())){
            TreeView treeView = getView().getControl("treeview");
            Map<String, Object> focusNode = treeView.getTreeState().getFocusNode();
            // The focus node's "isParent" entry says whether the selected node has children.
            Boolean isParent = (Boolean) focusNode.get("isParent");
            if (isParent){
                getView().showTipNotification(ResManager.loadKDString("请在左侧选择对应银行版本下的业务类型","CodeLessListCommonPlugin_0", "ebg-note-formplugin"));
                args.setCancel(true);
                return;
            }
        }
    }
}
