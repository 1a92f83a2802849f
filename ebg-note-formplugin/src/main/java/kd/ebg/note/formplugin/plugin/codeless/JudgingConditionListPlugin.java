/*
 * Guards the disable operation on the matching-condition list by collecting the primary keys of
 * the selected rows and refusing the operation when any of them is referenced. Rule-set references
 * are looked up first and interface references only when there are none, so the tip names one
 * kind. Where the edit form asks before saving a referenced record, disable is cancelled outright
 * with a tip listing the referencing numbers.
 */
package kd.ebg.note.formplugin.plugin.codeless;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.FormOperate;
import kd.bos.util.CollectionUtils;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.model.repository.CodeLessRepository;
import kd.ebg.note.common.model.repository.JudgingConditionsRepository;
import kd.ebg.note.common.utils.SpringContextUtil;
import kd.ebg.note.formplugin.plugin.common.CodeLessListCommonPlugin;

public class JudgingConditionListPlugin extends CodeLessListCommonPlugin {

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        // Superclass handling runs before the reference check, for every operation.
        super.beforeDoOperation(args);

        FormOperate formOperate = (FormOperate)args.getSource();
        if(StringUtils.equals("disable", formOperate.getOperateKey())) {
            ListSelectedRowCollection listSelectedRowCollection = args.getListSelectedData();
            // A missing or empty selection skips the check and lets disable go ahead.
            if(listSelectedRowCollection != null && listSelectedRowCollection.size() > 0) {
                List<Long> listIds = new ArrayList();
                listSelectedRowCollection.forEach((selectedRow) -> {
                    // Primary keys are cast to Long, so the listed records must have long ids.
                    listIds.add((Long)selectedRow.getPrimaryKeyValue());
                });
                JudgingConditionsRepository judgingConditionsRepository = SpringContextUtil.getBean(JudgingConditionsRepository.class);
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
                    this.getView().showTipNotification(String.format(ResManager.loadKDString("当前选择的基础资料已被匹配规则集合%s引用，不允许禁用", "JudgingConditionListPlugin_3", "ebg-note-formplugin", new Object[0]), new Object[]{stringBuilder.toString()}));
                    // Cancelling stops disable for the whole selection even when only one selected
                    // row is referenced.
                    args.setCancel(true);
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
                        this.getView().showTipNotification(String.format(ResManager.loadKDString("当前选择的基础资料已被银行电票接口%s引用，不允许禁用", "JudgingConditionListPlugin_4", "ebg-note-formplugin", new Object[0]), new Object[]{stringBuilder.toString()}));
                        args.setCancel(true);
                    }
                }
            }
        }
    }
}
