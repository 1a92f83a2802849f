package kd.ebg.note.common.model.exception;

/**
 * A message governance rule. The pattern is plain text in which "{}" stands for any text; it is
 * both what a raw message is matched against and the template for the message shown.
 */
public class ExceptionGov {

    private String bizType;

    private String expType;

    private String pattern;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getExpType() {
        return expType;
    }

    public void setExpType(String expType) {
        this.expType = expType;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    /**
     * True when the text contains the pattern's literal pieces (the parts between "{}") in order,
     * anywhere in the text. Nothing in the pattern is read as a regular expression, so "银行{}失败"
     * matches "错误:银行处理失败". A pattern of only "{}" matches any text; a null or empty pattern,
     * or null text, matches nothing.
     */
    public boolean match(String text) {
        if (text == null || pattern == null || pattern.isEmpty()) {
            return false;
        }
        int from = 0;
        for (String piece : pattern.split("\\{}", -1)) {
            if (piece.isEmpty()) {
                continue;
            }
            int at = text.indexOf(piece, from);
            if (at < 0) {
                return false;
            }
            from = at + piece.length();
        }
        return true;
    }
}
