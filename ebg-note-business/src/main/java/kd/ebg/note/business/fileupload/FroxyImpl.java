package kd.ebg.note.business.fileupload;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.framework.communication.IConnection;
import kd.ebg.note.common.framework.frame.AbstractBankXmlImpl;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.framework.utils.IOUtils;

import org.jdom.Element;

/**
 * Puts the batch file of a codeless message on the bank front-end machine before the message that
 * names it. The file goes in one exchange through the frame's connection (the login's exchange
 * address, or the front proxy channel when the customer has one) as
 * {@code <upload><fileName>NAME</fileName><content>CONTENT</content></upload>} in the context
 * charset. Whatever the configuration's content type, the content is a text node, which keeps its
 * line breaks exactly (a CDATA section would lose its carriage returns), so the MD5 that the
 * message carries holds for the text the front-end reads. A failed exchange throws; the
 * front-end's answer is only logged.
 */
public class FroxyImpl extends AbstractBankXmlImpl {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(FroxyImpl.class);

    /**
     * uri is the front-end path that takes files; as ConnectionFactory.setUri goes, it counts only
     * when the login names no exchange URI, and null or empty leaves the login's.
     */
    public void uploadFile(String uri, String content, String fileName, String contentType) {
        Element root = JDomUtils.createRoot("upload");
        JDomUtils.addChild(root, "fileName", fileName);
        JDomUtils.addChild(root, "content", content);
        String message = JDomUtils.root2String(root, IOUtils.getCharsetName());
        ConnectionFactory factory = getConnectionFactory();
        if (StringUtils.isNotEmpty(uri)) {
            factory.setUri(uri);
        }
        IConnection connection = getConnection(factory);
        openConnection(connection);
        try (OutputStream outputStream = getOutputStream(connection)) {
            send(outputStream, message);
            try (InputStream inputStream = getInputStream(connection)) {
                logger.info("文件上传应答：" + recv(inputStream));
            }
        } catch (IOException e) {
            throw EBExceiptionUtil.connectionException(String.format(ResManager.loadKDString("文件%1$s上传失败：%2$s",
                    "FroxyImpl_0", "ebg-note-business", new Object[0]), fileName, e.getMessage()), e);
        } finally {
            connection.closeConnection();
        }
    }

    /**
     * The MD5 digest of the text's bytes in the charset, as 32 lower-case hex digits.
     */
    public static String getMD5(String text, String charset) throws UnsupportedEncodingException {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
        } catch (NoSuchAlgorithmException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
        StringBuilder hex = new StringBuilder(32);
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
