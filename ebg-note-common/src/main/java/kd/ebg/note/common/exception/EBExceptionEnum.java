/*
 * Classifies failures by the stage of a bank call in which they happened, and each constant
 * carries a numeric id, an English key and a localized label. Four channels (plain, proxy, sign,
 * login) each have four stages in the same order: pack, connection, connected and parse. These are
 * numbered in consecutive blocks from 1 to 16, and UNDEFINE_EXCEPTION with id 0 is the fallback
 * that all three lookup methods return when nothing matches.
 */
package kd.ebg.note.common.exception;

import kd.ebg.note.common.framework.utils.MultiLangEnumBridge;

public enum EBExceptionEnum {

    PACK_EXCEPTION(1, "packException",
            new MultiLangEnumBridge("【请求打包阶段】报错", "EBExceptionEnum_0", "ebg-note-common")),
    CONNECTION_EXCEPTION(2, "connectionException",
            new MultiLangEnumBridge("【建立连接阶段】报错", "EBExceptionEnum_1", "ebg-note-common")),
    CONNECTED_EXCEPTION(3, "connectedException",
            new MultiLangEnumBridge("【等待响应阶段】报错", "EBExceptionEnum_2", "ebg-note-common")),
    PARSE_EXCEPTION(4, "parseException",
            new MultiLangEnumBridge("【响应解析阶段】报错", "EBExceptionEnum_3", "ebg-note-common")),

    PROXY_PACK_EXCEPTION(5, "proxy_packException",
            new MultiLangEnumBridge("【代理请求打包阶段】报错", "EBExceptionEnum_4", "ebg-note-common")),
    PROXY_CONNECTION_EXCEPTION(6, "proxy_connectionException",
            new MultiLangEnumBridge("【建立代理连接阶段】报错", "EBExceptionEnum_5", "ebg-note-common")),
    PROXY_CONNECTED_EXCEPTION(7, "proxy_connectedException",
            new MultiLangEnumBridge("【等待代理响应阶段】报错", "EBExceptionEnum_6", "ebg-note-common")),
    PROXY_PARSE_EXCEPTION(8, "proxy_parseException",
            new MultiLangEnumBridge("【代理响应解析阶段】报错", "EBExceptionEnum_7", "ebg-note-common")),

    SIGN_PACK_EXCEPTION(9, "sign_packException",
            new MultiLangEnumBridge("【签名请求打包阶段】报错", "EBExceptionEnum_8", "ebg-note-common")),
    SIGN_CONNECTION_EXCEPTION(10, "sign_connectionException",
            new MultiLangEnumBridge("【建立签名连接阶段】报错", "EBExceptionEnum_9", "ebg-note-common")),
    SIGN_CONNECTED_EXCEPTION(11, "sign_connectedException",
            new MultiLangEnumBridge("【等待签名响应阶段】报错", "EBExceptionEnum_10", "ebg-note-common")),
    SIGN_PARSE_EXCEPTION(12, "sign_parseException",
            new MultiLangEnumBridge("【签名响应解析阶段】报错", "EBExceptionEnum_11", "ebg-note-common")),

    LOGIN_PACK_EXCEPTION(13, "login_packException",
            new MultiLangEnumBridge("【登录请求打包阶段】报错", "EBExceptionEnum_12", "ebg-note-common")),
    LOGIN_CONNECTION_EXCEPTION(14, "login_connectionException",
            new MultiLangEnumBridge("【建立登录连接阶段】报错", "EBExceptionEnum_13", "ebg-note-common")),
    LOGIN_CONNECTED_EXCEPTION(15, "login_connectedException",
            new MultiLangEnumBridge("【等待登录响应阶段】报错", "EBExceptionEnum_14", "ebg-note-common")),
    LOGIN_PARSE_EXCEPTION(16, "login_parseException",
            new MultiLangEnumBridge("【登录响应解析阶段】报错", "EBExceptionEnum_15", "ebg-note-common")),
    UNDEFINE_EXCEPTION(0, "undefineException",
            new MultiLangEnumBridge("未知报错", "EBExceptionEnum_16", "ebg-note-common"));

    private int id;
    private String enName;
    /**
     * Kept as a bridge and resolved on every getCnName call, so the label follows the language
     * active at that moment.
     */
    private MultiLangEnumBridge cnName;

    EBExceptionEnum(int id, String enName, MultiLangEnumBridge cnName) {
        this.id = id;
        this.enName = enName;
        this.cnName = cnName;
    }

    public int getId() {
        return id;
    }

    public String getCnName() {
        return this.cnName.loadKDString();
    }

    public String getEnName() {
        return enName;
    }

    /**
     * Scans values() in order. For example, id 7 gives PROXY_CONNECTED_EXCEPTION (the third stage
     * of the proxy block 5 to 8), while an id such as 99 gives UNDEFINE_EXCEPTION, as does 0.
     */
    public static EBExceptionEnum getEnumById(int id) {
        for (EBExceptionEnum exception : EBExceptionEnum.values()) {
            if (exception.getId() == id) {
                return exception;
            }
        }
        return UNDEFINE_EXCEPTION;
    }

    /**
     * Matches ignoring case, so "PROXY_PACKEXCEPTION" finds proxy_packException. A null argument
     * matches nothing because equalsIgnoreCase(null) is false, and so yields UNDEFINE_EXCEPTION.
     */
    public static EBExceptionEnum getEnumByEnName(String enName) {
        for (EBExceptionEnum exception : EBExceptionEnum.values()) {
            if (exception.getEnName().equalsIgnoreCase(enName)) {
                return exception;
            }
        }
        return UNDEFINE_EXCEPTION;
    }


    /**
     * Compares against each constant's label loaded in the current language, so a label in another
     * language finds no match and falls back to UNDEFINE_EXCEPTION.
     */
    public static EBExceptionEnum getEnumByCnName(String cnName) {
        for (EBExceptionEnum exception : EBExceptionEnum.values()) {
            if (exception.getCnName().equalsIgnoreCase(cnName)) {
                return exception;
            }
        }
        return UNDEFINE_EXCEPTION;
    }

}
