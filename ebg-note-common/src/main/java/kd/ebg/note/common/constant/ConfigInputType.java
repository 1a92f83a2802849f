package kd.ebg.note.common.constant;

/**
 * Each constant carries the type string the front-end configuration page uses to choose how a
 * field is displayed.
 */
public enum ConfigInputType {

    // 分别对应前端通用配置页面的显示类型 =====================================================
    PASSWORD("password"), //输入框- 密码
    SWITCH("switch"),    //开关
    TEXT("text"), //输入框
    TEXTAREA("textarea"), //多行输入框
    INTEGER("integer"), //数字
    UPLOAD("upload"), //上传
    SELECT("select"), //下拉
    MUL_SELECT("mul_select"), // 多选
    DATE("date"), //时间控件

    CLICK_TEXT("click_text"), //点点点 弹提
    LARGER_TEXT("larger_text");//超大力文本域
    private String inputType;

    ConfigInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

}
