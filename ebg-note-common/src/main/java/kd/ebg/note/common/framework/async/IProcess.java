package kd.ebg.note.common.framework.async;

import java.util.Map;

import kd.ebg.note.common.framework.bank.info.BankRequest;
import kd.ebg.note.common.framework.bank.info.EBBankResponse;
import kd.ebg.note.common.framework.context.EBContext;

/**
 * One kind of business run for a bank request. Implementations are Spring beans; ProcessFactory
 * finds the one whose getRequestType() fits the request.
 */
public interface IProcess {

    /**
     * Runs the request with the context already bound to the current thread. Null counts as an
     * empty response.
     */
    EBBankResponse execute(BankRequest request, EBContext context, Map<String, Object> params);

    /**
     * The request class this process handles; requests of its subclasses are handled too, unless
     * another process names a closer one.
     */
    Class<? extends BankRequest> getRequestType();
}
