/*
 * Lists eleven task states, each with a numeric id, a display name and a fixed English code equal
 * to the constant's own name. Ids run from 1 to 11 in declaration order, so each id is ordinal() +
 * 1. CREATE is 1 and FAILED is 11. Nothing here enforces an order of moves between states.
 */
package kd.ebg.note.common.constant;

import kd.ebg.note.common.framework.utils.MultiLangEnumBridge;

/**
 * @Description 任务状态
 */
public enum TaskStatusEnum {
    CREATE(1, new MultiLangEnumBridge("创建", "TaskStatusEnum_0", "ebg-note-common"), "CREATE"),
    PROCESSING(2, new MultiLangEnumBridge( "预处理中","TaskStatusEnum_1","ebg-note-common"), "PROCESSING"),
    COMPLETED(3, new MultiLangEnumBridge("预处理完成","TaskStatusEnum_2","ebg-note-common"), "COMPLETED"),
    DOWNLOADING(4,new MultiLangEnumBridge("下载中","TaskStatusEnum_3","ebg-note-common"), "DOWNLOADING"),
    DOWNLOADED(5,new MultiLangEnumBridge("下载完成","TaskStatusEnum_4","ebg-note-common"), "DOWNLOADED"),
    RETRYING(6,new MultiLangEnumBridge("失败待重试", "TaskStatusEnum_5", "ebg-note-common"), "RETRYING"),
    CHECKING(7,new MultiLangEnumBridge( "完整度检查中","TaskStatusEnum_6","ebg-note-common"), "CHECKING"),
    CHECKED(8,new MultiLangEnumBridge("完整度检查完成","TaskStatusEnum_7","ebg-note-common"), "CHECKED"),
    MATCHING(9,new MultiLangEnumBridge("回单码匹配中","TaskStatusEnum_8","ebg-note-common"), "MATCHING"),
    FINISH(10, new MultiLangEnumBridge("完成","TaskStatusEnum_9","ebg-note-common"), "FINISH"),
    FAILED(11,new MultiLangEnumBridge("失败","TaskStatusEnum_10","ebg-note-common"), "FAILED");
    private int id;
    /**
     * The bridge is stored rather than its text, so getCnName loads the name anew on each call.
     */
    private MultiLangEnumBridge cnName;
    private String enName;
    TaskStatusEnum(int id,MultiLangEnumBridge cnName,String enName){
        this.id = id;
        this.cnName =cnName;
        this.enName=enName;
    }

    /**
     * Returns the number paired with the constant, not its ordinal. The two differ by one here, so
     * code that stores or compares states must use this value.
     */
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
