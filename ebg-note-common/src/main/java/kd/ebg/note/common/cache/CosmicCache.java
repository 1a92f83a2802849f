package kd.ebg.note.common.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A cache of values that expire after the number of seconds they were put with.
 */
public class CosmicCache {

    public static final CosmicCache cosmicCache = new CosmicCache();

    private final Map<String, Object[]> entries = new ConcurrentHashMap<>();

    public boolean contains(String key) {
        return get(key) != null;
    }

    /**
     * Null when the key is absent or its time is up.
     */
    public Object get(String key) {
        Object[] entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        if ((Long) entry[1] < System.currentTimeMillis()) {
            entries.remove(key, entry);
            return null;
        }
        return entry[0];
    }

    public void put(String key, Object value, int seconds) {
        entries.put(key, new Object[]{value, System.currentTimeMillis() + seconds * 1000L});
    }
}
