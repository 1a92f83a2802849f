/*
 * Loads constants.properties from the classpath once, when the class initialises, and serves every
 * lookup from that single Properties instance. A missing resource leaves it empty, while a read
 * failure is rethrown as a service exception.
 */
package kd.ebg.note.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import kd.ebg.note.common.exception.EBExceiptionUtil;

/**
 * Constant texts from the constants.properties resource, read once in UTF-8.
 */
public class PropertiesConstantsUtils {

    private static final Properties PROPERTIES = load();

    private static Properties load() {
        Properties properties = new Properties();
        try (InputStream in = PropertiesConstantsUtils.class.getResourceAsStream("/constants.properties")) {
            if (in != null) {
                // Properties.load on a raw stream assumes ISO-8859-1, so the stream is wrapped in
                // a UTF-8 reader to keep non-Latin values intact.
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
        return properties;
    }

    /**
     * Null for a key the resource does not hold.
     */
    public static String getValue(String key) {
        return PROPERTIES.getProperty(key);
    }
}
