package kd.ebg.note.business.ParserUtil;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.business.PackerUtil.CodeLessUtil;
import kd.ebg.note.business.PackerUtil.ResponseCode;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.notedetail.NoteSidesInfo;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.framework.services.CodeLessService;
import kd.ebg.note.common.framework.utils.IOUtils;
import kd.ebg.note.common.model.CodeLess;
import kd.ebg.note.common.model.CodeLessRespResultParam;
import kd.ebg.note.common.model.CodeLessResponseBody;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom.Element;

/**
 * Parses a bank answer by the response entries of the codeless configuration on the current
 * EBContext. The out code (out_code, out_msg) goes through the configuration's out rules
 * (CodeLessService.getResponseResult) to a result; for payable notes each record's inner code
 * (inner_code, inner_code2, inner_msg) then goes through its inner rules. A result names a
 * PaymentState (SUCCESS, FAIL, UNKNOWN, SUBMITED, in any case); no rule that holds means UNKNOWN.
 * <p>
 * Records: when an entry is a repeat_node, each element at its path is one record and the entries
 * below it are read inside that record; any other entry is read from the whole answer. Without a
 * repeat_node the whole answer is the one record. An entry with an ebgParam writes its value, when
 * there is one, to the field of that name (text, number, date as yyyyMMdd or yyyy-MM-dd).
 */
public class ParseUtil {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(ParseUtil.class);

    private static final String INNER_CODE = "inner_code";

    private static final String INNER_CODE2 = "inner_code2";

    private static final String INNER_MSG = "inner_msg";

    /**
     * Writes each note's fields and state from the answer. An out result other than SUCCESS or
     * SUBMITED, or a configuration without inner_code, gives every note the out state with the out
     * code and message. Otherwise each note takes its record's inner state, code and message: the
     * record whose rsp_match entries (children of the record) equal the note's fields they name,
     * or, without rsp_match or for a note that leaves a field it names empty (a bill number that
     * the answer gives), the record at the note's position (the only one when there is one). A
     * note without a record is UNKNOWN. Returns the same list.
     */
    public static List<NotePayableInfo> parsePayable(List<NotePayableInfo> notes, String response) throws Exception {
        CodeLess codeLess = EBContext.getContext().getCodeLess();
        ResponseCode out = CodeLessUtil.getResponseCodeNode(response);
        PaymentState outState = getState(codeLess, out.getCode(), null, null);
        Answer answer = new Answer(response, codeLess);
        for (int i = 0; i < notes.size(); i++) {
            NotePayableInfo note = notes.get(i);
            Element record = answer.recordFor(note, i);
            if (record != null) {
                answer.write(note, record);
            }
            if (!isAccepted(outState) || !answer.paths.containsKey(INNER_CODE)) {
                EBGNotePayableUtils.setPaymentState(note, outState, out.getCode(), out.getMsg());
            } else if (record == null) {
                EBGNotePayableUtils.setPaymentState(note, PaymentState.UNKNOWN, out.getCode(),
                        ResManager.loadKDString("银行应答中没有该票据的结果", "ParseUtil_0", "ebg-note-business", new Object[0]));
            } else {
                String code = answer.value(record, INNER_CODE);
                PaymentState state = getState(codeLess, null, code, answer.value(record, INNER_CODE2));
                EBGNotePayableUtils.setPaymentState(note, state, code, answer.value(record, INNER_MSG));
            }
        }
        return notes;
    }

    /**
     * One Detail for each record of an accepted answer; an answer whose out result is not SUCCESS
     * or SUBMITED is refused with its out code and message.
     */
    public static List<Detail> parseDetail(BankNoteDetailRequest request, String response) throws Exception {
        return parseRecords(response, Detail::new);
    }

    /**
     * One NoteSidesInfo for each record of the answer to the side query of a detail, accepted or
     * refused as parseDetail accepts or refuses.
     */
    public static List<NoteSidesInfo> parseSide(Detail detail, String response) throws Exception {
        return parseRecords(response, NoteSidesInfo::new);
    }

    private static <T> List<T> parseRecords(String response, Supplier<T> factory) throws Exception {
        CodeLess codeLess = EBContext.getContext().getCodeLess();
        ResponseCode out = CodeLessUtil.getResponseCodeNode(response);
        if (!isAccepted(getState(codeLess, out.getCode(), null, null))) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银行返回%1$s：%2$s",
                    "ParseUtil_1", "ebg-note-business", new Object[0]), out.getCode(), out.getMsg()));
        }
        Answer answer = new Answer(response, codeLess);
        List<T> result = new ArrayList<>(answer.records.size());
        for (Element record : answer.records) {
            T item = factory.get();
            answer.write(item, record);
            result.add(item);
        }
        return result;
    }

    private static boolean isAccepted(PaymentState state) {
        return state == PaymentState.SUCCESS || state == PaymentState.SUBMITED;
    }

    private static PaymentState getState(CodeLess codeLess, String outCode, String innerCode, String innerCode2) {
        CodeLessRespResultParam param = new CodeLessRespResultParam();
        param.setBankVersionID(codeLess.getBankVersionID());
        param.setInterfaceCode(codeLess.getInterfaceCode());
        param.setOutCodeValue(outCode);
        param.setInnerCodeValue(innerCode);
        param.setInnerCodeValue2(innerCode2);
        String result = CodeLessService.getInstance().getResponseResult(param);
        for (PaymentState state : PaymentState.values()) {
            if (state.getEnName().equalsIgnoreCase(result)) {
                return state;
            }
        }
        return PaymentState.UNKNOWN;
    }

    /**
     * The answer with the paths of the configured entries, and its records.
     */
    private static final class Answer {

        private final Element root;

        private final Map<String, String> paths;

        private final Map<String, String> matches;

        private String recordPath;

        private final List<Element> records;

        Answer(String response, CodeLess codeLess) {
            root = JDomUtils.string2Root(response, IOUtils.getCharsetName());
            paths = CodeLessUtil.getNeedParamPath();
            matches = CodeLessUtil.getMatchParam();
            for (CodeLessResponseBody body : codeLess.getResponseBodys()) {
                if (recordPath == null && "repeat_node".equals(body.getParamNode())) {
                    recordPath = CodeLessUtil.getRootPath(body.getEntryID(), null);
                }
            }
            records = recordPath == null ? Collections.singletonList(root) : XMLParseUtil.elementsAt(root, recordPath);
        }

        String value(Element record, String key) {
            String path = paths.get(key);
            if (recordPath != null && path != null && path.startsWith(recordPath + ".")) {
                return XMLParseUtil.valueAt(record, path.split("\\."), recordPath.split("\\.").length);
            }
            return XMLParseUtil.getXmlAttrValue(root, path);
        }

        Element recordFor(Object note, int index) throws IllegalAccessException {
            Map<String, String> expected = new HashMap<>();
            for (Map.Entry<String, String> match : matches.entrySet()) {
                Field field = findField(note.getClass(), match.getValue());
                Object value = field == null ? null : field.get(note);
                if (value == null || value.toString().isEmpty()) {
                    expected.clear();
                    break;
                }
                expected.put(match.getKey(), value.toString());
            }
            if (expected.isEmpty()) {
                return records.size() == 1 ? records.get(0) : index < records.size() ? records.get(index) : null;
            }
            for (Element record : records) {
                boolean same = true;
                for (Map.Entry<String, String> match : expected.entrySet()) {
                    same = same && match.getValue().equals(XMLParseUtil.valueAt(record, new String[]{match.getKey()}, 0));
                }
                if (same) {
                    return record;
                }
            }
            return null;
        }

        void write(Object target, Element record) throws IllegalAccessException {
            for (String key : paths.keySet()) {
                String value = INNER_CODE.equals(key) || INNER_CODE2.equals(key) || INNER_MSG.equals(key)
                        || StringUtils.isEmpty(key) ? null : value(record, key);
                if (StringUtils.isNotEmpty(value)) {
                    setField(target, key, value);
                }
            }
        }
    }

    private static void setField(Object target, String name, String value) throws IllegalAccessException {
        Field field = findField(target.getClass(), name);
        Class<?> type = field == null ? null : field.getType();
        if (type == String.class) {
            field.set(target, value);
        } else if (type == BigDecimal.class) {
            field.set(target, new BigDecimal(value));
        } else if (type == LocalDate.class) {
            field.set(target, LocalDate.parse(value.replace("-", ""), DateTimeFormatter.BASIC_ISO_DATE));
        } else if (type == Integer.class || type == int.class) {
            field.set(target, Integer.valueOf(value));
        } else {
            logger.info("响应字段{}无法写入{}", name, target.getClass().getSimpleName());
        }
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }
}
