/*
 * Lists the three match states, each with a numeric id, a display name and a fixed English code.
 * The ids 0, 1 and 2 follow declaration order, so each id equals the constant's ordinal.
 */
package kd.ebg.note.common.constant;

import kd.ebg.note.common.framework.utils.MultiLangEnumBridge;

/**
 * @Description 匹配状态
 */
public enum MatchStatusEnum {
    SATRT(0, new MultiLangEnumBridge("未开始匹配", "MatchStatusEnum_0", "ebg-note-common"), "SATRT"),
    SUCCESS(1, new MultiLangEnumBridge("匹配成功","MatchStatusEnum_1","ebg-note-common"), "SUCCESS"),
    FAIL(2,new MultiLangEnumBridge("匹配失败", "MatchStatusEnum_2", "ebg-note-common"),"FAIL");

    private int id;
    private MultiLangEnumBridge cnName;
    private String enName;
    MatchStatusEnum(int id ,MultiLangEnumBridge cnName,String enName){
        this.id = id;
        this.cnName = cnName;
        this.enName=enName;
    }

    public int getId() {
        return id;
    }

    /**
     * The bridge is kept instead of a String, so the text is loaded through loadKDString on every
     * call rather than once when the constant is built.
     */
    public String getCnName() {
        return cnName.loadKDString();
    }

    public String getEnName() {
        return enName;
    }
}
