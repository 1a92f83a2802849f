/*
 * Reads the response layout held in the current EBContext's CodeLess configuration and turns it
 * into lookups for parsing bank replies. The layout is a flat list of entries that form a tree
 * through entryID and parentEntryID. getRootPath walks that tree upward to produce dotted paths.
 * The other methods pick out entries by their code field role, ebgParam or rspMatch and map them
 * to those paths or to bare names. getResponseCodeNode applies the outer code and message paths to
 * a reply XML. Every method reads the context afresh, so a CodeLess must be set before any call.
 */
package kd.ebg.note.business.PackerUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.business.ParserUtil.XMLParseUtil;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.model.CodeLess;
import kd.ebg.note.common.model.CodeLessResponseBody;

public class CodeLessUtil {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(CodeLessUtil.class);

    /**
     * True as soon as any entry's paramNode is "repeat_node"; an empty list gives false.
     */
    public static boolean isListNode(List<CodeLessResponseBody> codeLessResponseBodies) {

        for (CodeLessResponseBody codeLessResponseBody : codeLessResponseBodies) {
            if ("repeat_node".equals(codeLessResponseBody.getParamNode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans all entries for the out_code and out_msg roles and reads each value from the XML at
     * its dotted path. If several entries share a role, the last one's value is kept.
     */
    public static ResponseCode getResponseCodeNode(String xml) throws Exception {
        CodeLess codeLess = EBContext.getContext().getCodeLess();
        List<CodeLessResponseBody> codeLessResponseBodies = codeLess.getResponseBodys();
        ResponseCode responseCode = new ResponseCode();
        for (CodeLessResponseBody codeLessResponseBody : codeLessResponseBodies) {
            if ("out_code".equals(codeLessResponseBody.getCodeField())) {
                // The path starts at the entry itself, so it ends with the code field's own name.
                String rootPath = getRootPath(codeLessResponseBody.getEntryID(), null);
                if (StringUtils.isEmpty(rootPath)) {
                    logger.error("交互响应码结构不存在，请确保结构维护正确，");
                    throw EBExceiptionUtil.serviceException(ResManager.loadKDString("交互响应码结构不存在，请确保结构维护正确，",
                            "CodeLessUtil_0", "ebg-note-business", new Object[0]));
                }
                // The code is stored before it is checked, but an empty value still aborts with an
                // exception.
                String code = XMLParseUtil.getXmlAttrValue(xml, rootPath);
                responseCode.setCode(code);
                if (StringUtils.isEmpty(code)) {
                    logger.error("交互响应码结构不存在，请确保结构维护正确，");
                    throw EBExceiptionUtil.serviceException(ResManager.loadKDString("交互响应码不存在，请确保外层响应码字段维护正确，",
                            "CodeLessUtil_1", "ebg-note-business", new Object[0]));
                }
            } else if ("out_msg".equals(codeLessResponseBody.getCodeField())) {
                // The message is optional: no check is made, so the message stays whatever the
                // parser returns for a missing node.
                String rootPath = getRootPath(codeLessResponseBody.getEntryID(), null);
                String msg = XMLParseUtil.getXmlAttrValue(xml, rootPath);
                responseCode.setMsg(msg);
            }
        }
        return responseCode;
    }

    /**
     * Builds the dotted path from entry pid up to the top, where a parent id of 0 ends the
     * recursion; path is the tail built so far. Example: A (id 1, parent 0), B (id 2, parent 1)
     * and C (id 3, parent 2), listed in any order, give "A.B.C" for pid 3. A null pid throws
     * NullPointerException.
     */
    public static String getRootPath(Long pid, String path) {
        // Checked before the null-to-empty step, so calling with pid 0 and a null path returns
        // null, not "".
        if (pid.equals(0L)) {
            return path;
        }
        // From here on the path is never null, so an id that matches no entry returns "" or the
        // tail built so far.
        if (StringUtils.isEmpty(path)) {
            path = "";
        }
        StringBuilder builder = new StringBuilder();
        CodeLess codeLess = EBContext.getContext().getCodeLess();
        List<CodeLessResponseBody> codeLessResponseBodies = codeLess.getResponseBodys();
        // Each level scans the whole list, so the cost is depth times list size. The parent chain
        // must reach 0 to stop.
        for (CodeLessResponseBody codeLessResponseBody : codeLessResponseBodies) {
            if (codeLessResponseBody.getEntryID().equals(pid)) {
                // The first name found has no trailing dot; each later, higher level is put in
                // front with a dot.
                if (StringUtils.isEmpty(path)) {
                    path = builder.append(codeLessResponseBody.getParamName()).toString();
                } else {
                    path = builder.append(codeLessResponseBody.getParamName()).append(".").append(path).toString();
                }

                pid = codeLessResponseBody.getParentEntryID();
                path = getRootPath(pid, path);
                // Only the first entry with a matching id is used, so a duplicate entryID is
                // ignored.
                break;
            }
        }
        return path;
    }

    /**
     * Maps each inner role (inner_code, inner_code2, inner_msg) to its entry's full path; any
     * other entry goes in under its ebgParam. If two entries share a key, the later one replaces
     * the earlier.
     */
    public static Map getNeedParamPath() {
        CodeLess codeLess = EBContext.getContext().getCodeLess();
        Map<String, String> map = new HashMap<>();
        List<CodeLessResponseBody> codeLessResponseBodies = codeLess.getResponseBodys();
        for (CodeLessResponseBody codeLessResponseBody : codeLessResponseBodies) {
                if ("inner_code".equals(codeLessResponseBody.getCodeField())) {
                    map.put("inner_code", getRootPath(codeLessResponseBody.getEntryID(), null));
                } else if ("inner_code2".equals(codeLessResponseBody.getCodeField())) {
                    map.put("inner_code2", getRootPath(codeLessResponseBody.getEntryID(), null));
                } else if ("inner_msg".equals(codeLessResponseBody.getCodeField())) {
                    map.put("inner_msg", getRootPath(codeLessResponseBody.getEntryID(), null));
                } else if (!"".equals(codeLessResponseBody.getEbgParam())) {
                    map.put(codeLessResponseBody.getEbgParam(), getRootPath(codeLessResponseBody.getEntryID(), null));
                }
        }
        return map;
    }

    /**
     * Same keys and selection rules as getNeedParamPath, but the values are the entries' own param
     * names, not dotted paths.
     */
    public static Map<String, String> getNeedParam() {
        CodeLess codeLess = EBContext.getContext().getCodeLess();
        Map<String, String> map = new HashMap<>();
        List<CodeLessResponseBody> codeLessResponseBodies = codeLess.getResponseBodys();
        for (CodeLessResponseBody codeLessResponseBody : codeLessResponseBodies) {
            if ("inner_code".equals(codeLessResponseBody.getCodeField())) {
                map.put("inner_code", codeLessResponseBody.getParamName());
            } else if ("inner_code2".equals(codeLessResponseBody.getCodeField())) {
                map.put("inner_code2", codeLessResponseBody.getParamName());
            } else if ("inner_msg".equals(codeLessResponseBody.getCodeField())) {
                map.put("inner_msg", codeLessResponseBody.getParamName());
            } else if (!"".equals(codeLessResponseBody.getEbgParam())) {
                map.put(codeLessResponseBody.getEbgParam(), codeLessResponseBody.getParamName());
            }
        }
        return map;
    }


    /**
     * Maps param name to rspMatch for each entry whose rspMatch is non-empty; a repeated param
     * name keeps the last match.
     */
    public static Map<String, String> getMatchParam() {
        CodeLess codeLess = EBContext.getContext().getCodeLess();
        Map<String, String> map = new HashMap<>();
        List<CodeLessResponseBody> codeLessResponseBodies = codeLess.getResponseBodys();
        for (CodeLessResponseBody codeLessResponseBody : codeLessResponseBodies) {
            if (StringUtils.isNotEmpty(codeLessResponseBody.getRspMatch())) {
                map.put(codeLessResponseBody.getParamName(), codeLessResponseBody.getRspMatch());
            }
        }
        return map;
    }

    /**
     * Collects the distinct parent paths of the inner code, inner message and ebgParam entries as
     * the keys of the result, each with an empty value. Example: A (1, parent 0), B (2, parent 1),
     * code (3, parent 2) and msg (4, parent 2) both yield "A.B", so the result holds the one key
     * "A.B". The role map is used only for the check below.
     */
    public static Map getNeedParamPathParent() {
        CodeLess codeLess = EBContext.getContext().getCodeLess();
        Map<String, String> map = new HashMap<>();
        Map<String, String> result = new HashMap<>();
        List<CodeLessResponseBody> codeLessResponseBodies = codeLess.getResponseBodys();
        for (CodeLessResponseBody codeLessResponseBody : codeLessResponseBodies) {
                if ("inner_code".equals(codeLessResponseBody.getCodeField())) {
                    map.put("inner_code", getRootPath(codeLessResponseBody.getParentEntryID(), null));
                    // Using the path as a key removes duplicates. A parent id of 0 yields a null
                    // key, which HashMap accepts.
                    result.put(getRootPath(codeLessResponseBody.getParentEntryID(), null), "");
                } else if ("inner_code2".equals(codeLessResponseBody.getCodeField())) {
                    map.put("inner_code2", getRootPath(codeLessResponseBody.getParentEntryID(), null));
                    result.put(getRootPath(codeLessResponseBody.getParentEntryID(), null), "");
                } else if ("inner_msg".equals(codeLessResponseBody.getCodeField())) {
                    map.put("inner_msg", getRootPath(codeLessResponseBody.getParentEntryID(), null));
                    result.put(getRootPath(codeLessResponseBody.getParentEntryID(), null), "");
                } else if (!"".equals(codeLessResponseBody.getEbgParam())) {
                    map.put(codeLessResponseBody.getEbgParam(), getRootPath(codeLessResponseBody.getParentEntryID(), null));
                    result.put(getRootPath(codeLessResponseBody.getParentEntryID(), null), "");
                }

        }

        // This fails when no inner_code entry exists, and also when that entry sits at the top
        // level, because its parent path is then null.
        if (StringUtils.isEmpty(map.get("inner_code"))) {
            logger.error("内层响应码结构不存在，请确保结构维护正确，");
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("内层响应码不存在，请确保外层响应码字段维护正确，",
                    "CodeLessUtil_2", "ebg-note-business", new Object[0]));
        }
        return result;
    }
}
