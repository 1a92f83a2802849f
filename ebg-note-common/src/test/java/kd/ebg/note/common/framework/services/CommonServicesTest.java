/*
 * Writes two small JSON tables into a temporary directory, points MemoryStore at that directory
 * and resets it once before any test runs, so the currency and object-property services read these
 * rows. The currency test expects lookups by ISO code, and a row without a currency name is
 * rejected like an unknown code. The property test expects values found by custom id, object id
 * and attribute key, and split on ";" with empty pieces kept. Both tests only read the shared
 * rows, so they can run in any order.
 */
package kd.ebg.note.common.framework.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import kd.bos.orm.query.MemoryStore;
import kd.ebg.note.common.model.ObjectPropertiesKey;
import kd.ebg.note.common.utils.SpringContextUtil;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommonServicesTest {

    @TempDir
    static Path dataDir;

    @BeforeAll
    static void storeRows() throws Exception {
        // The third row has an ISO code but no currency_name, which is the case the rejection
        // assertions rely on.
        Files.write(dataDir.resolve("ebg_iso_currency.json"), ("[{\"id\":1,\"iso_code\":\"CNY\",\"currency_name\":\"人民币\"},"
                + "{\"id\":2,\"iso_code\":\"USD\",\"currency_name\":\"美元\"},{\"id\":3,\"iso_code\":\"XXX\"}]").getBytes(StandardCharsets.UTF_8));
        // Row 2 has a key but no value, and row 3 belongs to customer C2, so lookups built by
        // key() for C1 must not see it.
        Files.write(dataDir.resolve("ebg_object_properties.json"), ("[{\"id\":1,\"custom_id\":\"C1\",\"object_id\":\"6222\",\"attr_key\":\"banks\",\"attr_value\":\"a;;b\"},"
                + "{\"id\":2,\"custom_id\":\"C1\",\"object_id\":\"6222\",\"attr_key\":\"unset\"},"
                + "{\"id\":3,\"custom_id\":\"C2\",\"object_id\":\"6333\",\"attr_key\":\"banks\",\"attr_value\":\"c\"}]").getBytes(StandardCharsets.UTF_8));
        // The directory property is set before MemoryStore.reset is called, and the services are
        // expected to read these files.
        System.setProperty(MemoryStore.DATA_DIR_PROPERTY, dataDir.toString());
        MemoryStore.reset();
    }

    @Test
    void isoCurrencies() {
        IsoCurrencyService service = IsoCurrencyService.getInstance();
        // All three rows count, including the one with no name.
        assertEquals(3, service.selectAll().size());
        assertEquals("美元", service.getCurrencyName("USD"));
        // Passes only by not throwing; there is no return value to check.
        service.checkIsoCurrency("CNY");
        // An unknown code throws instead of returning null, and the message ends with the code
        // itself.
        assertEquals("银企中间件不支持的标准币别EUR",
                assertThrows(IllegalArgumentException.class, () -> service.getCurrencyName("EUR")).getMessage());
        // XXX is stored but has no name, and is still refused.
        assertThrows(IllegalArgumentException.class, () -> service.checkIsoCurrency("XXX"));
    }

    @Test
    void objectProperties() {
        // Taken from the Spring context, unlike the currency service, which has its own
        // getInstance.
        ObjectPropertyService service = SpringContextUtil.getBean(ObjectPropertyService.class);
        assertEquals("a;;b", service.getPropertyValue(key("banks")));
        // "a;;b" splits on ";" into three parts, and the empty middle part is kept.
        assertEquals(Arrays.asList("a", "", "b"), service.getPropertyValues(key("banks")));
        // A row without a value gives a null list, yet isConfigUsed below still reports true
        // because the row exists.
        assertNull(service.getPropertyValues(key("unset")));
        assertNull(service.getPropertyValue(key("missing")));
        assertTrue(service.isConfigUsed(key("unset")));
        assertFalse(service.isConfigUsed(key("missing")));
        // Only C2's row is returned, and it carries object id 6333.
        assertEquals("6333", service.selectByCustomID("C2").get(0).getKey().getObjectID());
        // A blank custom id is refused rather than matching nothing.
        assertThrows(IllegalArgumentException.class, () -> service.selectByCustomID(" "));
        assertThrows(NullPointerException.class, () -> service.getPropertyValue(null));
    }

    /**
     * Builds a key for customer C1 and object 6222, the owner of rows 1 and 2.
     */
    private static ObjectPropertiesKey key(String attrKey) {
        ObjectPropertiesKey key = new ObjectPropertiesKey();
        key.setCustomID("C1");
        key.setObjectID("6222");
        key.setAttrKey(attrKey);
        return key;
    }
}
