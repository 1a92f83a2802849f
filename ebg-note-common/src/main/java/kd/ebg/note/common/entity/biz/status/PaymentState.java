/*
 * Lists the processing states of a note request. Each state pairs an int id with a display name,
 * looked up through the bridge, and a fixed English name.
 */
package kd.ebg.note.common.entity.biz.status;

import kd.ebg.note.common.framework.utils.MultiLangEnumBridge;

/**
 * The processing state of a note request. The id is what a note's int status holds; 0 is no state.
 */
public enum PaymentState {

    /**
     * The ids run from 1 to 4 in declaration order. A stored int has to be matched with getId, not
     * ordinal(), which is 0 for SUCCESS.
     */
    SUCCESS(1, new MultiLangEnumBridge("成功", "PaymentState_0", "ebg-note-common"), "SUCCESS"),
    FAIL(2, new MultiLangEnumBridge("失败", "PaymentState_1", "ebg-note-common"), "FAIL"),
    UNKNOWN(3, new MultiLangEnumBridge("未知", "PaymentState_2", "ebg-note-common"), "UNKNOWN"),
    SUBMITED(4, new MultiLangEnumBridge("已提交", "PaymentState_3", "ebg-note-common"), "SUBMITED");

    private final int id;
    private final MultiLangEnumBridge cnName;
    private final String enName;

    PaymentState(int id, MultiLangEnumBridge cnName, String enName) {
        this.id = id;
        this.cnName = cnName;
        this.enName = enName;
    }

    public int getId() {
        return id;
    }

    /**
     * Asks the bridge for the text on every call instead of keeping a string.
     */
    public String getCnName() {
        return cnName.loadKDString();
    }

    /**
     * For every constant this equals the constant's own name().
     */
    public String getEnName() {
        return enName;
    }
}
