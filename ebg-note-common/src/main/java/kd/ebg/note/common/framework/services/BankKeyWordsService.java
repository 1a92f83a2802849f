package kd.ebg.note.common.framework.services;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.utils.SpringContextUtil;

import org.springframework.stereotype.Service;

/**
 * The bank name keywords stored per bank version (entity ebg_bank_keywords), which tell a payee
 * bank of the same bank.
 */
@Service
public class BankKeyWordsService {

    private static final String ENTITY_NAME = "ebg_bank_keywords";

    public static BankKeyWordsService getInstance() {
        return SpringContextUtil.getBean(BankKeyWordsService.class);
    }

    /**
     * The non-empty keywords of the version, in stored order; empty when none are stored.
     */
    public List<String> getKeyWords(String bankVersionID) {
        List<String> keyWords = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query(ENTITY_NAME, "keyword",
                new QFilter[]{new QFilter("bank_version_id", "=", bankVersionID)})) {
            String keyWord = row.getString("keyword");
            if (StringUtils.isNotEmpty(keyWord)) {
                keyWords.add(keyWord);
            }
        }
        return keyWords;
    }
}
