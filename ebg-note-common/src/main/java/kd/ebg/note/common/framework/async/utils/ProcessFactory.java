package kd.ebg.note.common.framework.async.utils;

import kd.ebg.note.common.framework.async.IProcess;
import kd.ebg.note.common.framework.bank.info.BankRequest;
import kd.ebg.note.common.utils.SpringContextUtil;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.stereotype.Component;

/**
 * Finds the process for a request among the IProcess beans of the Spring context, by the request
 * type each one names. The beans are looked up on each call, so the factory needs none of them to
 * exist when it is made.
 */
@Component
public class ProcessFactory {

    private final ObjectProvider<IProcess> processes;

    public ProcessFactory(ObjectProvider<IProcess> processes) {
        this.processes = processes;
    }

    public static ProcessFactory getInstance() {
        return SpringContextUtil.getBean(ProcessFactory.class);
    }

    /**
     * The process whose request type is the request's class or its closest superclass; null for a
     * null request or when no process fits.
     */
    public IProcess getProcess(BankRequest request) {
        if (request == null) {
            return null;
        }
        IProcess found = null;
        for (IProcess process : processes) {
            Class<? extends BankRequest> type = process.getRequestType();
            if (type != null && type.isInstance(request)
                    && (found == null || found.getRequestType().isAssignableFrom(type))) {
                found = process;
            }
        }
        return found;
    }
}
