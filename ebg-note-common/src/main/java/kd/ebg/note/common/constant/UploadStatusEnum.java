/*
 * Lists four file upload states with ids 0 to 3 in declaration order, a display name loaded on
 * each getCnName call, and an English code.
 */
package kd.ebg.note.common.constant;

import kd.ebg.note.common.framework.utils.MultiLangEnumBridge;

/**
 * @Description 文件上传状态
 */
public enum UploadStatusEnum {
    /**
     * The English codes reuse the words SATRT, PROCESSING, SUCCESS and FAIL rather than the
     * constant names, so UN_UPLOAD reports SATRT.
     */
    UN_UPLOAD(0, new MultiLangEnumBridge("未上传","UploadStatusEnum_0","ebg-note-common"), "SATRT"),
    UPLOAD_PROCESSING(1, new MultiLangEnumBridge("上传中","UploadStatusEnum_1","ebg-note-common"),"PROCESSING"),
   UPLOAD_SUCCESS(2,new MultiLangEnumBridge("上传完成", "UploadStatusEnum_2", "ebg-note-common"),"SUCCESS"),
    UPLOAD_FAIL(3,new MultiLangEnumBridge("上传失败", "UploadStatusEnum_3", "ebg-note-common"),"FAIL");

    private int id;
    private MultiLangEnumBridge cnName;
    private String enName;
    UploadStatusEnum(int id ,MultiLangEnumBridge cnName,String enName){
        this.id = id;
        this.cnName = cnName;
        this.enName=enName;
    }

    public int getId() {
        return id;
    }

    public String getCnName() {
        return cnName.loadKDString();
    }

    public String getEnName() {
        return enName;
    }
}
