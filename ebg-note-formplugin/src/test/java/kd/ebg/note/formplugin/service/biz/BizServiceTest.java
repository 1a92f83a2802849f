/*
 * Checks that BizService.getEbgParam caches a bank's parameters under "note_ebg_params_" plus the
 * bank code, with no tenant in the key. A cached value is returned even to another tenant, and a
 * failed fetch throws without caching anything. The service comes from the Spring context.
 */
package kd.ebg.note.formplugin.service.biz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import kd.ebg.note.common.cache.CosmicCache;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.utils.JsonUtil;
import kd.ebg.note.common.utils.SpringContextUtil;
import kd.ebg.note.formplugin.service.model.EbgParam;
import kd.ebg.note.formplugin.service.model.ParamResponseBody;

import org.junit.jupiter.api.Test;

/**
 * BizService.getEbgParam asks the registered service entry through DispatchServiceHelper,
 * then answers from the cache.
 */
class BizServiceTest {

    private final BizService bizService = SpringContextUtil.getBean(BizService.class);

    @Test
    void ebgParamOfCebDcComesFromTheServiceEntryThenFromTheCache() {
        ParamResponseBody first = bizService.getEbgParam("tenant", "CEB_DC");
        assertTrue(first.getLoginConfigs().stream().map(EbgParam::getKey).anyMatch("CifNo"::equals));
        assertTrue(CosmicCache.cosmicCache.contains("note_ebg_params_CEB_DC"));
        // Overwriting the entry with a marker proves that the second call reads the cache.
        CosmicCache.cosmicCache.put("note_ebg_params_CEB_DC", "{\"loginConfigs\":[{\"key\":\"cached\"}]}", 60);
        ParamResponseBody second = bizService.getEbgParam("another tenant", "CEB_DC");
        assertEquals("cached", second.getLoginConfigs().get(0).getKey());
        // Puts the real answer back so that later tests see genuine parameters.
        CosmicCache.cosmicCache.put("note_ebg_params_CEB_DC", JsonUtil.toJson(first), 60);
    }

    @Test
    void aFailedAnswerIsRefusedAndNotCached() {
        // An unknown code must throw and leave no cache entry behind.
        assertThrows(EBServiceException.class, () -> bizService.getEbgParam("tenant", "NO_SUCH_DC"));
        assertFalse(CosmicCache.cosmicCache.contains("note_ebg_params_NO_SUCH_DC"));
    }
}
