/*
 * Reads ISO currency records through the repository and turns a code into its currency name. Codes
 * not on record raise an error, so callers can use the lookup as a support check.
 */
package kd.ebg.note.common.framework.services;

import java.util.List;
import java.util.Optional;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.common.model.IsoCurrency;
import kd.ebg.note.common.model.repository.IsoCurrencyRepository;
import kd.ebg.note.common.utils.SpringContextUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class IsoCurrencyService {
    private static Logger logger = LoggerFactory.getLogger(IsoCurrencyService.class);
    private IsoCurrencyRepository isoCurrencyRepository;

    public IsoCurrencyService(IsoCurrencyRepository isoCurrencyRepository) {
        this.isoCurrencyRepository = isoCurrencyRepository;
    }

    public static IsoCurrencyService getInstance() {
        return SpringContextUtil.getBean(IsoCurrencyService.class);
    }

    public List<IsoCurrency> selectAll() {
        return isoCurrencyRepository.findAll();
    }

    /**
     * A missing record and a record whose name is null both lead to IllegalArgumentException, with
     * the code placed into the localized %s message.
     */
    public String getCurrencyName(String isoCode) {
        // 检查银企是否支持
        return Optional.ofNullable(isoCurrencyRepository.findOne(isoCode))
                .map(IsoCurrency::getCurrencyName)
                .orElseThrow(() -> new IllegalArgumentException(String.format(ResManager.loadKDString("银企中间件不支持的标准币别%s", "IsoCurrencyService_1", "ebg-note-common", new Object[0]), isoCode)));
    }

    /**
     * 检查银企是否支持
     */
    public void checkIsoCurrency(String isoCode) {
        // The returned name is discarded; only the exception matters here.
        getCurrencyName(isoCode);
    }
}
