/*
 * Bundles a finished task's response with the context and parameters it ran with. Every field is
 * mutable and set after construction.
 */
package kd.ebg.note.common.framework.async;

import java.util.Map;

import kd.ebg.note.common.framework.bank.info.EBBankResponse;
import kd.ebg.note.common.framework.context.EBContext;

/**
 * What a finished task gives back. A failed task gives none: its exception is thrown.
 */
public class BankTaskResult {

    /**
     * No constructor sets any field, so each stays null until its setter is called.
     */
    private EBBankResponse response;

    /**
     * Handed back next to the response, so the caller can read the context and params after the
     * run without keeping the BankTask.
     */
    private EBContext context;

    private Map<String, Object> params;

    public EBBankResponse getResponse() {
        return response;
    }

    public void setResponse(EBBankResponse response) {
        this.response = response;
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
