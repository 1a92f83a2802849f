package kd.ebg.note.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A connection to a bank front-end machine or a proxy: open it, write the request, read the reply,
 * close it.
 */
public interface IConnection {

    void openConnection() throws IOException;

    OutputStream getOutputStream() throws IOException;

    InputStream getInputStream() throws IOException;

    int getResponseCode() throws IOException;

    void closeConnection();

    String getUrl();
}
