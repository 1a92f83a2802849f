package kd.ebg.note.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A plain socket to ip:port. timeout is in minutes and bounds both connecting and each read (zero
 * or less means 3). The reply is read until the other side closes.
 */
public class TcpConnection implements IConnection {

    private final String ip;
    private final int port;
    private final int timeoutMillis;
    private Socket socket;

    public TcpConnection(String ip, int port, int timeout) {
        this.ip = ip;
        this.port = port;
        this.timeoutMillis = (timeout > 0 ? timeout : 3) * 60 * 1000;
    }

    @Override
    public void openConnection() throws IOException {
        socket = new Socket();
        socket.connect(new InetSocketAddress(ip, port), timeoutMillis);
        socket.setSoTimeout(timeoutMillis);
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return socket.getInputStream();
    }

    /**
     * A socket has no status, so 200 is always reported.
     */
    @Override
    public int getResponseCode() {
        return 200;
    }

    @Override
    public void closeConnection() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // nothing left to release
        }
    }

    @Override
    public String getUrl() {
        return "tcp://" + ip + ":" + port;
    }
}
