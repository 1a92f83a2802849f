package kd.ebg.note.formplugin.plugin.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.business.BaseData.NoteDetailBaseDataUtil;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequestBody;
import kd.ebg.note.business.noteinfo.bank.BankNoteInfoBody;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;
import kd.ebg.note.formplugin.service.model.EbgParam;

/**
 * The NOTE_METADATA parameters of the field picker: the note fields that a biz type's codeless
 * packer can read. The packer turns the biz type's model into a map of its own declared fields
 * of type String, BigDecimal, LocalDate, LocalDateTime or Integer (int too), plus "date8".
 */
public class EBGParamUtils {

    private static final Map<String, Class<?>> NOTE_MODELS = new HashMap<>(8);

    private static final Set<Class<?>> READABLE_TYPES = new HashSet<>(Arrays.asList(String.class, BigDecimal.class,
            LocalDate.class, LocalDateTime.class, Integer.class, int.class));

    static {
        NOTE_MODELS.put(NoteBizTypeEnum.NOTE_PAYABLE.getBizType(), NotePayableInfo.class);
        NOTE_MODELS.put(NoteBizTypeEnum.NOTE_RECEIVABLE.getBizType(), NoteReceivableInfo.class);
        NOTE_MODELS.put(NoteBizTypeEnum.QUERY_NOTE_DETAIL.getBizType(), BankNoteDetailRequestBody.class);
        NOTE_MODELS.put(NoteBizTypeEnum.QUERY_NOTE_INFO.getBizType(), BankNoteInfoBody.class);
        NOTE_MODELS.put(NoteBizTypeEnum.QUERY_NOTE_SIDE.getBizType(), Detail.class);
    }

    /**
     * "date8" first, then the model's fields in declaration order. A field is named by its label in
     * NoteDetailBaseDataUtil where it has one, else by itself. An empty or unknown biz type gives
     * an empty list.
     */
    public static List<EbgParam> getNoteReqMetaParamByBizType(String bizType) {
        List<EbgParam> result = new ArrayList<>(64);
        Class<?> model = bizType == null ? null : NOTE_MODELS.get(bizType);
        if (model == null) {
            return result;
        }
        Map<String, String> labels = new HashMap<>(64);
        invert(NoteDetailBaseDataUtil.getDetailBaseDataResponse(), labels);
        invert(NoteDetailBaseDataUtil.getDetailBaseDataRequest(), labels);
        result.add(new EbgParam("date8", ResManager.loadKDString("当前日期（yyyyMMdd）", "EBGParamUtils_0",
                "ebg-note-formplugin", new Object[0])));
        for (Field field : model.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && READABLE_TYPES.contains(field.getType())) {
                String label = labels.get(field.getName());
                result.add(new EbgParam(field.getName(), label == null ? field.getName() : label));
            }
        }
        return result;
    }

    private static void invert(Map<String, String> labelToParam, Map<String, String> paramToLabel) {
        for (Map.Entry<String, String> entry : labelToParam.entrySet()) {
            paramToLabel.put(entry.getValue(), entry.getKey());
        }
    }
}
