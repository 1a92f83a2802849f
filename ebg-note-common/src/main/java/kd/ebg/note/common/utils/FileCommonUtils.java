package kd.ebg.note.common.utils;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.common.exception.EBExceiptionUtil;

/**
 * Checks a file path before a file is created under it.
 */
public class FileCommonUtils {

    /**
     * Returns the path unchanged, or refuses it when it climbs out of its folder with "..".
     */
    public static String checkPath(String path) {
        if (path.replace('\\', '/').matches("(.*/)?\\.\\.(/.*)?")) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("文件路径不合法", "FileCommonUtils_0", "ebg-note-common"));
        }
        return path;
    }
}
