/*
 * Builds bank request messages for note business from a stored CodeLess configuration. Each public
 * packer method turns its request into a list of string maps, one per row, and passes it to
 * packerCommon. packerCommon picks the configuration by bank version, interface code and structId,
 * stores it in the context and calls packerXml. packerXml may first build a file, upload it and
 * write its name, content and MD5 into the shared map, then getXml walks the configured body tree
 * into XML. Every field value goes through getXmlValue, which can evaluate JavaScript conditions
 * in getConditionValue.
 */
package kd.ebg.note.business.PackerUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.business.BaseData.DataUtil;
import kd.ebg.note.business.ObjectToMap.ObjectToMapUtil;
import kd.ebg.note.business.fileupload.FroxyImpl;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteinfo.bank.BankNoteInfoRequest;
import kd.ebg.note.common.core.utils.JDomExtUtils;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.framework.services.CodeLessService;
import kd.ebg.note.common.model.CodeLess;
import kd.ebg.note.common.model.CodeLessRequestBody;
import kd.ebg.note.common.model.CodeLessRequestFileCont;
import kd.ebg.note.common.model.CodeLessRequestFileName;
import kd.ebg.note.common.model.JudgingCondition1;
import kd.ebg.note.common.model.JudgingConditionBody;
import kd.ebg.note.common.model.JudgingConditionValue;
import kd.ebg.note.common.model.JudgingConditions;

import org.jdom.Element;

import scala.collection.mutable.StringBuilder;

public class PackerUtil {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(PackerUtil.class);
    private static final String SPLIT = " ";



    //付款业务报文打包
    public static String packerPayable(BankNotePayableRequest request, Map<String, String> map, String structId, String dateStr) {
        // Each payable info becomes one row map, with dateStr passed to the conversion, so repeat
        // nodes later give one element per payable item.
        List<Map<String, String>> dataList = ObjectToMapUtil.getMapListPayable(request.getNotePayableInfoList(), dateStr);
        // The interface code, the structId and the context's bank version together choose the
        // CodeLess configuration.
        return packerCommon(dataList,  map,  structId,  "notePayable");
    }


    /*
    业务报文打包公共方法，根据structId获取银行代码配置
     */
    public static String packerCommon(List<Map<String, String>> dataList, Map<String, String> map, String structId, String bizType) {
        logger.info("当前接口structId：" + structId);
        // The CodeLess is stored in the context before packing, so later steps in the same request
        // can read the chosen configuration.
        EBContext context = EBContext.getContext();
        String bankVersion = context.getBankVersionID();
        // The bank version must already be set on the current context, because it is part of the
        // lookup key.
        CodeLess codeLess = CodeLessService.getInstance().getCodeLessByBankVersionIDAndInterfaceCode(bankVersion, bizType, structId);
        // Storing the configuration here happens before the content type is checked, so even the
        // json branch leaves it in the context.
        context.setCodeLess(codeLess);
        // The "xml" type writes plain text nodes. Any other type except json writes CDATA sections
        // (isTag true). json always throws.
        if ("xml".equals(codeLess.getContentType())) {

            return packerXml(dataList, codeLess, map, false);

        } else if ("json".equals(codeLess.getContentType())) {
            //todo json暂不处理
            logger.info("暂未对接json交互，请联系开发人员");
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("暂未对接json交互，请联系开发人员", "PackerUtil_0", "ebg-note-business", new Object[]{}));

        } else {
            return packerXml(dataList, codeLess, map, true);
        }
    }

    /**
     * xml类型的打包方法
     **/


    public static String packerXml(List<Map<String, String>> dataList, CodeLess codeLess, Map<String, String> map, boolean isTag) {
        // The first body in this list becomes the XML root in getXml, so the list must hold at
        // least one entry.
        List<CodeLessRequestBody> requestBodys = codeLess.getRequestBodys();
        // An empty structure fails here, before any file is built or uploaded.
        if (requestBodys == null || requestBodys.size() < 1) {
            logger.error("xml结构维护错误，请检查id= " + codeLess.getNumber());
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("xml结构维护错误，请检查id= %s", "PackerUtil_6", "ebg-note-business", new Object[]{}), codeLess.getNumber()));
        }
        //走文件上传逻辑
        if (codeLess.getFileUpload()) {
            // The name is built before the content, and getFileName throws on any empty part, so a
            // bad name stops the upload.
            String fileName = getFileName(codeLess, map, dataList);
            logger.info("文件上传文件名：" + fileName);
            String fileContent = getFileContent(codeLess, map, dataList);
            logger.info("文件上传内容：\r\n " + fileContent);
            // The upload runs before the map is updated, so if it throws, the map gets no
            // fileName, fileContent or MD5.
            new FroxyImpl().uploadFile(dataList.get(0).get(""), fileContent, fileName, codeLess.getContentType());

            // These keys go into the shared map so that XML fields whose source falls through to
            // the map lookup in getXmlValue can emit the file name and content.
            map.put("fileName", fileName);
            map.put("fileContent",fileContent);
            //生成文件上传md5
            try {
                // The MD5 is taken over the UTF-8 bytes of the same content text that was
                // uploaded.
                map.put("MD5", FroxyImpl.getMD5(fileContent, "UTF-8"));
            }catch (UnsupportedEncodingException e) {
                logger.info("获取文件MD5失败" + e.getMessage());
                throw EBExceiptionUtil.serviceException(e);
            }


        }
        // Both paths end here. After an upload, the map also carries fileName, fileContent and MD5
        // for the XML fields.
        return getXml(requestBodys, map, dataList,isTag);
    }

    //获取文件上传内容
    public static String getFileContent(CodeLess codeLess, Map<String, String> map ,List<Map<String, String>> dataList ) {

        // The separator is added after every field, including the last one in a row. Example:
        // fields a and b with separator "|" give the line "a|b|" followed by CRLF.
        String filecontSplit = codeLess.getFilecontSplit();
        List<CodeLessRequestFileCont> fileConts = codeLess.getFileContBodys();
        StringBuilder builder = new StringBuilder();
        String fileHead = codeLess.getFileHead();
        // The header is written only when non-empty, and it gets its own CRLF line ahead of the
        // data lines.
        if (StringUtils.isNotEmpty(fileHead)) {
            builder.append(fileHead).append("\r\n");
        }
        // Each row in dataList becomes one line, with every configured field resolved from that
        // row in configuration order.
        for(Map<String, String> mapEach : dataList){
            for (CodeLessRequestFileCont codeLessRequestFileCont : fileConts) {
                String source = codeLessRequestFileCont.getEbgParamSource();
                if ("ebg_field".equals(source)) {
                    source = codeLessRequestFileCont.getEbgFieldType();
                }
                // An empty or missing value comes back as "", so the field still keeps its slot
                // between separators and the columns stay aligned.
                String value = getXmlValue(source, mapEach, codeLessRequestFileCont.getEbgParam(), codeLessRequestFileCont.getExample(), map, codeLessRequestFileCont.getJudgingCondition());
                builder.append(value).append(filecontSplit);
            }
            builder.append("\r\n");
        }
        // The content ends with CRLF after the last row. An empty dataList gives only the header,
        // or "" when there is no header.
        return builder.toString();
    }

    //获取文件上传文件名
    public static String getFileName(CodeLess codeLess, Map<String, String> map , List<Map<String, String>> dataList) {

        String filenameSplit = codeLess.getFilenameSplit();
        List<CodeLessRequestFileName> fileNameBodys = codeLess.getFileNameBodys();
        String filenameSuffix = codeLess.getFilenameSuffix();
        StringBuilder builder = new StringBuilder();
        // The file name is built from the first row only, so a list with several rows still yields
        // one file name.
        Map<String, String> data = dataList.get(0);
        for (int i = 0; i < fileNameBodys.size(); i++) {
            CodeLessRequestFileName codeLessRequestFileName = fileNameBodys.get(i);
            String source = codeLessRequestFileName.getEbgParamSource();
            if ("ebg_field".equals(source)) {
                source = codeLessRequestFileName.getEbgFieldType();
            }
            String value = getXmlValue(source, data, codeLessRequestFileName.getEbgParam(), codeLessRequestFileName.getExample(), map, codeLessRequestFileName.getJudgingCondition());
            // Unlike file content, any empty name part is refused, and the exception names the
            // source of the failing part.
            if (StringUtils.isEmpty(value)) {
                logger.info("文件上传文件名为空，参数为：" + source);
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("文件上传文件名为空，参数为：%s", "PackerUtil_8", "ebg-note-business", new Object[]{}), source));
            }
            builder.append(value);
            // Separators go only between parts. Example: parts A and B with "_" and suffix ".txt"
            // give "A_B.txt".
            if (i != fileNameBodys.size() - 1) {
                builder.append(filenameSplit);
            }
        }
        builder.append(filenameSuffix);
        return builder.toString();
    }


    /**
     * Resolves one configured field to text. Callers map "ebg_field" to its field type before
     * calling. The result is never null: a missing or empty value becomes "". A source of "error"
     * always throws.
     */
    public static String getXmlValue(String source, Map<String, String> data, String paramName, String defaultValue, Map<String, String> map, JudgingConditions judgingCondition) {
        String value ="";
        // NOTE_METADATA reads the current row map by parameter name, so the row chosen by the
        // caller decides the value.
        if ("NOTE_METADATA".equals(source)) {
            value = data.get(paramName);
        } else if ("default".equals(source)) {
            value = defaultValue;
        } else if ("BANK_LOGIN_CONFIG".equals(source)) {
            // Bank parameters come from the request context. Login config uses the name as given.
            value = RequestContextUtils.getParameter().getBankParameter(paramName);
        } else if ("BANK_ACNT_CONFIG".equals(source)) {
            // Account config adds the prefix "accno_". Example: param "no" is read as bank
            // parameter "accno_no".
            value = RequestContextUtils.getParameter().getBankParameter("accno_" + paramName);
        } else if ("judging_condition".equals(source)) {
            // The row and the shared map are passed on, so condition operands can read either
            // source.
            value = getConditionValue(judgingCondition, data, map);
        } else if("error".equals(source)) {//条件不满足，则报错
            logger.info("条件判断抛出异常");
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("条件判断抛出异常%s", "PackerUtil_9", "ebg-note-business", new Object[]{}), paramName));
        } else {//其他类型查询系统参数，以util_开头的为通用方法
            // For any other source, names starting with "util_" are computed by DataUtil. All
            // other names are read from the shared map, including keys that packerXml writes after
            // an upload.
            if(paramName.startsWith("util_")) {
                value = DataUtil.getValue(paramName);
            }
            else {
                value = map.get(paramName);
            }
        }
        // Null and empty are treated the same, which callers rely on when they test for emptiness
        // or compare with "".
        if (StringUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }


    /**
     * Returns the output of the first group whose expression is true. If no group matches, it
     * returns the fallback configured as the not-valid value.
     */
    public static String getConditionValue(JudgingConditions judgingCondition, Map<String, String> data, Map<String, String> map) {
        List<JudgingCondition1> judgingConditionList = judgingCondition.getJudgingConditionList();
        // A condition with no groups throws and names the condition's number and name.
        if (judgingConditionList == null || judgingConditionList.size() < 1) {
            logger.error("判断条件外层结构异常");
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("判断条件结构异常：%1$s %2$s", "PackerUtil_10", "ebg-note-business", new Object[]{}), judgingCondition.getNumber(), judgingCondition.getName()));
        }
        // This class's loader finds the "js" engine that nashorn-core serves.
        ScriptEngineManager manager = new ScriptEngineManager(PackerUtil.class.getClassLoader());
        // A new engine is created on each call, so no script state is kept between lookups.
        ScriptEngine engine = manager.getEngineByName("js");
        // exp is used only by the log line at the end, which runs when no group matched.
        String exp = "";
        // Groups are tried in configuration order and the first one that evaluates to true
        // supplies the value, so reordering groups changes output.
        for (JudgingCondition1 judgingCondition1 : judgingConditionList) {//等于条件满足，则返回要填的参数
            List<JudgingConditionBody> judgingConditionBodys = judgingCondition1.getJudgingConditionBodys();
            // Each group needs at least one body, because otherwise there would be no expression
            // to evaluate.
            if (judgingConditionBodys == null || judgingConditionBodys.size() < 1) {
                logger.error("判断条件内层结构异常");
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("判断条件结构异常：%s", "PackerUtil_11", "ebg-note-business", new Object[]{}), judgingCondition1.getEntryID()));
            }
            StringBuilder expression = new StringBuilder();
            for (int i = 0; i < judgingConditionBodys.size(); i++) {
                JudgingConditionBody judgingConditionBody = judgingConditionBodys.get(i);
                String judgeSource = judgingConditionBody.getEbgParamSource();
                if ("ebg_field".equals(judgeSource)) {
                    judgeSource = judgingConditionBody.getEbgFieldType();
                }
                String paramName = judgingConditionBody.getEbgParam();
                // Operands are resolved with no default and no nested condition. getXmlValue never
                // returns null here, so the operand is always quoted below.
                String judgeValue = getXmlValue(judgeSource, data, paramName, null, map, null);
                String filterCompare = judgingConditionBody.getFilterCompare();
                // The target is the configured literal text. It is never looked up as a parameter.
                String targetValue = judgingConditionBody.getValue();
                String filterLink = judgingConditionBody.getFilterLink();
                // Both operands are quoted, so every comparison in the script is a string
                // comparison, including numeric-looking values.
                targetValue = toJsStringLiteral(targetValue);
                if (judgeValue != null) {
                    judgeValue = toJsStringLiteral(judgeValue);
                }

                // Because missing values resolve to "", "is null" checks for the empty string.
                // Example: an absent field gives "" == "", which is true.
                if (filterCompare.equals("is null")) {//取不到的值为空串，is null即等于空串
                    filterCompare = "==";
                    targetValue = "\"\"";
                }
                // Other operators such as "!=" or ">" pass through unchanged. They compare text,
                // so "10" > "9" is false.
                if (filterCompare.equals("=")) {//替换为js识别的=
                    filterCompare = "==";
                }
                // The link of the last body is dropped, so the expression never ends with a
                // dangling operator.
                if (i == judgingConditionBodys.size() - 1) {//最后一个，链接符号置空
                    filterLink = "";
                }


                // One group builds a single expression with the configured link text between
                // bodies and none after the last. Example: bodies (A = X) and (B = Y) give "A" ==
                // "X" <link> "B" == "Y".
                expression = expression.append(judgeValue).append(" ").append(filterCompare).append(" ").append(targetValue).append(" ").append(filterLink);
                // exp holds the latest expression text for the no-match log.
                exp = expression.toString();
            }
            // A script error refuses the lookup, as a group without bodies does.
            Boolean evaluation = null;
            try {
                // The script result is cast to Boolean, so a well-formed comparison chain yields
                // true or false.
                evaluation = (Boolean) engine.eval(expression.toString());
            } catch (ScriptException e) {
                logger.error(EBExceiptionUtil.stackTraceString(e.getStackTrace()));
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("判断条件结构异常：%s", "PackerUtil_11", "ebg-note-business", new Object[]{}), judgingCondition1.getEntryID()));
            }
            // A null result ends the whole lookup with null, which getXmlValue then turns into "".
            if (evaluation == null) {
                return null;
            }
            // The matching group's own source, parameter and value produce the output. The value
            // serves as the default for a "default" source.
            if (evaluation.equals(Boolean.TRUE)) {
                String source = judgingCondition1.getEbgParamSource();
                if ("ebg_field".equals(source)) {
                    source = judgingCondition1.getEbgFieldType();
                }
                return getXmlValue(source, data, judgingCondition1.getEbgParam(), judgingCondition1.getValue(), map, null);
            }
        }
        // Reached only when no group matched. If the fallback source is "error", getXmlValue
        // throws. exp holds only the last group's expression, so only that one is logged.
        JudgingConditionValue judgingConditionValue = judgingCondition.getNotValidValue();
        // The fallback is resolved with its value as the default, so a "default" source returns
        // that literal.
        String source = judgingConditionValue.getEbgParamSource();
        if ("ebg_field".equals(source)) {
            source = judgingConditionValue.getEbgFieldType();
        } else if("error".equals(source)) {
            logger.info("无匹配条件为：{}" , exp);
        }
        return getXmlValue(source, data, judgingConditionValue.getEbgParam(), judgingConditionValue.getValue(), map, null);

    }

    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        java.lang.StringBuilder sb = new java.lang.StringBuilder(text.length() + 2);
        sb.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append('"');
        return sb.toString();
    }

    /**
     * Children are found by parentEntryID, and the first body is the root. A business_node becomes
     * a leaf valued from the first row and is left out when it is optional (must 0) and empty. A
     * repeat_node adds one element per data row, each filled from that row. Any other node is a
     * container filled from the first row.
     */
    public static String getXml(List<CodeLessRequestBody> requestBodys, Map map, List<Map<String, String>> dataList, boolean isTag) {//生成XML
        // The context supplies the output charset used when the tree is turned into a string.
        EBContext ebContext = EBContext.getContext();
        // The root body's paramName names the root element. packerXml has already made sure the
        // list is non-empty.
        CodeLessRequestBody bodyroot = requestBodys.get(0);
        Element root = JDomUtils.createRoot(bodyroot.getParamName());
        // Only direct children of the root are handled in this loop. Deeper levels are built by
        // addChildNodes.
        List<CodeLessRequestBody> first = getList(requestBodys, bodyroot.getEntryID());
        for (CodeLessRequestBody codeLessRequestBody : first) {
            String paramNode = codeLessRequestBody.getParamNode();
            // element starts as the root, so a top-level business_node becomes a leaf directly
            // under the root.
            Element element = root;
            if ("business_node".equals(paramNode)) {
                String bank = codeLessRequestBody.getParamName();

                String dataSource = codeLessRequestBody.getEbgParamSource();
                if ("ebg_field".equals(dataSource)) {
                    dataSource = codeLessRequestBody.getEbgFieldType();
                }
                String example = codeLessRequestBody.getExample();
                // Top-level leaves read the first row. Per-row values are available only inside
                // repeat nodes.
                String bankValue = getXmlValue(dataSource, dataList.get(0), codeLessRequestBody.getEbgParam(), example, map, codeLessRequestBody.getJudgingCondition());
                int must = codeLessRequestBody.getMust();
                // An optional, empty field is left out. A required field (must not 0) is emitted
                // even when empty. At top level, a business_node's own child bodies are not
                // visited.
                if (must == 0 && StringUtils.isEmpty(bankValue)) {
                } else {
                    if (isTag) {
                        // isTag chooses CDATA content over plain text, as packerCommon decides
                        // from the content type.
                        JDomExtUtils.addChildCDATA(element, bank, bankValue);
                    } else {
                        JDomUtils.addChild(element, bank, bankValue);
                    }
                }
            } else if ("repeat_node".equals(paramNode)) {
                //循环处理每一个dataMap
                for(Map<String, String> mapEach : dataList) {
                    //添加循环参数节点
                    element = JDomUtils.addChild(root, codeLessRequestBody.getParamName());
                    Long entryID = codeLessRequestBody.getEntryID();
                    //递归处理节点
                    addChildNodes(requestBodys, element, entryID, map, dataList, mapEach,isTag);
                }
                // Skips the shared handling after the loop because each row's element has already
                // been built.
                continue;

            } else {
                // Containers take their values from the first row, as top-level leaves do.
                element = JDomUtils.addChild(root, codeLessRequestBody.getParamName());
                Long entryID = codeLessRequestBody.getEntryID();
                addChildNodes(requestBodys, element, entryID, map, dataList, dataList.get(0), isTag);
            }
        }
        // The output encoding follows the charset configured in the context.
        return JDomUtils.root2String(root, ebContext.getCharsetName());
    }


    /**
     * Recursively fills one element with the bodies whose parent is parentEntryID. The configured
     * tree must be acyclic, or recursion never ends. A business_node's own children are appended to
     * the same parent element, not nested under the leaf. A nested repeat_node repeats over all
     * rows, not only the current row.
     */
    private static void addChildNodes(List<CodeLessRequestBody> requestBodys, Element element, Long parentEntryID, Map map, List<Map<String, String>> dataList, Map<String, String> eachMap,boolean isTag) {
        // Children keep their configuration order, so the element order follows that order.
        List<CodeLessRequestBody> resultList = getList(requestBodys, parentEntryID);
        Element back = element;
        if (resultList != null && resultList.size() > 0) {
            for (CodeLessRequestBody codeLessRequestBody : resultList) {
                    String paramNode = codeLessRequestBody.getParamNode();
                    Long entryID = codeLessRequestBody.getEntryID();
                    String bank = codeLessRequestBody.getParamName();
                    String dataSource = codeLessRequestBody.getEbgParamSource();
                    if ("ebg_field".equals(dataSource)) {
                        dataSource = codeLessRequestBody.getEbgFieldType();
                    }
                    String example = codeLessRequestBody.getExample();
                if ("business_node".equals(paramNode)) {
                    // The current row supplies the value, so leaves inside a repeated element
                    // differ per row.
                    String bankValue = getXmlValue(dataSource, eachMap, codeLessRequestBody.getEbgParam(), example, map, codeLessRequestBody.getJudgingCondition());
                        int must = codeLessRequestBody.getMust();
                        // The inclusion rule is the same as at top level: leave the node out only
                        // when it is optional and empty.
                        if (must != 0 || !StringUtils.isEmpty(bankValue)) {
                            if (isTag) {
                                JDomExtUtils.addChildCDATA(element, bank, bankValue);
                            } else {
                                JDomUtils.addChild(element, bank, bankValue);
                            }
                        }
                        back = element;
                        // The leaf's children are processed against the same parent element, so
                        // they become its siblings, not its children.
                        addChildNodes(requestBodys, back, entryID, map, dataList, eachMap, isTag);
                    } else if ("repeat_node".equals(paramNode)) {
                        //循环处理每一个dataMap
                        for(Map<String, String> mapEach : dataList) {
                            // Each row gets its own element, filled from that row, whichever row
                            // the parent was built from.
                            back = JDomUtils.addChild(element, bank);
                            addChildNodes(requestBodys, back, entryID, map, dataList, mapEach, isTag);
                        }

                    } else {
                        // A container nests its children and passes the current row down
                        // unchanged.
                        back = JDomUtils.addChild(element, bank);
                        addChildNodes(requestBodys, back, entryID, map, dataList, eachMap,isTag);
                    }
            }
        }
    }

    /**
     * Keeps configuration order, which fixes the element order in the XML. parentEntryID must be
     * non-null, and each call scans the whole list.
     */
    private static List<CodeLessRequestBody> getList(List<CodeLessRequestBody> requestBodys, Long parentEntryID) {
        // A fresh list is returned, so callers can iterate it while the source list is unchanged.
        // An empty result means the node has no children.
        List<CodeLessRequestBody> list = new ArrayList<>();
        for (CodeLessRequestBody entry : requestBodys) {
            if (parentEntryID.equals(entry.getParentEntryID())) {
                list.add(entry);
            }
        }
        return list;
    }

    //票据查询业务报文打包
    public static String packerReceivable(BankNoteReceivableRequest request, Map<String, String> map, String structId, String dateStr) {
        // Each receivable info becomes one row, so repeat nodes emit one element per note.
        List<Map<String, String>> dataList = ObjectToMapUtil.getMapListReceivable(request.getNoteReceivableInfos(), dateStr);
        return packerCommon(dataList,  map,  structId,  "noteReceivable");
    }

    //票据交易详情查询业务报文打包
    public static String packerDetail(BankNoteDetailRequest request, Map<String, String> map, String structId, String dateStr) {
        // Only the request body is converted, and it gives a single row map.
        Map<String, String> sourceDate = ObjectToMapUtil.getMapNoteDetail(request.getBody(), dateStr);
        // Wraps the single map in a one-element list so the shared path, which reads the first
        // row, works unchanged.
        List<Map<String, String>> dataList = new ArrayList<>(1);
        dataList.add(sourceDate);
        // The interface code "queryNoteDetail" selects the detail-query configuration.
        return packerCommon(dataList,  map,  structId,  "queryNoteDetail");
    }


    //票据详情查询业务报文打包
    public static String packerInfo(BankNoteInfoRequest request, Map<String, String> map, String structId, String dateStr) {
        // Same single-row wrapping as packerDetail, built from the info request body.
        Map<String, String> sourceDate = ObjectToMapUtil.getMapNoteInfo(request.getBody(), dateStr);
        List<Map<String, String>> dataList = new ArrayList<>(1);
        dataList.add(sourceDate);
        return packerCommon(dataList,  map,  structId,  "queryNoteInfo");
    }

    //根据Detail查询票据详情业务报文打包
    public static String packerInfo(Detail detail, Map<String, String> map, String structId, String dateStr) {
        // This overload builds its row from a Detail with its own conversion and uses the separate
        // interface code "queryNoteSide", so it picks a different configuration from the
        // request-based packerInfo.
        Map<String, String> sourceDate = ObjectToMapUtil.getMapSide(detail, dateStr);
        List<Map<String, String>> dataList = new ArrayList<>(1);
        dataList.add(sourceDate);
        return packerCommon(dataList,  map,  structId,  "queryNoteSide");
    }

}
