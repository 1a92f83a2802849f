/*
 * Decorates another IConnection so that its traffic is logged: open and close pass straight
 * through, while the read and write hooks log progress. For non-empty payloads they also log the
 * payload text, decoded with the connection's charset, under the type response or request. Every
 * log line goes through writeLogger, which keys entries to a business sequence ID stored on the
 * EBContext.
 */
package kd.ebg.note.common.framework.communication;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.common.core.utils.Sequence;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.frame.EBGLogger;

public class LoggerConnection extends FilterConnection {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(LoggerConnection.class);

    public LoggerConnection(IConnection connection) {
        super(connection);
    }

    @Override
    public void openConnection() throws IOException {
        this.connection.openConnection();
    }

    @Override
    public void closeConnection() {
        this.connection.closeConnection();
    }

    @Override
    public void beforeRead(InputStream inputStream) {
        writeLog("", ResManager.loadKDString("准备读取数据","LoggerConnection_0","ebg-note-common"));
    }

    @Override
    public void afterRead(InputStream inputStream, byte[] bytes) {
        // Array length is never negative, so the first branch covers only an empty read.
        int n = bytes.length;
        if (n <= 0) {
            writeLog("", ResManager.loadKDString("没有数据可读了","LoggerConnection_1","ebg-note-common"));
        } else {
            writeLog("", String.format(ResManager.loadKDString("读取到了%s字节","LoggerConnection_9","ebg-note-common"), n));
            String charsetName = getCharset();

            // Throws IllegalArgumentException when no charset is available, aborting the read
            // hook.
            Preconditions.checkArgument(!Strings.isNullOrEmpty(charsetName),
                    ResManager.loadKDString("开发错误，未指定字符集","LoggerConnection_4","ebg-note-common"));
            Charset charset = Charset.forName(charsetName);
            String str = new String(bytes, charset);
            writeLog("response", str);
        }
    }

    @Override
    public void beforeWrite(OutputStream outputStream, byte[] bytes) {
        writeLog("", ResManager.loadKDString("获取输出流成功,准备发送数据","LoggerConnection_5","ebg-note-common"));
    }

    @Override
    public void afterWrite(OutputStream outputStream, byte[] bytes) {
        int n = bytes.length;
        if (n <= 0) {
            writeLog("", ResManager.loadKDString("没有数据可发送了","LoggerConnection_6","ebg-note-common"));
        } else {

            writeLog("", String.format(ResManager.loadKDString("发送了 %s 字节","LoggerConnection_10","ebg-note-common"), n));
            String charsetName = getCharset();
            Preconditions.checkArgument(!Strings.isNullOrEmpty(charsetName),
                    ResManager.loadKDString("开发错误，未指定字符集","LoggerConnection_4","ebg-note-common"));
            Charset charset = Charset.forName(charsetName);
            String str = new String(bytes, charset);
            writeLog("request", str);
        }
    }

    private String getCharset() {
        // Inner SSL connections are always decoded as UTF-8; others use the context's charset.
        if (this.connection instanceof SSLConnection) {
            return "UTF-8";
        }
        return EBContext.getContext().getCharsetName();
    }

    public static void writeLogger(String type, String message) {
        // The first log line in a context generates the ID, so later lines in the same context
        // share it.
        if (StringUtils.isEmpty(EBContext.getContext().getLogBizSeqID())) {
            EBContext.getContext().setLogBizSeqID(Sequence.gen18Sequence());
        }
        // The type stays set on the context after this call, so each later entry must set its own;
        // writeLog always passes one, often empty.
        EBContext.getContext().setType(type);
        logger.info(message);
    }

    private static void writeLog(String type, String message) {
        writeLogger(type, message);
    }
}
