/*
 * Holds the string keys for bank log record properties, such as business name, account, bank
 * version, bank login, batch, detail and bank numbers, query date, log type and content; it holds
 * only static constants.
 */
package kd.ebg.note.common.framework.log;

/**
 * @function: 银企互联日志（银行日志）
 */
public class BankNewLogProp {

    public static final String BIZ_NAME = "biz_name";
    public static final String BD_BIZ_NAME = "bd_biz_name";
    public static final String ACCOUNT = "account";
    public static final String BANK_VERSION = "bank_version";
    public static final String BD_BANK_VERSION = "bd_bank_version";
    public static final String BANK_LOGIN = "bank_login";
    public static final String LOGGER_BATCH_NO = "logger_batch_no";

    public static final String BIZ_SEQ = "biz_seq";
    public static final String LOGGER_DETAIL_NO = "logger_detail_no";

    public static final String LOGGER_BANK_NO = "logger_bank_no";
    public static final String DT_QUERY = "dt_query";

    public static final String LOGGER_TYPE = "logger_type";
    /**
     * The key value ends in "_tag", unlike the constant's name.
     */
    public static final String LOG_CONTENT = "log_content_tag";
}
