package kd.ebg.note.common.framework.frame;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.framework.communication.IConnection;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.utils.IOUtils;

/**
 * The bank-call frame under the business bases: it gets the exchange connection from the factory,
 * opens it, and sends and receives whole messages in the context charset. IOUtils sends and
 * receives through the front proxy channel (SSLConnection) when the context uses one. The
 * connection taken by getConnection is kept on the current EBContext.
 * None of these methods throws a checked exception.
 */
public abstract class AbstractBankXmlImpl {

    /** Process stages recorded on EBContext, as EBExceptionEnum numbers them. */
    public static final int PROCESS_PACK = 1;
    public static final int PROCESS_CONNECTION = 2;
    public static final int PROCESS_CONNECTED = 3;
    public static final int PROCESS_PARSE = 4;

    /**
     * A factory filled from the context's bank parameters, then passed through configFactory.
     */
    public ConnectionFactory getConnectionFactory() {
        ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();
        configFactory(factory);
        return factory;
    }

    /**
     * Does nothing. Banks override it to set the URI and headers and then call super, so it must
     * leave what they set.
     */
    public void configFactory(ConnectionFactory factory) {
    }

    /**
     * The exchange connection, not yet opened.
     */
    public IConnection getConnection(ConnectionFactory factory) {
        IConnection connection = factory.createExchangeConnection();
        EBContext.getContext().setConnection(connection);
        return connection;
    }

    public void openConnection(IConnection connection) {
        try {
            connection.openConnection();
        } catch (IOException e) {
            throw EBExceiptionUtil.connectionException(String.format(ResManager.loadKDString("连接银行前置机%1$s失败：%2$s", "AbstractBankXmlImpl_0", "ebg-note-common", new Object[0]), connection.getUrl(), e.getMessage()), e);
        }
    }

    public OutputStream getOutputStream(IConnection connection) {
        try {
            return connection.getOutputStream();
        } catch (IOException e) {
            throw EBExceiptionUtil.connectionException(String.format(ResManager.loadKDString("获取到银行前置机%1$s的输出流失败：%2$s", "AbstractBankXmlImpl_1", "ebg-note-common", new Object[0]), connection.getUrl(), e.getMessage()), e);
        }
    }

    public InputStream getInputStream(IConnection connection) {
        try {
            return connection.getInputStream();
        } catch (IOException e) {
            throw EBExceiptionUtil.connectionException(String.format(ResManager.loadKDString("获取银行前置机%1$s的输入流失败：%2$s", "AbstractBankXmlImpl_2", "ebg-note-common", new Object[0]), connection.getUrl(), e.getMessage()), e);
        }
    }

    /**
     * Sends the message as it is; packers apply getSendMsg themselves.
     */
    public void send(OutputStream outputStream, String message) {
        IOUtils.sendFully(outputStream, message);
    }

    /**
     * The whole reply as it came; parsers apply getReceiveMsg themselves.
     */
    public String recv(InputStream inputStream) {
        return IOUtils.readFully(inputStream);
    }

    /**
     * The message to send, made from the packed one; unchanged here.
     */
    public String getSendMsg(String message) {
        return message;
    }

    /**
     * The message to parse, made from the received one; unchanged here.
     */
    public String getReceiveMsg(String message) {
        return message;
    }

    /**
     * Whether the request is packed from the codeless configuration rather than by pack.
     */
    public boolean isPackerAuto() {
        return false;
    }

    /**
     * Whether the reply is parsed from the codeless configuration rather than by parse.
     */
    public boolean isParserAuto() {
        return false;
    }

    /**
     * The codeless interface code that automatic packing and parsing use.
     */
    public String getStructIdPacker() {
        return "";
    }

    /**
     * Extra values for automatic packing: a new map on each call, which the caller may fill.
     */
    public Map<String, String> getStructMapPacker() {
        return new HashMap<>();
    }

    /**
     * The pattern in which automatic packing writes date fields.
     */
    public String getDateStr() {
        return "yyyy-MM-dd";
    }
}
