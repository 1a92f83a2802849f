/*
 * Reads, merges and copies object fields by reflection. getFieldValue searches an object, its
 * direct superclass's fields and any nested non-basic objects for the first String field whose
 * name matches loosely. mergeField fills the null fields of one object from another. fieldsCopy
 * pairs same-named declared fields of two objects and passes each pair to fieldCopy, which assigns
 * the value directly, round-trips it through JSON, or converts between String and a date, time or
 * decimal type. copyFields copies non-null values by exact name across both class hierarchies. The
 * static formatters and type sets are only read, never changed, by this code.
 */
package kd.ebg.note.common.core.utils;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.common.utils.JsonUtil;
import kd.ebg.note.common.utils.NumberUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ReflectionUtils;

public final class FieldUtils {
    private static final Logger logger = LoggerFactory.getLogger(FieldUtils.class);
    /**
     * nameEqual strips every occurrence of this separator before comparing, so "acct_no" and
     * "acctNo" are treated as the same name.
     */
    private static final String SEPARATOR = "_";

    /**
     * Types treated as leaves by the private getFieldValue. A field of one of these types is never
     * searched into.
     */
    private static final Set<Class<?>> basicClass = Sets.newHashSet(boolean.class, byte.class, short.class, int.class, float.class, double.class, long.class, String.class, Boolean.class, Byte.class, Short.class, Integer.class, Float.class, Double.class, Long.class, Date.class, LocalDate.class, LocalTime.class, LocalDateTime.class, BigDecimal.class, Instant.class);

    /**
     * Returns the value of the first String field whose name matches fieldName under nameEqual, or
     * null. A null target also gives null. At each level only the runtime class and its direct
     * superclass are scanned. Fields of other types are searched depth-first through the objects
     * they hold.
     */
    public static String getFieldValue(Object target, String fieldName) {
        if (Objects.isNull(target)) return null;
        Class<?> targetClass = target.getClass();
        // 先查找当前类声明的字段
        Field[] fields = targetClass.getDeclaredFields();
        // getDeclaredFields returns fields in no guaranteed order. If several fields match at
        // different depths, which value is returned depends on that order.
        for (Field field : fields) {
            String result = getFieldValue(fieldName, field, target);
            if (Objects.nonNull(result)) {
                return result;
            }
        }
        // 再查找直接父类声明的字段
        Class<?> parentClass =targetClass.getSuperclass();
        // Object itself, or a class that extends Object directly, has no inherited fields worth
        // searching.
        if (parentClass == null || parentClass.equals(Object.class)) {
            return null;
        }

        Field[] parentFields = parentClass.getDeclaredFields();
        for (Field field : parentFields) {
            String result = getFieldValue(fieldName, field, target);
            if (Objects.nonNull(result)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Checks one field. A String field with a matching name yields its value. Any other
     * basic-typed, enum or synthetic field yields null. Any other field's value is searched by
     * name recursively, and a null value yields null through the public overload.
     */
    private static String getFieldValue(String fieldName, Field field, Object target) {
        if (Objects.isNull(target)) return null;
        // Needed so private fields can be read. Without it, field.get throws
        // IllegalAccessException.
        ReflectionUtils.makeAccessible(field);
        String name = field.getName();

        Class<?> type = field.getType();
        try {
            if (nameEqual(name, fieldName) && String.class.equals(type)) {
                return (String) field.get(target);
            }
            // This set includes String, so a String field with a different name stops here and is
            // not searched into. Enum constants and an inner object's enclosing instance lead back
            // to objects already on the way.
            if (basicClass.contains(type) || type.isEnum() || field.isSynthetic()) {
                return null;
            }
            Object targetObj = field.get(target);
            String value = getFieldValue(targetObj, fieldName);
            if (!Objects.nonNull(value)) {
                return null;
            }
            return value;
        } catch (IllegalAccessException e) {
            // The failure only ends this field. The caller goes on to the next field because null
            // is returned.
            logger.error("获取值错误{}", e.getMessage());
        }
        return null;
    }

    /**
     * For each field declared in targetObj's own class, a null value is replaced by mergeObj's
     * value of the same Field. Superclass fields are not visited. A null argument makes
     * checkArgument throw IllegalArgumentException. mergeObj must be an instance of the class that
     * declares the fields. Otherwise field.get throws IllegalArgumentException, which is not
     * caught here.
     */
    public static <T> void mergeField(T targetObj, T mergeObj) {
        Preconditions.checkArgument(Objects.nonNull(targetObj));
        Preconditions.checkArgument(Objects.nonNull(mergeObj));
        // 逐个字段，将空值替换
        if (targetObj != null) {
            // 反射获取 targetObj 的所有字段
            Class<?> clazz = targetObj.getClass();
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                try {
                    ReflectionUtils.makeAccessible(field);
                    // 判断字段值是否为空，为空则从 mergeObj 中取值
                    Object value = field.get(targetObj);
                    // A primitive field is boxed to a non-null value, so it is never taken from
                    // mergeObj. An int holding 0 stays 0.
                    if (Objects.isNull(value)) {
                        value = field.get(mergeObj);
                    }
                    // Every field is written back, including those that kept their own value. A
                    // write that raises IllegalAccessException is logged and the loop moves to the
                    // next field.
                    field.set(targetObj,value);
                } catch (IllegalAccessException e) {
                    logger.error("复制失败");
                }
            }
        }
    }

    /**
     * 字段值复制，如果 origin target 存在同名字段，那么进行复制
     * 严格模式下字段名相同被定义为： String#equals
     * 非严格模式下字段名相同被定义为：去掉 "_" 后忽略大小写相等
     * 类型相同的定义为：Class #equals
     *
     * @param origin 原对象 复制数据来源于该对象
     * @param target 目标对象 复制数据到该对象
     * @param strict 是否严格匹配字段名
     */
    public static <O, T> void fieldsCopy(O origin, T target, boolean strict) {
        Preconditions.checkNotNull(origin, ResManager.loadKDString("复制原始对象不能为 null","FieldUtils_0", "ebg-note-common"));
        Preconditions.checkNotNull(target, ResManager.loadKDString("复制目标对象不能为 null","FieldUtils_1", "ebg-note-common"));
        Class<?> oClass = origin.getClass();
        Class<?> tClass = target.getClass();
        Field[] oFields = oClass.getDeclaredFields();
        Field[] tFields = tClass.getDeclaredFields();
        // Every origin field is compared with every target field, using only fields declared by
        // the two runtime classes. Under non-strict matching, origin fields "a_b" and "aB" both
        // match a target field "ab". Both are copied in loop order, so the later one decides the
        // result.
        for (Field oField : oFields) {
            for (Field tField : tFields) {
                String oFieldName = oField.getName();
                String tFieldName = tField.getName();
                if (strict) {
                    if (nameDeepEquals(oFieldName, tFieldName)) {
                        fieldCopy(origin, target, oField, tField);
                    }
                } else {
                    if (nameEqual(oFieldName, tFieldName)) {
                        fieldCopy(origin, target, oField, tField);
                    }
                }
            }
        }
    }

    /**
     * Uses non-strict matching: underscores are ignored and case is ignored.
     */
    public static <O, T> void fieldsCopy(O origin, T target) {
        fieldsCopy(origin, target, false);
    }

    /**
     * 同名字段的两个字段都是 type1 类型的
     */
    private static boolean matchType(Field fieldO, Field fieldT, Class<?> type1) {
        // Needs exactly the same class on both sides. A field whose declared type is a subclass or
        // a superclass does not match.
        return fieldO.getType().equals(type1) && fieldT.getType().equals(type1);
    }

    /**
     * 同名字段的两个字段都是 type1 或 type2 类型的
     */
    private static boolean matchType(Field fieldO, Field fieldT, Class<?> type1, Class<?> type2) {
        // Lets a primitive and its wrapper mix, e.g. int with Integer. Copying a null wrapper into
        // a primitive field makes set throw IllegalArgumentException, which copyBaseType logs,
        // leaving the primitive field unchanged.
        return (fieldO.getType().equals(type1) || fieldO.getType().equals(type2)) && (fieldT.getType().equals(type1) || fieldT.getType().equals(type2));
    }

    /**
     * 原始的字段类型是 type1 类型的
     */
    private static boolean matchType(Field fieldO, Class<?> type1) {
        return fieldO.getType().equals(type1);
    }

    /**
     * 原始的字段类型是 type1 或 type2 类型的
     */
    private static boolean matchType(Field fieldO, Class<?> type1, Class<?> type2) {
        return (fieldO.getType().equals(type1) || fieldO.getType().equals(type2));
    }

    /**
     * 同名字段的拷贝，origin  target 都是基本类型或其包装类型，直接赋值
     */
    private static void copyBaseType(Object origin, Object target, Field fieldO, Field fieldT) {
        // Both fields can be private, so both are made accessible before the get and set.
        ReflectionUtils.makeAccessible(fieldO);
        ReflectionUtils.makeAccessible(fieldT);
        try {
            Object originValue = fieldO.get(origin);
            fieldT.set(target, originValue);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            // Catching IllegalArgumentException covers a type that Field.set rejects. The target
            // field then keeps its old value.
            logger.error("同名字段赋值异常");
        }
    }

    /**
     * Text that BigDecimal cannot parse throws NumberFormatException. string2Support catches it
     * and leaves the target field unchanged.
     */
    private static BigDecimal string2Decimal(String str) {
        if (StringUtils.isNotEmpty(str)) {
            return new BigDecimal(str);
        }
        return null;
    }

    /**
     * Expects eight digits in yyyyMMdd form, with no separators.
     */
    private static LocalDate string2LocalDate(String str) {
        if (StringUtils.isNotEmpty(str)) {
            return LocalDate.parse(str, DateTimeFormatter.BASIC_ISO_DATE);
        }
        return null;
    }

    /**
     * Six digits, hours then minutes then seconds: "083005" reads as 08:30:05. The formatter is
     * immutable, so one shared instance serves all calls.
     */
    static final DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HHmmss");

    private static LocalTime string2LocalTime(String str) {
        if (StringUtils.isNotEmpty(str)) {
            return LocalTime.parse(str, timeFormatter);
        }
        return null;
    }

    /**
     * Fourteen digits in yyyyMMddHHmmss form. The same formatter is used for parsing and
     * formatting.
     */
    static final DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private static LocalDateTime string2LocalDateTime(String str) {
        LocalDateTime dateTime = null;
        if (StringUtils.isNotEmpty(str)) {
            // Any string that NumberUtil.isNumber accepts, other than the fourteen- and eight-digit
            // forms parsed below, is read as epoch milliseconds at UTC+8. E.g. 1500 gives 1 second
            // plus 500 * 1000 * 1000 nanoseconds, which is 08:00:01.5 on the epoch day.
            if (NumberUtil.isNumber(str) && str.length() != 14 && str.length() != 8) {
                long timestamp = Long.parseLong(str);
                dateTime = LocalDateTime.ofEpochSecond(timestamp / 1000, (int) (timestamp % 1000) * 1000 * 1000, ZoneOffset.ofHours(8));
            } else {
                // An eight-digit date fails this pattern and is retried with "000000" appended,
                // which gives midnight of that day. If the retry also fails, its exception reaches
                // string2Support's catch and the target field is left unchanged.
                try {
                    dateTime = LocalDateTime.parse(str, dateTimeFormatter);
                } catch (Exception e) {
                    dateTime = LocalDateTime.parse(str + "000000", dateTimeFormatter);
                }
            }
        }
        return dateTime;
    }


    /**
     * Null gives null, and the caller writes that null into the target. toString can give exponent
     * form: a value created from "1E+3" becomes "1E+3", not "1000".
     */
    private static String decimal2String(BigDecimal decimal) {
        if (Objects.nonNull(decimal)) {
            return decimal.toString();
        }
        return null;
    }

    /**
     * Formats as eight digits with no separators, the form string2LocalDate reads back.
     */
    private static String localDate2String(LocalDate localDate) {
        if (Objects.nonNull(localDate)) {
            return localDate.format(DateTimeFormatter.BASIC_ISO_DATE);
        }
        return null;
    }

    private static String localTime2String(LocalTime localTime) {
        if (Objects.nonNull(localTime)) {
            return localTime.format(timeFormatter);
        }
        return null;
    }

    private static String localDateTime2String(LocalDateTime localDateTime) {
        if (Objects.nonNull(localDateTime)) {
            return localDateTime.format(dateTimeFormatter);
        }
        return null;
    }

    /**
     * Types that fieldCopy converts to and from a String field on the other side. The converters
     * in this class cover exactly these four types.
     */
    static Set<Class<?>> supportConvertType = Sets.newHashSet(LocalDate.class, LocalTime.class, LocalDateTime.class, BigDecimal.class);

    /**
     * 同名字段的拷贝，二者为相同的引用类型，通过 JSON 序列化再反序列化为 expectedType 后赋值
     */
    private static <T> void copyRefType(Object origin, Object target, Field fieldO, Field fieldT, Class<T> expectedType) {
        // Any failure, in serializing, in parsing or in setting the field, is logged, and the
        // target field keeps its old value.
        ReflectionUtils.makeAccessible(fieldO);
        ReflectionUtils.makeAccessible(fieldT);
        try {
            Object originValue = fieldO.get(origin);
            String jsonStr = JsonUtil.toJson(originValue);
            fieldT.set(target, JsonUtil.json2Obj(jsonStr, expectedType));
        } catch (Exception e) {
            logger.error("同名字段赋值异常");
        }
    }

    /**
     * Used in strict mode. The comparison is exact and case-sensitive.
     */
    private static boolean nameDeepEquals(String name1, String name2) {
        return name1.equals(name2);
    }

    /**
     * Removes all underscores and lowercases both names before comparing. "ACCT_NO" and "acctNo"
     * both become "acctno".
     */
    private static boolean nameEqual(String name1, String name2) {
        String name1Copy = name1.replace(SEPARATOR, "").toLowerCase();
        String name2Copy = name2.replace(SEPARATOR, "").toLowerCase();

        return StringUtils.equalsIgnoreCase(name1Copy, name2Copy);
    }

    /**
     * 同名字段属性值的复制
     *
     * @param origin origin 和 target 都是对象类型  origin 的字段值将 copy 到 target 中
     * @param fieldO 原始字段 复制到 复制目标上
     */
    private static <O, T> void fieldCopy(O origin, T target, Field fieldO, Field fieldT) {
        // Checked again here because fieldCopy is private and reached from the loops. A null logs
        // a warning and no copy takes place.
        if (Objects.isNull(origin) || Objects.isNull(target) || Objects.isNull(fieldO) || Objects.isNull(fieldT)) {
            logger.warn("不同类型同名字段复制，对象和字段都不允许为空  [origin, target, fieldO, fieldT] is null? [{}, {}, {}, {}]", Objects.isNull(origin), Objects.isNull(target), Objects.isNull(fieldO), Objects.isNull(fieldT));
            return;
        }

        Class<?> oType = fieldO.getType();
        Class<?> tType = fieldT.getType();
        // 两个同名字段都是基本/包装类型的，直接赋值
        if (matchType(fieldO, fieldT, boolean.class, Boolean.class)) {
            copyBaseType(origin, target, fieldO, fieldT);
        } else if (matchType(fieldO, fieldT, byte.class, Byte.class)) {
            copyBaseType(origin, target, fieldO, fieldT);
        } else if (matchType(fieldO, fieldT, short.class, Short.class)) {
            copyBaseType(origin, target, fieldO, fieldT);
        } else if (matchType(fieldO, fieldT, int.class, Integer.class)) {
            copyBaseType(origin, target, fieldO, fieldT);
        } else if (matchType(fieldO, fieldT, float.class, Float.class)) {
            copyBaseType(origin, target, fieldO, fieldT);
        } else if (matchType(fieldO, fieldT, double.class, Double.class)) {
            copyBaseType(origin, target, fieldO, fieldT);
        } else if (matchType(fieldO, fieldT, long.class, Long.class)) {
            copyBaseType(origin, target, fieldO, fieldT);
        }
        // String <--> String
        else if (matchType(fieldO, fieldT, String.class)) {
            copyRefType(origin, target, fieldO, fieldT, String.class);
        }
        // java.util.Date <--> java.util.Date
        else if (matchType(fieldO, fieldT, java.util.Date.class)) {
            copyRefType(origin, target, fieldO, fieldT, Date.class);
        }
        // java.time.LocalDate <--> java.time.LocalDate
        else if (matchType(fieldO, fieldT, LocalDate.class)) {
            copyRefType(origin, target, fieldO, fieldT, LocalDate.class);
        }
        // java.time.LocalTime <--> java.time.LocalTime
        else if (matchType(fieldO, fieldT, LocalTime.class)) {
            copyRefType(origin, target, fieldO, fieldT, LocalTime.class);
        }
        // java.time.LocalDateTime <---> java.time.LocalDateTime
        else if (matchType(fieldO, fieldT, LocalDateTime.class)) {
            copyRefType(origin, target, fieldO, fieldT, LocalDateTime.class);
        }
        // java.math.BigDecimal <---> java.math.BigDecimal
        else if (matchType(fieldO, fieldT, BigDecimal.class)) {
            copyRefType(origin, target, fieldO, fieldT, BigDecimal.class);
        }

        // 若二者类型不相同，但存在转换关系

        // String <--> *
        else if (oType.equals(String.class) && supportConvertType.contains(tType)) {
            string2Support(origin, target, fieldO, fieldT, tType);
        } else if (tType.equals(String.class) && supportConvertType.contains(oType)) {
            support2String(origin, target, fieldO, fieldT, oType);
        }
        // 其它不支持的类型转换
        else {
            // Two fields of the same type that is not listed above, such as both being List, also
            // end here and are not copied.
            logger.warn("类:{} 的字段 {} 的类型： {} 与 将要复制到的 类：{} 的字段：{} 的类型 ：{} 不同，跳过字段复制", origin.getClass().getSimpleName(), fieldO.getName(), fieldO.getType().getSimpleName(), target.getClass().getSimpleName(), fieldT.getName(), fieldT.getType().getSimpleName());
        }
    }

    /**
     * 双向转换时，目标类型是 String
     * LocalDate / LocalTime / LocalDateTime / BigDecimal --> String
     */
    private static void support2String(Object origin, Object target, Field fieldO, Field fieldT, Class<?> oType) {
        // oType chooses the formatter. Each branch casts the value to the type that oType names.
        ReflectionUtils.makeAccessible(fieldO);
        ReflectionUtils.makeAccessible(fieldT);
        try {
            Object originValue = fieldO.get(origin);
            Object value = null;
            if (LocalDate.class.equals(oType)) {
                LocalDate date = (LocalDate) originValue;
                value = localDate2String(date);
            } else if (LocalTime.class.equals(oType)) {
                LocalTime time = (LocalTime) originValue;
                value = localTime2String(time);
            } else if (LocalDateTime.class.equals(oType)) {
                LocalDateTime dateTime = (LocalDateTime) originValue;
                value = localDateTime2String(dateTime);
            } else if (BigDecimal.class.equals(oType)) {
                BigDecimal decimal = (BigDecimal) originValue;
                value = decimal2String(decimal);
            }

            // The target is written even when value is null, so a null origin clears the target
            // String.
            fieldT.set(target, value);
        } catch (Exception e) {
            logger.error("同名字段赋值异常");
        }
    }

    /**
     * 双向转换时，原始类型是 String
     * String --> LocalDate / LocalTime / LocalDateTime / BigDecimal
     */
    private static void string2Support(Object origin, Object target, Field fieldO, Field fieldT, Class<?> tType) {
        // The cast to String is sound because fieldCopy only comes here when the origin field's
        // type is String.
        ReflectionUtils.makeAccessible(fieldO);
        ReflectionUtils.makeAccessible(fieldT);
        try {
            Object originValue = fieldO.get(origin);
            String str = (String) originValue;
            Object value = null;
            if (LocalDate.class.equals(tType)) {
                value = string2LocalDate(str);
            } else if (LocalTime.class.equals(tType)) {
                value = string2LocalTime(str);
            } else if (LocalDateTime.class.equals(tType)) {
                value = string2LocalDateTime(str);
            } else if (BigDecimal.class.equals(tType)) {
                value = string2Decimal(str);
            }

            // Runs only if parsing succeeded. A parse exception skips this write, and the catch
            // below logs it.
            fieldT.set(target, value);
        } catch (Exception e) {
            logger.error("同名字段赋值异常");
        }
    }

    /**
     * Copies values by exact field name across the full class hierarchies of both objects. There
     * is no type conversion, and names in skipFieldNames are left alone. Null source values are
     * skipped, so they never clear a target field. A primitive is boxed and is never null, so it
     * is always copied. The target field's type must accept the source value. Field.set throws
     * IllegalArgumentException otherwise, and only IllegalAccessException is caught here.
     */
    public static void copyFields(Object source, Object target, List<String> skipFieldNames) {
        Set<String> skips = new HashSet<>();
        if (skipFieldNames != null) {
            skips.addAll(skipFieldNames);
        }
        HashMap<String, Field> sourceFieldMap = getAllFields(source);
        HashMap<String, Field> targetFieldMap = getAllFields(target);
        // Iterating a HashMap has no fixed order. This does not matter here because each target
        // field is written at most once.
        sourceFieldMap.forEach((key, value) -> {
            ReflectionUtils.makeAccessible(value);
            try {
                if (value.get(source) != null) {
                    if (!skips.contains(key) && targetFieldMap.containsKey(key)) {
                        ReflectionUtils.makeAccessible(targetFieldMap.get(key));
                        targetFieldMap.get(key).set(target, value.get(source));
                    }
                }
            } catch (IllegalAccessException e) {
                logger.error(e.getMessage());
            }
        });
    }

    /**
     * Walks from the runtime class up to Object and collects declared fields, the subclass's
     * fields first. putIfAbsent keeps the subclass's field when a superclass declares one with the
     * same name. A null obj throws NullPointerException at getClass.
     */
    private static HashMap<String, Field> getAllFields(Object obj) {
        Class clazz = obj.getClass();
        List<Field> fields = new ArrayList<>();
        while (clazz != Object.class) {
            fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
            clazz = clazz.getSuperclass();
        }
        HashMap<String, Field> fieldMap = new HashMap<>(16);
        for (Field field : fields) {
            fieldMap.putIfAbsent(field.getName(), field);
        }
        return fieldMap;
    }
}
