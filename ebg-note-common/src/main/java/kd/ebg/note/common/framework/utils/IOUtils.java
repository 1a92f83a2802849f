package kd.ebg.note.common.framework.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.communication.IConnection;
import kd.ebg.note.common.framework.communication.SSLConnection;
import kd.ebg.note.common.framework.context.EBContext;

/**
 * Whole-message stream helpers. Failures come out as service exceptions.
 */
public class IOUtils {

    /**
     * The current context's charset, or UTF-8 when there is no context or it names none.
     */
    public static String getCharsetName() {
        EBContext context = EBContext.getContext();
        String charsetName = context == null ? null : context.getCharsetName();
        return StringUtils.isEmpty(charsetName) ? "UTF-8" : charsetName;
    }

    /**
     * The front proxy channel (SSLConnection) last opened for the current context, or null.
     */
    private static SSLConnection proxyChannel() {
        EBContext context = EBContext.getContext();
        IConnection connection = context == null ? null : context.getConnection();
        return connection instanceof SSLConnection ? (SSLConnection) connection : null;
    }

    /**
     * Writes the text in the context charset and flushes; the stream stays open. On the front
     * proxy channel the text goes through its sendMsg instead.
     */
    public static void sendFully(OutputStream outputStream, String text) {
        SSLConnection channel = proxyChannel();
        if (channel != null) {
            channel.sendMsg(outputStream, text);
            return;
        }
        try {
            outputStream.write(text.getBytes(Charset.forName(getCharsetName())));
            outputStream.flush();
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("发送数据失败：%s", "IOUtils_0", "ebg-note-common", new Object[0]), e.getMessage()), e);
        }
    }

    /**
     * Reads to the end of the stream and decodes in the context charset; on the front proxy
     * channel, the reply that its getResponse gives.
     */
    public static String readFully(InputStream inputStream) {
        SSLConnection channel = proxyChannel();
        if (channel != null) {
            return channel.getResponse(inputStream);
        }
        return readFully(inputStream, getCharsetName());
    }

    public static String readFully(InputStream inputStream, String charsetName) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("读取数据失败：%s", "IOUtils_1", "ebg-note-common", new Object[0]), e.getMessage()), e);
        }
        return new String(bytes.toByteArray(), Charset.forName(charsetName));
    }
}
