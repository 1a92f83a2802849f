/*
 * Describes one CodeLess interface of a bank version. It holds its identity (bankVersionID,
 * appCode, number, name), enable and status values, business type, interface code and content
 * type, and settings for an uploaded file. It also holds the lists of request headers, request
 * bodies, file entry bodies, file name parts, file content parts and response bodies. It only
 * holds values; nothing in it builds a request or reads a reply.
 */
package kd.ebg.note.common.model;

import java.io.Serializable;
import java.util.List;

public class CodeLess implements Serializable {

    /**
     * Fixed version id. Serialization also needs every element class in the lists to be
     * Serializable, or writing the object throws NotSerializableException.
     */
    private static final long serialVersionUID = 1L;

    private String bankVersionID;

    private String appCode;

    private String number;

    private String name;

    /**
     * enable and status are text, not booleans, so callers compare them as strings.
     */
    private String enable;

    private String status;

    private String bizType;

    private String interfaceCode;

    private String contentType;

    /**
     * False unless set. The file fields after it (filecontSplit, filenameSplit, filenameSuffix,
     * fileBizType, fileHead) are plain strings and null until set.
     */
    private boolean fileUpload;

    private String filecontSplit;

    private String filenameSplit;

    private String filenameSuffix;

    /**
     * Separate from bizType; the class keeps both without relating them.
     */
    private String fileBizType;

    private String fileHead;

    private List<CodeLessRequestHeader> requestHeaders;

    /**
     * requestBodys and fileEntryRequestBodys share the element type CodeLessRequestBody, so one
     * kind of entry serves both lists.
     */
    private List<CodeLessRequestBody> requestBodys;

    private List<CodeLessRequestBody> fileEntryRequestBodys;

    private List<CodeLessRequestFileName> fileNameBodys;

    private List<CodeLessRequestFileCont> fileContBodys;

    /**
     * Every list field is null until set, not empty, so a reader must check for null before
     * iterating.
     */
    private List<CodeLessResponseBody> responseBodys;

    public String getBankVersionID() {
        return bankVersionID;
    }

    public void setBankVersionID(String bankVersionID) {
        this.bankVersionID = bankVersionID;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getInterfaceCode() {
        return interfaceCode;
    }

    public void setInterfaceCode(String interfaceCode) {
        this.interfaceCode = interfaceCode;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public boolean getFileUpload() {
        return fileUpload;
    }

    public void setFileUpload(boolean fileUpload) {
        this.fileUpload = fileUpload;
    }

    public String getFilecontSplit() {
        return filecontSplit;
    }

    public void setFilecontSplit(String filecontSplit) {
        this.filecontSplit = filecontSplit;
    }

    public String getFilenameSplit() {
        return filenameSplit;
    }

    public void setFilenameSplit(String filenameSplit) {
        this.filenameSplit = filenameSplit;
    }

    public String getFilenameSuffix() {
        return filenameSuffix;
    }

    public void setFilenameSuffix(String filenameSuffix) {
        this.filenameSuffix = filenameSuffix;
    }

    public String getFileBizType() {
        return fileBizType;
    }

    public void setFileBizType(String fileBizType) {
        this.fileBizType = fileBizType;
    }

    public String getFileHead() {
        return fileHead;
    }

    public void setFileHead(String fileHead) {
        this.fileHead = fileHead;
    }

    /**
     * Returns the stored list itself, not a copy. Changes a caller makes through it show in this
     * object, and the same holds for every list getter and setter below.
     */
    public List<CodeLessRequestHeader> getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestHeaders(List<CodeLessRequestHeader> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public List<CodeLessRequestBody> getRequestBodys() {
        return requestBodys;
    }

    /**
     * Stores the given list as is; passing null clears it.
     */
    public void setRequestBodys(List<CodeLessRequestBody> requestBodys) {
        this.requestBodys = requestBodys;
    }

    public List<CodeLessRequestBody> getFileEntryRequestBodys() {
        return fileEntryRequestBodys;
    }

    public void setFileEntryRequestBodys(List<CodeLessRequestBody> fileEntryRequestBodys) {
        this.fileEntryRequestBodys = fileEntryRequestBodys;
    }

    public List<CodeLessRequestFileName> getFileNameBodys() {
        return fileNameBodys;
    }

    public void setFileNameBodys(List<CodeLessRequestFileName> fileNameBodys) {
        this.fileNameBodys = fileNameBodys;
    }

    public List<CodeLessRequestFileCont> getFileContBodys() {
        return fileContBodys;
    }

    public void setFileContBodys(List<CodeLessRequestFileCont> fileContBodys) {
        this.fileContBodys = fileContBodys;
    }

    public List<CodeLessResponseBody> getResponseBodys() {
        return responseBodys;
    }

    public void setResponseBodys(List<CodeLessResponseBody> responseBodys) {
        this.responseBodys = responseBodys;
    }
}
