/*
 * Sends a ready-made request string to the bank over a new connection from the factory and returns
 * the raw reply unchanged.
 */
package kd.ebg.note.business.notePayable.util;

import java.io.InputStream;
import java.io.OutputStream;

import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.framework.communication.IConnection;
import kd.ebg.note.common.framework.frame.AbstractBankXmlImpl;
import kd.ebg.note.common.framework.frame.EBGLogger;

/**
 * 票据抽象类
 *
 */
public class AbstractNoteImpl extends AbstractBankXmlImpl {

    private final EBGLogger logger = EBGLogger.getInstance().getLogger(AbstractNoteImpl.class);

    public String doBussiness(String requestStr) {
        try {
            ConnectionFactory factory = this.getConnectionFactory();
            IConnection connection = getConnection(factory);
            openConnection(connection);
            // The url of the opened connection is logged before anything is sent.
            logger.info("访问前置机地址[url:" + connection.getUrl());
            try (final OutputStream outputStream = getOutputStream(connection)) {
                send(outputStream, requestStr);
                try (final InputStream inputStream = getInputStream(connection)) {
                    return recv(inputStream);
                } catch (Throwable t) {
                    throw EBExceiptionUtil.serviceException(t);
                }
            } catch (Throwable t) {
                throw EBExceiptionUtil.serviceException(t);
            }
        } catch (final Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    /**
     * Returns 0 here; subclasses may override it.
     */
    public long getBankInterval() {
        return 0;
    }


}
