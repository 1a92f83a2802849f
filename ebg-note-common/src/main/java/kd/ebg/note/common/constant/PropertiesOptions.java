/*
 * Supplies six option labels for configuration screens. Each getter loads localized text from the
 * "ebg-note-common" resources by its key, with the Chinese text as default. The static constants
 * call the same getters once, during class initialization.
 */
package kd.ebg.note.common.constant;

import kd.bos.dataentity.resource.ResManager;

public class PropertiesOptions {
    /**
     * The constants keep the string loaded at class initialization. Calling a getter loads the
     * text again each time. Use the getters where the text must be loaded at the point of use.
     */
    public final static String REMOTE_SFTP_ACHIEVE = getRemoteSftpAchieve();
    public final static String FRONT_PROXY = getFrontProxy();
    public final static String YES = getYes();
    public final static String NO = getNo();
    public final static String UPLOAD_WAY_CANGQIONG = getUploadWayCangqiong();
    public final static String UPLOAD_WAY_KINGDEE_CLOUD = getUploadWayKingdeeCloud();

    public static  String getRemoteSftpAchieve(){
        return ResManager.loadKDString("远程sftp获取","PropertiesOptions_0", "ebg-note-common");
    }

    public static  String getFrontProxy(){
        return ResManager.loadKDString("前置机代理获取","PropertiesOptions_1", "ebg-note-common");
    }

    public static  String getYes(){
        return ResManager.loadKDString("是","PropertiesOptions_2", "ebg-note-common");
    }

    public static  String getNo(){
        return ResManager.loadKDString("否","PropertiesOptions_3", "ebg-note-common");
    }

    public static  String getUploadWayCangqiong(){
        return ResManager.loadKDString("苍穹文件服务","PropertiesOptions_4", "ebg-note-common");
    }

    public static  String getUploadWayKingdeeCloud(){
        return ResManager.loadKDString("金蝶云盘","PropertiesOptions_5", "ebg-note-common");
    }
}
