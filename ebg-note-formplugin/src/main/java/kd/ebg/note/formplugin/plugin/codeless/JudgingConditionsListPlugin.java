/*
 * Blocks disabling judging conditions that bank interfaces still refer to. The parent's checks run
 * first. For "disable", the primary keys of all selected rows go to CodeLessRepository in one
 * query. If any numbers come back, they are shown comma-joined in a tip and the operation is
 * cancelled. An empty selection skips the lookup.
 */
package kd.ebg.note.formplugin.plugin.codeless;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.FormOperate;
import kd.bos.util.CollectionUtils;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.model.repository.CodeLessRepository;
import kd.ebg.note.common.utils.SpringContextUtil;
import kd.ebg.note.formplugin.plugin.common.CodeLessListCommonPlugin;

public class JudgingConditionsListPlugin extends CodeLessListCommonPlugin {

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate formOperate = (FormOperate) args.getSource();
        if (StringUtils.equals("disable",formOperate.getOperateKey())){
            ListSelectedRowCollection listSelectedRowCollection = args.getListSelectedData();
            if (listSelectedRowCollection != null && listSelectedRowCollection.size() >0){
                List<Long> listIds = new ArrayList<>();
                // Primary keys are cast to Long, so the list must use long ids.
                listSelectedRowCollection.forEach(selectedRow -> listIds.add((Long) selectedRow.getPrimaryKeyValue()));
                CodeLessRepository repository = SpringContextUtil.getBean(CodeLessRepository.class);
                List<String> numbers =  repository.findNumbersByJudgingConditionsIds(listIds);
                if (CollectionUtils.isNotEmpty(numbers)){
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String number : numbers) {
                        stringBuilder.append(number).append(",");
                    }
                    // Removes the trailing comma from the joined numbers, e.g. "A,B," becomes
                    // "A,B".
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    this.getView().showTipNotification(String.format(ResManager.loadKDString("当前选择的基础资料已被银行电票接口%s引用，不允许禁用",
                            "JudgingConditionsListPlugin_2", "ebg-note-formplugin"), stringBuilder.toString()));
                    // The whole disable is cancelled, even if only one of the selected rows is
                    // referenced.
                    args.setCancel(true);
                    return;
                }
            }
        }
    }
}
