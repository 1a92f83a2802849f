/*
 * Builds a downloadable zip that holds KSQL scripts for the selected code-less records, the
 * judging-condition selection templates they use, and the judging conditions they reference. The
 * zip also holds a readme.txt listing the lines to paste into note.xml and filelist.txt.
 * exportKsql drives the flow: it fetches SQL rows through getKSql and turns each into a ZipParam
 * whose entry name starts with the bank version folder. It records that same name in both readme
 * sections, writes the zip, then hands it to downloadZipFile, which publishes it through the temp
 * file cache and deletes the local file. A failure at either stage is shown as an error
 * notification on the form, not thrown.
 */
package kd.ebg.note.formplugin.plugin.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.cache.CacheFactory;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.designer.unittest.ZipTools;
import kd.bos.designer.unittest.ZipTools.ZipParam;
import kd.bos.form.IFormView;
import kd.bos.util.CollectionUtils;
import kd.ebg.note.common.core.utils.DateUtil;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.model.repository.CodeLessRepository;
import kd.ebg.note.common.model.repository.JudgingConditionsRepository;
import kd.ebg.note.common.utils.FileCommonUtils;
import kd.ebg.note.common.utils.SpringContextUtil;

public class ExportKsqlUtils {
    private static final String recordFileName = "readme.txt";
    /**
     * Prefix and suffix wrap an entry name into a note.xml SqlScript line; for entry "v1/x.sql"
     * the line is the prefix, then "v1/x.sql", then the closing tag.
     */
    private static final String recordNoteXmlPrefix = "<SqlScript Type=\"KSQL\" Separator=\";\" dbkey=\"ebg\">preinsdata/codeless/";
    private static final String recordNoteXmlSuffix = "</SqlScript>";
    private static final String recordFileListPrefix = "/1.5/main/note/preinsdata/codeless/";
    /**
     * These three headers are resolved once, at class load, through ResManager, so the language in
     * effect then is the one written into every later readme.
     */
    private static final String recordStart = getRecordStart();
    private static final String noteXmlRecordStart = getNoteXmlRecordStart();
    private static final String fileListRecordStart = getFileListRecordStart();
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(ExportKsqlUtils.class);

    private static String getRecordStart() {
        return ResManager.loadKDString("-- 请将对应脚本文件拷贝到对应银行版本文件夹下，并修改note.xml及filelist.txt文件",
                "ExportKsqlUtils_0", "ebg-note-formplugin");
    }

    private static String getNoteXmlRecordStart() {
        return ResManager.loadKDString("-- 请将下方内容拷贝到note.xml文件中",
                "ExportKsqlUtils_1", "ebg-note-formplugin");
    }

    private static String getFileListRecordStart() {
        return ResManager.loadKDString("-- 请将下方内容拷贝到filelist.txt文件中",
                "ExportKsqlUtils_2", "ebg-note-formplugin");
    }

    /**
     * Each call reads the current time anew, so names built during one export can differ if the
     * clock moves between calls.
     */
    private static String getSqlNamePrefix() {
        return "kd_1.5." + DateUtil.formatDateTime(new Date()) + "_ebg_note_";
    }
    private static String getZipName() {
        // The millisecond timestamp keeps zip names from successive exports apart on the local
        // path.
        return "ebg_note_code_less_" + DateUtil.formatDate(new Date(), "yyyyMMddHHmmssSSS") + ".zip";
    }

    /**
     * Looks up the record's number and removes every slash and backslash so it cannot add folders
     * inside the zip; number "A/B" gives "...code_less_AB.sql".
     */
    private static String getCodeLessSqlName(Long id) {
        CodeLessRepository codeLessRepository = SpringContextUtil.getBean(CodeLessRepository.class);
        return getSqlNamePrefix() + "code_less_" + codeLessRepository.findNumberByID(id).replace("/", "").replace("\\", "") + ".sql";
    }

    private static String getJudgingConditionsSqlName() {
        return getSqlNamePrefix() + "judging_conditions.sql";
    }

    private static String getJudgingConditionSqlName() {
        return getSqlNamePrefix() + "judging_condition.sql";
    }

    /**
     * The key selects which data the operator reads; exportKsql relies on each returned map
     * carrying "id" as a Long and "sql" as a String.
     */
    public static List<Map<String, Object>> getKSql(List<Long> listIds, String key) {
        AbstractDataSetOperater dbOperator = new AbstractDataSetOperater(key);
        return dbOperator.getExpDataSetSqlWithIds(listIds);
    }

    public static List<Map<String, Object>> getCodeLessKSql(List<Long> listIds) {
        return getKSql(listIds, "ebg_code_less");
    }

    public static void exportKsql(List<Long> listIds, IFormView formView, String bankVersionID) {
        String zipName = getZipName();
        File zipFile = new File(FileCommonUtils.checkPath(zipName));
        try {
            List<ZipParam> lstParam = new ArrayList<>(16);
            List<Map<String, Object>> kSqls = getCodeLessKSql(listIds);
            // An empty result jumps to the catch below, which shows the message and returns before
            // any download.
            if (CollectionUtils.isEmpty(kSqls)) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("获取ksql为空",
                        "ExportKsqlUtils_3", "ebg-note-formplugin"));
            }
            StringBuilder recordNoteXmlContent = new StringBuilder();
            StringBuilder recordFileListContent = new StringBuilder();
            // Lines end in CRLF; the note.xml section is built here and the filelist section
            // separately, and the two are joined in that order at the end.
            recordNoteXmlContent.append(recordStart).append("\r\n")
                    .append(noteXmlRecordStart).append("\r\n");
            recordFileListContent.append(fileListRecordStart).append("\r\n");
            for (Map<String, Object> map : kSqls) {
                // The entry name is "bankVersionID/" plus the generated name, and the identical
                // string goes into both readme sections so they match the zip layout.
                String fileName = bankVersionID + "/" + getCodeLessSqlName((Long) map.get("id"));
                String xmlSql = (String) map.get("sql");
                recordNoteXmlContent.append(recordNoteXmlPrefix).append(fileName).append(recordNoteXmlSuffix).append("\r\n");
                recordFileListContent.append(recordFileListPrefix).append(fileName).append("\r\n");
                ByteArrayInputStream sqlStream = new ByteArrayInputStream(xmlSql.getBytes(StandardCharsets.UTF_8));
                ZipParam param = new ZipParam();
                param.isfile = true;
                param.name = fileName;
                param.stream = sqlStream;
                lstParam.add(param);
            }
            // == 导出 判定条件选择模板
            CodeLessRepository codeLessRepository = SpringContextUtil.getBean(CodeLessRepository.class);
            // Selection templates are found from the same code-less ids, and all their SQL is
            // merged into one file.
            List<Long> judgingConditionsIds = codeLessRepository.findJudgingConditionsIdsByIds(listIds);

            List<Map<String, Object>> judgingConditionsKSqls = getKSql(judgingConditionsIds, "ebg_judging_conditions");

            String judgingConditionsSqlName = bankVersionID + "/" + getJudgingConditionsSqlName();
            ZipParam judgingConditionsZipParam = getJudgingConditionsZipParam(judgingConditionsKSqls, judgingConditionsSqlName);
            // Null means no SQL rows came back, so neither a file nor readme lines are added.
            if (judgingConditionsZipParam != null) {
                lstParam.add(judgingConditionsZipParam);
                recordNoteXmlContent.append(recordNoteXmlPrefix).append(judgingConditionsSqlName)
                        .append(recordNoteXmlSuffix).append("\r\n");
                recordFileListContent.append(recordFileListPrefix).append(judgingConditionsSqlName).append("\r\n");
            }

            // == 导出 判定条件模板
            JudgingConditionsRepository judgingConditionsRepository = SpringContextUtil.getBean(JudgingConditionsRepository.class);
            List<Long> judgingConditionIds = new ArrayList<>(16);
            // Condition ids come from two places, those used by the selection templates and those
            // referenced directly by the code-less records, and go on as one combined list.
            judgingConditionIds.addAll(judgingConditionsRepository.findJudgingConditionIdsByIds(judgingConditionsIds));
            judgingConditionIds.addAll(codeLessRepository.findJudgingConditionIdsByIds(listIds));

            List<Map<String, Object>> judgingConditionKSqls = getKSql(judgingConditionIds, "ebg_judging_condition");

            String judgingConditionSqlName = bankVersionID + "/" + getJudgingConditionSqlName();
            // The same builder serves both kinds of condition because it only concatenates the
            // "sql" values.
            ZipParam judgingConditionZipParam = getJudgingConditionsZipParam(judgingConditionKSqls, judgingConditionSqlName);
            if (judgingConditionZipParam != null) {
                lstParam.add(judgingConditionZipParam);
                recordNoteXmlContent.append(recordNoteXmlPrefix).append(judgingConditionSqlName)
                        .append(recordNoteXmlSuffix).append("\r\n");
                recordFileListContent.append(recordFileListPrefix).append(judgingConditionSqlName).append("\r\n");
            }

            // The readme always holds at least the header lines, so this never returns null here;
            // its entry name is plain readme.txt while the bank version goes into direct.
            ZipParam recordFileZipParam = getRecordFileZipParam(recordNoteXmlContent.append(recordFileListContent).toString());
            if (recordFileZipParam != null) {
                recordFileZipParam.direct = bankVersionID;
                lstParam.add(recordFileZipParam);
            }

            // Zipping sits inside the try, so a write failure is also reported on the form.
            ZipTools.zipStreams(lstParam, zipFile);
        } catch (Exception e) {
            formView.showErrorNotification(String.format(
                    ResManager.loadKDString("导出失败,失败原因：%s",
                            "ExportKsqlUtils_4", "ebg-note-formplugin"), e.getMessage()));
            return;
        }
        // Reached only after the zip was written without error.
        downloadZipFile(formView, zipFile, zipName);
    }

    private static ZipParam getRecordFileZipParam(String recordContent) {
        // Empty content yields no readme entry.
        if (StringUtils.isEmpty(recordContent)) {
            return null;
        }
        ByteArrayInputStream stream = new ByteArrayInputStream(recordContent.getBytes(StandardCharsets.UTF_8));
        ZipParam param = new ZipParam();
        param.isfile = true;
        param.name = recordFileName;
        param.stream = stream;
        return param;
    }

    /**
     * Joins every row's "sql" value, in list order and with nothing between them, into one UTF-8
     * entry; returns null for a null or empty list so the caller can skip the file.
     */
    private static ZipParam getJudgingConditionsZipParam(List<Map<String, Object>> judgingConditionsKSqls, String fileName) {
        if (CollectionUtils.isEmpty(judgingConditionsKSqls)) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (Map<String, Object> map : judgingConditionsKSqls) {
            stringBuilder.append((String) map.get("sql"));
        }
        ByteArrayInputStream sqlStream = new ByteArrayInputStream(stringBuilder.toString().getBytes(StandardCharsets.UTF_8));

        ZipParam param = new ZipParam();
        param.isfile = true;
        param.name = fileName;
        param.stream = sqlStream;
        return param;
    }


    /**
     * Streams the zip into the temp file cache to get a URL and starts the download; an error is
     * shown on the form, not rethrown, and the local zip is deleted in finally either way, with a
     * log line if the delete fails.
     */
    public static void downloadZipFile(IFormView formView, File zipFile, String zipName) {
        try (FileInputStream zipFileInputStream = new FileInputStream(zipFile)) {
            String url = CacheFactory.getCommonCacheFactory().getTempFileCache().saveAsUrl(zipName, zipFileInputStream, 5);
            zipFileInputStream.close();
            formView.download(url);
        } catch (Exception e) {
            formView.showErrorNotification(String.format(
                    ResManager.loadKDString("导出失败,失败原因：%s",
                            "ExportKsqlUtils_4", "ebg-note-formplugin"), e.getMessage()));
        } finally {
            if (!zipFile.delete()) {
                logger.info("zip delete fail");
            }
        }

    }
}
