/*
 * Flattens bank note beans into maps of string values keyed by field name, for the payable and
 * receivable lists and for a single detail, info or side object. Each public method starts from a
 * map holding today's date under "date8" and then adds the object's own field values through
 * getCommonMap. getCommonMap reads every declared field by reflection, skips nulls, and keeps only
 * String, BigDecimal, LocalDate, LocalDateTime and Integer values. Date values are formatted with
 * the caller's pattern.
 */
package kd.ebg.note.business.ObjectToMap;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.plugin.support.util.ReflectionUtils;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequestBody;
import kd.ebg.note.business.noteinfo.bank.BankNoteInfoBody;
import kd.ebg.note.common.core.utils.DateTimeUtils;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * 对象转换为map
 */
public class ObjectToMapUtil {

    /**
     * Shared by all methods; written to only when reflective field access fails in getCommonMap.
     */
    static EBGLogger logger = EBGLogger.getInstance().getLogger(ObjectToMapUtil.class);


    /**
     * 对象转换map  通过反射将对象转换为map
     */
    public static List<Map<String, String>> getMapListPayable(List<NotePayableInfo> notePayableInfoList, String dateFormater) {
        // A null list throws NullPointerException here, and an empty list yields an empty result.
        List<Map<String, String>> list = new ArrayList<>(notePayableInfoList.size());
        // Built once per call, so every row in the returned list carries the same date8 value.
        Map<String, String> mapDate = getDateMap(dateFormater);

        for (NotePayableInfo notePayableInfo : notePayableInfoList) {
            Map<String, String> map = new HashMap<String, String>(1);
            // The date goes in first and the field values second, so a field named date8 would
            // replace the generated date.
            map.putAll(mapDate);

            // Only the runtime class's own fields are returned, so inherited fields are absent;
            // static fields are included and are copied if their type is handled.
            Field[] fields = notePayableInfo.getClass().getDeclaredFields();

            Map<String, String> result = getCommonMap(fields, dateFormater, notePayableInfo);
            map.putAll(result);

            list.add(map);
        }
        return list;
    }

    /**
     * Builds a field-name-to-string map for one object; fields whose value is null or of an
     * unhandled type get no key at all. Reflection failures become a service exception.
     */
    private static Map<String, String> getCommonMap(Field[] fields, String dateFormater, Object object) {
        Map<String, String> map = new HashMap<>(1);
        try {
            for (Field field : fields) {
                ReflectionUtils.makeAccessible(field);

                // Skipping nulls means a missing key, not the text "null", marks an empty field.
                if (field.get(object) == null) {
                    continue;
                }
                Object target = field.get(object);

                // Only these five types are kept; values such as Long, Boolean, java.util.Date or
                // nested objects are dropped without notice.
                if (target instanceof String) {
                    map.put(field.getName(), (String) target);
                } else if (target instanceof BigDecimal) {
                    map.put(field.getName(), target.toString());
                } else if (target instanceof LocalDate) {
                    // The same pattern is used for LocalDate and LocalDateTime, so a pattern with
                    // time letters such as HH fails on a LocalDate value. An invalid pattern
                    // throws IllegalArgumentException, which the catch below does not handle.
                    String timestr = ((LocalDate) target).format(DateTimeFormatter.ofPattern(dateFormater));
                    map.put(field.getName(), timestr);
                } else if (target instanceof LocalDateTime) {
                    String timestr = ((LocalDateTime) target).format(DateTimeFormatter.ofPattern(dateFormater));
                    map.put(field.getName(), timestr);
                } else if (target instanceof Integer) {
                    map.put(field.getName(), target.toString());
                }
            }
            return map;
        } catch (IllegalAccessException e) {
            logger.error("业务数据转换Map异常：" + e.getMessage());
            logger.error(EBExceiptionUtil.stackTraceString(e.getStackTrace()));
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("业务数据转换Map异常：{}","ObjectToMapUtil_0", "ebg-note-business", new Object[0]), e);
        }

    }


    /**
     * 对象转换map  通过反射将对象转换为map
     */
    public static List<Map<String, String>> getMapListReceivable(List<NoteReceivableInfo> noteReceivableInfos, String dateFormater) {
        List<Map<String, String>> list = new ArrayList<>(noteReceivableInfos.size());
        Map<String, String> mapDate = getDateMap(dateFormater);

        // Same steps as the payable list: shared date8, then each object's declared fields, one
        // map per element in input order.
        for (NoteReceivableInfo noteReceivableInfo : noteReceivableInfos) {
            Map<String, String> map = new HashMap<String, String>(1);
            map.putAll(mapDate);
            Field[] fields = noteReceivableInfo.getClass().getDeclaredFields();
            Map<String, String> result = getCommonMap(fields, dateFormater, noteReceivableInfo);
            map.putAll(result);
            list.add(map);
        }
        return list;
    }

    /**
     * 获取日期map
     */
    private static Map<String, String> getDateMap(String dateFormater) {
        // The pattern argument does not affect this value; date8 is always the current date in
        // yyyyMMdd form.
        Map<String, String> map = new HashMap<String, String>(1);
        String date = DateTimeUtils.format(new Date(), "yyyyMMdd");
        map.put("date8", date);
        return map;
    }

    /**
     * 通过反射将bean转换map
     */
    public static Map<String, String> getMapNoteDetail(BankNoteDetailRequestBody noteDetailBody, String dateFormater) {
        // Single-object form of the list conversion; the date goes in first and the body's fields
        // second.
        Map<String, String> mapDate = getDateMap(dateFormater);
        Map<String, String> map = new HashMap<>(1);
        map.putAll(mapDate);
        Field[] fields = noteDetailBody.getClass().getDeclaredFields();
        Map<String, String> result = getCommonMap(fields, dateFormater, noteDetailBody);
        map.putAll(result);
        return map;
    }

    /**
     * Same merge as getMapNoteDetail, applied to a note info body.
     */
    public static Map<String, String> getMapNoteInfo(BankNoteInfoBody noteInfoBody, String dateFormater) {
        Map<String, String> mapDate = getDateMap(dateFormater);
        Map<String, String> map = new HashMap<>(1);
        map.putAll(mapDate);
        Field[] fields = noteInfoBody.getClass().getDeclaredFields();
        Map<String, String> result = getCommonMap(fields, dateFormater, noteInfoBody);
        map.putAll(result);
        return map;
    }

    /**
     * Same merge as getMapNoteDetail, applied to a Detail instance.
     */
    public static Map<String, String> getMapSide(Detail detail, String dateFormater) {
        Map<String, String> mapDate = getDateMap(dateFormater);
        Map<String, String> map = new HashMap<>(1);
        map.putAll(mapDate);
        Field[] fields = detail.getClass().getDeclaredFields();
        Map<String, String> result = getCommonMap(fields, dateFormater, detail);
        map.putAll(result);
        return map;
    }
}
