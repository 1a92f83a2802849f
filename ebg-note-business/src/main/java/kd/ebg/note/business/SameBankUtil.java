/*
 * Decides whether a bank name belongs to a given bank version by matching it against that
 * version's keywords, and returns "1" on a match or "0" otherwise. Keywords come first from the
 * BankBundleManager cache, then from BankKeyWordsService, and a list found in the service is
 * written back to the cache for later calls.
 */
package kd.ebg.note.business;

import java.util.List;

import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.framework.frame.BankBundleManager;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.framework.services.BankKeyWordsService;

public class SameBankUtil {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(SameBankUtil.class);

    public static String isSameBank(String bankVersionID, String bankName){
        Boolean result = false;
        if (!StringUtils.isEmpty(bankName)){
            List<String> keyWords = BankBundleManager.getInstance().getBankKeyWords(bankVersionID);
            //插件中已有关键字时跳过数据库查询，否则查数据库
            if (keyWords == null || keyWords.isEmpty()){
                keyWords = BankKeyWordsService.getInstance().getKeyWords(bankVersionID);
                if (keyWords != null && !keyWords.isEmpty()){
                    BankBundleManager.getInstance().setBankKeyWords(bankVersionID, keyWords);
                    logger.info("bankVersionID= {},从数据库获取关键字", bankVersionID);
                }
            }
            //数据库中也没有时，再从插件获取
            if (keyWords == null || keyWords.isEmpty()){
                // If neither source had keywords, the cache is read once more, and whatever it
                // returns is stored back.
                keyWords = BankBundleManager.getInstance().getBankKeyWords(bankVersionID);
                BankBundleManager.getInstance().setBankKeyWords(bankVersionID, keyWords);
                logger.info("bankVersionID= {},从插件获取关键字", bankVersionID);
            }
            logger.info("keyWords: {{}}", keyWords);
            for (String keyWord : keyWords){
                // Containment is checked both ways: keyword "ABC" matches bank name "ABC
                // Shanghai", and bank name "AB" matches because the keyword contains it. The first
                // hit ends the loop.
                if (bankName.contains(keyWord) || keyWord.contains(bankName)){
                    logger.info("收款银行 : {} 匹配银行关键词 : {} ", bankName, keyWord);
                    result = true;
                    break;
                }
            }
        }else {
            result = false;
        }
        if (result){
            return "1";
        }else {
            return "0";
        }
    }
}
