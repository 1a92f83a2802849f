package kd.ebg.note.common.framework.communication;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Wraps another connection and passes every call on to it. Its streams call the hooks around each
 * read and write of the wrapped streams: beforeRead, then afterRead with the bytes that read
 * returned (an empty array at the end of the stream); beforeWrite and afterWrite with the bytes
 * written. The hooks do nothing here; subclasses such as LoggerConnection override them.
 */
public class FilterConnection implements IConnection {

    protected IConnection connection;

    public FilterConnection(IConnection connection) {
        this.connection = connection;
    }

    @Override
    public void openConnection() throws IOException {
        connection.openConnection();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        OutputStream out = connection.getOutputStream();
        return out == null ? null : new HookedOutputStream(out);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        InputStream in = connection.getInputStream();
        return in == null ? null : new HookedInputStream(in);
    }

    @Override
    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    @Override
    public void closeConnection() {
        connection.closeConnection();
    }

    @Override
    public String getUrl() {
        return connection.getUrl();
    }

    public void beforeRead(InputStream inputStream) {
    }

    public void afterRead(InputStream inputStream, byte[] bytes) {
    }

    public void beforeWrite(OutputStream outputStream, byte[] bytes) {
    }

    public void afterWrite(OutputStream outputStream, byte[] bytes) {
    }

    private final class HookedInputStream extends FilterInputStream {

        HookedInputStream(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            beforeRead(in);
            int n = in.read(b, off, len);
            afterRead(in, n > 0 ? Arrays.copyOfRange(b, off, off + n) : new byte[0]);
            return n;
        }
    }

    private final class HookedOutputStream extends FilterOutputStream {

        HookedOutputStream(OutputStream out) {
            super(out);
        }

        @Override
        public void write(int b) throws IOException {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            byte[] bytes = Arrays.copyOfRange(b, off, off + len);
            beforeWrite(out, bytes);
            out.write(b, off, len);
            afterWrite(out, bytes);
        }
    }
}
