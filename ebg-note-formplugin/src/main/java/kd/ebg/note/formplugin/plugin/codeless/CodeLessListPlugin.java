/*
 * Handles the export-ksql operation on the codeless scheme list. It gathers the primary keys of
 * the selected rows and asks CodeLessRepository how many distinct bank versions they cover. When
 * there is more than one, it shows a tip and stops. Otherwise it passes the ids to ExportKsqlUtils
 * together with the lower-cased bank version number.
 */
package kd.ebg.note.formplugin.plugin.codeless;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.FormOperate;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.model.repository.CodeLessRepository;
import kd.ebg.note.common.utils.SpringContextUtil;
import kd.ebg.note.formplugin.plugin.common.CodeLessListCommonPlugin;
import kd.ebg.note.formplugin.plugin.util.ExportKsqlUtils;

/**
 * 导出ksql脚本
 */
public class CodeLessListPlugin extends CodeLessListCommonPlugin {

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        // The parent handler runs first, before this export handling.
        super.beforeDoOperation(args);
        FormOperate formOperate = (FormOperate)args.getSource();

        if (StringUtils.equals("exportksql",formOperate.getOperateKey())) { //导出脚本
            ListSelectedRowCollection listSelectedRowCollection = args.getListSelectedData();
            CodeLessRepository codeLessRepository = SpringContextUtil.getBean(CodeLessRepository.class);
            // With no rows selected the export silently does nothing.
            if (listSelectedRowCollection == null || listSelectedRowCollection.size() <= 0) {
                return;
            }
            List<Long> listIds = new ArrayList<>();
            listSelectedRowCollection.forEach(selectedRow -> listIds.add((Long) selectedRow.getPrimaryKeyValue()));

            // The export is limited to one bank version at a time. For example, selecting rows
            // from two versions gives a count of 2, which triggers the notification.
            int countBankVersionIDs = codeLessRepository.countDistinctBankVersionIDByIds(listIds);
            if (countBankVersionIDs > 1) {
                this.getView().showTipNotification(String.format(ResManager
                                .loadKDString("单次仅允许导出某一个银行版本的ksql脚步，当前选择了%s个银行版本！", "CodeLessListPlugin_0",
                                        "ebg-note-formplugin", new Object[0]),
                        countBankVersionIDs));
                return;
            }
            // Since at most one version is selected, the first id's bank version number applies to
            // every selected id. It is lower-cased before being passed to the export.
            ExportKsqlUtils.exportKsql(listIds,this.getView(), codeLessRepository.findBankVersionNumberByID(listIds.get(0)).toLowerCase());
        }
    }

}
