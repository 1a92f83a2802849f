package kd.ebg.note.business.PackerUtil;

/**
 * The out code of a bank answer and its message, as the codeless response entries out_code and
 * out_msg read them.
 */
public class ResponseCode {

    private String code;

    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
