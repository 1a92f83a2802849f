package kd.ebg.note.common.framework.async;

import java.util.Map;

import kd.ebg.note.common.framework.bank.info.BankRequest;
import kd.ebg.note.common.framework.context.EBContext;

/**
 * A request to run through its process, with the context to bind and free parameters. The id
 * marks the task in the executor while it is unfinished; bizSeqID becomes the request header's
 * logBizSeqID.
 */
public class BankTask {

    private String id;

    private String bizSeqID;

    private BankRequest request;

    private EBContext context;

    private Map<String, Object> params;

    public BankTask() {
    }

    public BankTask(String id, String bizSeqID, BankRequest request, EBContext context, Map<String, Object> params) {
        this.id = id;
        this.bizSeqID = bizSeqID;
        this.request = request;
        this.context = context;
        this.params = params;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBizSeqID() {
        return bizSeqID;
    }

    public void setBizSeqID(String bizSeqID) {
        this.bizSeqID = bizSeqID;
    }

    public BankRequest getRequest() {
        return request;
    }

    public void setRequest(BankRequest request) {
        this.request = request;
    }

    public EBContext getContext() {
        return context;
    }

    public void setContext(EBContext context) {
        this.context = context;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
