package kd.ebg.note.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * JSON conversion with fastjson. Malformed text ends in fastjson's JSONException.
 */
public class JsonUtil {

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    /**
     * With pretty true the text is indented; null fields are left out either way.
     */
    public static String toJson(Object obj, boolean pretty) {
        return pretty ? JSON.toJSONString(obj, SerializerFeature.PrettyFormat) : toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> T json2Obj(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }
}
