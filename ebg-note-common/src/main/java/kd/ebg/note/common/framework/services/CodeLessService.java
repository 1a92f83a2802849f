/*
 * Looks up a per-bank interface configuration record (CodeLess) by bank version and interface
 * code, optionally narrowed by business type, and returns it only after it passes a status gate.
 * Response-result logic is fetched straight from the repository without that gate. The repository
 * arrives through the constructor, and getInstance lets code outside Spring injection reach the
 * same bean.
 */
package kd.ebg.note.common.framework.services;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.model.CodeLess;
import kd.ebg.note.common.model.CodeLessRespResultParam;
import kd.ebg.note.common.model.repository.CodeLessRepository;
import kd.ebg.note.common.utils.SpringContextUtil;

import org.springframework.stereotype.Service;

@Service
public class CodeLessService {

    private CodeLessRepository codeLessRepository;

    public CodeLessService(CodeLessRepository codeLessRepository) {
        this.codeLessRepository = codeLessRepository;
    }

    public static CodeLessService getInstance() {
        return SpringContextUtil.getBean(CodeLessService.class);
    }


    public CodeLess getCodeLessByBankVersionIDAndInterfaceCode(String bankVersionID,
                                                               String interfaceCode) {
        CodeLess codeLess = codeLessRepository.findByBankVersionIDAndInterfaceCode(bankVersionID,
                interfaceCode);
        return validStatus(codeLess);
    }

    public CodeLess getCodeLessByBankVersionIDAndInterfaceCode(String bankVersionID,
                                                               String bizType,
                                                               String interfaceCode) {
        CodeLess codeLess = codeLessRepository.findByBankVersionIDAndInterfaceCode(bankVersionID,
                bizType, interfaceCode);
        return validStatus(codeLess);
    }

    /**
     * Status is checked before the enable flag. A record whose status is not "C" and whose enable
     * is not "1" therefore reports the audit message, not the disabled one. Both failures throw a
     * service exception with a localized message.
     */
    private static CodeLess validStatus(CodeLess codeLess) {

        if (!"C".equals(codeLess.getStatus())) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("当前方案未审核，请先到【银行电票接口管理列表】提交审核", "CodeLessService_0", "ebg-note-common", new Object[0]));
        }
        if (!"1".equals(codeLess.getEnable())) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("当前方案已被禁用，请先到【银行电票接口管理列表】启用", "CodeLessService_1", "ebg-note-common", new Object[0]));
        }
        return codeLess;
    }


    /**
     * Unlike the two lookups above, this runs no status or enable check.
     */
    public String getResponseResult(CodeLessRespResultParam param) {
        return codeLessRepository.findLogicByBankVersionIDAndInterfaceCode(param);

    }
}
